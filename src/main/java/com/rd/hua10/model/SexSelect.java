/*
 * Shows a two-option sex picker for the locally stored account and saves a change to the server.
 * onCreate loads the first Account row, marks the matching radio icon and tints the status bar.
 * Tapping a row calls Login, which skips an unchanged value and otherwise sends the full profile
 * through UserService.updateInfo. On a "000" reply it writes the new sex to the account, the
 * database, the male field and the icons. Back, by button or key, closes the screen and hands the
 * current male value to the OnFinishListener, which must be set before then.
 */
package com.rd.hua10.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mob.tools.FakeActivity;
import com.rd.hua10.R;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SystemBarTintManager;
import com.rd.hua10.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class SexSelect extends FakeActivity implements View.OnClickListener{

	ImageView iv_select1,iv_select2,iv_back;
		
	RelativeLayout re_male,re_female;
	
	DialogUtils dialogUtils;
	Account account;
	
	/**
	 * Current sex as shown on screen: "男", "女" or whatever the account held. It is what the finish
	 * listener receives, and it changes only after the server confirms a save.
	 */
	String male = "";
	private OnFinishListener finishListener;
    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }
	@Override
	public void onCreate() {
		activity.setContentView(R.layout.view_sex_select);
		
		re_male = (RelativeLayout)findViewById(R.id.re_male);
		re_female = (RelativeLayout)findViewById(R.id.re_female);		
		re_male.setOnClickListener(this);
		re_female.setOnClickListener(this);
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		iv_select1 = (ImageView)findViewById(R.id.iv_select1);
		iv_select2 = (ImageView)findViewById(R.id.iv_select2);
		dialogUtils = new DialogUtils(activity);
		
		// Takes the first row of the Account table, so at least one row must exist; Login reuses
		// this object to resend the profile fields it does not change.
		account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		male = account.getSex();
		// Values other than "男" or "女" leave both icons as the layout sets them.
		if(male.equals("男")){
			iv_select1.setImageResource(R.mipmap.radio_checked);
			iv_select2.setImageResource(R.mipmap.radio_unchecked);
		}else if(male.equals("女")){
			iv_select2.setImageResource(R.mipmap.radio_checked);
			iv_select1.setImageResource(R.mipmap.radio_unchecked);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.wxcolor);// 通知栏所需颜色
	}
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			activity.finish();
			// Reports the value from the last confirmed save, or the loaded one if nothing was
			// saved.
			finishListener.onFinish(male);
			break;
		case R.id.re_male:
			Login("男");
			break;
		case R.id.re_female:
			Login("女");
			break;
		}
		
	}
	
	private void Login(final String male){
		// Choosing the sex already stored closes the screen with no request and without calling
		// the finish listener.
		if(account.getSex().equals(male)){
			finish();
			return;
		}
		dialogUtils.showProgressHUD("正在保存……");
		UserService us = new UserService();
		// The server takes sex as "1" for "男" and "0" for anything else; every other field is
		// resent from the stored account, so it stays as it was.
		us.updateInfo(account.getMobile(), account.getNickname(), account.getEmail(), male.equals("男")?"1":"0", account.getBirthday(), account.getMemo(), account.getProvince(), account.getCity(), new ICStringCallback(activity) {
			
			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				dialogUtils.closeProgressHUD();
			}
			
			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				// Repeats the same save once the callback reports a renewed login.
				Login(male);
			}
			
			@Override
			public void onResponse(String arg0) {
				super.onResponse(arg0);
				dialogUtils.closeProgressHUD();
				LogUtils.i(arg0);
				try{
					JSONObject jo = new JSONObject(arg0);
					if(jo.getString("code").equals("000")){
						PlaySoundUtil.getInstance(activity).playPublishSound();
						account.setSex(male);
						DatabaseManager.getInstance().update(account);
						// The parameter shadows the field, so the qualified name is needed to
						// update the value that back reports.
						SexSelect.this.male = male;
						if(SexSelect.this.male.equals("男")){
							iv_select1.setImageResource(R.mipmap.radio_checked);
							iv_select2.setImageResource(R.mipmap.radio_unchecked);
						}else if(SexSelect.this.male.equals("女")){
							iv_select2.setImageResource(R.mipmap.radio_checked);
							iv_select1.setImageResource(R.mipmap.radio_unchecked);
						}
					}else{
						ToastUtils.show(activity, jo.getString("data"));
					}
				}catch(Exception e){
					PlaySoundUtil.getInstance(activity).playErrSound();
					LogUtils.i(e.getMessage());
				}
				
			}
		});
	}
	
	public void show(Context context) {
		super.show(context,null);
	}
		
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退
			activity.finish();
			finishListener.onFinish(male);
		}
		return super.onKeyEvent(keyCode, event);
	}
	public interface OnFinishListener {
        public abstract void onFinish(String male);
    }
}
