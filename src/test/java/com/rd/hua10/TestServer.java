package com.rd.hua10;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.BaseService;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import okhttp3.Dispatcher;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend for tests and the start: one server per run, on a free loopback port,
 * and the app pointed at it through its own settings; and the steps that tests share.
 */
public final class TestServer {
    /**
     * The backend is created once per JVM run; later start() calls reset its data instead of
     * opening another port.
     */
    private static Backend backend;

    /** A fresh start: the server's data as seeded, nobody logged in, no activity on the stack. */
    public static synchronized Backend start() throws IOException {
        // Port 0 lets the system pick a free port, which is only known afterwards through url().
        if (backend == null) {
            backend = Backend.start(0);
        } else {
            backend.reset();
        }
        // Leftover activities and the stored account from an earlier test are dropped, so no test
        // starts logged in.
        AppManager.getAppManager().finishAllActivity();
        DatabaseManager.getInstance().delete(Account.class);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "ym", backend.url());
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "qn_host", backend.url().replaceAll("^http://|/$", ""));
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "qn_link", backend.url() + "qiniu/");
        // The service's static base URLs are set too; both must name the same server as the stored
        // settings.
        BaseService.newBaseUrl = backend.url();
        BaseService.BaseUrl = backend.url();
        return backend;
    }

    /** Logs a seeded user in through LoginActivity (every seeded password is abc123), dropping the screen it starts. */
    public static void login(String nickname) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.edit_username, nickname);
        type(login, R.id.edit_pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        // This returns only once the login screen finishes. Clearing afterwards keeps the screen
        // login opened out of later checks of started activities.
        await(login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Builds and starts the activity that the intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked: if the caller's T differs from the class the intent names, the
        // caller gets a ClassCastException.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, as a normal launch would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that this one (or a fragment of it) started last. */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // The intent is taken off the list of started ones, so a second call does not return it
        // again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started");
        }
        return open(intent);
    }

    /** Runs the main looper, where HTTP callbacks arrive, until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock, 10 000 ms. With a 20 ms sleep per pass, that is about 500
        // passes at most.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first step, so one that already holds returns
        // without running the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            step();
        }
    }

    /** One frame of the main looper: the clock moves on 16 ms and the tasks then due run. */
    public static void step() {
        // The paused looper's clock moves 16 ms and the tasks due by then run; tasks posted
        // further ahead wait for later steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs the main looper until no request is out and the last answer has been handled. */
    public static void settle() throws Exception {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Only this client's calls are counted. A callback posted to the main looper can still be
        // pending when the count reaches zero, which is why one more step follows.
        await(() -> calls.runningCallsCount() == 0);
        step();
    }

    /** Whether the pull-to-refresh sound has played since the start, which only a pull should do. */
    public static boolean refreshSoundPlayed() throws Exception {
        // The private field is read by name, so renaming it makes this throw NoSuchFieldException.
        Field pool = PlaySoundUtil.class.getDeclaredField("pool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(PlaySoundUtil.getInstance(RuntimeEnvironment.getApplication()));
        return shadowOf(sounds).wasResourcePlayed(R.raw.sound_refresh);
    }

    /** Waits until the latest toast reads the text. */
    public static void awaitToast(String text) throws Exception {
        // Only the latest toast counts, and with no toast at all the check stays false.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The main screen, opened as the launcher's guide opens it, with the tab of this id tapped. */
    public static NewMainActivity mainOnTab(int tab) {
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        // The extra step runs what the tab click posted before the caller looks at the screen.
        main.findViewById(tab).performClick();
        step();
        return main;
    }

    /** Checks that the dialog shown last asks for a login and that its OK starts LoginActivity. */
    public static void assertAsksForLogin(Activity from) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The exact message text is compared, so any change to that string breaks every caller.
        assertEquals("您还没有登录，请先登录", ((TextView) prompt.findViewById(R.id.tv_message)).getText().toString());
        prompt.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the view and runs the main looper until the server has answered what the tap asked. */
    public static void tapAndSettle(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps the view and opens the screen that the tap (or the server's answer to it) started. */
    public static <T extends Activity> T tapAndOpen(Activity from, int id) throws Exception {
        tapAndSettle(from, id);
        return next(from);
    }

    /** Waits for the started screen to finish, then hands its result to the screen that started it. */
    public static void returnResult(Activity started, Activity parent) throws Exception {
        await(started::isFinishing);
        // The intent handed back is the one the started screen was built with, which matches what
        // the parent started.
        shadowOf(parent).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text into the EditText with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the query into the screen's search field, focused as a tap would, and presses the keyboard's Done. */
    public static void search(Activity screen, String query) {
        EditText field = (EditText) screen.findViewById(R.id.edit_search);
        field.requestFocus();
        // The field gets focus and is also recorded as the activity's current focus, so code
        // asking either one finds the field.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The first shown TextView under the view (the view itself included) whose text passes the test, or null. */
    public static TextView find(View view, Predicate<String> text) {
        // Hidden or gone subtrees are skipped whole, so a visible child under an invisible parent
        // is never found. The search is depth-first and the first match in child order wins.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.test(((TextView) view).getText().toString())) return (TextView) view;
        // A view that is not a ViewGroup loops zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a shown TextView under the view contains the text. */
    public static boolean shows(View view, String text) {
        return find(view, shown -> shown.contains(text)) != null;
    }

    /** Taps the shown text (a tab's title, say) on the screen. */
    public static void tapText(Activity screen, String text) {
        find(screen.getWindow().getDecorView(), text::equals).performClick();
    }

    /** The row of a list (ListView, GridView or RecyclerView) that shows exactly this text, once it shows. */
    public static View row(View list, String text) throws Exception {
        await(() -> find(list, text::equals) != null);
        // After polling for the text, the view is looked up once more to get the view itself.
        View row = find(list, text::equals);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Taps the row showing this text, as a finger would: on the row's own clickable part if it has one. */
    public static void tapRow(View list, String text) throws Exception {
        View row = row(list, text), part = row.findViewById(R.id.ll_1);
        // Rows without ll_1, or whose ll_1 has no click listener, fall back to the list's item
        // click, or else to the row's own click.
        if (part != null && part.hasOnClickListeners()) {
            part.performClick();
        } else if (list instanceof AdapterView) {
            ((AdapterView<?>) list).performItemClick(row, ((AdapterView<?>) list).getPositionForView(row), 0);
        } else {
            row.performClick();
        }
    }

    /** The text of the view with this id in the list's row at this position, as its adapter draws it. */
    public static String text(AdapterView<?> list, int position, int id) {
        // A fresh row is drawn with no recycled view. It is not the row on screen, so this works
        // for positions scrolled out of view too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id in each row of the list, as its adapter draws them. */
    public static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A null adapter gives an empty list. Rows where the id is not a TextView are skipped, so
        // an index in the result can differ from the row's position.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list).findViewById(id);
            if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    /** The rows a list shows, without its load-more footer. */
    public static int items(AdapterView<?> list) {
        // The adapter must be a wrapping one, as a list with a footer has; a plain adapter throws
        // ClassCastException here.
        return ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The fragment of that class that the user sees, also as a page of a shown fragment. */
    public static Fragment shownFragment(FragmentActivity activity, Class<?> type) {
        Fragment shown = shownFragment(activity.getSupportFragmentManager().getFragments(), type);
        if (shown == null) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return shown;
    }

    private static Fragment shownFragment(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments != null ? fragments : Collections.<Fragment>emptyList()) {
            // Null, detached, hidden and not-user-visible fragments are skipped together with
            // their children; among ViewPager pages, the user-visible hint picks the current one.
            if (fragment == null || !fragment.isAdded() || !fragment.getUserVisibleHint() || fragment.isHidden()) continue;
            if (type.isInstance(fragment)) return fragment;
            // The search goes depth-first into child fragments, and the first match in list order
            // wins.
            Fragment page = shownFragment(fragment.getChildFragmentManager().getFragments(), type);
            if (page != null) return page;
        }
        return null;
    }

    /** Taps the item of the popup menu shown last that reads this text. */
    public static void tapMenuItem(String item) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Going through tapRow means this waits up to 10 s for the item's text to show.
        tapRow(popup.getContentView().findViewById(R.id.lv_menu), item);
    }

    /** Types into the comment popup shown last and taps 发送; gives the popup. */
    public static PopupWindow sendComment(String text) {
        // There is no waiting here: the popup must already be shown when this is called.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edit_comment)).setText(text);
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        return popup;
    }

    /** A PNG of this size in one opaque colour. */
    public static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Color.rgb gives alpha 255, so every pixel is opaque.
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Answers the activity's last picker with the file (kept in its files dir, its path in the uri's _data column); gives the picker. */
    public static Intent pick(Activity activity, String name, byte[] bytes) throws Exception {
        // A file of the same name in the files dir is overwritten.
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        Uri uri = Uri.parse("content://picked/" + name);
        RoboCursor media = new RoboCursor();
        // The only column is _data, holding the file's absolute path.
        media.setColumnNames(Collections.singletonList(MediaStore.MediaColumns.DATA));
        media.setResults(new Object[][]{{file.getPath()}});
        shadowOf(activity.getContentResolver()).setCursor(uri, media);
        // The activity must already have started something for a result, or reading .intent throws
        // a NullPointerException.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return picker;
    }

    /** A form post to the stand-in, as another client of the server would make it. */
    public static JSONObject post(String path, String... pairs) throws Exception {
        // Every body starts with from=android. The arguments alternate name and value, and an odd
        // count throws ArrayIndexOutOfBoundsException. Only values are encoded: post("x", "a", "b
        // c") sends from=android&a=b+c.
        StringBuilder body = new StringBuilder("from=android");
        for (int i = 0; i < pairs.length; i += 2) {
            body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // This uses the server from the last start(), and backend is null before any start().
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // A non-2xx status makes getInputStream throw an IOException instead of returning a body.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }
}
