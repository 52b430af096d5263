/*
 * Sets the JPush alias through a shared singleton. It acts only on beans marked as alias actions
 * whose action is ACTION_SET. A zero result code saves "issetaliaas" as true in the preferences.
 */
package com.rd.hua10.util;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Sets the JPush alias; once it is set, the preference "issetaliaas" says so.
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    /**
     * A public static counter; handleAction uses only the sequence passed in, and only for its log
     * line.
     */
    public static int sequence = 1;
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void handleAction(final Context context, int sequence, TagAliasBean bean) {
        // A null bean, a bean not marked as an alias action or any action other than ACTION_SET
        // returns at once, with no call to JPush.
        if (bean == null || !bean.isAliasAction || bean.action != ACTION_SET) {
            return;
        }
        LogUtils.i("set alias #" + sequence + ": " + bean.alias);
        // Tags are passed as null, so only the alias is sent. The callback runs later, and a
        // nonzero code leaves the preference unchanged.
        JPushInterface.setAliasAndTags(context, bean.alias, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if (code == 0) {
                    SharedPreferencesUtils.setParam(context, "issetaliaas", true);
                }
            }
        });
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
