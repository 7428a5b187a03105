/*
 * Shows a settings screen with three on/off images, a feedback row, a dial row and a logout row.
 * The toggles flip an image and an int flag held only in the activity, so they start off on every
 * create. Logout is guarded by two stored values, the ifoutlogin flag and the user id read once in
 * onCreate. If both pass, an encrypted request is posted, and on success the logged-out flag is
 * stored and MainActivity is opened.
 */
package com.gartetix.video_.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartetix.video_.R;
import com.gartetix.video_.base.BaseActivity;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.util.LogUtil;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.ToastUtil;

import java.util.TreeMap;

public class SetActivity extends BaseActivity  implements View.OnClickListener{
    private RelativeLayout adre;
    private RelativeLayout hellre;
    private RelativeLayout callre;
    private RelativeLayout tuichure;
    private ImageView returnimage;
    private ImageView ifwifiimage;
    private ImageView ifxximage;
    private ImageView ifmvimage;
    /**
     * Each flag is 0 or 1 and only chooses the image; nothing shown here stores or sends it.
     */
    int ifwifi=0;
    int ifxx=0;
    int ifmv=0;
    private HttpTask listTask;
    /**
     * Read once in onCreate, so a change to the stored id while this screen is open is not seen
     * until it is recreated.
     */
    private int uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setlayout);
        uid= ShareUtil.getSharedInt(R.string.userid);
        initview();
    }

    public void initview(){
        adre= (RelativeLayout) findViewById(R.id.seadre);
        hellre= (RelativeLayout) findViewById(R.id.tohellxieyire);
        callre= (RelativeLayout) findViewById(R.id.rl_callphone);
        tuichure= (RelativeLayout) findViewById(R.id.tuichude);
        returnimage= (ImageView) findViewById(R.id.returnimage);
        ifwifiimage= (ImageView) findViewById(R.id.ifwifiimage);
        ifxximage= (ImageView) findViewById(R.id.ifxxtzimage);
        ifmvimage= (ImageView) findViewById(R.id.ifmvtsimage);
        tuichure.setOnClickListener(this);
        returnimage.setOnClickListener(this);
        ifwifiimage.setOnClickListener(this);
        ifxximage.setOnClickListener(this);
        ifmvimage.setOnClickListener(this);
        callre.setOnClickListener(this);
        adre.setOnClickListener(this);
        hellre.setOnClickListener(this);
    }
    /**
     * Cancels any pending logout request, then posts nUserID to User/logout. A flag of 1 records
     * the logout and moves on, -2 shows the server's error, and any other flag is ignored without
     * feedback.
     */
    public void logout(){
        OnRequestListener onRequestListener=new OnRequestListener() {
            @Override
            public void onComplete(Result result) {
                int nflag=  result.getnFlag();
                if(nflag==1){
                    // Storing 1 here makes a later tap on the logout row show the toast instead of
                    // sending another request.
                    ShareUtil.sharedPint(R.string.ifoutlogin,1);
                    toActivitynone(MainActivity.class);
                }else if(nflag==-2){
                    ToastUtil.showToastShort(result.getStrError());
                }
            }
        };
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.put("nUserID",""+uid);
        if(listTask!=null){
            listTask.cancelRequest();
        }
        listTask= new HttpTask(SetActivity.this)
                .putUrlName("User/logout")
                .putParams(treeMap)
                .putRequestType(HttpTask.RequestType.ENCRYPT);
        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returnimage:
                onBackPressed();
                break;
            case R.id.ifwifiimage:
                // Worked case: from 0 a tap shows opchecked and sets 1; the next tap shows
                // opchecked1 and sets 0 again.
                if(ifwifi==0){
                    ifwifiimage.setImageResource(R.drawable.opchecked);
                    ifwifi=1;
                }else{
                    ifwifiimage.setImageResource(R.drawable.opchecked1);
                    ifwifi=0;
                }
                break;
            case R.id.ifxxtzimage:
                if(ifxx==0){
                    ifxximage.setImageResource(R.drawable.opchecked);
                    ifxx=1;
                }else{
                    ifxximage.setImageResource(R.drawable.opchecked1);
                    ifxx=0;
                }
                break;
            case R.id.ifmvtsimage:
                if(ifmv==0){
                    ifmvimage.setImageResource(R.drawable.opchecked);
                    ifmv=1;
                }else{
                    ifmvimage.setImageResource(R.drawable.opchecked1);
                    ifmv=0;
                }
                break;
            case R.id.seadre:
                toActivitynone(AdviseBackActivity.class);
                break;
            case R.id.rl_callphone:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent intent=new  Intent(Intent.ACTION_DIAL);
                Uri data=Uri.parse("tel:"+"000000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.tuichude:
                LogUtil.LogvString(""+uid);
                // A stored logged-out flag wins even when uid is positive. Otherwise a uid such as
                // 5 sends the request, and a uid of 0 or below shows the same toast as the
                // logged-out case.
                if(ShareUtil.getSharedInt(R.string.ifoutlogin)==1){
                    ToastUtil.showToastShort("账号没登陆！");
                }else if(uid>0){
                    logout();
                }else{
                        ToastUtil.showToastShort("账号没登陆！");
                }
                break;
        }
    }
}
