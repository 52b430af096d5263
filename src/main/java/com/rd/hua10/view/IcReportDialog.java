package com.rd.hua10.view;

import android.content.Context;
import android.view.View;

import com.rd.hua10.R;

/** IcInputDialog without the switch and with a larger input: the report text. */
public class IcReportDialog extends IcInputDialog {

    public IcReportDialog(Context context, int theme) {
        super(context, theme);
        // At least four lines tall; the switch is hidden, so getIsPublic() keeps its initial
        // state.
        edit_input.setMinLines(4);
        findViewById(R.id.ll_switch).setVisibility(View.GONE);
    }

    public void setMessageHint(String hint) {
        edit_input.setHint(hint);
    }
}
