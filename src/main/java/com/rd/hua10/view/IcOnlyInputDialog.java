package com.rd.hua10.view;

import android.content.Context;
import android.view.View;

import com.rd.hua10.R;

/** IcInputDialog with the input alone: the application message for joining an association. */
public class IcOnlyInputDialog extends IcInputDialog {

    public IcOnlyInputDialog(Context context, int theme) {
        super(context, theme);
        // The switch below is hidden, but getIsPublic() still reports its state.
        setTitle("申请加入");
        edit_input.setHint("请输入申请理由");
        findViewById(R.id.ll_switch).setVisibility(View.GONE);
    }
}
