/*
 * Plays a media item by loading a web page inside a Tencent TBS WebView with JavaScript enabled;
 * the page address joins the api_base_url string resource, a fixed path and the nMedioID intent
 * extra. Links stay inside that view, and the hardware back key walks the page history before
 * leaving the activity. A button switches the requested orientation between portrait and landscape
 * and hides itself in landscape. The back image first restores portrait and shows that button
 * again before it will leave, and both listeners read and flip the shared islandport flag.
 */
package com.gartetix.video_.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.gartetix.video_.R;
import com.gartetix.video_.base.BaseActivity;
import com.gartetix.video_.util.StatusBarCompat;

public class EndPlayActivity extends BaseActivity {
    WebView tbsContent;

    /**
     * Path placed between the base URL and the media ID; for example, ID 42 gives api_base_url +
     * "Play/play/nMedioID/42".
     */
    private String baseurl="Play/play/nMedioID/";
    private String url;
    private String nMedioID;
    private Button videolandport;
    /**
     * True while the screen is in portrait, meaning the next tap on the orientation button asks
     * for landscape; starts true.
     */
    private Boolean islandport = true;
    private ImageView fanghui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this,getResources().getColor(R.color.myellow));
        setContentView(R.layout.te2);
        // A missing extra defaults to 0, so a page is still requested, with ID 0.
        nMedioID=String.valueOf(getIntent().getIntExtra("nMedioID",0));
        url=getString(R.string.api_base_url)+baseurl+nMedioID;

        initView();
    }

    private void initView() {
        videolandport = (Button) this.findViewById(R.id.video_landport);
        fanghui=(ImageView)this.findViewById(R.id.button_back);

        videolandport.setOnClickListener(new Listener());
        fanghui.setOnClickListener(new backListener());

        this.tbsContent = (WebView) this.findViewById(R.id.tbsContent);
        tbsContent.loadUrl(url);
        WebSettings webSettings = tbsContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Loading the link in the same view and returning true keeps navigation here instead of
        // handing the URL to another app.
        tbsContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    // 设置回退
    // 覆写返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when the WebView has history; on the first page the key falls
        // through to normal activity handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && tbsContent.canGoBack()) {
            tbsContent.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView as the activity goes away; the view must not be used after this.
        tbsContent.removeAllViews();
        tbsContent.destroy();
    }

    class Listener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.video_landport:
                    // Going to landscape hides the button, so in landscape the only way back to
                    // portrait is the back image handler below.
                    if (islandport){
                        Log.i("testwebview", "竖屏切换到横屏");
                        EndPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        videolandport.setText("全屏不显示该按扭，点击切换竖屏");
                        videolandport.setVisibility(View.GONE);
                        islandport=false;
                    }else{
                        Log.i("testwebview", "横屏切换到竖屏");
                        EndPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        videolandport.setText("全屏不显示该按扭，点击切换横屏");
                        islandport=true;
                    }
                    break;
            }
        }


    }


    class backListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.button_back:
                    // In portrait the back image leaves; in landscape it only restores portrait
                    // and shows the orientation button again, so two taps are needed to leave from
                    // landscape.
                    if (islandport){
                        onBackPressed();
                    }else{
                        EndPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        videolandport.setText("全屏不显示该按扭，点击切换横屏");
                        videolandport.setVisibility(View.VISIBLE);
                        islandport=true;
                    }

                    break;
            }
        }
    }

}
