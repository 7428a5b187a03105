/*
 * A lazily created single instance that hands image display to Universal Image Loader's global
 * ImageLoader, which MyApplication.onCreate initializes, plus a factory for display options.
 */
package com.gartetix.video_.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageManager {

    private static ImageManager instance;

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Builds new options on each call: images are cached in memory and on disk and decoded as
     * RGB_565, which takes two bytes a pixel instead of ARGB_8888's four.
     */
    public static DisplayImageOptions getViewsHeadOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
