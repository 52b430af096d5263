/*
 * A bottom popup collects upload details (a date, an album from the list ls, an author and a
 * switch flag) and hands them to an OnSureClickListener. The constructors load the first stored
 * Account. Then ShowShareDialog or ShowEditDialog inflates view_upload_info and wires its
 * listeners, which write each choice into the shared fields albumId, albumName, author,
 * create_time and isdefault. The ok button passes those fields to the callback and dismisses the
 * popup. One of the Show methods must run before show(), since only they set the content view, and
 * both iterate ls, so ls must be non-null by then.
 */
package com.rd.hua10.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ch.ielse.view.SwitchView;

import com.lvfq.pickerview.TimePickerView;
import com.rd.hua10.R;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.view.IcChooseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishInfoUtilDialog extends PopupWindow {

    /**
     * Used as a Context and also cast to Activity to find R.id.main, so it must be an Activity
     * whenever a date picker or show() is used.
     */
    private Context act;

    private String author;
    private String create_time;
    private int albumId;
    private String albumName;
    /**
     * Switch value passed to the callback; ShowShareDialog resets it to false.
     */
    private boolean isdefault;
    
    /**
     * Root of the inflated layout, replaced on each Show call and read by the touch listener.
     */
    View window;
    Account account;
    /**
     * Mobile number of the first stored Account, or empty when no account exists.
     */
    String phone="";
    List<ProvinceEntity> ls;
    /**
     * Leaves ls null; both Show methods loop over it, so ls has to be assigned before either runs.
     */
    public PublishInfoUtilDialog(Context act) {
        super();
        this.act = act;
        // Only the first stored Account is used, and the query runs a second time to fetch it.
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0)
        {
           account=DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
           phone = account.getMobile();
        }
    }
    public PublishInfoUtilDialog(Context act,List<ProvinceEntity> ls) {
        super();
        this.act = act;
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0)
        {
           account=DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
           phone = account.getMobile();
        }
        this.ls = ls;
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }
    /**
     * ShowShareDialog keeps this id only when no album in ls has is_public "1".
     */
    public void setAlbumId(int id) {
        this.albumId = id;
    }
    /**
     * Only ShowEditDialog reads this value; ShowShareDialog overwrites it with today's date.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Builds the popup for a new upload: the date starts at today, the album at the first public
     * entry of ls, and the switch starts off.
     */
    public void ShowShareDialog() {
    
        LayoutInflater mLayoutInflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        window = mLayoutInflater.inflate(R.layout.view_upload_info, null);
        final LinearLayout btnCancel = (LinearLayout) window.findViewById(R.id.ll_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancel.startAnimation(AnimationUtils.loadAnimation(act, R.anim.rotating));
                dismiss();
            }
        });
        RelativeLayout layout1 = (RelativeLayout) window.findViewById(R.id.rl_timeselect);
        final EditText edit_addtime = (EditText) window.findViewById(R.id.edit_addtime);
        // Discards any value given to setCreate_time.
        create_time = DateUtils.getTodayDate();
        edit_addtime.setText(create_time);
        
        edit_addtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerUtil tp = new TimePickerUtil(act,TimePickerView.Type.YEAR_MONTH_DAY);
                tp.ShowShareDialog();
                  // The picker's content height, read after its own ShowShareDialog call, is
                  // passed negated as the y offset when anchoring at the bottom of R.id.main.
                  int windowH = tp.getContentView().getMeasuredHeight();
                  tp.showAtLocation((View) ((Activity)act).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,  0, -windowH);
                  // A pick updates the visible text and create_time together, so the callback
                  // sends what the user sees.
                  tp.setOnTimeSelectListener(new TimePickerUtil.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        edit_addtime.setText(DateUtils.getTime(date));
                        create_time = DateUtils.getTime(date);
                    }
                });
            }
        });
        // The surrounding row opens the same picker as tapping the text field itself.
        layout1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                TimePickerUtil tp = new TimePickerUtil(act,TimePickerView.Type.YEAR_MONTH_DAY);
                tp.ShowShareDialog();
                  int windowH = tp.getContentView().getMeasuredHeight();
                  tp.showAtLocation((View) ((Activity)act).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,  0, -windowH);
                  tp.setOnTimeSelectListener(new TimePickerUtil.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        edit_addtime.setText(DateUtils.getTime(date));
                        create_time = DateUtils.getTime(date);
                    }
                });
                
            }
        });
        
        RelativeLayout layout2 = (RelativeLayout) window.findViewById(R.id.rl_album);
        final EditText edit_nickname = (EditText) window.findViewById(R.id.edit_nickname);
        // The first album whose is_public is "1" becomes the default, stored here as its bare
        // name. With no such album, albumId keeps the setAlbumId value and albumName keeps its
        // previous value, null on a fresh instance.
        for (ProvinceEntity entity : ls) {
            if(entity.getIs_public().equals("1"))//默认专辑
            {
                edit_nickname.setText(entity.getName());
                albumName = entity.getName();
                albumId = entity.getId();
                break;
            }
        }
        
        layout2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IcChooseDialog ald = new IcChooseDialog(act, R.style.CustomDialog, ls,"");
                ald.setOnSelListener(new IcChooseDialog.OnSelListener() {
                    
                    @Override
                    public void OnSel(int position, ProvinceEntity entity) {
                        albumId = entity.getId();
                        // Picking stores a prefixed name, for example "[公开]Trip" for a public
                        // album named Trip or "[私密]Trip" otherwise, while the text field shows
                        // only "Trip".
                        albumName = "["+(entity.getIs_public().equals("1")?"公开":"私密")+"]"+entity.getName();
                        edit_nickname.setText(entity.getName());
                    }
                });
                ald.show();
            }
        });
        
        final SwitchView switch_location = (SwitchView) window.findViewById(R.id.switch_location);
        // Each showing starts with the switch off; clicks then copy its state into isdefault.
        isdefault =false;
        switch_location.setOpened(isdefault);
        switch_location.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                isdefault = switch_location.isOpened();
            }
        });
        
        final EditText edit_author = (EditText) window.findViewById(R.id.edit_author);
        LinearLayout ll_ok = (LinearLayout) window.findViewById(R.id.ll_ok);
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author is trimmed; the callback is optional, and the popup dismisses either
                // way.
                author = edit_author.getText().toString().trim();
                if(onSureClickListener!=null){
                    onSureClickListener.OnSureClick(albumId,albumName,author,create_time,isdefault);
                }
                dismiss();
            }
        });
        // 设置弹出窗体的布局
        this.setContentView(window);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup's EditTexts receive keyboard input.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mystyles);
        // An ACTION_UP above the top of pop_layout, for example at y 120 when that top is 300,
        // hides the keyboard and dismisses; lifts below it leave the popup open. Returning true
        // consumes every touch on the root view.
        window.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                int height = window.findViewById(R.id.pop_layout).getTop();
                int y = (int) e.getY();
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        SoftUtil.hideInput(act,edit_author);
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
    
    /**
     * Builds the same popup for editing an existing upload, prefilling it from create_time,
     * albumId and author, which must be set beforehand.
     */
    public void ShowEditDialog() {
        
        LayoutInflater mLayoutInflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        window = mLayoutInflater.inflate(R.layout.view_upload_info, null);
        final LinearLayout btnCancel = (LinearLayout) window.findViewById(R.id.ll_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancel.startAnimation(AnimationUtils.loadAnimation(act, R.anim.rotating));
                dismiss();
            }
        });
        RelativeLayout layout1 = (RelativeLayout) window.findViewById(R.id.rl_timeselect);
        final EditText edit_addtime = (EditText) window.findViewById(R.id.edit_addtime);
        // Reformats the value given to setCreate_time through DateUtils.formatDate5 for display.
        create_time = DateUtils.formatDate5(create_time);
        edit_addtime.setText(create_time);
        
        edit_addtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerUtil tp = new TimePickerUtil(act,TimePickerView.Type.YEAR_MONTH_DAY);
                tp.ShowShareDialog();
                  int windowH = tp.getContentView().getMeasuredHeight();
                  tp.showAtLocation((View) ((Activity)act).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,  0, -windowH);
                  tp.setOnTimeSelectListener(new TimePickerUtil.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        edit_addtime.setText(DateUtils.getTime(date));
                        create_time = DateUtils.getTime(date);
                    }
                });
            }
        });
        layout1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                TimePickerUtil tp = new TimePickerUtil(act,TimePickerView.Type.YEAR_MONTH_DAY);
                tp.ShowShareDialog();
                  int windowH = tp.getContentView().getMeasuredHeight();
                  tp.showAtLocation((View) ((Activity)act).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,  0, -windowH);
                  tp.setOnTimeSelectListener(new TimePickerUtil.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        edit_addtime.setText(DateUtils.getTime(date));
                        create_time = DateUtils.getTime(date);
                    }
                });
                
            }
        });
        
        RelativeLayout layout2 = (RelativeLayout) window.findViewById(R.id.rl_album);
        final EditText edit_nickname = (EditText) window.findViewById(R.id.edit_nickname);
        // The loop has no break, so the last album matching albumId wins, and its name is shown
        // without any prefix.
        for (ProvinceEntity entity : ls) {
            if(entity.getId()==albumId){
                albumName = entity.getName();
            }
        }
        edit_nickname.setText(albumName);
        layout2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IcChooseDialog ald = new IcChooseDialog(act, R.style.CustomDialog, ls,"");
                ald.setOnSelListener(new IcChooseDialog.OnSelListener() {
                    
                    @Override
                    public void OnSel(int position, ProvinceEntity entity) {
                        albumId = entity.getId();
                        albumName = entity.getName();
                        edit_nickname.setText(entity.getName());
                        // albumName ends in the prefixed form, as it does in ShowShareDialog.
                        albumName = "["+(entity.getIs_public().equals("1")?"公开":"私密")+"]"+entity.getName();
                    }
                });
                ald.show();
            }
        });
        
        // No state is pushed into the switch here, so it shows whatever the layout gives it.
        final SwitchView switch_location = (SwitchView) window.findViewById(R.id.switch_location);
        final EditText edit_author = (EditText) window.findViewById(R.id.edit_author);
        // Prefills the author given to setAuthor.
        edit_author.setText(author);
        LinearLayout ll_ok = (LinearLayout) window.findViewById(R.id.ll_ok);
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                author = edit_author.getText().toString().trim();
                if(onSureClickListener!=null){
                    // isdefault is taken from the switch shown in this popup when confirming.
                    isdefault = switch_location.isOpened();
                    onSureClickListener.OnSureClick(albumId,albumName,author,create_time,isdefault);
                }
                dismiss();
            }
        });
        // 设置弹出窗体的布局
        this.setContentView(window);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mystyles);
        window.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                int height = window.findViewById(R.id.pop_layout).getTop();
                int y = (int) e.getY();
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        SoftUtil.hideInput(act,edit_author);
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
    
    
    private OnSureClickListener onSureClickListener;
    /**
     * albumName arrives bare or with its bracketed prefix, depending on whether the user picked an
     * album. create_time is the preset value or the DateUtils.getTime text of a pick.
     */
    public interface OnSureClickListener {
    
        void OnSureClick(int albumId, String albumName,String author, String create_time,boolean isdefault);
    
    }
    /**
     * Must be set before the ok button is pressed; without it, confirming only dismisses.
     */
    public void setOnSureClickListener(OnSureClickListener onSureClickListener){
        this.onSureClickListener = onSureClickListener;
    }

    /** Shows the popup at the bottom of the Activity's R.id.main view. */
    public void show() {
        // Needs a prior Show call for the content view, and act must be an Activity containing
        // R.id.main.
        showAtLocation((View) ((Activity) act).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * PublishActivity's entry: create() builds the popup for a new upload (ShowShareDialog, so the
     * default album wins over setAlbumId); a null album list counts as empty.
     */
    public static class Builder {
        private Context act;
        private List<ProvinceEntity> ls;
        /**
         * Stays 0 unless setAlbumId is called.
         */
        private int albumId;
        private OnSureClickListener onSureClickListener;

        public Builder(Context act) {
            this.act = act;
        }

        public Builder setLs(List<ProvinceEntity> ls) {
            this.ls = ls;
            return this;
        }

        public Builder setAlbumId(int albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setOnSureClickListener(OnSureClickListener onSureClickListener) {
            this.onSureClickListener = onSureClickListener;
            return this;
        }

        public PublishInfoUtilDialog create() {
            // An empty list lets ShowShareDialog skip its default-album loop instead of failing on
            // it.
            PublishInfoUtilDialog dialog = new PublishInfoUtilDialog(act, ls != null ? ls : new ArrayList<ProvinceEntity>());
            // The id is set before ShowShareDialog, so the builder's value survives only when ls
            // has no album with is_public "1".
            dialog.setAlbumId(albumId);
            dialog.setOnSureClickListener(onSureClickListener);
            // The returned dialog already has its content set, so the caller only needs to call
            // show().
            dialog.ShowShareDialog();
            return dialog;
        }
    }
}
