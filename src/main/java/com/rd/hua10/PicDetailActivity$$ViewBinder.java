/*
 * Binds the back button, download button and photo of PicDetailActivity from its layout by id;
 * each lookup is required, so a layout missing any of these ids fails with an exception during
 * bind rather than leaving a null field.
 */
package com.rd.hua10;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import uk.co.senab.photoview.PhotoView;

public class PicDetailActivity$$ViewBinder<T extends PicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'");
    target.iv_download = finder.castView(view, R.id.iv_download, "field 'iv_download'");
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'");
    target.mPhotoView = finder.castView(view, R.id.photo, "field 'mPhotoView'");
  }

  /**
   * Drops all three view references.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.iv_download = null;
    target.mPhotoView = null;
  }
}
