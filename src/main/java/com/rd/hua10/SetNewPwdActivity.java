/*
 * Runs the reset-password screen for the phone number passed in the starting intent. An SMS code
 * is requested as soon as the screen opens and again on each tap of the code button, while a
 * 60-second TimeCount keeps that button disabled and shows the seconds left. The isright flag
 * links the two network calls: it becomes true only after a code request answers with success, and
 * until then the submit button does nothing. Post checks the fields locally before sending, and a
 * successful reset returns RESULT_OK to the caller.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.RegisterService;
import com.rd.hua10.service.SmsService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

import okhttp3.Call;

public class SetNewPwdActivity extends BaseActivity implements
		View.OnClickListener {
	@Bind(R.id.tv_hint)
	TextView tv_hint;
	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.edit_pwd)
	EditText edit_pwd;
	@Bind(R.id.edit_pwdsure)
	EditText edit_pwdsure;
	@Bind(R.id.btn_submit)
	Button btn_submit;
	@Bind(R.id.btn_getcode)
	Button btn_getcode;
	@Bind(R.id.edit_yzm)
	EditText edit_yzm;
	String username;
	String nickname;
	private TimeCount time;
	/**
	 * Only the first successful code request sets this to true, and nothing sets it back to false,
	 * so later failed requests do not block submitting.
	 */
	boolean isright = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnewpwd);
		ButterKnife.bind(this);
		// The phone extra serves both as the account name for the reset call and as the number the
		// SMS code is sent to.
		username = getIntent().getStringExtra("phone");
		nickname = getIntent().getStringExtra("nickname");
		getCode();
		iv_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.btn_submit:
			if(isright){
				Post();
			}
			break;
		case R.id.btn_getcode:
			getCode();
			break;
		}
	}

	private void Post() {
		final String pwd = edit_pwd.getText().toString().trim();
		// Passwords are trimmed first, and empty input and lengths outside 2..16 get the same
		// prompt, so "a" and a 17-character value are rejected alike.
		if (pwd == null || pwd.equals("")) {
			ToastUtils.show(this, ctx.getString(R.string.enterpwd));
			return;
		} else if (pwd.length() < 2 || pwd.length() > 16) {
			ToastUtils.show(this, ctx.getString(R.string.enterpwd));
			return;
		}
		if (!pwd.equals(edit_pwdsure.getText().toString().trim())) {
			ToastUtils.show(this, ctx.getString(R.string.twicepwdnotsame));
			return;
		}
		String yzm = edit_yzm.getText().toString().trim();
		if (yzm == null || yzm.equals("")) {
			ToastUtils.show(this, ctx.getString(R.string.enteryzm));
			return;
		}
		RegisterService service = new RegisterService();
		showProgressHUD("正在提交，请稍等……");
		service.ResetPwd(username, yzm, pwd, new ICStringCallback(this) {

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				closeProgressHUD();
			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				// When the callback reports a renewed login, Post runs again from the start,
				// reading and checking the fields before it resends.
				Post();
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				closeProgressHUD();
				LogUtils.i(response);
				try {
					// Success is detected by the substring "success" anywhere in the raw response,
					// and any other text is shown to the user unchanged.
					if (response.indexOf("success") > -1) {
						PlaySoundUtil.getInstance(getActivity())
								.playPublishSound();
						ToastUtils.show(ctx, "密码重置成功");
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.show(ctx, response);
					}
				} catch (Exception e) {
					PlaySoundUtil.getInstance(getActivity()).playErrSound();
				}

			}
		});
	}

	private void getCode() {
		// 60000 ms in total, ticking every 1000 ms. A tick with 45300 ms left shows 45 after
		// integer division.
		time = new TimeCount(60000, 1000);
		time.start();
		SmsService service = new SmsService();
		service.sendSmsCode2(username, nickname,new ICStringCallback(this) {

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				getCode();
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				LogUtils.i(response);
				try {
					if (response.indexOf("success") > -1) {
						isright = true;
						PlaySoundUtil.getInstance(getActivity())
								.playPublishSound();
						// The number is masked by keeping the first three characters and
						// everything from index 7, so 13812345678 becomes 138****5678. A username
						// shorter than seven characters throws here and ends up in the catch
						// below.
						tv_hint.setText("验证码已发往"
								+ username.substring(0, 3)
								+ "****"
								+ username.substring(7,
										username.length()) + "，请注意查收");
					} else {
						// Stopping the timer on failure re-enables the button right away.
						time.cancel();
						time.onFinish();
						tv_hint.setText(response);
					}
				} catch (Exception e) {
					time.cancel();
					PlaySoundUtil.getInstance(getActivity()).playErrSound();

					ToastUtils.show(ctx, getString(R.string.dataerr));
				}
			}
		});
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Runs when the countdown ends and also directly after a failed code request,
			// restoring the button with the request-again label.
			btn_getcode.setEnabled(true);
			btn_getcode.setText(getString(R.string.requestagain));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Disabling the button on every tick, not only at the start, keeps it off for the
			// whole countdown.
			btn_getcode.setEnabled(false);
			btn_getcode.setText(String.format(
					getString(R.string.requestaftersecond),
					millisUntilFinished / 1000));
		}
	}

}
