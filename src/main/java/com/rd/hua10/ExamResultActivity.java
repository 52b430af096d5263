/*
 * Shows one exam result page in a full-screen WebView and returns the user's choice to the caller
 * through setResult. onCreate reads the result JSON and other extras from the intent, styles and
 * shows the buttons from question_factory_id, the design text and showre, then loads cjd_url only
 * when it is an http or https address, with a progress HUD that the chrome client advances and
 * dismisses. The back key and each button but share set a result intent with backhome and
 * sometimes cghome before finishing through AppManager.
 */
package com.rd.hua10;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.util.ShareDialog;

import org.json.JSONObject;

public class ExamResultActivity extends Activity implements View.OnClickListener{

	@Bind(R.id.webview)
	WebView mWebView;
	private KProgressHUD hud;

	@Bind(R.id.btn_share)
	Button btn_share;
	@Bind(R.id.btn_again)
	Button btn_again;
	@Bind(R.id.btn_close)
	Button btn_close;

	private int question_factory_id;

	private String cjd_url;

	private String design;

	private String score;

	private String factory_name;

	/**
	 * Defaults to false, which hides btn_again.
	 */
	private boolean showre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		setContentView(R.layout.activity_exam_result);
		ButterKnife.bind(this);
		question_factory_id = getIntent().getIntExtra("question_factory_id", 0);
		factory_name = getIntent().getStringExtra("factory_name");
		showre = getIntent().getBooleanExtra("showre", false);
		
		String data=getIntent().getStringExtra("result");
		JSONObject jo;
		// If parsing throws, cjd_url, design and score all stay null; a null cjd_url then skips
		// loading and closes the HUD.
		try {
			jo = new JSONObject(data);
			cjd_url=jo.optString("cjd_url");
			design=jo.optString("design");
			score=jo.optString("score");
		} catch (Exception e) {

		}

		// Factory 1 always gets yellow buttons; other factories switch on whether design contains
		// 成功, which also renames btn_again.
		if (question_factory_id == 1) {
			btn_share.setBackgroundResource(R.drawable.long_button_yellow_selector);
			btn_share.setTextColor(getResources().getColor(R.color.white));
			btn_again.setBackgroundResource(R.drawable.long_button_yellow_selector);
			btn_again.setTextColor(getResources().getColor(R.color.white));
		}else {
			if (design.indexOf("成功") > -1) {
				btn_share.setTextColor(getResources().getColor(R.color.black));
				btn_share.setBackgroundResource(R.drawable.long_button_white_selector);
				btn_again.setTextColor(getResources().getColor(R.color.black));
				btn_again.setText("继续冲关");
				btn_again.setBackgroundResource(R.drawable.long_button_white_selector);
			}else {
				btn_share.setTextColor(getResources().getColor(R.color.white));
				btn_share.setBackgroundResource(R.drawable.long_button_blue_selector);
				btn_again.setText("重新开始");
				btn_again.setTextColor(getResources().getColor(R.color.white));
				btn_again.setBackgroundResource(R.drawable.long_button_blue_selector);
			}
		}
		if (showre) {
			btn_again.setVisibility(View.VISIBLE);
		}else {
			btn_again.setVisibility(View.GONE);
		}

		// The HUD counts 0 to 100 to match WebView progress values.
		hud = KProgressHUD.create(this)
				.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setMaxProgress(100)
                .show();
		hud.setProgress(0);
		
		btn_share.setOnClickListener(this);
		btn_again.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	    mWebView.getSettings().setAllowFileAccess(false);
	    mWebView.getSettings().setDomStorageEnabled(true);
	    mWebView.getSettings().setGeolocationEnabled(true);
	    mWebView.getSettings().setSupportMultipleWindows(true);

		//支持APP内部javascript交互
		mWebView.getSettings().setJavaScriptEnabled(true);
		//支持Plugin的调用，例如H5的视频播放，Flash等
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setDomStorageEnabled(true);
		
		mWebView.setWebViewClient(new WebViewClient(){  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // tel: links go to the system through ACTION_VIEW; every other URL loads in this
                // same WebView, and returning true stops the default handling.
                if (url.startsWith("tel:")) {  
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri  
                            .parse(url));  
                    startActivity(intent);  
                } else {  
                    view.loadUrl(url);  
                }  
                return true;  
            } @Override public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so such pages are not shown.
				handler.cancel();
			} 
        }); 
		if (isWebUrl(cjd_url)) {
			mWebView.loadUrl(cjd_url);
		} else {
			hud.dismiss();
		}
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Every origin is denied location access, and retain false means the answer is not
				// remembered.
				callback.invoke(origin, false, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

		    @Override
		    public void onProgressChanged(WebView view, int progress) {
		    	hud.setProgress(progress);
		    	// The HUD closes once loading reports 100.
		    	if (progress >=100) {
		    		hud.dismiss();
				}
		        super.onProgressChanged(view, progress);
		    }
		});
		
		mWebView.setDownloadListener(new DownloadListener() {

		    @Override
		    public void onDownloadStart(String url, String userAgent,
		                                String contentDisposition, String mimetype,
		                                long contentLength) {
		        // Downloads are not fetched here; the URL is handed to whichever app handles
		        // ACTION_VIEW for it.
		        Uri uri = Uri.parse(url);
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent);
		    }
		});
	}
	
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		// The scheme test ignores case, so HTTPS: passes; a URL without a scheme gives a null
		// scheme and fails both checks.
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns backhome true without cghome and consumes the key.
			setResult(Activity.RESULT_OK, new Intent().putExtra("backhome",true));
			AppManager.getAppManager().finishActivity(ExamResultActivity.this);
			return true;
		}else {
			 return super.onKeyDown(keyCode, event);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// Close is the only action that sets cghome true.
			setResult(Activity.RESULT_OK, new Intent().putExtra("backhome",true).putExtra("cghome", true));
			AppManager.getAppManager().finishActivity(ExamResultActivity.this);
			break;
		case R.id.btn_again:
			// For factory 1 only backhome false is returned; otherwise a design containing 成功
			// returns backhome true and any other design backhome false, both with cghome false.
			if (question_factory_id == 1) {
				setResult(Activity.RESULT_OK, new Intent().putExtra("backhome",false));
			}else {
				if (design.indexOf("成功") > -1) {
					setResult(Activity.RESULT_OK, new Intent().putExtra("backhome",true).putExtra("cghome", false));
				}else {
					setResult(Activity.RESULT_OK, new Intent().putExtra("backhome",false).putExtra("cghome", false));
				}
			}
			AppManager.getAppManager().finishActivity(ExamResultActivity.this);
			break;
		case R.id.btn_share:
			// The share dialog gets the same url, design and score parsed from the result JSON.
			new ShareDialog.Builder(this).
			create(question_factory_id,cjd_url, design, score,factory_name).show();
			break;

		default:
			break;
		}
	}
}
