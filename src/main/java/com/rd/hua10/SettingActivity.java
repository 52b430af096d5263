/*
 * Shows the settings screen: a local music switch kept in shared preferences, and two notification
 * switches that mirror fields of the first stored Account. Tapping a notification switch sends its
 * new state to the server through postSet. Only when the server answers with code "000" is the
 * matching Account field written as 1 or 0 and saved to the local database. The change-password
 * row opens ChangePwdActivity, and the back icon closes the screen through the app's activity
 * manager.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.LoginService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.rd.hua10.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.re_changepwd)
	RelativeLayout re_changepwd;
	@Bind(R.id.switch_music)
	SwitchView switch_music;
	@Bind(R.id.switch_system)
	SwitchView switch_system;
	@Bind(R.id.switch_push)
	SwitchView switch_push;
	Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		// The account is the first row of the Account table, which is queried twice here: once for
		// the size check and once for the row.
		if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
			account = DatabaseManager.getInstance()
					.getQueryAll(Account.class).get(0);
		}
		iv_back.setOnClickListener(this);
		re_changepwd.setOnClickListener(this);

		// The music preference defaults to on when nothing has been saved, and its switch writes
		// the preference directly with no server call.
		boolean music = (Boolean) SharedPreferencesUtils.getParam(ctx, "music",
				true);
		switch_music.setOpened(music);
		switch_music.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean is = switch_music.isOpened();
				SharedPreferencesUtils.setParam(ctx, "music", is);
			}
		});
		// The stored flags use 1 for on, and any other value, such as 0, shows the switch as off.
		boolean system = account.getSys_alert() == 1 ? true : false;
		switch_system.setOpened(system);
		switch_system.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean is = switch_system.isOpened();
				postSet("sys_alert", is);
			}
		});
		boolean push = account.getDynamic_alert() == 1 ? true : false;
		switch_push.setOpened(push);
		switch_push.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean is = switch_push.isOpened();
				postSet("dynamic_alert", is);
			}
		});
	}

	private void postSet(final String type, final boolean is) {
		showProgressHUD("正在保存设置……");
		LoginService service = new LoginService();
		// The type string is both the key sent to the server and the choice of which Account field
		// changes on success: "sys_alert" sets sys_alert, and any other value sets dynamic_alert.
		service.pushSet(account.getNickname(), account.getMobile(), type, is,
				new ICStringCallback(ctx) {

					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);
						closeProgressHUD();
					}

					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						closeProgressHUD();
						LogUtils.i(response);
						try {
							JSONObject jo = new JSONObject(response);
							if (jo.getString("code").equals("000")) {
								PlaySoundUtil.getInstance(getActivity())
										.playPublishSound();
								if (type.equals("sys_alert")) {
									account.setSys_alert(is ? 1 : 0);
								} else {
									account.setDynamic_alert(is ? 1 : 0);
								}
								DatabaseManager.getInstance().update(account);
							} else {
								// When the code is not "000", the server's "data" text is shown
								// and the local account keeps its previous value.
								ToastUtils.show(ctx, jo.getString("data"));
							}
						} catch (Exception e) {
							PlaySoundUtil.getInstance(getActivity())
									.playErrSound();
							LogUtils.i(e.getMessage());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.re_changepwd:
			startActivity(new Intent(ctx, ChangePwdActivity.class));
			break;

		default:
			break;
		}
	}

}
