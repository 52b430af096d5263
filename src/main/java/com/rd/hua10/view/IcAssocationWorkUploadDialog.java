/*
 * Shows a bottom-sheet style choice dialog with four tappable areas: create album, camera, album
 * and a bottom cancel strip. Each area calls a replaceable click listener, and by default every
 * listener just dismisses the dialog. Listeners can be swapped at any time, since the click
 * handlers read the fields when tapped. The create-album row's visibility is read once when the
 * dialog builds its content, so setIsShowCreateAlbum must be called before the dialog is first
 * shown.
 */
package com.rd.hua10.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rd.hua10.R;

public class IcAssocationWorkUploadDialog extends Dialog {
    private RelativeLayout rl_crate_album;
    private RelativeLayout rl_camera;
    private RelativeLayout rl_album;
    private LinearLayout ll_bottom;
    private CharSequence title;
    private CharSequence content;
    private Context context;
    /**
     * Hidden by default; onCreate applies it once, so later changes have no effect on an already
     * created dialog.
     */
    private boolean isshowCreateAlbum=false;

    public IcAssocationWorkUploadDialog(Context context) {
        super(context);
        this.title="提示";
        this.context=context;
    }
    public IcAssocationWorkUploadDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.title="提示";
        this.context=context;
    }
    protected IcAssocationWorkUploadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
        this.title="提示";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_content);
        rl_crate_album = (RelativeLayout) findViewById(R.id.rl_crate_album);
        rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
        rl_album = (RelativeLayout) findViewById(R.id.rl_album);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        // GONE removes the row from the layout, so the remaining rows close up instead of leaving
        // a gap.
        rl_crate_album.setVisibility(isshowCreateAlbum?View.VISIBLE:View.GONE);
        setView();
    }
    private void setView() {
        // Each handler looks up its listener field at tap time, so a listener set after onCreate
        // still applies.
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener, for example one passed to a setter, falls back to dismissing
                // the dialog.
                if (onCancelListener == null) {
                    dismiss();
                } else {
                    onCancelListener.onClick(v);
                }
            }
        });
        rl_crate_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCreateWorkClickListener == null) {
                    dismiss();
                } else {
                    onCreateWorkClickListener.onClick(v);
                }
            }
        });
        rl_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCameraClickListener == null) {
                    dismiss();
                } else {
                    onCameraClickListener.onClick(v);
                }
            }
        });
        rl_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAlbumClickListener == null) {
                    dismiss();
                } else {
                    onAlbumClickListener.onClick(v);
                }
            }
        });
    }
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.title = title;
    }

    public void setMessage(CharSequence content){
        this.content=content;
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void show() {
        super.show();
    }
    /**
     * The default listeners only dismiss, and a replacement does not dismiss unless it calls
     * dismiss itself.
     */
    private View.OnClickListener onCreateWorkClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private View.OnClickListener onCameraClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private View.OnClickListener onAlbumClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private View.OnClickListener onCancelListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    /**
     * Takes effect even while the row is hidden; it is only reachable once
     * setIsShowCreateAlbum(true) was applied before creation.
     */
    public void setOnCrateAlbumClickListener(View.OnClickListener _onCreateWorkClickListener) {
        onCreateWorkClickListener=_onCreateWorkClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener _onCameraClickListener) {
        onCameraClickListener=_onCameraClickListener;
    }
    public void setOnAlbumClickListener(View.OnClickListener _onAlbumClickListener) {
        onAlbumClickListener=_onAlbumClickListener;
    }
    /**
     * This overloads, rather than overrides, the platform cancel listener setter, so it handles
     * only taps on the bottom strip and not back-press cancellation.
     */
    public void setOnCancelListener(View.OnClickListener _onCancelListener) {
        onCancelListener=_onCancelListener;
    }

    /**
     * Must be called before the first show, because onCreate reads the flag only when the content
     * view is built.
     */
    public void setIsShowCreateAlbum(boolean _isshowCreateAlbum) {
        isshowCreateAlbum=_isshowCreateAlbum;
    }
}
