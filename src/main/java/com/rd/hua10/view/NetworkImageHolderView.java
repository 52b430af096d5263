/*
 * Acts as a ConvenientBanner page holder. createView builds one centre-cropped ImageView, and
 * UpdateUI loads the BannerEntity picture into it with Glide and sets a click that opens the
 * entity's url in WebActivity. UpdateUI relies on the view from createView.
 */
package com.rd.hua10.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.WebActivity;
import com.rd.hua10.entity.BannerEntity;

/**
 * One banner page: the banner's picture; a tap opens its link in WebActivity.
 */
public class NetworkImageHolderView implements Holder<BannerEntity> {
    /**
     * Set by createView, so createView must run before UpdateUI.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final BannerEntity data) {
        // album_default shows while loading and on failure. DiskCacheStrategy.ALL keeps the
        // downloaded picture on disk for later pages.
        Glide.with(context).load(data.getPicturl()).placeholder(R.mipmap.album_default).error(R.mipmap.album_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each update, so a reused page opens its current
                // banner's url. A null or empty url makes the tap do nothing.
                if (!TextUtils.isEmpty(data.getUrl())) {
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", data.getUrl()));
                }
            }
        });
    }
}
