package com.rd.hua10.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rd.hua10.R;
import com.rd.hua10.entity.CommentEntity;
import com.rd.hua10.entity.TopicEntity;
import com.rd.hua10.entity.WorkEntity;

/**
 * The comment input popup: an input box and 发送 along the bottom of the screen. A reply names the
 * comment's author in the hint. 发送 hands the trimmed text to the listener, which checks it and
 * dismisses the popup.
 */
public class CommentUtil extends PopupWindow {

    private Activity act;
    private String hint;
    private OnSendClickListener sendListener;

    public CommentUtil(Activity act, WorkEntity work) {
        this(act, "写下你的评论……");
    }

    public CommentUtil(Activity act, TopicEntity topic) {
        this(act, "写下你的评论……");
    }

    public CommentUtil(Activity act, CommentEntity comment) {
        // comment must not be null; a null nickname reads "回复 null".
        this(act, "回复 " + comment.getNickname());
    }

    private CommentUtil(Activity act, String hint) {
        super(act);
        this.act = act;
        this.hint = hint;
    }

    public void setSendListener(OnSendClickListener sendListener) {
        this.sendListener = sendListener;
    }

    /** Builds the content; the caller then shows it with showAtLocation. */
    public void ShowComment() {
        View view = LayoutInflater.from(act).inflate(R.layout.view_comment, null);
        final EditText edit_comment = (EditText) view.findViewById(R.id.edit_comment);
        edit_comment.setHint(hint);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    // The text is trimmed and may be empty; the popup stays open until the
                    // listener dismisses it.
                    sendListener.onSend(edit_comment.getText().toString().trim());
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A touch outside closes the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.mystyles);
        // The popup works with the keyboard, so it is kept clear of it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        // The keyboard opens as soon as the popup shows.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Focus goes to the box so typing lands there directly.
        edit_comment.requestFocus();
    }

    public interface OnSendClickListener {
        void onSend(String comment);
    }
}
