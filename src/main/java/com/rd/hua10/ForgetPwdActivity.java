/*
 * Resets a password by phone number in two server steps. getCode asks SmsService to text a
 * verification code and starts a 60-second countdown on the code button. Post then sends phone,
 * code and new password to RegisterService.ResetPwd. Both steps validate the phone field first and
 * report problems as toasts. A successful reset returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.rd.hua10;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.RegisterService;
import com.rd.hua10.service.SmsService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

import okhttp3.Call;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.btn_getcode)
	Button btn_getcode;
	@Bind(R.id.edit_username)
	EditText edit_username;
	@Bind(R.id.edit_code)
	EditText edit_code;
	@Bind(R.id.edit_pwd)
	EditText edit_pwd;
	@Bind(R.id.btn_reset)
	Button btn_reset;
	@Bind(R.id.edit_pwdsure)
	EditText edit_pwdsure;
	/**
	 * Set by getCode on each code request; the SMS response handler cancels it through this field.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		ButterKnife.bind(this);
		iv_back.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_getcode:
				getCode();
				break;
			case R.id.btn_reset:
				Post();
				break;

			default:
				break;
		}
	}
	private void Post() {
		String username=edit_username.getText().toString().trim();
		if(username==null||username.equals("")){
			ToastUtils.show(this, getResources().getString(R.string.phonenumber_enter_hint));
			return;
		}
		// Here the phone is checked only for being non-empty and exactly 11 characters long, with
		// no format check.
		if(username.length()!=11){
			ToastUtils.show(this, getResources().getString(R.string.enterrightphonenumber));
			return;
		}
		String code=edit_code.getText().toString().trim();
		if(code==null||code.equals("")){
			ToastUtils.show(this, getString(R.string.enteryzm));
			return;
		}
		String pwd=edit_pwd.getText().toString().trim();
		if(pwd==null||pwd.equals("")){
			ToastUtils.show(this, getString(R.string.enterpwd));
			return;
		}
		// Both password fields are compared after trimming, so spaces around the edges never cause
		// a mismatch.
		if(!pwd.equals(edit_pwdsure.getText().toString().trim())){
			ToastUtils.show(this, getString(R.string.twicepwdnotsame));
			return;
		}
		RegisterService service=new RegisterService();
		// The progress dialog is closed in both onError and onResponse, so it goes away however
		// the request ends.
		showProgressHUD("正在提交，请稍等……");
		service.ResetPwd(username,code,pwd,new ICStringCallback(this){
			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				closeProgressHUD();
			}
			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				// After a renewed login the whole submission runs again, re-reading and
				// re-validating the current field values.
				Post();
			}
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				closeProgressHUD();
				LogUtils.i(response);
				try{
					// Success means the text "success" appears anywhere in the raw response; any
					// other response is shown to the user unchanged.
					if(response.indexOf("success")>-1){
						PlaySoundUtil.getInstance(getActivity()).playPublishSound();
						ToastUtils.show(ctx, "密码重置成功");
						setResult(Activity.RESULT_OK);
						finish();
					}else{
						ToastUtils.show(ctx, response);
					}
				}catch (Exception e) {
					PlaySoundUtil.getInstance(getActivity()).playErrSound();
				}
			}
		});
	}

	private void getCode() {
		String username=edit_username.getText().toString().trim();
		if(username==null||username.equals("")){
			ToastUtils.show(this, getString(R.string.phonenumber_enter_hint));
			return;
		}
		if(username.length()!=11){
			ToastUtils.show(this,getString(R.string.enterrightphonenumber));
			return;
		}
		// The countdown starts before the request is sent. Its first tick disables the button
		// right away, so repeated taps cannot send more requests during the 60 seconds.
		time = new TimeCount(60000, 1000);
		time.start();
		new SmsService().sendSmsCode1(username,new ICStringCallback(this){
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
				try{
					if(response.indexOf("success")>-1){
						PlaySoundUtil.getInstance(getActivity()).playPublishSound();
						ToastUtils.show(ctx, "短信发送成功");
					}else{
						ToastUtils.show(ctx, response);
					}
				}catch (Exception e) {
					// If handling the response throws, the countdown is stopped, and an error
					// sound and the data-error message follow.
					time.cancel();
					PlaySoundUtil.getInstance(getActivity()).playErrSound();
					ToastUtils.show(ctx, getString(R.string.dataerr));
				}
				
			}
		});
		
	}


	/**
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			// The button is re-enabled only here, once the full countdown has run out.
			btn_getcode.setEnabled(true);
			btn_getcode.setText(getString(R.string.requestagain));
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getcode.setEnabled(false);
			// Shows whole seconds left: with 42500 ms remaining, 42500 / 1000 gives 42 in the
			// requestaftersecond text.
			btn_getcode.setText(String.format(getString(R.string.requestaftersecond),(millisUntilFinished / 1000)));
		}
	}
}
