/*
 * Screen shown after registration, with a back arrow and two buttons. After ButterKnife binds the
 * views, one click listener serves all three. Only the back arrow has an action in onClick: it
 * closes the screen through AppManager.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.application.AppManager;

public class RegSuccessActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.btn_index)
    Button btn_index;
    @Bind(R.id.btn_info)
    Button btn_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regsuccess);
        // Must follow setContentView, because the binder looks the views up in the inflated layout
        // and the listeners below need the bound fields.
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        btn_index.setOnClickListener(this);
        btn_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids without a case fall through to default.
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            default:
                break;
        }
    }
}
