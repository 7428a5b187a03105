/*
 * Shows five recommended items and up to two category lists, loaded from the Index/index endpoint
 * with category ID 55. onCreateView inflates layout07, makes fresh lists, looks up the views,
 * shows the refresh header, sends the request and then creates the timer. The response callback
 * closes the header and passes the Result to showData, which writes each slot's title, description
 * and thumbnail and keeps its media ID in a field for onClick. Pulling the header starts the
 * timer, replaces the two filled lists and requests again; the timer closes the header on its
 * second tick.
 */
package com.gartetix.video_.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.adapter.SportAdapter;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.CategoryList;
import com.gartetix.video_.model.Recommen;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.to_next.SubBasicFragment;
import com.gartetix.video_.util.ImageManager;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.TimerUtil;
import com.gartetix.video_.util.ToastUtil;
import com.gartetix.video_.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as listener both for header pulls on p2rv and for taps on the five slot containers.
 */
public class MyFragment11 extends SubBasicFragment implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    private View view;
    public PullToRefreshView p2rv;
    private int ifsx = 0;
    /**
     * Countdown for the timer: doTimeChange lowers it by one per tick and timeStop restores 2.
     */
    private int mMin = 2;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private ListView listView4;
    private ListView listView5;
    /**
     * The latest request, kept so getData can cancel it before a new one replaces it.
     */
    private HttpTask listTask;
    private ImageView oneiamge;
    private ImageView twoimage;
    private ImageView thirdimage;
    private ImageView fourimagge;
    private ImageView fiveimage;
    /**
     * Backing lists for listView1 and listView2; showData never fills mylist3.
     */
    private List<CategoryList> mylist1;
    private List<CategoryList> mylist2;
    private List<CategoryList> mylist3;
    private TextView onename, twoname, thirdname;
    private TextView oneqian, twoqian, thirdqian, fiveqian, fourqian;
    private TextView fourname, fivename;
    private int nMedioID1, nMedioID2, nMedioID3, nMedioID4, nMedioID5;
    private TimerUtil timerUtil;


    /**
     * Uses setArguments so the framework can restore the Bundle when it recreates the fragment.
     */
    public static MyFragment11 getInstance(Bundle bundle) {
        MyFragment11 fg = new MyFragment11();
        fg.setArguments(bundle);
        return fg;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout07, container,
                false);
        // The lists are new for every view, so showData appends only to this view's lists.
        mylist1 = new ArrayList<CategoryList>();
        mylist2 = new ArrayList<CategoryList>();
        mylist3 = new ArrayList<CategoryList>();
        initview();
        getData();
        // The timer exists only after this call, so the first load depends on the response to
        // close the header.
        initTimerUtil();
        return view;
    }

    public void initview() {
        listView1 = (ListView) view.findViewById(R.id.gaoxiao1);
        listView2 = (ListView) view.findViewById(R.id.gaoxiao2);
        listView3 = (ListView) view.findViewById(R.id.gaoxiao3);
        listView4 = (ListView) view.findViewById(R.id.gaoxiao4);
        listView5 = (ListView) view.findViewById(R.id.gaoxiao5);
        p2rv = (PullToRefreshView) view.findViewById(R.id.p2rvf);
        // Routes pulls on the header to onHeaderRefresh.
        p2rv.setOnHeaderRefreshListener(this);
        oneiamge = (ImageView) view.findViewById(R.id.onevideoimage);
        twoimage = (ImageView) view.findViewById(R.id.twovidewimage);
        thirdimage = (ImageView) view.findViewById(R.id.threeimage);
        fourimagge = (ImageView) view.findViewById(R.id.fourimage);
        fiveimage = (ImageView) view.findViewById(R.id.fiveimage);
        onename = (TextView) view.findViewById(R.id.onename);
        twoname = (TextView) view.findViewById(R.id.twoname);
        thirdname = (TextView) view.findViewById(R.id.threename);
        fourname = (TextView) view.findViewById(R.id.fourname);
        fivename = (TextView) view.findViewById(R.id.fivename);
        oneqian = (TextView) view.findViewById(R.id.oneqian);
        twoqian = (TextView) view.findViewById(R.id.twoqian);
        thirdqian = (TextView) view.findViewById(R.id.threeqian);
        fiveqian = (TextView) view.findViewById(R.id.fiveqian);
        fourqian = (TextView) view.findViewById(R.id.fouqian);
        // Shows the header for the first load until the response callback closes it.
        p2rv.headerRefreshing();
        // Disables pull-up loading, leaving the header refresh as the only reload.
        p2rv.setEnablePullLoadMoreDataStatus(false);
        setOnclickListener();
    }

    /**
     * 这里设置每个item的点击事件
     */
    public void setOnclickListener() {
        // The five containers share one listener; onClick separates them by view ID.
        view.findViewById(R.id.oneli).setOnClickListener(this);
        view.findViewById(R.id.twoli).setOnClickListener(this);
        view.findViewById(R.id.thirdli).setOnClickListener(this);
        view.findViewById(R.id.fiveli).setOnClickListener(this);
        view.findViewById(R.id.fourli).setOnClickListener(this);
    }

    /**
     * Pulling the header repeats the request and starts the timer, which ends the indicator
     * after two ticks.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // timerUtil is null until onCreateView ends, so an early refresh callback skips the timer.
        if (timerUtil != null) {
            timerUtil.timeStart();
        }
        // 下拉刷新重新请求；先换新列表，showData才不会往旧列表里重复追加
        mylist1 = new ArrayList<CategoryList>(); mylist2 = new ArrayList<CategoryList>();
        getData();
    }

    private void initTimerUtil() {
        TimerUtil.OnTimerChangeListener onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {

            @Override
            public void doChange() {
                doTimeChange();
            }
        };
        // Made once per view; onHeaderRefresh starts it and timeStop stops it.
        timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);
    }

    private void doTimeChange() {
        // From 2, the first tick leaves 1 and returns; the second leaves 0, closes the header and
        // calls timeStop, which restores 2.
        mMin--;
        if (mMin < 1) {
            p2rv.setRefreshComplete();
            timeStop();
            return;
        }
    }

    private void timeStop() {
        // Restoring the count before stopping means every pull waits two ticks.
        mMin = 2;
        timerUtil.timeStop();
    }

    public void getData() {
        // Closes the header first, then hands the full Result to showData, which checks the flag
        // itself.
        OnRequestListener onRequestListener = new OnRequestListener() {

            @Override
            public void onComplete(Result result) {
                result.getRecommen();
                p2rv.setRefreshComplete();
                showData(result);
            }
        };
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // Category ID 55 is the single parameter in the request.
        treeMap.put("nCategoryID", "55");
        // Cancels any earlier task before listTask is reassigned, so a pull during a pending load
        // leaves only the new task referenced.
        if (listTask != null) {
            listTask.cancelRequest();
        }
        listTask = new HttpTask(mContext);
        // The put calls chain and return the task, which is stored back in listTask with request
        // type NO_ENCRYPT.
        listTask = listTask.putUrlName("Index/index").putParams(treeMap).putRequestType(HttpTask.RequestType.NO_ENCRYPT);
        listTask.setOnRequestListener(onRequestListener);
        // The listener is set above, before postRequest sends the request.
        listTask.postRequest();
    }

    public void showData(Result result) {
        // Flag 0 shows the error text as a toast and leaves the slots and lists as they were.
        int nflag = result.getnFlag();
        String err = result.getStrError();
        if (nflag == 0) {
            ToastUtil.showToastShort(err);
        } else {
            // Slots past the end of a shorter list stay empty. Entry k supplies slot k's title,
            // description, thumbnail and click media ID.
            List<Recommen> listrecommen = result.getRecommen();
            while (listrecommen.size() < 5) listrecommen.add(new Recommen());//不足五个时空位留空
            // The padding keeps indexes 0 to 4 in range; a response with three entries gives blank
            // Recommen objects for the fourth and fifth slots.
            nMedioID1 = listrecommen.get(0).getnMedioID();
            nMedioID2 = listrecommen.get(1).getnMedioID();
            nMedioID3 = listrecommen.get(2).getnMedioID();
            nMedioID4 = listrecommen.get(3).getnMedioID();
            nMedioID5 = listrecommen.get(4).getnMedioID();
            String title1 = listrecommen.get(0).getStrTitle();
            String title2 = listrecommen.get(1).getStrTitle();
            String title3 = listrecommen.get(2).getStrTitle();
            String title4 = listrecommen.get(3).getStrTitle();
            String title5 = listrecommen.get(4).getStrTitle();
            String miaoshu1 = listrecommen.get(0).getStrDescription();
            String miaoshu2 = listrecommen.get(1).getStrDescription();
            String miaoshu3 = listrecommen.get(2).getStrDescription();
            String miaoshu4 = listrecommen.get(3).getStrDescription();
            String miaoshu5 = listrecommen.get(4).getStrDescription();
            String tupian1 = listrecommen.get(0).getStrThumb();
            String tupian2 = listrecommen.get(1).getStrThumb();
            String tupian3 = listrecommen.get(2).getStrThumb();
            String tupian4 = listrecommen.get(3).getStrThumb();
            String tupian5 = listrecommen.get(4).getStrThumb();
            onename.setText(title1);
            twoname.setText(title2);
            thirdname.setText(title3);
            fourname.setText(title4);
            fivename.setText(title5);
            oneqian.setText(miaoshu1);
            twoqian.setText(miaoshu2);
            thirdqian.setText(miaoshu3);
            fourqian.setText(miaoshu4);
            fiveqian.setText(miaoshu5);
            // Every thumbnail uses the same display options from ImageManager.
            ImageManager.getInstance().displayImage(tupian1, oneiamge, ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian2, twoimage, ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian3, thirdimage, ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian4, fourimagge, ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian5, fiveimage, ImageManager.getViewsHeadOptions());
            List<CategoryList> CategoryLists = result.getCategoryList();
            // Only indexes 0 and 1 act, each appending one entry and setting a new adapter; a
            // third or later entry is ignored, and with a single entry listView2 keeps its earlier
            // adapter.
            for (int i = 0; i < CategoryLists.size(); i++) {
                if (i == 0) {
                    mylist1.add(CategoryLists.get(0));
                    listView1.setAdapter(new Myadapter1(mContext, mylist1));
                }
                if (i == 1) {
                    mylist2.add(CategoryLists.get(1));
                    listView2.setAdapter(new Myadapter1(mContext, mylist2));
                }
            }
        }
    }

    /**
     * Passes the context and list to SportAdapter unchanged.
     */
    class Myadapter1 extends SportAdapter {

        public Myadapter1(Context context, List<CategoryList> list) {
            super(context, list);
        }
    }

    /**
     * Each slot opens the media ID stored by showData; the ID is 0 until a successful response.
     */
    @Override
    public void onClick(View v) {
        // Each case sends its slot's stored ID to toPlayActivity from SubBasicFragment.
        switch (v.getId()) {
            case R.id.oneli:
                toPlayActivity(nMedioID1);
                break;
            case R.id.twoli:
                toPlayActivity(nMedioID2);
                break;
            case R.id.thirdli:
                toPlayActivity(nMedioID3);
                break;
            case R.id.fourli:
                toPlayActivity(nMedioID4);
                break;
            case R.id.fiveli:
                toPlayActivity(nMedioID5);
                break;
        }
    }

    @Override
    public void onPause() {
        // Each pause clears ifsx, requests a garbage collection and writes 1 under key gxout.
        super.onPause();
        ifsx = 0;
        System.gc();
        ShareUtil.sharedPint("gxout", 1);
    }

    @Override
    public void releaseRes() {
        // Drops only the p2rv reference; other views stay referenced.
        p2rv = null;
    }


}
