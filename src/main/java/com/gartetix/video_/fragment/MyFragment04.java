/*
 * The fragment builds its view, sends one POST request, and fills the screen from that request's
 * callback. onCreateView binds the widgets in initview, then getData sends the request, and its
 * onComplete ends the header refresh and passes the Result to showData. showData writes the five
 * slots, stores their media IDs in fields that onClick reads later, and appends category entries
 * to the lists behind the first three list views. A pull runs onHeaderRefresh, which swaps in
 * fresh lists, starts a TimerUtil countdown held in mMin and sends the request again. The lists,
 * media-ID fields and p2rv are shared by the view setup, the network callback and the timer.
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
import com.gartetix.video_.adapter.YLadapter;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.CategoryList;
import com.gartetix.video_.model.Recommen;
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
 * Category page with five fixed recommended slots (image, title, description, tap to play) and up
 * to three category lists. All of it is loaded from "Index/index" when the view is created and
 * again on each pull.
 */
public class MyFragment04 extends SubBasicFragment implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    /**
     * The pull-to-refresh container. The response callback and doTimeChange both read it to end
     * the refresh, and releaseRes sets it to null.
     */
    public PullToRefreshView p2rv;
    private View view;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private ListView listView4;
    private ListView listView5;

    /**
     * Holds the most recent request so getData can cancel it before sending another. It is null
     * until the first getData call.
     */
    private HttpTask        		 listTask;
    /**
     * These lists back the adapters of listView1 to listView3. A single showData call appends at
     * most one category entry to each, and each view creation and each pull replaces them with new
     * lists.
     */
    private List<CategoryList>       mylist1;
    private List<CategoryList>       mylist2;
    private List<CategoryList>       mylist3;

    private int ifsx = 0;

    private ImageView   oneiamge;
    private ImageView    twoimage;
    private ImageView    thirdimage;
    private ImageView     fourimagge;
    private ImageView     fiveimage;

    private TextView onename;
    private TextView twoname;
    private TextView thirdname;
    private TextView fourname;
    private TextView fivename;

    private TextView oneqian;
    private TextView twoqian;
    private TextView thirdqian;
    private TextView fourqian;
    private TextView fiveqian;
    /**
     * Media IDs of slots one to five. The latest showData with a nonzero flag sets them and
     * onClick reads them. They stay 0, the int default, until such a response arrives.
     */
    private int nMedioID1;
    private int nMedioID2;
    private int nMedioID3;
    private int nMedioID4;
    private int nMedioID5;
    /**
     * Factory that attaches the given bundle with setArguments before returning the new fragment.
     */
    public static MyFragment04 getInstance(Bundle bundle){
        MyFragment04 fg = new MyFragment04();
        fg.setArguments(bundle);
        return  fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores 0 under the "ylout" key through ShareUtil each time the fragment is created.
        // onPause writes 1 under a different key, "gxout".
        ShareUtil.sharedPint("ylout", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates layout02 against container without attaching it, using an inflater taken from
    // getActivity() rather than the inflater parameter.
    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout02, container, false);


        // The lists must exist before getData() runs, because the response handler appends to them.
        // They are recreated with each new view, so a rebuilt view starts empty.
        mylist1 = new ArrayList<CategoryList>();
        mylist2 = new ArrayList<CategoryList>();
        mylist3 = new ArrayList<CategoryList>();
        // initview must run before getData, because it binds p2rv and the slot views that
        // onComplete and showData write to.
        initview();
        getData();
    initTimerUtil();
        return view;
    }
    /**
     * Every lookup goes through the view field, so onCreateView must assign it before this runs.
     */
    public void initview(){
        listView1 = (ListView) view.findViewById(R.id.gaoxiao1);
        listView2 = (ListView) view.findViewById(R.id.gaoxiao2);
        listView3 = (ListView) view.findViewById(R.id.gaoxiao3);
        listView4 = (ListView) view.findViewById(R.id.gaoxiao4);
        listView5 = (ListView) view.findViewById(R.id.gaoxiao5);
        p2rv = (PullToRefreshView) view.findViewById(R.id.p2rvf);
        p2rv.setOnHeaderRefreshListener(this);

        oneiamge = (ImageView) view.findViewById(R.id.onevideoimage);
        twoimage = (ImageView) view.findViewById(R.id.twovidewimage);
        thirdimage = (ImageView) view.findViewById(R.id.threeimage);
        fourimagge = (ImageView) view.findViewById(R.id.fourimage);
        fiveimage = (ImageView) view.findViewById(R.id.fiveimage);

        onename=(TextView)view.findViewById(R.id.onename);
        twoname=(TextView)view.findViewById(R.id.twoname);
        thirdname=(TextView)view.findViewById(R.id.threename);
        fourname=(TextView)view.findViewById(R.id.fourname);
        fivename=(TextView)view.findViewById(R.id.fivename);


        oneqian=(TextView)view.findViewById(R.id.oneqian);
        twoqian=(TextView)view.findViewById(R.id.twoqian);
        thirdqian=(TextView)view.findViewById(R.id.threeqian);
        fiveqian=(TextView)view.findViewById(R.id.fiveqian);
        fourqian=(TextView)view.findViewById(R.id.fouqian);
        // Puts the header into its refreshing state while the request from getData() is pending;
        // onComplete ends it.
        p2rv.headerRefreshing();
        // Only the header pull is handled in this class, so pull-to-load-more is switched off
        // here.
        p2rv.setEnablePullLoadMoreDataStatus(false);
        setOnclickListener();
    }
    /**
     * Registers this fragment as the click listener for the five slot rows. onClick tells them
     * apart by view id.
     */
    public void setOnclickListener(){
        view.findViewById(R.id.oneli).setOnClickListener(this);
        view.findViewById(R.id.twoli).setOnClickListener(this);
        view.findViewById(R.id.thirdli).setOnClickListener(this);
        view.findViewById(R.id.fiveli).setOnClickListener(this);
        view.findViewById(R.id.fourli).setOnClickListener(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The countdown runs only for pulls: onCreateView builds timerUtil but never starts it, so
        // onComplete alone ends the initial load's refresh.
        if(timerUtil!=null)
        timerUtil.timeStart();
        // 下拉刷新重新请求；先换新列表，showData才不会往旧列表里重复追加
        mylist1 = new ArrayList<CategoryList>(); mylist2 = new ArrayList<CategoryList>(); mylist3 = new ArrayList<CategoryList>();
        getData();
    }
    private TimerUtil timerUtil;
    /**
     * Ticks left before doTimeChange forces the refresh to end. Only timeStop resets it to 2; a
     * new pull does not.
     */
    private int mMin = 2;
    private void initTimerUtil(){
        // The timer calls doTimeChange on each tick.
        TimerUtil.OnTimerChangeListener onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {
            @Override
            public void doChange() {
                doTimeChange();

            }
        };
        // The timer is only created here, after getData() has started the first request.
        timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);
    }

    /**
     * 计时结束的操作
     */
    private void doTimeChange(){
        // With mMin at 2, the first tick leaves 1 and does nothing. The second tick leaves 0, ends
        // the header refresh and stops the timer, which restores 2 for the next pull. onComplete
        // never touches the timer, so this still runs after a fast response.
        mMin = mMin -1;
        if(mMin<1) {
            p2rv.setRefreshComplete();
            timeStop();
        }

    }


    /**
     * 取消计时
     */

    private void timeStop(){
        // The reset comes before the stop so the next timeStart counts two ticks again.
        mMin = 2;
        timerUtil.timeStop();
    }


    /**
     * Builds a POST to Index/index with nCategoryID 42 and the NO_ENCRYPT request type. onComplete
     * renders the response through showData.
     */
    public void getData() {
        OnRequestListener onRequestListener = new OnRequestListener() {
            @Override
            public void onComplete(com.gartetix.video_.model.Result re) {
                re.getRecommen();
                // The header is ended before showData, so it closes whether the flag reports
                // success or failure.
                p2rv.setRefreshComplete();
                showData(re);

            }
        };

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // TreeMap keeps the parameters sorted by key; here it holds a single pair.
        treeMap.put("nCategoryID","42");

        // Any earlier request is cancelled before listTask is replaced, for example when a pull
        // starts while the initial load is still pending.
        if(listTask != null)
            listTask.cancelRequest();
        listTask = new HttpTask(mContext)
                .putUrlName("Index/index")
                .putParams(treeMap)
                .putRequestType(HttpTask.RequestType.NO_ENCRYPT);

        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();

    }

    /**
     * A zero nFlag only shows strError as a short toast and leaves the slots and lists as they
     * were. Any other value fills the slots and the category lists.
     */
    public void showData(com.gartetix.video_.model.Result re) {
        int nflag = re.getnFlag();
        String err = re.getStrError();

         if (nflag==0) {
            ToastUtil.showToastShort(err);
        } else {
            // Slots past the end of a shorter list stay empty. Item i fills slot i+1, and its
            // media ID is kept for onClick.
            List<Recommen> list = re.getRecommen();
            while (list.size() < 5) list.add(new Recommen());//不足五个时空位留空
             //获取视频id
             nMedioID1 = list.get(0).getnMedioID();
             nMedioID2 = list.get(1).getnMedioID();
             nMedioID3 = list.get(2).getnMedioID();
             nMedioID4 = list.get(3).getnMedioID();
             nMedioID5 = list.get(4).getnMedioID();

            // Titles, descriptions and thumbnails come from the same padded list at fixed indexes
            // 0 to 4. Slot n always shows item n-1, and items after the fifth are never read.
            String title1=list.get(0).getStrTitle();
            String title2=list.get(1).getStrTitle();
            String title3=list.get(2).getStrTitle();
            String title4=list.get(3).getStrTitle();
            String title5=list.get(4).getStrTitle();
            String miaoshu1=list.get(0).getStrDescription();
            String miaoshu2=list.get(1).getStrDescription();
            String miaoshu3=list.get(2).getStrDescription();
            String miaoshu4=list.get(3).getStrDescription();
            String miaoshu5=list.get(4).getStrDescription();
            String tupian1=list.get(0).getStrThumb();
            String tupian2=list.get(1).getStrThumb();
            String tupian3=list.get(2).getStrThumb();
            String tupian4=list.get(3).getStrThumb();
            String tupian5=list.get(4).getStrThumb();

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

            // Each thumbnail URL goes to ImageManager with the same head options. A padded slot
            // passes whatever thumbnail a new Recommen carries.
            ImageManager.getInstance().displayImage(tupian1,oneiamge,ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian2,twoimage,ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian3,thirdimage,ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian4,fourimagge,ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian5,fiveimage,ImageManager.getViewsHeadOptions());

            // The loop visits every entry, but only indexes 0 to 2 match a branch. With four
            // categories, listView1 to listView3 are filled and the fourth is dropped. With one
            // category, only listView1 gets a new adapter, and listView2 and listView3 keep the
            // adapter they already had.
            List<CategoryList> has=re.getCategoryList();

            for (int i=0;i<has.size();i++){
                if (i==0){
                // Each append builds a new adapter over the list instead of updating the old one.
                // Inside this branch has.get(0) is the same as has.get(i).
                mylist1.add(has.get(0));
                listView1.setAdapter(new Myadapter1(mContext, mylist1));}
                if (i==1){
                mylist2.add(has.get(1));
                listView2.setAdapter(new Myadapter1(mContext, mylist2));}
                if (i==2){
                    mylist3.add(has.get(2));
                    listView3.setAdapter(new Myadapter1(mContext, mylist3));}
            }
        }

    }

    /**
     * Adds nothing to YLadapter and only forwards the context and list, so YLadapter draws the
     * rows.
     */
    class Myadapter1 extends YLadapter {

        public Myadapter1(Context context,List<CategoryList> newlist ) {
            super(context, newlist);
        }

    }

    @Override
    public void onClick(View v) {
        // Opens the player with the media ID stored for the tapped slot. A tap before any
        // successful load passes 0.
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
        super.onPause();
        ifsx = 0;
        // System.gc only asks the VM for a collection; it does not guarantee one.
        System.gc();
        // Stores 1 under the "gxout" key each time the fragment pauses.
        ShareUtil.sharedPint("gxout", 1);
    }

    @Override
    public void releaseRes() {
    // Clears only p2rv; the other widget fields keep their references.
    p2rv=null;
    }
}
