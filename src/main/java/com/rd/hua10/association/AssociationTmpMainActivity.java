/*
 * Shows a fixed layout whose only behaviour is a back button that closes the screen.
 */
package com.rd.hua10.association;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.BaseActivity;
import com.rd.hua10.R;
import com.rd.hua10.application.AppManager;

public class AssociationTmpMainActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_tmp_main);
        ButterKnife.bind(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes through AppManager by class rather than by instance, unlike the main
                // activity's back handler, which passes this.
                AppManager.getAppManager().finishActivity(AssociationTmpMainActivity.class);
            }
        });
    }
}
