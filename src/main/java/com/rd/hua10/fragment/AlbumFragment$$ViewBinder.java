/*
 * Connects an AlbumFragment to its inflated layout. bind looks up the progress bar and the web
 * view by id, fails if either is missing, casts them and stores them in the target's fields.
 * unbind clears both fields.
 */
package com.rd.hua10.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rd.hua10.R;

public class AlbumFragment$$ViewBinder<T extends com.rd.hua10.fragment.AlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  /**
   * Setting the fields to null drops the target's references to both views.
   */
  @Override
  public void unbind(T target) {
    target.progressBar = null;
    target.mWebView = null;
  }
}
