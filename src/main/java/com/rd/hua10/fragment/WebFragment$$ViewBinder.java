/*
 * Connects WebFragment's progressBar and mWebView fields to the views with ids progressBar and
 * webview in the source, casting each view to its field's type. unbind sets both fields back to
 * null.
 */
package com.rd.hua10.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The id webview is bound to the field named mWebView, and the quoted text names that field.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.mWebView = null;
  }
}
