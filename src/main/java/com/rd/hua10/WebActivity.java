/*
 * Opens a WebView with JavaScript enabled. When extra "content" is present its HTML is loaded and
 * the heading is extra "title". Otherwise extra "url" is loaded, and the page's own title fills
 * the heading unless a title extra was given. The back arrow leaves through AppManager.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rd.hua10.application.AppManager;

/**
 * Shows a web page: extra "url", or the HTML of extra "content" under the heading "title".
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (getIntent().getStringExtra("title") == null) {
                    tv_title.setText(title);
                }
            }
        });
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            tv_title.setText(getIntent().getStringExtra("title"));
            // No base URL is given, so relative links in the HTML have nothing to resolve against.
            webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webview.loadUrl(getIntent().getStringExtra("url"));
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity(WebActivity.this);
            }
        });
    }
}
