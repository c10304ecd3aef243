// Stand-in for youth Banner 1.4 (not served on Maven Central): makes a banner page's image view and loads one image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads {@code path} (whatever the banner was given in setImages) into the view. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view for one page; a plain ImageView unless overridden. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
