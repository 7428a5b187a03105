/*
 * Logs a remembered user in with one tap, using values kept in shared preferences. On creation it
 * reads the stored account and device ID and posts the account name to User/getsalt, saving the
 * returned user ID and salt. The login button then builds a time-salted MD5 password from the
 * stored salt and account and posts it with the user ID and device ID to User/login. A successful
 * login stores the token, token ID, server time and a hash built from them, then opens the main
 * screen. Both requests share one HttpTask field, so starting one cancels any request still held
 * there.
 */
package com.gartetix.video_.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gartetix.video_.R;
import com.gartetix.video_.base.BaseActivity;
import com.gartetix.video_.code.Md5Encode;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.Data;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.ToastUtil;

import java.util.TreeMap;

public class FastLoginActivity extends BaseActivity implements View.OnClickListener {
    private Button button;
    private ImageView imageView;
    private String uname,md5,salt,sbid;
    private HttpTask listTask;
    private int uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastdllayout);
        button=(Button)findViewById(R.id.yzdlubutton);
        imageView=(ImageView)findViewById(R.id.fareturnimage);
        button.setOnClickListener(this);
        imageView.setOnClickListener(this);

        // Read once here for the salt request; login() reads the account again at tap time.
        uname=ShareUtil.getSharedString(R.string.account);
        sbid= ShareUtil.getSharedString("sbid");
        getsalt();
    }
    public void getsalt(){
        OnRequestListener onRequestListener = new OnRequestListener() {

            @Override
            public void onComplete(Result result) {
                // nFlag 1 marks success; any other value shows the server's error text.
                if (result.getnFlag()==1){
                    Data resultmodel = result.getData();
                    // login() later reads these stored values, so a login tapped before this
                    // response arrives uses whatever user ID and salt were stored earlier.
                    ShareUtil.sharedPint(R.string.userid , resultmodel.getnUserID());
                    ShareUtil.sharedPstring(R.string.salt , resultmodel.getStrSalt());
                }else{
                    ToastUtil.showToastShort(result.getStrError());
                }
            }
        };
        // TreeMap keeps the parameter keys in sorted order.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("strUserName", uname);
        // Calls cancelRequest on any earlier task before replacing it, since only the newest task
        // is kept in listTask.
        if (listTask!=null) {
            listTask.cancelRequest();
        }
        listTask = new HttpTask(this)
                .putUrlName("User/getsalt")
                .putParams(treeMap)
                .putRequestType(HttpTask.RequestType.NO_ENCRYPT);

        listTask.setOnRequestListener(onRequestListener);
        //发送请求
        listTask.postRequest();
    }
    //登陆
    public void login(){
        OnRequestListener onRequestListener = new OnRequestListener() {

            @Override
            public void onComplete(Result result) {
                if (result.getnFlag()==1){
                    ShareUtil.sharedPint(R.string.ifoutlogin,0);
                    Data resultmodel = result.getData();
                    ShareUtil.sharedPstring(R.string.token , resultmodel.getStrToken());
                    ShareUtil.sharedPint(R.string.userid , resultmodel.getnUserID());
                    ShareUtil.sharedPint(R.string.tokenid , resultmodel.getnTokenID());
                    ShareUtil.editLong(R.string.servetime,resultmodel.getnTime());
                    // The stored hash is the MD5 of token ID, token, server time and user ID
                    // joined in that order; changing the order changes the hash.
                    String strHash = Md5Encode.generatePassword(
                            resultmodel.getnTokenID()+
                                    resultmodel.getStrToken()+resultmodel.getnTime()+resultmodel.getnUserID()
                    );
                    ShareUtil.sharedPstring(R.string.hash , strHash);
                    ToastUtil.showToastShort("登陆成功");
                    toActivitynone(MainActivity.class);//进入首页
                }else{
                    ToastUtil.showToastShort(result.getStrError());
                }
            }
        };
        uname= ShareUtil.getSharedString(R.string.account);  //从分享首选项获取的
        // First hash: MD5 of the salt followed by the account name, so it depends only on stored
        // values and stays the same across logins.
        String strEncryptPsw = Md5Encode.generatePassword(
                ShareUtil.getSharedString(R.string.salt)+uname
        );// 先MD5
        // Seconds, not milliseconds: for example, 5,432 ms gives 5, because integer division drops
        // the remainder.
        long loginLocalTime = System.currentTimeMillis() / 1000;//用来跟服务器做时间的比较

        // Second hash mixes in the current time, so the sent password differs on each login; the
        // seconds value itself is not among the parameters below.
        String md5Psw = Md5Encode.generatePassword(
                strEncryptPsw+loginLocalTime
        );
        // Sends the user ID saved by getsalt or by an earlier login, converted to text.
        String uid = String.valueOf(ShareUtil.getSharedInt(R.string.userid));
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("nUserID", uid);//用户ID
        treeMap.put("strPassWord", md5Psw);
        treeMap.put("strDeviceID", sbid);
        // Starting login cancels a getsalt request that is still pending, because both share
        // listTask.
        if (listTask!=null) {
            listTask.cancelRequest();
        }
        listTask = new HttpTask(this)
                .putUrlName("User/login")
                .putParams(treeMap)
                .putRequestType(HttpTask.RequestType.NO_ENCRYPT);

        listTask.setOnRequestListener(onRequestListener);
        //发送请求
        listTask.postRequest();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.fareturnimage:
                onBackPressed();
                break;
            case R.id.yzdlubutton:
                login();
                break;
        }
    }
}
