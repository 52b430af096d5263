/*
 * Base for fragments, giving them a shared spinner dialog that is created on first use, an empty
 * click handler and a check for empty strings.
 */
package com.rd.hua10.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;

public class BaseFragment extends Fragment implements View.OnClickListener {
    private KProgressHUD kProgressHUD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void showProgressHUD(String hintText) {
        // The HUD is built once and reused; every call reapplies its style, label, cancel, speed
        // and dim settings before showing it.
        if (kProgressHUD == null)
            kProgressHUD = KProgressHUD.create(getActivity());
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setLabel(hintText);
        kProgressHUD.setCancellable(true);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();
    }

    public void closeProgressHUD() {
        // Does nothing if the HUD was never shown.
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 验证空,多个逗号分隔
     */
    protected boolean isEmpty(String... text) {
        // Returns true at the first null or empty argument; for example, isEmpty("a", "") is true,
        // and with no arguments the loop never runs, so the result is false.
        boolean isEmpty = false;
        for (String str : text) {
            if (TextUtils.isEmpty(str)) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

}
