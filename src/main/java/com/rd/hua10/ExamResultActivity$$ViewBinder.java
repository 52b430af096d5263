/*
 * Binds ExamResultActivity's web view and its share, again and close buttons to their layout
 * views; unbind clears the four fields so the activity no longer references them.
 */
package com.rd.hua10;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.ButterKnife;

public class ExamResultActivity$$ViewBinder<T extends com.rd.hua10.ExamResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id raises an error naming the field instead of leaving it
    // null, and castView turns a wrong view type into an error as well.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share'");
    target.btn_share = (Button) finder.castView(view, R.id.btn_share, "field 'btn_share'");
    view = finder.findRequiredView(source, R.id.btn_again, "field 'btn_again'");
    target.btn_again = (Button) finder.castView(view, R.id.btn_again, "field 'btn_again'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btn_close'");
    target.btn_close = (Button) finder.castView(view, R.id.btn_close, "field 'btn_close'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.btn_share = null;
    target.btn_again = null;
    target.btn_close = null;
  }
}
