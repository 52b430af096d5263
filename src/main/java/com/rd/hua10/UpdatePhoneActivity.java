/*
 * Lets the user bind a phone number when the stored account has none, or start changing the number
 * it has. The save label checks for an 11-character number and opens one of two check screens with
 * request code 1. When that screen returns RESULT_OK, the number it sends back is passed on to
 * this screen's caller and the screen closes.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.ToastUtils;

public class UpdatePhoneActivity extends BaseActivity  implements
		View.OnClickListener {
	Account account;
	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.edit_phone)
	EditText edit_phone;
	@Bind(R.id.tv_save)
	TextView tv_save;
	LayoutInflater inflater;
	DialogUtils dialogUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_update_phone);
		ButterKnife.bind(this);
		account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		// A mobile counts as absent when it is null, empty or the literal text "null". In that
		// case the field stays editable; otherwise it shows the stored number and cannot take
		// focus.
		if(account.getMobile()==null || account.getMobile().equals("")||account.getMobile().equals("null")){
			tv_save.setText("绑定");
		}else{
			edit_phone.setText(account.getMobile());
			edit_phone.setFocusable(false);
			tv_save.setText("修改");
		}
		inflater = getLayoutInflater();
		tv_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		dialogUtils = new DialogUtils(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			String phone = edit_phone.getText().toString().trim();
			if(phone.equals("")){
				ToastUtils.show(ctx, "请输入手机号码");
				return;
			}else if(phone.length()!=11){
				ToastUtils.show(ctx, "请输入正确的手机号码");
				return;
			}
			if(account.getMobile()==null || account.getMobile().equals("")||account.getMobile().equals("null")){
				// With no stored number, the new-number check gets an empty old phone, the
				// nickname and the typed number. With a stored number, the old-number check gets
				// the field's text, which is the stored number because the field cannot be edited.
				startActivityForResult(new Intent(this, UpdatePhoneNewCheckActivity.class).putExtra("phone", "").putExtra("nickname", account.getNickname()).putExtra("newphone", phone), 1);
			}else{
				startActivityForResult(new Intent(this, UpdatePhoneOldCheckActivity.class).putExtra("phone", phone), 1);
			}
			break;
		case R.id.iv_back:
			AppManager.getAppManager().finishActivity(this);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode==1) {
			// Forwards the confirmed phone to the caller with result code 2.
			setResult(2, new Intent().putExtra("phone", data.getStringExtra("phone")));
			AppManager.getAppManager().finishActivity(this);
		}
	}
}
