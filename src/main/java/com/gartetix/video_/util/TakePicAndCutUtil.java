/*
 * Starts the camera or gallery app for a result. The result comes back to the held activity's
 * onActivityResult, where the RequestCode values tell the two apart.
 */
package com.gartetix.video_.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.gartetix.video_.interface_pg.OnTakePicListener;
import com.gartetix.video_.model.RequestCode;

import java.io.File;

public class TakePicAndCutUtil {

    private Activity mActivity;

    public TakePicAndCutUtil(String strPath, Activity activity, OnTakePicListener onTakePicListener) {
        this.mActivity = activity;
    }

    /**
     * 拍照，照片存到path
     */
    public void doCameraGetPic(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full-size photo to that file instead of
        // returning a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        mActivity.startActivityForResult(intent, RequestCode.MSG_DO_CAMERA_GET_PIC);
    }

    /**
     * 从相册选取
     */
    public void doGalleryGetPic(String path) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The result Intent's data holds the content Uri of the chosen image.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, RequestCode.MSG_DO_GALLERY_GET_PIC);
    }
}
