package com.rd.hua10.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.rd.hua10.NewMainActivity;
import com.rd.hua10.WebActivity;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.util.SharedPreferencesUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Handles push SDK broadcasts by their action string; any action not listed below only
     * produces a log line.
     */
    private static final String TAG = "JPush";
    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle walks every extra, so this runs for each action before any branch is chosen.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // The registration id is only logged here and is not stored.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
             processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            // Stays "" when EXTRA is not a JSON object or has no "flag" key, so only the unread
            // count and the "receivemsg" broadcast happen.
            String tag = "";

            processCustomMessage(context, bundle);
            try {
                JSONObject extraJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                Iterator<String> it = extraJson.keys();
                while (it.hasNext()) {
                    String myKey = it.next().toString();
                    if (myKey.equals("url")) {
                        extraJson.optString(myKey);
                    }

                    if (myKey.equals("flag")) {
                        tag = extraJson.optString(myKey);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Get message extra JSON error!");
            }

            //发送未读信息数量
            SharedPreferencesUtils.setParam(context,"unreadcout",((int)SharedPreferencesUtils.getParam(context,"unreadcout",0)+1));
            // The counter is written before "receivemsg" is sent, so listeners that read
            // "unreadcout" see the new value. The first notification turns the default 0 into 1.
            Intent intent1=new Intent();
            intent1.setAction("receivemsg");
            context.sendBroadcast(intent1);

            // Flag "2" also sends "uupdateinfo"; every other flag only raises the unread count.
            if(tag.equals("2")){
                Intent intent2=new Intent();
                intent2.setAction("uupdateinfo");
                context.sendBroadcast(intent2);
            }


        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            // Both stay "" unless EXTRA parses, and with no flag no screen is opened.
            String tag = "";
            String url = "";
            try {
                JSONObject extraJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                Iterator<String> it = extraJson.keys();
                while (it.hasNext()) {
                    String myKey = it.next().toString();
                    if (myKey.equals("url")) {
                        url = extraJson.optString(myKey);
                    }

                    if (myKey.equals("flag")) {
                        tag = extraJson.optString(myKey);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Get message extra JSON error!");
            }

            // The flags "0", "1" and "2" are checked one by one. A value matches at most one of
            // them, and any other value opens nothing.
            if (tag.equals("0")) {//主页
                if (!AppManager.getAppManager().IsactivityLast(NewMainActivity.class)) {
                    //用户点击打开通知
                    Intent intent1 = new Intent(context, NewMainActivity.class);
                    // NEW_TASK is needed because the activity is started from a receiver context
                    // rather than an Activity. CLEAR_TOP reuses an existing instance and drops the
                    // activities above it.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); //打开应用
                    context.startActivity(intent1);
                }
            }

            if (tag.equals("2")) {//更新
                if (!AppManager.getAppManager().IsactivityLast(NewMainActivity.class)) {
                    //用户点击打开通知
                    Intent intent1 = new Intent(context, NewMainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); //打开应用
                    // The "update" extra is the only thing that sets this launch apart from flag
                    // "0".
                    intent1.putExtra("update",true);
                    context.startActivity(intent1);
                }
            }

            if (tag.equals("1")) {//链接

                //用户点击打开通知
                Intent jumpIntent = new Intent(context, WebActivity.class);
                // url is "" when the payload has no "url" key.
                jumpIntent.putExtra("url", url);
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); //打开应用
                context.startActivity(jumpIntent);
            }


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // NOTIFICATION_ID and CONNECTION_CHANGE are read with their typed getters; every other key
        // is read as a string.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey1:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey2:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA is skipped rather than parsed, so it adds no line.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    // Each JSON key gets its own line. For example, {"flag":"1","url":"u"} adds
                    // two "key3" lines.
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey3:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A payload that is not JSON adds nothing, but the remaining bundle keys are
                    // still listed.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
    
	private void processCustomMessage(Context context, Bundle bundle) {
	}

}
