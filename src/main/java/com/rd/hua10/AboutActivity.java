/*
 * Shows the installed version name and wires two controls: the back arrow removes this screen
 * through AppManager, and the update button starts an UpdateCheckTask.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.task.UpdateCheckTask;
import com.rd.hua10.util.AppUtils;

/**
 * About the app: its version, and the update check against the server's version file.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + new AppUtils(this).getVersionName());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every id except iv_back falls to the update check, so any new view given this listener
        // would also start one.
        if (v.getId() == R.id.iv_back) {
            AppManager.getAppManager().finishActivity(this);
        } else {
            new UpdateCheckTask(this, true).execute();
        }
    }
}
