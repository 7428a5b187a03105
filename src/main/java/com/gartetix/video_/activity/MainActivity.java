/*
 * The app's main screen: it tints the status bar, saves the device ID, asks the server whether a
 * newer version exists, and switches a bottom bar of three tabs among three fragments that share
 * one container. Fragments are created on their first selection and then kept; switching hides all
 * of them in one transaction and shows the chosen one. A one-second timer shows the first tab
 * once, after the first tick. Tapping the logo sends a sample content request and starts a
 * location fix whose coordinates go into shared preferences. Back exits only when pressed twice
 * within two seconds.
 */
package com.gartetix.video_.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.gartetix.video_.R;
import com.gartetix.video_.dialog.LoadingDialog;
import com.gartetix.video_.fragment.MyFragment1;
import com.gartetix.video_.fragment.MyFragment2;
import com.gartetix.video_.fragment.MyFragment3;
import com.gartetix.video_.fragment.NaviFragment;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.http.HttpTask.RequestType;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.Data;
import com.gartetix.video_.model.Recommen;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.service.UpdateAppService;
import com.gartetix.video_.util.JsonUtil;
import com.gartetix.video_.util.LogUtil;
import com.gartetix.video_.util.MyApplication;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.StatusBarCompat;
import com.gartetix.video_.util.SysUtils;
import com.gartetix.video_.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * The ids of these three tab containers select the branch in both onClick and changecolour.
     */
    private RelativeLayout foot1, foot2, foot3;
    private TextView ttuijian, tredian, tpindao,toptext;
    private ImageView ituijian, iredian, ipindao, righttop,myhead;
    /**
     * A null field means that fragment has not been added yet; onCreate fills these from restored
     * fragments and the initFragment methods create them.
     */
    private MyFragment1 recommendFragment;
    private MyFragment2 hotFragment;
    private MyFragment3 channelFragment;
    private ImageView logo;
    private String imeistring, nowvs, wbovs, gxcontent;
    /**
     * Runs `task` once per second from onCreate until `task` cancels it.
     */
    Timer timer = new Timer();
    /**
     * Countdown read by `task`: the first tick lowers it from 2 to 1, which passes the `< 2` test,
     * so the recommend tab appears after about one second.
     */
    private int recLen = 2;
    /**
     * getLocation replaces this with a new client on each logo click.
     */
    public LocationClient locationClient = null;// 定位SDK的核心类

    // 定位结果回调
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {

                String la = String.valueOf(location.getLatitude());// 获得纬度
                String lo = String.valueOf(location.getLongitude()); // 获得经度
                ShareUtil.sharedPstring("la", la);
                ShareUtil.sharedPstring("lo", lo);
                ToastUtil.showToastShort(la);
                LogUtil.LogvString(la + "..." + lo);

            }
        }
    };
    String uri = "http://img5.imgtn.bdimg.com/it/u=3704303780,566844591&fm=21&gp=0.jpg";

    /**
     * Holds the image last decoded by getBitmapFromUrl; that method returns this field, so a
     * failed download returns the previous value.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.myellow));
        setContentView(R.layout.lgayout);
        MyApplication.initScreen(this);
        getImei();// 获取设备ID
        // Passing true shows a loading dialog and lets server error messages appear as toasts.
        checkAppVersion(this, true);// 版本更新方法
        initview();// 初始化控件和控件监听
        int cod = getVersionCode();//获取版本号
        String versionname=getVersionName();//版本名称
        LogUtil.LogvString(cod+"..."+versionname);
        // After a recreation the fragments that the manager restored are picked up by tag instead
        // of being added again.
        recommendFragment = (MyFragment1) getSupportFragmentManager().findFragmentByTag("recommend");
        hotFragment = (MyFragment2) getSupportFragmentManager().findFragmentByTag("hot");
        channelFragment = (MyFragment3) getSupportFragmentManager().findFragmentByTag("channel");
        // First run after 1000 ms, then every 1000 ms until the task cancels the timer.
        timer.schedule(task, 1000, 1000);
        SysUtils.getInstance().addActivity(this);
    }

    /**
     * Binds the header and tab views; all six clickable views send their clicks to onClick.
     */
    public void initview() {
        righttop = (ImageView) findViewById(R.id.righttop);
        toptext= (TextView)findViewById(R.id.pingdaotop);
        myhead=(ImageView)findViewById(R.id.myheadimag);
        logo = (ImageView) findViewById(R.id.imagelogo);
        foot1 = (RelativeLayout) findViewById(R.id.tuijian_re);
        foot2 = (RelativeLayout) findViewById(R.id.redian_re);
        foot3 = (RelativeLayout) findViewById(R.id.pindao_re);

        ttuijian = (TextView) findViewById(R.id.tv_tuijian);
        tredian = (TextView) findViewById(R.id.redian_te);
        tpindao = (TextView) findViewById(R.id.pindaote);

        ituijian = (ImageView) findViewById(R.id.tuijianimage);
        iredian = (ImageView) findViewById(R.id.redian_iamge);
        ipindao = (ImageView) findViewById(R.id.pindaoimage);
        foot3.setOnClickListener(this);
        foot2.setOnClickListener(this);
        foot1.setOnClickListener(this);
        logo.setOnClickListener(this);
        myhead.setOnClickListener(this);
        righttop.setOnClickListener(this);
    }
    /**
     * 获取版本号方法
     * @return  版本号
     * */
    public int getVersionCode() {
        // Returns 0 when the package cannot be found.
        PackageManager manager = this.getPackageManager();
        int code =0;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            code=info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
    /**
     * 获取版本名称方法
     * @return  版本名称
     * */
    public String getVersionName() {
        // Returns an empty string when the package cannot be found.
        PackageManager manager = this.getPackageManager();
        String versionName="";
        try {
            PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myheadimag:
                // Shown as a dialog through the framework fragment manager, not the support one
                // that holds the tab fragments.
                NaviFragment naviFragment=new NaviFragment();
                naviFragment.show(getFragmentManager(), "");
                break;

            case R.id.imagelogo:
                // Each click sends a new test request (cancelling the previous one) and starts a
                // new location client.
                test();
                getLocation();
                LogUtil.LogvString("uid=="+ShareUtil.getSharedInt(R.string.userid));
                break;

            case R.id.righttop:
                Intent intent=new Intent();
                intent.setClass(this,EndPlayActivity.class);
                startActivity(intent);
                break;
            case R.id.tuijian_re:// 推荐
                // The bar's highlight is updated before the fragment switch; the timer's automatic
                // first show only switches the fragment.
                changecolour(R.id.tuijian_re);
                initFragment1();
                break;

            case R.id.redian_re:// 热点
                changecolour(R.id.redian_re);
                initFragment2();
                break;

            case R.id.pindao_re:// 频道
                changecolour(R.id.pindao_re);
                initFragment3();
                break;
            default:
                break;
        }

    }

    /**
     * The tag must match the one looked up in onCreate, or a recreated activity would add a second
     * copy of the fragment.
     */
    private void initFragment1() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (recommendFragment == null) {
            recommendFragment = new MyFragment1();
            transaction.add(R.id.main_frame_layout, recommendFragment, "recommend");
        }
        // hideFragment also hides the fragment just added, so the show call has to come after it
        // in the same transaction.
        hideFragment(transaction);
        transaction.show(recommendFragment);
        transaction.commit();

    }

    private void initFragment2() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (hotFragment == null) {
            hotFragment = new MyFragment2();
            transaction.add(R.id.main_frame_layout, hotFragment, "hot");
        }
        hideFragment(transaction);
        transaction.show(hotFragment);
        transaction.commit();

    }

    private void initFragment3() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (channelFragment == null) {
            channelFragment = new MyFragment3();
            transaction.add(R.id.main_frame_layout, channelFragment, "channel");
        }
        hideFragment(transaction);
        transaction.show(channelFragment);
        transaction.commit();

    }

    /**
     * Hides every fragment that exists; the caller then shows the one it wants.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        }
        if (hotFragment != null) {
            transaction.hide(hotFragment);
        }
        if (channelFragment != null) {
            transaction.hide(channelFragment);
        }
    }

    /**
     * Highlights the icon and text of the chosen tab and greys the other two, then sets the
     * top-right icon. The first two tabs show the logo, the third shows the title text. An id
     * other than the three tab ids changes nothing.
     */
    public void changecolour(int viewid) {

        if (viewid == R.id.tuijian_re) {
            Log.v("lg", "tuijian_re");

            ituijian.setImageResource(R.drawable.good_2_hover);
            ttuijian.setTextColor(getResources().getColor(R.color.zitijiahei));

            iredian.setImageResource(R.drawable.nav_2_normal);
            tredian.setTextColor(getResources().getColor(R.color.gray));

            ipindao.setImageResource(R.drawable.nav_3_normal);
            righttop.setImageResource(R.drawable.top_icon3);
            tpindao.setTextColor(getResources().getColor(R.color.gray));

            logo.setVisibility(View.VISIBLE);
            toptext.setVisibility(View.GONE);

        }
        if (viewid == R.id.redian_re) {
            Log.v("lg", "redian_re");

            ituijian.setImageResource(R.drawable.good_2_normal);
            ttuijian.setTextColor(getResources().getColor(R.color.gray));

            iredian.setImageResource(R.drawable.nav_2_active);
            tredian.setTextColor(getResources().getColor(R.color.zitijiahei));

            ipindao.setImageResource(R.drawable.nav_3_normal);
            righttop.setImageResource(R.drawable.h_icon);
            tpindao.setTextColor(getResources().getColor(R.color.gray));

            logo.setVisibility(View.VISIBLE);
            toptext.setVisibility(View.GONE);
            // The text is set while the view stays hidden in this branch.
            toptext.setText(getResources().getString(R.string.redian));

        }
        if (viewid == R.id.pindao_re) {
            ituijian.setImageResource(R.drawable.good_2_normal);
            ttuijian.setTextColor(getResources().getColor(R.color.gray));

            iredian.setImageResource(R.drawable.nav_2_normal);
            tredian.setTextColor(getResources().getColor(R.color.gray));

            ipindao.setImageResource(R.drawable.nav_3_active);
            tpindao.setTextColor(getResources().getColor(R.color.zitijiahei));
            righttop.setImageResource(R.drawable.top_icon2);

            logo.setVisibility(View.GONE);
            toptext.setVisibility(View.VISIBLE);
            toptext.setText(getResources().getString(R.string.pindao));
        }
    }

    /**
     * Posts an unencrypted "Index/index" request for category "39" and logs the paging fields and
     * item count of the response.
     */
    public void test() {
        OnRequestListener onRequestListener = new OnRequestListener() {
            @Override
            public void onComplete(Result result) {
                int nFlag = result.getnFlag();
                int nCurPage = result.getnCurPage();
                int nTotal = result.getnTotal();
                int nMaxPage = result.getnMaxPage();
                LogUtil.LogvString(nMaxPage + "======多少个数据...." + nFlag + ".."
                        + nCurPage + ".." + nTotal);
                Log.v("lg",
                        "''''MainActivity.==============test====="
                                + JsonUtil.getItemToJson(result) + "...");
                List<Recommen> list = result.getRecommen();
               LogUtil.LogvString("多少个。。。。"+list.size());

            }

        };
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("nCategoryID", "39");
        // Cancels a request still pending from an earlier click so that only the newest one runs.
        if (testTask != null) {
            testTask.cancelRequest();
        }
        testTask = new HttpTask(this).putUrlName("Index/index")
                .putParams(treeMap)
                .putRequestType(RequestType.NO_ENCRYPT);
        testTask.setOnRequestListener(onRequestListener);
        testTask.postRequest();
        LogUtil.LogvString(".............test");
    }

    /**
     * Kept in a field so the next call to test can cancel it.
     */
    HttpTask testTask;
    HttpTask listTask;
    /**
     * Timer callbacks run on the timer's own thread; fragment transactions and view access must
     * run on the UI thread, so the work is posted there.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(new Runnable() {      //     UI thread
                @Override
                public void run() {
                    recLen--;
                    if (recLen < 2) {
                        // Cancelling stops any further ticks, so the recommend fragment is shown
                        // only once.
                        timer.cancel();
                       initFragment1();
                    }
                }
            });
        }
    };
    /**
     * Downloads on the calling thread and sets the decoded image on the logo. It installs
     * StrictMode policies that log disk and network access on this thread and end the process on
     * leaked SQLite or closable objects, then replaces them with the defaults before returning.
     */
    private Bitmap getBitmapFromUrl(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                    .penaltyLog().penaltyDeath().build());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            logo.setImageBitmap(bitmap);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StrictMode.enableDefaults();
        return bitmap;

    }

    /**
     * Builds the request with the application context, posts it, and returns the task so the
     * caller can cancel it.
     */
    private static HttpTask launchTask(String strUrlName,
                                       RequestType requestType, TreeMap<String, String> treeMap,
                                       OnRequestListener onRequestListener) {
        HttpTask httpTask = new HttpTask(MyApplication.getTotalContext())
                .putUrlName(strUrlName).putRequestType(requestType)
                .putParams(treeMap);
        httpTask.setOnRequestListener(onRequestListener);
        httpTask.postRequest();
        return httpTask;
    }


    /**
     * 版本更新
     */
    public void checkAppVersion(Context mContext, final boolean isShowLoading) {
        final LoadingDialog loadingDialog = new LoadingDialog(mContext);
        OnRequestListener onRequestListener = new OnRequestListener() {

            @Override
            public void onComplete(Result result) {
                loadingDialog.dismiss();
                if (result.getnFlag() == 1) {// 对返回的数据进行操作
                    Data data=result.getData();
                    nowvs=MyApplication.getVersionName();//本地的版本
                    // The version, release notes and URL are kept in fields because
                    // showUpdateDialog and its confirm button read them later.
                    wbovs=data.getStrVersion();//返回的版本
                    gxcontent=data.getStrUpdateInfo();//更新内容
                    Log.v("lg", "本地============"+nowvs+"....返回======="+wbovs);
                    ShareUtil.sharedPstring(R.string.APP_UPDATE_URL,
                            data.getStrDownUrl());
                    //来判断版本是否相同
                    if (!nowvs.equals(wbovs)) {
                        showUpdateDialog();
                    }

                } else if (result.getnFlag() == 0) {// 显示提示的东西
                    if (isShowLoading) {
                        ToastUtil.showToastShort(result.getStrError());
                    }

                } else if (result.getnFlag() == 2) {
                    return;
                }
            }
        };
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // The version name is sent under the key "nVersionCode".
        treeMap.put("nVersionCode",  String.valueOf(MyApplication.getVersionName()));//发送版本名称
        final HttpTask httpTask = launchTask("Setting/appversion", RequestType.ENCRYPT, treeMap,
                onRequestListener);

        // 取消
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (httpTask != null) {
                    httpTask.cancelRequest();
                }

            }
        });
        // The dialog is shown after the request is posted; with false the check runs without any
        // visible sign.
        if (isShowLoading) {

            loadingDialog.show();
        }
    }

    /**
     * Shows the release notes from the last version check. Confirm starts UpdateAppService with
     * the app name and the server version; the download URL was already saved to shared
     * preferences by checkAppVersion. Cancel and a tap outside only close the dialog.
     */
    public void showUpdateDialog() {// 显示升级更新dialog
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View view = inflater.inflate(R.layout.gxapk, null);
        //绑定组件
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();

        // Removes the decor view padding so the inflated layout reaches the window edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        TextView qd = (TextView) view.findViewById(R.id.qdapk);
        TextView qx = (TextView) view.findViewById(R.id.qcapk);
        TextView content=(TextView)view.findViewById(R.id.gxnr);
        content.setText(gxcontent);//更新的内容
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent updateIntent = new Intent(MainActivity.this,
                        UpdateAppService.class);
                updateIntent.putExtra("titleId", R.string.app_name);
                updateIntent.putExtra("APK_VERSION", wbovs);
                startService(updateIntent);
                dialog.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /*
     * 获取IMEI码
     */
    public void getImei() {
        // Reading the device ID requires the phone-state permission.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imeistring = telephonyManager.getDeviceId();
        LogUtil.LogvString(imeistring);
        // Stored under "sbid" for later reads from shared preferences.
        ShareUtil.sharedPstring("sbid", imeistring);
    }

    // 定位开始
    private void getLocation() {
        locationClient = new LocationClient(
                getApplicationContext());
        locationClient.registerLocationListener(myListener);
        setLocationOption();
        locationClient.start();// 开始定位
    }

    /**
     * Requests high-accuracy mode with GPS, bd09ll coordinates, an address and the device
     * direction; getLocation applies these before start, so they affect the first fix.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");// 百度坐标

        option.setIsNeedAddress(true); // 是否需要给我们地址
        option.setNeedDeviceDirect(true); // 设置是否需要设备方向结果

        locationClient.setLocOption(option);
    }
    long temptime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (System.currentTimeMillis() - temptime > 2000) {
                ToastUtil.showToastShort("再在按一次返回退出");
                temptime = System.currentTimeMillis();

            } else {
                finish();
                SysUtils.getInstance().exit(this);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
