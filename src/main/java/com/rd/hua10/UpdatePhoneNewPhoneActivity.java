/*
 * Collects the new phone number and hands it to UpdatePhoneNewCheckActivity for SMS confirmation,
 * then relays that screen's result to its own caller. onCreate reads the current number from the
 * "username" extra. GoNext checks the typed number and starts the check screen with request code
 * 1. onActivityResult finishes this screen when that request comes back with RESULT_OK.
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
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.util.ToastUtils;

public class UpdatePhoneNewPhoneActivity extends BaseActivity implements View.OnClickListener {

    private String phone;
    private String code;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.edit_yzm)
    EditText edit_yzm;
    @Bind(R.id.btn_next)
    Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_phone);
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("username");
        code = getIntent().getStringExtra("code");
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
                GoNext();
                break;
        }
    }

    private void GoNext() {
        String yzm = edit_yzm.getText().toString().trim();
        if (yzm == null || yzm.equals("")) {
            ToastUtils.show(ctx, "请输入新手机号码");
        } else {
            // Only the length is checked, so any 11-character entry is passed on as the new
            // number.
            if(yzm.length()!=11){
                ToastUtils.show(ctx,"请输入正确的手机号码");
            }else {
                // The nickname is taken from the first stored Account, so at least one row must
                // exist; an empty query makes get(0) throw.
                startActivityForResult(new Intent(ctx, UpdatePhoneNewCheckActivity.class).putExtra("phone",phone).putExtra("newphone",yzm)
                        .putExtra("nickname", (DatabaseManager.getInstance().getQueryAll(Account.class).get(0)).getNickname()), 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Passes the confirmed number through under the same "phone" key it arrived with.
            setResult(RESULT_OK,new Intent().putExtra("phone",data.getStringExtra("phone")));
            AppManager.getAppManager().finishActivity(this);
        }
    }
}
