/*
 * These Robolectric tests drive publishing end to end against the in-process Backend that
 * TestServer.start returns, which every test calls first, logging in before any step that needs a
 * user. pickAndChoose answers the gallery pick with a generated 300x200 PNG and opens the chosen
 * mode's screen. For the mount and reel editors, submitTwice leaves the editor for the single
 * PublishActivity it starts. publish then taps 发布 and returns the newest row of the backend's
 * works table, and assertShownIsPublished fetches that row's url and compares it with the bitmap
 * the editor showed.
 */
package com.rd.hua10.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rd.hua10.MountMainActivity;
import com.rd.hua10.NewMainActivity;
import com.rd.hua10.PublishActivity;
import com.rd.hua10.R;
import com.rd.hua10.ReelMainActivity;
import com.rd.hua10.TestServer;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.WorkListActivity;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.view.FrameImageView;
import com.rd.hua10.view.FrameZhouImageView;
import com.rd.hua10.view.LscMsgDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.Backend;

import static com.rd.hua10.TestServer.assertAsksForLogin;
import static com.rd.hua10.TestServer.mainOnTab;
import static com.rd.hua10.TestServer.pick;
import static com.rd.hua10.TestServer.png;
import static com.rd.hua10.TestServer.text;
import static com.rd.hua10.TestServer.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 发布 on the main screen: pick a picture, then publish it as it is, mounted (装裱) or as a reel (卷轴). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    @Test
    public void pickedPictureWithItsFieldsShowsInTheLatestWorks() throws Exception {
        // The returned Backend is read directly so assertions can inspect table rows such as works
        // and albums.
        Backend backend = TestServer.start();
        TestServer.login("小明");
        NewMainActivity main = mainOnTab(R.id.tab_home);
        // The 直接发布 row goes straight to PublishActivity with no editor in between, so the picked
        // file is what gets uploaded.
        PublishActivity publish = pickAndChoose(main, "直接发布");
        type(publish, R.id.edit_nickname, "晚霞");
        type(publish, R.id.edit_desc, "窗外的晚霞");
        awaitAlbum(publish);
        // The album chooser is a popup window rather than a dialog, so its content is taken from
        // the application shadow's latest popup window.
        publish.findViewById(R.id.ll_album).performClick();
        View info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) info.findViewById(R.id.edit_author)).setText("小明和妈妈");
        info.findViewById(R.id.switch_location).performClick();
        // ll_ok confirms the popup, so the author typed above is what reaches the server.
        info.findViewById(R.id.ll_ok).performClick();
        // publish waits for the album, counts works rows, taps 发布, waits until the activity
        // finishes and returns the single added row.
        JSONObject work = publish(publish, backend);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful publish leaves for WorkDetailActivity, seen here as the next activity
        // started from the publish screen.
        assertEquals(WorkDetailActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        assertEquals("晚霞", work.getString("title"));
        assertEquals("窗外的晚霞", work.getString("description"));
        assertEquals("小明和妈妈", work.getString("author"));
        assertEquals(11, work.getInt("album_id"));
        assertEquals(DateUtils.getTodayDate(), work.getString("work_create_date"));
        assertEquals(work.getString("url"), backend.rows("albums").get(0).getString("face")); // album 11, seeded first
        InputStream picture = new URL(work.getString("url")).openStream();
        // The served bytes must equal pick.png byte for byte, which shows that direct publishing
        // uploads the picked picture without re-encoding it.
        assertArrayEquals(Files.readAllBytes(new File(main.getFilesDir(), "pick.png").toPath()), picture.readAllBytes());
        picture.close();

        // rl_last opens the latest-works list, and TestServer.next returns the activity that the
        // tap started.
        main.findViewById(R.id.rl_last).performClick();
        WorkListActivity latest = TestServer.next(main);
        final ListAdapter list = ((AbsListView) latest.findViewById(R.id.list_news)).getAdapter();
        // The adapter fills asynchronously, so the test polls until rows arrive, and row 0 must
        // then show the new work's title.
        TestServer.await(() -> list.getCount() > 1);
        View first = list.getView(0, null, null);
        assertEquals("晚霞", ((TextView) first.findViewById(R.id.goodsname)).getText().toString());
    }

    @Test
    public void loggedOutPublishAsksForALogin() throws Exception {
        TestServer.start();
        NewMainActivity main = mainOnTab(R.id.tab_home);
        // Without a login, the publish tab shows an LscMsgDialog and starts no activity.
        main.findViewById(R.id.tab_publish).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LscMsgDialog);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertAsksForLogin(main);
    }

    @Test
    public void noPictureIsRefused() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        // The count is taken before the tap so the final assertion proves that the refusal wrote
        // nothing.
        int works = backend.rows("works").size();
        // The activity is built directly, so no picture was ever picked.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        awaitAlbum(publish);
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("请上传作品！", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal toast so the user can still add a picture.
        assertFalse(publish.isFinishing());
        assertEquals(works, backend.rows("works").size());
    }

    @Test
    public void mountedPictureAsShownIsPublished() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        MountMainActivity mount = pickAndChoose(mainOnTab(R.id.tab_home), "装裱");
        final FrameImageView frame = (FrameImageView) mount.findViewById(R.id.fiv_frame);
        // The mounted bitmap is built asynchronously, so the test polls until getmFinalPic is
        // non-null.
        TestServer.await(() -> frame.getmFinalPic() != null);
        int width = frame.getmFinalPic().getWidth();
        // With a 300-pixel-wide pick, the mounted result is asserted wider than 300.
        assertTrue(width > 300);
        // hlv_list is one strip whose rows depend on the last tool button pressed; after iv_cut,
        // row 0 must narrow the result.
        mount.findViewById(R.id.iv_cut).performClick();
        tap(mount, R.id.hlv_list, 0);
        assertTrue(frame.getmFinalPic().getWidth() < width);
        mount.findViewById(R.id.iv_paper).performClick();
        tap(mount, R.id.hlv_list, 3);
        // The bitmap is captured after the paper choice so the frame choice below is checked on
        // its own.
        Bitmap framed = frame.getmFinalPic();
        mount.findViewById(R.id.iv_frame).performClick();
        tap(mount, R.id.hlv_list, 5);
        assertFalse(frame.getmFinalPic().sameAs(framed));
        Bitmap shown = frame.getmFinalPic();
        // shown is captured before submitting, so the published picture is compared with exactly
        // what the editor displayed.
        assertShownIsPublished(shown, submitTwice(mount), backend);
    }

    @Test
    public void reelAsShownIsPublished() throws Exception {
        Backend backend = TestServer.start();
        TestServer.login("小明");
        ReelMainActivity reel = pickAndChoose(mainOnTab(R.id.tab_home), "卷轴");
        final FrameZhouImageView frame = (FrameZhouImageView) reel.findViewById(R.id.fiv_frame);
        TestServer.await(() -> frame.getmFinalPic() != null);
        // The first bitmap is taken before any strip choice, and tapping row 1 of the default
        // strip must change it.
        Bitmap rods = frame.getmFinalPic();
        tap(reel, R.id.hlv_list, 1);
        assertFalse(frame.getmFinalPic().sameAs(rods));
        reel.findViewById(R.id.iv_paper).performClick();
        tap(reel, R.id.hlv_list, 2);
        // Both sizes are recorded after the paper choice so that the cut dialog's effect is
        // measured alone.
        int width = frame.getmFinalPic().getWidth(), height = frame.getmFinalPic().getHeight();
        reel.findViewById(R.id.iv_cut).performClick();
        // rl_up opens a dialog of NumberPicker wheels, which is then read as the latest dialog.
        reel.findViewById(R.id.rl_up).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect((ViewGroup) picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (NumberPicker wheel : wheels) {
            wheel.setValue(9);
            // NumberPicker.setValue does not notify its OnValueChangeListener, so the listener is
            // fired by hand with an old value of 1 and a new value of 9.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 1, 9);
        }
        List<TextView> texts = new ArrayList<>();
        collect((ViewGroup) picker.getWindow().getDecorView(), TextView.class, texts);
        // The dialog's confirm control is found by its text 确定 among every TextView under the
        // decor view, because no id is used for it.
        for (TextView text : texts) {
            if ("确定".equals(text.getText().toString())) {
                text.performClick();
            }
        }
        // Raising every wheel to 9 must enlarge both dimensions of the hung picture.
        assertTrue(frame.getmFinalPic().getWidth() > width);
        assertTrue(frame.getmFinalPic().getHeight() > height);
        Bitmap hung = frame.getmFinalPic();
        // Rotation must produce a different bitmap from the hung one.
        reel.findViewById(R.id.iv_rotating).performClick();
        assertFalse(frame.getmFinalPic().sameAs(hung));
        Bitmap shown = frame.getmFinalPic();
        assertShownIsPublished(shown, submitTwice(reel), backend);
    }

    /**
     * 发布 → 从相册选择: the picker's answer is a 300x200 PNG in the app's files dir; then the given
     * publish mode opens its screen.
     */
    private static <T extends Activity> T pickAndChoose(NewMainActivity main, String mode) throws Exception {
        // The publish tab opens a bottom-menu dialog, and the row reading the useralbums string
        // starts the gallery pick.
        main.findViewById(R.id.tab_publish).performClick();
        menuRow(main.getString(R.string.useralbums)).performClick();
        // pick answers the ACTION_PICK intent with the PNG, saved as pick.png in the files dir,
        // where the first test reads it back for comparison.
        assertEquals(Intent.ACTION_PICK, pick(main, "pick.png", png(300, 200)).getAction());
        // A second menu then appears as the latest dialog, and the row named by mode opens that
        // mode's screen.
        menuRow(mode).performClick();
        return TestServer.next(main);
    }

    /** The row of the bottom menu shown last that reads the given name. */
    private static View menuRow(String name) {
        // Only direct children of ll_menu are searched, and each is cast to TextView, so a child
        // that is not a TextView fails with a ClassCastException rather than being skipped.
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row " + name);
    }

    /** Waits for the user's public album to be preselected. */
    private static void awaitAlbum(final PublishActivity publish) throws Exception {
        TestServer.await(() -> text(publish, R.id.tv_album).contains("默认作品集"));
    }

    /** Taps 发布 once the album is chosen; returns the work the server then holds. */
    private static JSONObject publish(final PublishActivity publish, Backend backend) throws Exception {
        // Waiting here again also covers the editor paths, which reach publish without calling
        // awaitAlbum.
        awaitAlbum(publish);
        int works = backend.rows("works").size();
        publish.findViewById(R.id.btn_publish).performClick();
        // Finishing marks success, after which exactly one new works row must exist.
        TestServer.await(publish::isFinishing);
        List<JSONObject> rows = backend.rows("works");
        assertEquals(works + 1, rows.size());
        // The new work is taken as the last row of the works table.
        return rows.get(rows.size() - 1);
    }

    /** Taps a row of one of the editor's strips. */
    private static void tap(Activity editor, int list, int position) {
        AdapterView<?> strip = (AdapterView<?>) editor.findViewById(list);
        // performItemClick is called with a null view and the position doubling as the row id,
        // which is enough to reach the strip's item listener.
        strip.performItemClick(null, position, position);
    }

    /**
     * Collects matching views depth first; a child that matches is not searched further, while a
     * non-matching ViewGroup is searched, so an EditText inside a NumberPicker is found when
     * collecting TextView.
     */
    private static <T extends View> void collect(ViewGroup root, Class<T> type, List<T> found) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, type, found);
            }
        }
    }

    /** Taps 完成 twice, as a quick double tap does; gives the one publish screen the editor opens with its saved picture. */
    private static PublishActivity submitTwice(final Activity editor) throws Exception {
        // Earlier starts are cleared so that only activities started by the two taps are counted.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.submit).performClick();
        editor.findViewById(R.id.submit).performClick();
        TestServer.await(editor::isFinishing);
        PublishActivity publish = TestServer.next(editor);
        // After one PublishActivity is taken, no second start remains, so the double tap opens a
        // single publish screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
        return publish;
    }

    /** Publishes and checks that the server's picture is the one the editor showed, pixel by pixel where opaque. */
    private static void assertShownIsPublished(Bitmap shown, PublishActivity publish, Backend backend) throws Exception {
        // ImageIO decodes the picture fetched from the url of the work that publish returns.
        BufferedImage published = ImageIO.read(new URL(publish(publish, backend).getString("url")));
        assertEquals(shown.getWidth(), published.getWidth());
        assertEquals(shown.getHeight(), published.getHeight());
        // Every seventh pixel in each direction is sampled, which keeps the comparison fast on
        // large bitmaps.
        for (int x = 0; x < shown.getWidth(); x += 7) {
            for (int y = 0; y < shown.getHeight(); y += 7) {
                // Only opaque pixels are compared; both getPixel and getRGB give packed ARGB ints,
                // so with alpha 255 the two values must match exactly.
                if (Color.alpha(shown.getPixel(x, y)) == 255) {
                    assertEquals(shown.getPixel(x, y), published.getRGB(x, y));
                }
            }
        }
    }
}
