/*
 * Holds process-wide setup for the app. onCreate stores the instance in two static fields and sets
 * 40-second connect, read and write timeouts on the shared OkHttpUtils client. It also creates the
 * location service, fetches the vibrator service and starts JPush with debug output off. Other
 * code reaches these through getInstance() or sContext, which stay null until onCreate has run. It
 * also provides a video cache proxy built on first request, a reflective font swap, and the
 * absolute paths of the private files and cache directories.
 */
package com.rd.hua10.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.Display;

import cn.jpush.android.api.JPushInterface;

import com.danikula.videocache.HttpProxyCacheServer;
import com.rd.hua10.util.LocationService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * 全局变量控制
 * 
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate; reading it earlier gives null.
	 */
	public static Context sContext;
	public Vibrator mVibrator;
	private static MyApplication instance;
	public LocationService locationService;
	private HttpProxyCacheServer proxy;
	String fontPath="font/dqht.otf";
	/**
	 * Casts the given context's application context to MyApplication, so any context from this app
	 * works. The proxy is built on the first call and the same object is returned afterwards.
	 */
	public static HttpProxyCacheServer getProxy(Context context) {
		MyApplication app = (MyApplication) context.getApplicationContext();
		return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
	}

	private HttpProxyCacheServer newProxy() {
		return new HttpProxyCacheServer(this);
	}
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
		instance=this;
		// A failure while setting the timeouts is only printed, so startup continues with the
		// client's existing timeouts.
		try {
			OkHttpUtils.getInstance().setConnectTimeout(40, TimeUnit.SECONDS);
			OkHttpUtils.getInstance().setReadTimeout(40, TimeUnit.SECONDS);
			OkHttpUtils.getInstance().setWriteTimeout(40, TimeUnit.SECONDS);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		 /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		//------------------------------极光推送
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

	}
	/**
	 * Only Typeface.MONOSPACE is replaced, so just text drawn with the monospace family picks up
	 * the asset font; assetsFontFileName is a path inside the assets folder.
	 */
	public void replaceSystemDefaultFont(Context context, String assetsFontFileName) {
		// 替换系统默认字体
		replaceTypefaceField("MONOSPACE", createTypeface(context, assetsFontFileName));
	}
	/**
	 * 用于创建指定的字体
	 */
	private Typeface createTypeface(Context context, String assertFontName) {
		return Typeface.createFromAsset(context.getAssets(), assertFontName);
	}

	/**
	 * 用于替换指定的字体值
	 */
	private void replaceTypefaceField(String fieldName, Object value) {
		try {
			Field defaultField = Typeface.class.getDeclaredField(fieldName);
			defaultField.setAccessible(true);
			defaultField.set(null, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Context createDisplayContext(Display display) {
		return super.createDisplayContext(display);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	/**
	 * Absolute path of the app-private files directory.
	 */
	public String getFilesDirPath() {
		return this.getFilesDir().getAbsolutePath();
	}

	public String getCacheDirPath() {
		return this.getCacheDir().getAbsolutePath();
	}
}
