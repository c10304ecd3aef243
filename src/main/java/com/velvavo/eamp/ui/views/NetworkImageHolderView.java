/*
 * Supplies banner pages for ConvenientBanner. createView builds one center-cropped ImageView per
 * holder, and UpdateUI loads the image at the given address into it through GlideUtil, passing the
 * launcher icon drawable.
 */
package com.velvavo.eamp.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.net.R;

/**
 * 广告banner中imageView的持有类
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Relies on createView having run first, since imageView is only set there.
        GlideUtil.Companion.getInstance().loadImage(context,data,imageView,R.drawable.ic_launcher);
    }
}
