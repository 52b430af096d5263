/*
 * Lets the user pick a province and city for the stored account and saves the pair to the server.
 * onCreate reads the first Account row, then fills three parallel lists from the local area_tb
 * table in a fixed order: provinces, their cities, then each city's districts, with each step
 * walking the list the step before built. Tapping the area row opens a three-level picker over
 * those lists, which updates province and city on confirm. Tapping save sends the profile through
 * UserService.updateInfo and, on success, rewrites the stored account and reports the pair. Back
 * reports whatever pair is current without saving.
 */
package com.rd.hua10.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lvfq.pickerview.OptionsPickerView;
import com.mob.tools.FakeActivity;
import com.rd.hua10.R;
import com.rd.hua10.db.DBHelper;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.IPickerViewData;
import com.rd.hua10.entity.PickerViewData;
import com.rd.hua10.entity.ProvinceBean;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SystemBarTintManager;
import com.rd.hua10.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class UpdateArea extends FakeActivity implements View.OnClickListener {

	ImageView iv_back;
	RelativeLayout rl_area;
	TextView tv_area,tv_save;

	DialogUtils dialogUtils;
	
	/**
	 * Top level of the picker: rows whose parent_id is 1, kept with their id so the next level can
	 * be queried.
	 */
	private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
	/**
	 * options2Items.get(i) holds the cities of options1Items.get(i); the indexes must line up
	 * because onOptionsSelect indexes both lists with the same options1 value.
	 */
	private ArrayList<ArrayList<ProvinceBean>> options2Items = new ArrayList<ArrayList<ProvinceBean>>();
	/**
	 * options3Items.get(i).get(j) holds the districts of city options2Items.get(i).get(j), as
	 * names only; a city with no children gets an empty list rather than being skipped.
	 */
	private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<ArrayList<ArrayList<IPickerViewData>>>();

	OptionsPickerView pvOptions;
	
	/**
	 * Start as the stored account's values and are replaced by each confirmed picker choice; Login
	 * sends these fields, not the ones in the account.
	 */
	private String province,city;
	Account account;
	private OnFinishListener finishListener;
    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }
	@Override
	public void onCreate() {
		activity.setContentView(R.layout.view_area);
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		rl_area = (RelativeLayout)findViewById(R.id.rl_area);
		tv_area = (TextView)findViewById(R.id.tv_area);
		tv_save = (TextView)findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_area.setOnClickListener(this);
		tv_area.setOnClickListener(this);
		dialogUtils = new DialogUtils(activity);
		
		account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		province = account.getProvince();
		city = account.getCity();
		tv_area.setText(account.getProvince()+" "+account.getCity());
		// Order matters: getCity iterates options1Items and getArea iterates options2Items, so
		// each must run after the one before has filled its list.
		getProvince();
		getCity();
		getArea();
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
	
	private void getProvince(){
		DBHelper dbHelper = new DBHelper(activity);
		String sql = "select * from area_tb where parent_id=1";
		try{
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				LogUtils.e("id:"+cursor.getInt(0)+"name:"+cursor.getString(1));
				// Column 0 is read as the row's id and column 1 as its name; the city and district
				// loaders read the same columns.
				options1Items.add(new ProvinceBean(cursor.getInt(0), cursor.getString(1)));
			}
			cursor.close();
			
			db.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	private void getCity(){
		DBHelper dbHelper = new DBHelper(activity);
		
		try{
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for(ProvinceBean pb:options1Items){
				// One query runs per province, with the id concatenated into the SQL; an empty
				// result still adds an empty list, so positions stay aligned with options1Items.
				String sql = "select * from area_tb where parent_id="+pb.getId();
				Cursor cursor = db.rawQuery(sql, null);
				ArrayList<ProvinceBean> areas = new ArrayList<ProvinceBean>();
				while(cursor.moveToNext()){
					areas.add(new ProvinceBean(cursor.getInt(0), cursor.getString(1)));
				}
				options2Items.add(areas);
				cursor.close();
			}
			db.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	private void getArea(){
		DBHelper dbHelper;
		try {
			dbHelper = new DBHelper(activity);
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Walks options2Items by index so that i matches the province and j the city; for
			// example, the districts of options2Items.get(2).get(3) land at
			// options3Items.get(2).get(3).
			for(int i=0;i<options2Items.size();i++){
	            ArrayList<ArrayList<IPickerViewData>> list = new ArrayList<ArrayList<IPickerViewData>>();
	            for(int j=0;j<options2Items.get(i).size();j++){
	            	ArrayList<IPickerViewData> list2 = new ArrayList<IPickerViewData>();
	            	String sql = "select * from area_tb where parent_id="+options2Items.get(i).get(j).getId();
	            	Cursor cursor = db.rawQuery(sql, null);
	            	while(cursor.moveToNext()){	            		
	            		list2.add(new PickerViewData(cursor.getString(1)));
	            	}
	            	cursor.close();
	            	list.add(list2);
	            }
	            options3Items.add(list);
	        }
			db.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		
						
	}
	
	public void show(Context context) {
		super.show(context,null);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			activity.finish();
			finishListener.onFinish(province,city);
			break;
		case R.id.rl_area:
		case R.id.tv_area:
			//选项选择器
	        pvOptions = new OptionsPickerView(activity);
	        // A new picker is built on each tap and starts at positions 0, 0, 0, not at the stored
	        // province and city.
	        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
	        pvOptions.setTitle("选择城市");
	        pvOptions.setCyclic(true, true, true);
	        //设置默认选中的三级项目
	        pvOptions.setSelectOptions(0, 0, 0);
	        //监听确定选择按钮
	        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

	            // The district list for the chosen city is indexed only when it is non-empty,
	            // since a city may have no districts.
	            @Override
	            public void onOptionsSelect(int options1, int option2, int options3) {
	                //返回的分别是三个级别的选中位置
	                String tx = options1Items.get(options1).getPickerViewText()
	                        + options2Items.get(options1).get(option2).getPickerViewText()
	                        + (options3Items.get(options1).get(option2).isEmpty() ? ""
	                                : options3Items.get(options1).get(option2).get(options3).getPickerViewText());
	                // Only the first two levels are kept: choosing (2, 3, 0) sets province to the
	                // name at options1Items.get(2) and city to the name at
	                // options2Items.get(2).get(3); the third wheel's choice is not stored.
	                province = options1Items.get(options1).getPickerViewText();
	                city = options2Items.get(options1).get(option2).getPickerViewText();
	                tv_area.setText(province+" "+city);
	            }
	        });
	        pvOptions.show();
			break;
		case R.id.tv_save:
			Login();
			break;
		}
	}
	
	private void Login(){
		// Both checks stop before any request when a level is null or empty, which can happen when
		// the stored account had no area and nothing was picked.
		if(province==null||province.equals("")){
			ToastUtils.show(activity, "请选择地区");
			return;
		}
		if(city==null||city.equals("")){
			ToastUtils.show(activity, "请选择地区");
			return;
		}
			dialogUtils.showProgressHUD("正在保存……");
			UserService us = new UserService();
			// Sex is re-encoded from the stored account as "1" for "男" and "0" otherwise, and all
			// other fields are resent unchanged, so only the area differs.
			us.updateInfo(account.getMobile(), account.getNickname(), account.getEmail(), account.getSex().equals("男")?"1":"0", account.getBirthday(), account.getMemo(), province, city, new ICStringCallback(activity) {
				
				@Override
				public void onError(Call call, Exception e) {
					super.onError(call, e);
					dialogUtils.closeProgressHUD();
				}
				
				@Override
				public void onLoginAgainSuccess() {
					super.onLoginAgainSuccess();
					// Retries the save with the current province and city once the callback
					// reports a renewed login.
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
							account.setProvince(province);
							account.setCity(city);
							// Clears every Account row before inserting, so after a save the table
							// holds only this one account.
							if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
								DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance()
										.getQueryAll(Account.class));
							}
							DatabaseManager.getInstance().insert(account);
							// Closes and reports the pair only after the local copy is rewritten,
							// so the caller sees values that match the database.
							finish();
							finishListener.onFinish(province,city);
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
	
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Back does not save; it reports the current pair, which can differ from the server's if a
		// choice was picked but not saved.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退
			activity.finish();
			finishListener.onFinish(province,city);
		}
		return super.onKeyEvent(keyCode, event);
	}
	public interface OnFinishListener {
        public abstract void onFinish(String province,String city);
    }
}
