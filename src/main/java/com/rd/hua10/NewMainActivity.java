package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * The main screen: a bottom tab bar over the home, works, activities, exam and profile tabs.
 */
public class NewMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final int[] TABS = {R.id.tab_home, R.id.tab_works, R.id.tab_act, R.id.tab_exam, R.id.tab_mine};
    private final Fragment[] fragments = new Fragment[TABS.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
    }

    private Fragment newTab(int index) {
        switch (index) {
            default:
                return new Fragment();
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            ft.add(R.id.main_content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        current = index;
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fragment's own request carries its index in the high bits and super delivers it;
        // requests the tabs start through this activity are passed on to them here.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
