/*
 * Picture callback with two overloads: raw image bytes or a File.
 */
package com.gartetix.video_.interface_pg;

import java.io.File;

public interface OnTakePicListener {
    void onComplete(byte[] imgs);

    void onComplete(File file);
}
