/*
 * Shrinks an image file into a JPEG at dest. It decodes the image at a power-of-two sample size so
 * that its longer side is at most 800 px. It returns dest on success, or an empty string when the
 * source can't be read or the output can't be written.
 */
package com.gartetix.video_.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {

    private static final int MAX_SIDE = 800;

    public static String compressImage(String src, String dest) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the size and allocates no pixels; an unreadable source leaves the
        // dimensions non-positive, which the check below catches.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return "";
        }
        int sampleSize = 1;
        // The sample size doubles until the sampled longer side fits: a 3000 px side gives 1500,
        // then 750 at sampleSize 4, so the decoded bitmap is about 750 px long.
        while (longer / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options are needed so this second decode returns real pixels instead of only
        // bounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return "";
        }
        File destFile = new File(dest);
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs after the stream is closed on every path past the decode, so the bitmap's
            // pixels are freed before the result is returned.
            bitmap.recycle();
        }
    }
}
