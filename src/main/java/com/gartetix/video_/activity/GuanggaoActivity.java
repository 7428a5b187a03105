/*
 * Shows a splash advertisement with a three-step countdown before opening the main screen. The
 * background comes from a Base64 image stored in shared preferences under "kjtp". A Timer ticks
 * once a second and hops to the UI thread to update the countdown text. When the count reaches 0,
 * or the countdown text is tapped, the timer is cancelled and MainActivity opens; tapping the
 * advert area opens GGwvActivity instead. Each of these paths, and onDestroy, cancels the shared
 * timer first.
 */
package com.gartetix.video_.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.base.BaseActivity;
import com.gartetix.video_.util.ShareUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GuanggaoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linearLayout;
    private TextView textView;
    Timer timer = new Timer();
    /**
     * Counts 3 to 2 to 1 to 0, one step per tick, so the switch happens on the third tick, about
     * three seconds after onCreate.
     */
    private int  recLen = 3;
    private int i;
    private  int qi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanggaola);
        initview();

        // First tick after one second, then one tick every second.
        timer.schedule(task, 1000, 1000);//Timer计时器实现倒计时

    }
    public void initview(){
        textView=(TextView)findViewById(R.id.daojishi);
        linearLayout=(LinearLayout)findViewById(R.id.ll_content_frame);
        textView.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        // 首选项中保存的Base64图片作为背景
        String iconstring=ShareUtil.getSharedString("kjtp");
        // A string of two characters or fewer counts as no stored image, and the layout's own
        // background stays.
        if (iconstring.length()>2){
            Bitmap bitmap=convertStringToIcon(iconstring);
            Drawable drawable = new BitmapDrawable(bitmap);
            linearLayout.setBackground(drawable);
        }

    }
    /**
     * Decodes Base64 text into image bytes and then into a Bitmap; malformed Base64 is caught and
     * gives null.
     */
    public static Bitmap convertStringToIcon(String st) {
        try {
            byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            return null;
        }
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            // The Timer runs on its own thread, so view updates are posted to the UI thread.
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    recLen--;
                    textView.setText(""+recLen);
                    if(recLen < 1){
                        // Cancelling stops later ticks, so the navigation below runs only once.
                        timer.cancel();
                        textView.setVisibility(View.GONE);//倒计时到0隐藏字体
                      toActivitynone(MainActivity.class);
                        finish();
                    }
                }
            });
        }
    };


    @Override
    protected void onDestroy() {
        // Cancelled before teardown so no later scheduled tick runs after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_content_frame:
                timer.cancel();
                toActivitynone(GGwvActivity.class);
                finish();
                break;
            case R.id.daojishi:
                timer.cancel();
                toActivitynone(MainActivity.class);
                finish();
                break;
        }
    }
}
