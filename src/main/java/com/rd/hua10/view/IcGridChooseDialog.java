/*
 * Shows a multi-select grid dialog. The entry named selName starts chosen, and DialogGridAdapter
 * keeps the marks as cells are tapped. 确定 asks the adapter for the chosen entries, dismisses only
 * when there is at least one, and always passes the list to the listener if set. 取消 simply
 * dismisses.
 */
package com.rd.hua10.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rd.hua10.R;
import com.rd.hua10.adapter.DialogGridAdapter;
import com.rd.hua10.entity.ProvinceEntity;

import java.util.List;

/**
 * Choose up to three words from a grid (DialogGridAdapter in multi mode); the word named selName
 * starts chosen. 确定 reports the chosen words, closing the dialog when there is at least one.
 */
public class IcGridChooseDialog extends Dialog {

    private OnSelListener onSelListener;

    public IcGridChooseDialog(Context context, int theme, List<ProvinceEntity> list, String selName) {
        super(context, theme);
        setContentView(R.layout.dialog_grid_choose);
        // list must be non-null here, and only entries whose name equals selName start chosen.
        for (ProvinceEntity entity : list) {
            entity.setIssel(entity.getName() != null && entity.getName().equals(selName));
        }
        final DialogGridAdapter adapter = new DialogGridAdapter(context, list, true);
        GridView gv_choose = (GridView) findViewById(R.id.gv_choose);
        gv_choose.setAdapter(adapter);
        gv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marking and unmarking are left to the adapter's setSel; the dialog keeps no
                // selection of its own.
                adapter.setSel(position);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ProvinceEntity> sel = adapter.getSel();
                // With nothing chosen, the dialog stays open, but the listener still runs with the
                // empty list.
                if (sel.size() > 0) {
                    dismiss();
                }
                if (onSelListener != null) {
                    onSelListener.OnSel(sel);
                }
            }
        });
    }

    /**
     * The title goes to the layout's tv_title instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setOnSelListener(OnSelListener onSelListener) {
        this.onSelListener = onSelListener;
    }

    public interface OnSelListener {
        void OnSel(List<ProvinceEntity> selected);
    }
}
