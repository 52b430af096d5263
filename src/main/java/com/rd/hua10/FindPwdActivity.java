/*
 * Screen for the first step of password recovery: it checks the entered phone number, then passes
 * phone and user id to SetNewPwdActivity and waits for its result. onCreate binds views before
 * wiring clicks, since the listeners use the bound fields. A successful result from the next
 * screen is passed back to this screen's caller and closes it.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.util.InputCheckUtil;
import com.rd.hua10.util.ToastUtils;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {


	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.edit_userid)
	EditText edit_userid;
	@Bind(R.id.edit_phone)
	EditText edit_phone;
	@Bind(R.id.btn_next)
	Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		ButterKnife.bind(this);
		iv_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				AppManager.getAppManager().finishActivity(this);
				break;
			case R.id.btn_next:
				Post();
				break;
			default:
				break;
		}
	}
	private void Post() {
		String phone=edit_phone.getText().toString().trim();
		// Input is rejected in this order: empty, not exactly 11 characters, then failing
		// InputCheckUtil.isPhoneNum; each case shows a message and returns without leaving the
		// screen.
		if(phone==null||phone.equals("")){
			ToastUtils.show(this, getResources().getString(R.string.phonenumber_enter_hint));
			return;
		}
		if(phone.length()!=11){
			ToastUtils.show(this, getResources().getString(R.string.enterrightphonenumber));
			return;
		}
		
		if(!InputCheckUtil.isPhoneNum(phone)) {
			ToastUtils.show(this, getResources().getString(R.string.enterrightphonenumber));
			return;
		}
		// The user id is not checked, so an empty value is passed on as the "nickname" extra.
		String userId=edit_userid.getText().toString().trim();
		startActivityForResult(new Intent(ctx,SetNewPwdActivity.class)
		.putExtra("phone", edit_phone.getText().toString().trim()).putExtra("nickname", userId),1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 (the SetNewPwdActivity launch) returning RESULT_OK makes this screen
		// report RESULT_OK and close.
		if(resultCode==RESULT_OK){
			if(requestCode==1){
				setResult(RESULT_OK);
				AppManager.getAppManager().finishActivity(this);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	


}
