/*
 * Dialog that slides up from the bottom with a list of two choices, camera and album, and hands
 * the chosen one to an OnCameraDialogClick callback. createView builds the list while the base
 * constructor runs, and setOnListener then attaches this class as its item listener.
 * getNormalCameraClick supplies a ready callback that sends both choices to TakePicAndCutUtil with
 * one path.
 */
package com.gartetix.video_.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.adapter.CameraDialogAdapter;
import com.gartetix.video_.base.BaseDialog;
import com.gartetix.video_.util.TakePicAndCutUtil;

import java.util.Arrays;

/**
 * 底部弹出的,选择相机和相册的dialog
 */
public class CameraDialog extends BaseDialog implements ListView.OnItemClickListener {
    private ListView listView;

    public CameraDialog(Context context) {
        super(context, R.style.OpennesDialog);
    }

    @Override
    public View createView() {
        // The content view is set here, inside the base constructor, so findViewById in setTitle
        // already works once construction ends.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_camare, null);
        setContentView(contentView);
        //如此设置的目的是可以做出从底部弹出的动画.
        Window dialogWindow = getWindow();
        // Full width plus bottom gravity pins the window to the screen's bottom edge, where the
        // window animation style plays.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimViewshow);
        dialogWindow.setAttributes(lp);
        listView = (ListView) contentView.findViewById(R.id.dialog_camera_list);
        // The rows come from a string array resource, and onItemClick relies on its order: camera
        // first, album second.
        CameraDialogAdapter adapter = new CameraDialogAdapter(getContext(), Arrays.asList(getContext().getResources().getStringArray(R.array.dialog_camera_item)));
        listView.setAdapter(adapter);
        return contentView;
    }

    public void setTitle(String title) {
        // The title row starts hidden in the layout and appears only once a title is set.
        findViewById(R.id.dialog_camera_title_ln).setVisibility(View.VISIBLE);
        TextView titleTv = (TextView) findViewById(R.id.dialog_camera_title_tv);
        titleTv.setText(title);
    }

    @Override
    public void setOnListener() {
        listView.setOnItemClickListener(this);
    }

    private OnCameraDialogClick dialogClick;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialogClick != null) {
            if (position == 0) {
                dialogClick.onCameraClick();
                Log.v("lg", "lg拍照。。。。。。。ppp。。。。。。。");
            } else if (position == 1) {
                dialogClick.onAlbumPhotoClick();
                Log.v("lg", "lg打开相册。。。。。。。。sssss。。。。。。");
            }
            dismiss();
        }
    }

    public void setOnCameraDialogClick(OnCameraDialogClick dialogClick) {
        Log.v("Lg",
                "...............OnCameraDialog....setOnCameraDialogClick.");
        this.dialogClick = dialogClick;
    }

    /**
     * Both choices pass the same strPath, so a camera shot and an album pick go to one
     * destination.
     */
    public static OnCameraDialogClick getNormalCameraClick(final TakePicAndCutUtil takePicAndCutUtil, final String strPath) {
        return new OnCameraDialogClick() {
            @Override
            public void onCameraClick() {
                Log.v("Lg",
                        "...............OnCameraDialog....444444444444444.");

                takePicAndCutUtil.doCameraGetPic(strPath);
            }

            @Override
            public void onAlbumPhotoClick() {

                Log.v("Lg",
                        "...............OnCameraDialog....2222222222222."
                                + strPath);

                takePicAndCutUtil.doGalleryGetPic(strPath);
            }
        };


    }


    public interface OnCameraDialogClick {
         void onCameraClick();

        void onAlbumPhotoClick();
    }

}
