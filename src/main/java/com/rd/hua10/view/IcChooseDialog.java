/*
 * Builds a single-choice list dialog. Each entry's sel flag is set by comparing its name with
 * selName, then ProvinceAdapter shows the entries in lv_choose, with tv_empty as the empty view. A
 * tap marks the entry through the adapter, dismisses the dialog, and then passes position and
 * entry to the listener from setOnSelListener, if one is set.
 */
package com.rd.hua10.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rd.hua10.R;
import com.rd.hua10.adapter.ProvinceAdapter;
import com.rd.hua10.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick one entry of a list: a tap marks it, closes the dialog and reports position and entry. The
 * entry named selName starts marked; a null list shows an empty dialog.
 */
public class IcChooseDialog extends Dialog {

    private OnSelListener onSelListener;

    public IcChooseDialog(Context context, int theme, List<ProvinceEntity> list, String selName) {
        super(context, theme);
        setContentView(R.layout.dialog_choose);
        // A null list becomes an empty one, so the loop and the adapter still work and the empty
        // view shows.
        final List<ProvinceEntity> items = list != null ? list : new ArrayList<ProvinceEntity>();
        for (ProvinceEntity entity : items) {
            // Entries with a null name, or all of them when selName is null, end up unmarked; if
            // several names match, each is marked.
            entity.setIssel(entity.getName() != null && entity.getName().equals(selName));
        }
        final ProvinceAdapter adapter = new ProvinceAdapter(context, items);
        ListView lv_choose = (ListView) findViewById(R.id.lv_choose);
        lv_choose.setEmptyView(findViewById(R.id.tv_empty));
        lv_choose.setAdapter(adapter);
        lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSel(position);
                dismiss();
                if (onSelListener != null) {
                    // items is the same list the adapter shows, so position indexes the tapped
                    // entry.
                    onSelListener.OnSel(position, items.get(position));
                }
            }
        });
    }

    public void setOnSelListener(OnSelListener onSelListener) {
        this.onSelListener = onSelListener;
    }

    public interface OnSelListener {
        void OnSel(int position, ProvinceEntity entity);
    }
}
