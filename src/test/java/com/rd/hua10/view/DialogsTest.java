/*
 * These tests show custom dialogs on a blank Activity and check their selection rules, callbacks
 * and the views they toggle. words builds entities that carry only a name, and names turns a
 * reported selection back into strings for comparison.
 */
package com.rd.hua10.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.hua10.R;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.util.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<ProvinceEntity> words(String... names) {
        List<ProvinceEntity> list = new ArrayList<>();
        for (String name : names) {
            ProvinceEntity entity = new ProvinceEntity();
            entity.setName(name);
            list.add(entity);
        }
        return list;
    }

    private static List<String> names(List<ProvinceEntity> list) {
        List<String> names = new ArrayList<>();
        for (ProvinceEntity entity : list) {
            names.add(entity.getName());
        }
        return names;
    }

    @Test
    public void praiseGridTakesAtMostThreeWords() {
        final List<List<ProvinceEntity>> sent = new ArrayList<>();
        // The last argument names the preselected entry, so 好看 starts chosen and the taps at
        // positions 1 to 3 add to it.
        IcGridChooseDialog dialog = new IcGridChooseDialog(act, R.style.CustomDialog,
                words("好看", "有创意", "色彩棒", "线条美"), "好看");
        dialog.setOnSelListener(sel -> sent.add(sel));
        dialog.show();
        GridView grid = (GridView) dialog.findViewById(R.id.gv_choose);
        for (int i = 1; i < 4; i++) {
            grid.performItemClick(null, i, i);
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        // The fourth tap, on 线条美, is dropped because at most three words can be chosen, and
        // confirming closes the dialog.
        assertEquals(Arrays.asList("好看", "有创意", "色彩棒"), names(sent.get(0)));
        assertFalse(dialog.isShowing());

        // Nothing chosen: the empty choice is reported and the dialog stays open.
        dialog = new IcGridChooseDialog(act, R.style.CustomDialog, words("好看", "有创意"), "好看");
        dialog.setOnSelListener(sel -> sent.add(sel));
        dialog.show();
        ((GridView) dialog.findViewById(R.id.gv_choose)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(sent.get(1).isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void chooseDialogReportsTheTappedEntryAndTakesNoList() {
        final List<String> sent = new ArrayList<>();
        IcChooseDialog dialog = new IcChooseDialog(act, R.style.CustomDialog, words("查看", "删除", "编辑"), "");
        // The listener receives both the tapped position and its entity, so the list ends up
        // holding 2编辑.
        dialog.setOnSelListener((position, entity) -> sent.add(position + entity.getName()));
        dialog.show();
        ((ListView) dialog.findViewById(R.id.lv_choose)).performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("2编辑"), sent);
        assertFalse(dialog.isShowing());

        // A null list gives an empty ListView rather than a crash.
        dialog = new IcChooseDialog(act, R.style.CustomDialog, null, "");
        dialog.show();
        assertEquals(0, ((ListView) dialog.findViewById(R.id.lv_choose)).getCount());
    }

    @Test
    public void noLoginConfirmLeadsToLogin() {
        final int[] runs = {0};
        DialogUtils.NoLoginDialog(act, v -> runs[0]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel dismisses the dialog without running the listener; the second dialog's ok runs it
        // exactly once and also dismisses.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(0, runs[0]);
        assertFalse(dialog.isShowing());

        DialogUtils.NoLoginDialog(act, v -> runs[0]++);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, runs[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogReportsItsSwitch() {
        IcInputDialog dialog = new IcInputDialog(act, R.style.CustomDialog);
        // The surrounding spaces are trimmed, so getInputContent returns 春天.
        dialog.setMessage(" 春天 ");
        dialog.setPublic(true);
        dialog.show();
        assertTrue(dialog.getIsPublic());
        // Each tap on sv_public flips the flag set by setPublic.
        dialog.findViewById(R.id.sv_public).performClick();
        assertFalse(dialog.getIsPublic());
        assertEquals("春天", dialog.getInputContent());
    }

    @Test
    public void updateDialogTurnsIntoProgress() {
        LscMsgDialog dialog = new LscMsgDialog(act, "下载更新", R.style.CustomDialog, "提示", "修复已知问题",
                true, false, 0);
        dialog.show();
        assertTrue(dialog.findViewById(R.id.btn_ok).isShown());
        assertFalse(dialog.findViewById(R.id.pb_progress).isShown());
        // setProShow hides the ok button and shows the progress bar; setProgress(42) sets the bar
        // and shows 42%.
        dialog.setProShow();
        dialog.setProgress(42);
        assertFalse(dialog.findViewById(R.id.btn_ok).isShown());
        assertTrue(dialog.findViewById(R.id.pb_progress).isShown());
        assertEquals(42, ((ProgressBar) dialog.findViewById(R.id.pb_progress)).getProgress());
        assertEquals("42%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
    }
}
