/*
 * A dialog in the Custom_Progress style whose whole content is a progress bar built in code.
 */
package com.gartetix.video_.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.gartetix.video_.R;

/**
 * 加载中的dialog
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Custom_Progress);
        ProgressBar progressBar = new ProgressBar(context);
        setContentView(progressBar);
    }
}
