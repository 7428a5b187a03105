/*
 * Runs a full-screen home screen with three bottom tabs, each tied to one fragment shown in
 * main_frame_layout. A tab click first recolours the tab icons and labels through changecolour,
 * then calls one of the initFragment methods. Each of those methods builds a single transaction
 * that adds its fragment on first use, hides every known fragment and shows the chosen one. The
 * three fragment fields are the shared state: null until created or found by tag, and read by
 * hideFragment. test posts a list request, and the back key opens the launcher.
 */
package com.gartetix.video_.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.fragment.MyFragment1;
import com.gartetix.video_.fragment.MyFragment2;
import com.gartetix.video_.fragment.MyFragment3;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.util.MyApplication;
import com.gartetix.video_.util.SysUtils;

import java.util.TreeMap;

public class Myactivity extends AppCompatActivity  implements View.OnClickListener{
    /**
     * Each foot view is the clickable container of one tab; the t and i fields are that tab's
     * label and icon, all recoloured together by changecolour.
     */
    private RelativeLayout foot1;
    private RelativeLayout foot2;
    private RelativeLayout foot3;
    private TextView ttuijian;
    private ImageView ituijian;
    private TextView tredian;
    private ImageView iredian;
    private TextView tpindao;
    private ImageView ipindao;
    /**
     * Holds the last request from test, so a later call can cancel it before replacing it.
     */
    HttpTask listTask;

    /**
     * Null until the tab is first shown or the fragment is found by tag; hideFragment skips null
     * entries, so a tab never opened is never touched.
     */
    private MyFragment1 recommendFragment;
    private MyFragment2 hotFragment;
    private MyFragment3 channelFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lgayout);
        MyApplication.initScreen(this);
        initview();
        // The first tab's fragment is shown at start, but changecolour is not called, so the
        // initial tab colours come from the layout. After a recreation the fragments that the
        // manager restored are picked up by tag instead of being added again.
        recommendFragment = (MyFragment1) getSupportFragmentManager().findFragmentByTag("recommend");
        hotFragment = (MyFragment2) getSupportFragmentManager().findFragmentByTag("hot");
        channelFragment = (MyFragment3) getSupportFragmentManager().findFragmentByTag("channel");
        // This must come after the three lookups: on a fresh start all three are null, so only the
        // recommend fragment is created and added here.
        initFragment1();
        SysUtils.getInstance().addActivity(this);
    }

    public void initview(){
        foot1= (RelativeLayout) findViewById(R.id.tuijian_re);
        foot2= (RelativeLayout) findViewById(R.id.redian_re);
        foot3= (RelativeLayout) findViewById(R.id.pindao_re);
        ttuijian= (TextView) findViewById(R.id.tv_tuijian);
        tredian= (TextView) findViewById(R.id.redian_te);
        tpindao= (TextView) findViewById(R.id.pindaote);
        ituijian= (ImageView) findViewById(R.id.tuijianimage);
        iredian= (ImageView) findViewById(R.id.redian_iamge);
        ipindao= (ImageView) findViewById(R.id.pindaoimage);
        // All three tab containers share this activity as listener and are told apart by view id
        // in onClick.
        foot3.setOnClickListener(this);
        foot2.setOnClickListener(this);
        foot1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case recolours first and then switches fragments; a click from any other view id
        // does nothing.
        switch (v.getId()){
            case R.id.tuijian_re:
                changecolour(R.id.tuijian_re);
                initFragment1();
                break;
            case R.id.redian_re:
                changecolour(R.id.redian_re);
                initFragment2();
                break;
            case R.id.pindao_re:
                changecolour(R.id.pindao_re);
                initFragment3();
                break;
        }
    }
    /**
     * Add-if-new, hide all, show the chosen one and commit all happen in one transaction, so the
     * screen never shows two tab fragments at once.
     */
    private void initFragment1() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (recommendFragment == null) {
            recommendFragment = new MyFragment1();
            // The tag must match the lookup in onCreate, or a recreated activity would add a
            // second copy instead of reusing the restored one.
            fragmentTransaction.add(R.id.main_frame_layout, recommendFragment, "recommend");
        }
        // The hide list includes the fragment about to be shown; because the show is queued after
        // it, the chosen fragment ends up visible.
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(recommendFragment);
        // commit schedules the transaction on the main thread rather than running it at once.
        fragmentTransaction.commit();
    }
    /**
     * Same steps as initFragment1 for the second tab, under the tag "hot".
     */
    private void initFragment2() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (hotFragment == null) {
            hotFragment = new MyFragment2();
            fragmentTransaction.add(R.id.main_frame_layout, hotFragment, "hot");
        }
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(hotFragment);
        fragmentTransaction.commit();
    }
    /**
     * Same steps as initFragment1 for the third tab, under the tag "channel".
     */
    private void initFragment3() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (channelFragment == null) {
            channelFragment = new MyFragment3();
            fragmentTransaction.add(R.id.main_frame_layout, channelFragment, "channel");
        }
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(channelFragment);
        fragmentTransaction.commit();
    }
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (recommendFragment != null) {
            fragmentTransaction.hide(recommendFragment);
        }
        if (hotFragment != null) {
            fragmentTransaction.hide(hotFragment);
        }
        if (channelFragment != null) {
            fragmentTransaction.hide(channelFragment);
        }
    }
    /**
     * Every branch sets all six views, so the result does not depend on which tab was selected
     * before; the chosen tab gets its highlighted icon and the zitijiahei colour, the others their
     * normal icon and gray.
     */
    public void changecolour(int viewid){
        if(viewid==R.id.tuijian_re){
            Log.v("lg","tuijian_re");
            ituijian.setImageResource(R.drawable.good_2_hover);
            ttuijian.setTextColor(getResources().getColor(R.color.zitijiahei));
            iredian.setImageResource(R.drawable.nav_2_normal);
            tredian.setTextColor(getResources().getColor(R.color.gray));
            ipindao.setImageResource(R.drawable.nav_3_normal);
            tpindao.setTextColor(getResources().getColor(R.color.gray));
        }
        if(viewid==R.id.redian_re){
            Log.v("lg","redian_re");
            ituijian.setImageResource(R.drawable.good_2_normal);
            ttuijian.setTextColor(getResources().getColor(R.color.gray));
            iredian.setImageResource(R.drawable.nav_2_active);
            tredian.setTextColor(getResources().getColor(R.color.zitijiahei));
            ipindao.setImageResource(R.drawable.nav_3_normal);
            tpindao.setTextColor(getResources().getColor(R.color.gray));
        }
        if(viewid==R.id.pindao_re){
            ituijian.setImageResource(R.drawable.good_2_normal);
            ttuijian.setTextColor(getResources().getColor(R.color.gray));
            iredian.setImageResource(R.drawable.nav_2_normal);
            tredian.setTextColor(getResources().getColor(R.color.gray));
            ipindao.setImageResource(R.drawable.nav_3_active);
            tpindao.setTextColor(getResources().getColor(R.color.zitijiahei));
        }
    }

    public void test(){
        // The listener only logs the error text and flag; it does not read any list from the
        // result.
        OnRequestListener onRequestListener=new OnRequestListener() {
            @Override
            public void onComplete(Result result) {
                Log.v("LG","...........0....."+result.getStrError()+result.getnFlag());
            }
        };
        // TreeMap keeps the parameters ordered by key.
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.put("nCategoryID","1");
        treeMap.put("strOrder","1");
        treeMap.put("strOrderBy","DESC");
        // Cancels any request still held from an earlier call before the field is overwritten.
        if(listTask!=null){
            listTask.cancelRequest();
        }
        listTask= new HttpTask(Myactivity.this)
                .putUrlName("Index/index")
                .putParams(treeMap)
                .putRequestType(HttpTask.RequestType.NO_ENCRYPT);
        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of closing the activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            // Returning true consumes the key so the default back handling never runs; every other
            // key falls through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
