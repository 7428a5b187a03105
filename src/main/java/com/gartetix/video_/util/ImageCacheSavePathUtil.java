/*
 * Returns the absolute path of an image folder under the app's external cache, or under the
 * internal cache when getExternalCacheDir returns null, creating the folder if needed.
 */
package com.gartetix.video_.util;

import android.content.Context;

import java.io.File;

public class ImageCacheSavePathUtil {

    public static String getImageSavePath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File imageDir = new File(cacheDir, "image");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return imageDir.getAbsolutePath();
    }
}
