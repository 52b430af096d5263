package com.rd.hua10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.fragment.ActFragment;
import com.rd.hua10.fragment.ExamFragment;
import com.rd.hua10.fragment.HomeFragment;
import com.rd.hua10.fragment.MineFragment;
import com.rd.hua10.fragment.QingHuoFragment;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.MessageService;
import com.rd.hua10.task.UpdateCheckTask;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.FileCache;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.rd.hua10.view.BottomMenuDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * The main screen: a bottom tab bar over the home, works, activities, exam and profile tabs, with
 * the publish entry in its middle. On start it checks for a new version (showing its progress when
 * extra "update" asks for it) and counts the unread messages.
 */
public class NewMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final int[] TABS = {R.id.tab_home, R.id.tab_works, R.id.tab_act, R.id.tab_exam, R.id.tab_mine};
    private final Fragment[] fragments = new Fragment[TABS.length];
    private int current = -1;
    private String photoPath;
    private BottomMenuDialog menu;
    /** A login or an account update: the unread count is fetched again for the account now stored. */
    private final BroadcastReceiver accountChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUnreadMessage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tab_publish).setOnClickListener(this);
        showTab(0);
        new UpdateCheckTask(this, getIntent().getBooleanExtra("update", false)).execute();
        getUnreadMessage();
        registerReceiver(accountChanged, new IntentFilter(Contast.UPDATEINFO));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(accountChanged);
        super.onDestroy();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new QingHuoFragment();
            case 2:
                return new ActFragment();
            case 3:
                return new ExamFragment();
            default:
                return new MineFragment();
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

    /** The unread messages' count goes to "unreadcout", which the profile tab shows. */
    private void getUnreadMessage() {
        List<Account> accounts = DatabaseManager.getInstance().getQueryAll(Account.class);
        if (accounts.isEmpty()) {
            return;
        }
        new MessageService().getUnreadMessage(accounts.get(0).getMobile(), accounts.get(0).getNickname(), new ICStringCallback(this) {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("000".equals(obj.optString("code"))) {
                        int count = new JSONArray(obj.getString("data")).length();
                        SharedPreferencesUtils.setParam(ctx, "unreadcout", count);
                        sendBroadcast(new Intent("receivemsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Take a photo or pick one; then publish it as it is, or mount or scroll it first. */
    private void publish() {
        menu = new BottomMenuDialog.Builder(this).addMenu(getString(R.string.photograph), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                photoPath = FileCache.getNewPicPath(ctx);
                Uri uri = FileProvider.getUriForFile(ctx, getPackageName() + ".provider", new File(photoPath));
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), Contast.TAKE_PICTURE);
            }
        }).addMenu(getString(R.string.useralbums), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Contast.REQUEST_ALBUM);
            }
        }).create();
        menu.show();
    }

    private void choosePublish(final String path) {
        final Class<?>[] screens = {PublishActivity.class, MountMainActivity.class, ReelMainActivity.class};
        String[] names = getResources().getStringArray(R.array.publish_modes);
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(this);
        for (int i = 0; i < screens.length; i++) {
            final Class<?> screen = screens[i];
            builder.addMenu(names[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    startActivity(new Intent(ctx, screen).putExtra("path", path));
                }
            });
        }
        menu = builder.create();
        menu.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_publish) {
            if (DatabaseManager.getInstance().getQueryAll(Account.class).isEmpty()) {
                DialogUtils.NoLoginDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                    }
                });
                return;
            }
            publish();
        }
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Contast.TAKE_PICTURE && resultCode == RESULT_OK) {
            choosePublish(photoPath);
        } else if (requestCode == Contast.REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                choosePublish(cursor.getString(0));
            } else if ("file".equals(uri.getScheme())) {
                choosePublish(uri.getPath());
            }
            if (cursor != null) {
                cursor.close();
            }
        } else if ((requestCode >> 16) == 0) {
            // A fragment's own request carries its index in the high bits and super delivers it;
            // requests the tabs start through this activity are passed on to them here.
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
