/*
 * Turns an image Uri into a file-system path. A file Uri gives its own path, a content Uri is
 * looked up through the content resolver's DATA column, and any other scheme gives null.
 */
package com.gartetix.video_.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GetImageIntentUriUtil {

    public static String getPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            String path = null;
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // The result is null when the query returns no cursor, no row or no DATA column; the
            // cursor is closed once read.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
            return path;
        }
        return null;
    }
}
