/*
 * Edits an association's notice text and saves it through AssoctionService.updateNotice. The
 * entity must be set with setAssocitionEntity before show, because onCreate fills the text box
 * from its notice. The finish listener must also be set, since every path that closes the screen,
 * except an unchanged save, calls it. Save checks the text, closes without a request when nothing
 * changed, and on a "000" reply closes and reports the new notice.
 */
package com.rd.hua10.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.tools.FakeActivity;
import com.rd.hua10.R;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SystemBarTintManager;
import com.rd.hua10.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class UpdateAssocationNotice extends FakeActivity implements View.OnClickListener{
	
	TextView tv_save,tv_title;
	EditText edit_sign;
	
	DialogUtils dialogUtils;
	ImageView iv_back;
	AssocitionEntity associtionEntity;
	private OnFinishListener finishListener;
    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }
    public void setAssocitionEntity(AssocitionEntity associtionEntity){
    	this.associtionEntity = associtionEntity;
    }
	@Override
	public void onCreate() {
		// The sign-editing layout is reused, and only its title is replaced.
		activity.setContentView(R.layout.view_update_sign);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("公告修改");
		edit_sign = (EditText)findViewById(R.id.edit_sign);
		tv_save = (TextView)findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		dialogUtils = new DialogUtils(activity);
		
		edit_sign.setText(associtionEntity.getNotice());
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.wxcolor);// 通知栏所需颜色
	}
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			activity.finish();
			// The reported text is trimmed and has every "null" substring removed, so a box
			// showing "null" reports "" and "nullable" would report "able".
			finishListener.onFinish(edit_sign.getText().toString().trim().replace("null", ""));
			break;
		case R.id.tv_save:
			Login();
			break;
		}
	}
	
	private void Login(){
		// Trimmed here but without the "null" removal that the back path applies; this exact text
		// is what the server receives and the listener gets.
		final String username = edit_sign.getText().toString().trim();
		
		if(username==null||username.equals("")){
			ToastUtils.show(activity, "请输入公告");
			return;
		}
		
		// An unchanged notice closes the screen with no request and without calling the finish
		// listener.
		if(associtionEntity.getNotice().equals(username)){
			activity.finish();
			return;
		}
			dialogUtils.showProgressHUD("正在保存……");
			AssoctionService us = new AssoctionService();
			// Sends the association id with the new text; on error the progress dialog closes and
			// the screen stays open.
			us.updateNotice(associtionEntity.getId(), username, new ICStringCallback(activity) {
				
				@Override
				public void onError(Call call, Exception e) {
					super.onError(call, e);
					dialogUtils.closeProgressHUD();
				}
				
				@Override
				public void onLoginAgainSuccess() {
					super.onLoginAgainSuccess();
					// Re-reads the text box and resends the edit once the callback reports a
					// renewed login.
					Login();
				}
				
				@Override
				public void onResponse(String arg0) {
					super.onResponse(arg0);
					dialogUtils.closeProgressHUD();
					LogUtils.i(arg0);
					try{
						JSONObject jo = new JSONObject(arg0);
						if(jo.getString("code").equals("000")){
							PlaySoundUtil.getInstance(activity).playPublishSound();
							finish();
							finishListener.onFinish(username);
						}else{
							ToastUtils.show(activity, jo.getString("data"));
						}
					}catch(Exception e){
						PlaySoundUtil.getInstance(activity).playErrSound();
						LogUtils.i(e.getMessage());
					}
					
				}
			});
		
		
	}
	public void show(Context context) {
		super.show(context,null);
	}
		
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退
			activity.finish();
			finishListener.onFinish(edit_sign.getText().toString().trim().replace("null", ""));
		}
		return super.onKeyEvent(keyCode, event);
	}
	public interface OnFinishListener {
        public abstract void onFinish(String notice);
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 1 closes the screen and reports the edited text, with
		// the same trimming and "null" removal as back.
		if (activity.RESULT_OK == resultCode) {
			if(requestCode==1){
				activity.finish();
				finishListener.onFinish(edit_sign.getText().toString().trim().replace("null", ""));
			}
		}
	}
}
