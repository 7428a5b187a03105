/*
 * Shows a pull-to-refresh screen filled from one "Index/index" request. The request fills five
 * fixed recommendation slots (title, description, thumbnail) and the first two category lists,
 * each list in its own ListView. onCreateView inflates the layout, creates the lists, looks up the
 * views, sends the request and builds the timer, in that order; when the request completes, its
 * listener hands the Result to showData. A pull on the header replaces two of the lists and calls
 * getData again, while a timer ends the refresh animation after two ticks if no response has ended
 * it first. Tapping a slot opens playback with the media ID that showData stored for that slot.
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
 * Listens for header refreshes on p2rv and for clicks on the five slot containers; instances come
 * from getInstance.
 */
public class MyFragment09 extends SubBasicFragment implements
        PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

    /**
     * Creates the fragment and attaches the given bundle as its arguments; MyFragment1 passes null
     * here.
     */
    public static MyFragment09 getInstance(Bundle bundle){
        MyFragment09 fg = new MyFragment09();
        fg.setArguments(bundle);
        return fg;
    }


    private View view;

    private ListView listView1, listView2, listView3, listView4,
            listView5;



    /**
     * Pull-to-refresh container found in initview; both the request listener and the timer call
     * setRefreshComplete on it.
     */
    public PullToRefreshView p2rv;



    /**
     * Item lists behind the category ListViews; showData appends to mylist1 and mylist2.
     */
    private List<CategoryList> mylist3,mylist1,mylist2;



    /**
     * The request currently in flight, kept so that getData can cancel it before starting the next
     * one.
     */
    private HttpTask listTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes 0 under the "ylout" key through ShareUtil each time the fragment is created;
        // onPause writes 1 under "gxout".
        ShareUtil.sharedPint("ylout", 0);

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout07, container,
                false);
        // The lists exist before getData() starts the request, so showData() can append to them
        // whenever the response arrives.
        mylist1 = new ArrayList<CategoryList>();
        mylist2 = new ArrayList<CategoryList>();
        mylist3 = new ArrayList<CategoryList>();

        // initview() must run first: getData() and showData() write into the views it looks up.
        initview();
        getData();
        initTimerUtil();


        return view;
    }


    /**
     * Looks up the lists and the image and text views of the five slots, wires the refresh and
     * click listeners, then starts the header refresh animation with pull-to-load-more turned off.
     * It must run after the layout is inflated, because every lookup goes through view.
     */
    public void initview() {
        listView1 = (ListView) view.findViewById(R.id.gaoxiao1);
        listView2 = (ListView) view.findViewById(R.id.gaoxiao2);
        listView3 = (ListView) view.findViewById(R.id.gaoxiao3);
        listView4 = (ListView) view.findViewById(R.id.gaoxiao4);
        listView5 = (ListView) view.findViewById(R.id.gaoxiao5);

        p2rv = (PullToRefreshView) view
                .findViewById(R.id.p2rvf);
        p2rv.setOnHeaderRefreshListener(this);

        oneiamge=(ImageView) view.findViewById(R.id.onevideoimage);
        twoimage=(ImageView) view.findViewById(R.id.twovidewimage);
        thirdimage=(ImageView) view.findViewById(R.id.threeimage);
        fourimagge=(ImageView) view.findViewById(R.id.fourimage);
        fiveimage=(ImageView) view.findViewById(R.id.fiveimage);


        onename=(TextView) view.findViewById(R.id.onename);
        twoname=(TextView) view.findViewById(R.id.twoname);
        thirdname=(TextView) view.findViewById(R.id.threename);
        fourname=(TextView) view.findViewById(R.id.fourname);
        fivename=(TextView) view.findViewById(R.id.fivename);

        oneqian=(TextView)view.findViewById(R.id.oneqian);
        twoqian=(TextView)view.findViewById(R.id.twoqian);
        thirdqian=(TextView)view.findViewById(R.id.threeqian);
        fiveqian=(TextView)view.findViewById(R.id.fiveqian);
        fourqian=(TextView)view.findViewById(R.id.fouqian);

        p2rv.headerRefreshing();//手动同步下拉刷新
        p2rv.setEnablePullLoadMoreDataStatus(false);
        setOnclickListener();
    }

    /**
     * Makes this fragment the click handler of the five slot containers; onClick tells them apart
     * by their IDs, so the order of the lookups here does not matter.
     */
    public void setOnclickListener(){
        View vi_1 = view.findViewById(R.id.oneli);
        View vi_2 = view.findViewById(R.id.twoli);
        View vi_3 = view.findViewById(R.id.thirdli);
        View vi_4 = view.findViewById(R.id.fiveli);
        View vi_5 = view.findViewById(R.id.fourli);

        vi_1.setOnClickListener(this);
        vi_2.setOnClickListener(this);
        vi_3.setOnClickListener(this);
        vi_4.setOnClickListener(this);
        vi_5.setOnClickListener(this);
    }
    /**
     * 模拟同步事件
     */
    private int mMin = 2;

    /**
     * Created in initTimerUtil, which runs after initview; until then it is null, hence the check
     * in onHeaderRefresh.
     */
    private TimerUtil timerUtil;
    /**
     * Starts the countdown so the animation ends even if no response arrives, then sends the
     * request again.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if(timerUtil != null){
            timerUtil.timeStart();
        }
        // 下拉刷新重新请求；先换新列表，showData才不会往旧列表里重复追加
        mylist1 = new ArrayList<CategoryList>(); mylist2 = new ArrayList<CategoryList>();
        getData();
    }

    /**
     * Builds the timer; its listener calls doTimeChange on each doChange callback.
     */
    private void initTimerUtil(){
        TimerUtil.OnTimerChangeListener onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {
            @Override
            public void doChange() {
                doTimeChange();
            }
        };
        timerUtil  = new TimerUtil(0,1000,onTimerChangeListener);
    }

    /**
     * Counts mMin down once per timer callback: from 2, the first call leaves 1 and the second
     * leaves 0, which completes the refresh and stops the timer through timeStop.
     */
    private void doTimeChange(){
        mMin--;
        if (mMin < 1){
            p2rv.setRefreshComplete();
            timeStop();
        }
    }

    /**
     * Puts mMin back to 2 before stopping, so the next pull again waits two callbacks.
     */
    private void timeStop(){
        mMin = 2;
        timerUtil.timeStop();
    }

    private ImageView oneiamge,twoimage,thirdimage,fourimagge,fiveimage;

    private TextView fiveqian,thirdqian,oneqian,twoqian,fourqian,twoname;

    private TextView fivename,thirdname,fourname,onename;
    private int ifsx = 0;

    /**
     * 得到点播信息
     */

    public void getData() {

        // The listener ends the refresh animation before calling showData, so the header closes on
        // any response, including one whose nFlag is 0.
        OnRequestListener onRequestListener = new OnRequestListener() {
            @Override
            public void onComplete(Result result) {
                result.getRecommen();
                p2rv.setRefreshComplete();


                showData(result);


            }
        };
        // Request parameters go in a sorted map; the only entry is nCategoryID with the value
        // "53".
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("nCategoryID", "53");
        // Cancels any earlier request so only the latest response reaches showData().
        if(listTask!=null){
            listTask.cancelRequest();
        }
        // Posts to "Index/index" without encryption; the result comes back through
        // onRequestListener.
        listTask = new HttpTask(mContext)
                .putUrlName("Index/index").putParams(treeMap)
                .putRequestType(HttpTask.RequestType.NO_ENCRYPT);
        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();


    }

    /**
     * nFlag 0 means failure and shows strError. Otherwise the first five recommendations fill the
     * five slots by index; slots past the end of a shorter list stay empty.
     */
    public void showData(Result result) {

        int nflag = result.getnFlag();
        String err = result.getStrError();
        if (nflag == 0) {
            ToastUtil.showToastShort(err);
        }
        else{
            // Pads the response's own list in place with blank Recommen objects, so the five get
            // calls below never run past its end; with two items, three blank entries are appended
            // and feed slots three to five.
            List<Recommen> recommenList = result.getRecommen();
            while (recommenList.size() < 5) recommenList.add(new Recommen());//不足五个时空位留空
            // The IDs are kept in fields because onClick reads them later; titles, descriptions
            // and thumbnails are only needed here.
            nMedioID1=recommenList.get(0).getnMedioID();
            nMedioID2=recommenList.get(1).getnMedioID();
            nMedioID3=recommenList.get(2).getnMedioID();
            nMedioID4=recommenList.get(3).getnMedioID();
            nMedioID5=recommenList.get(4).getnMedioID();

            String title1=recommenList.get(0).getStrTitle();
            String title2=recommenList.get(1).getStrTitle();
            String title3=recommenList.get(2).getStrTitle();
            String title4=recommenList.get(3).getStrTitle();
            String title5=recommenList.get(4).getStrTitle();

            String miaoshu1=recommenList.get(0).getStrDescription();
            String miaoshu2=recommenList.get(1).getStrDescription();
            String miaoshu3=recommenList.get(2).getStrDescription();
            String miaoshu4=recommenList.get(3).getStrDescription();
            String miaoshu5=recommenList.get(4).getStrDescription();

            String tupian1=recommenList.get(0).getStrThumb();
            String tupian2=recommenList.get(1).getStrThumb();
            String tupian3=recommenList.get(2).getStrThumb();
            String tupian4=recommenList.get(3).getStrThumb();
            String tupian5=recommenList.get(4).getStrThumb();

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

            // ImageManager loads each thumbnail into its slot's ImageView with the same display
            // options.
            ImageManager.getInstance().displayImage(tupian1, oneiamge,
                    ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian2, twoimage,
                    ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian3, thirdimage,
                    ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian4, fourimagge,
                    ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian5, fiveimage,
                    ImageManager.getViewsHeadOptions());

            // Only indices 0 and 1 are used, and each adds one item to its list and sets a new
            // adapter. With three categories, listView1 shows [c0], listView2 shows [c1] and c2 is
            // dropped; with none, no adapter is set. Because items are appended, mylist1 and
            // mylist2 must be replaced before each new request, as onHeaderRefresh does.
            List<CategoryList> categoryLists = result.getCategoryList();
            for(int i=0;i<categoryLists.size();i++){
                if(i==0){
                    mylist1.add(categoryLists.get(0));
                    listView1.setAdapter(new Myadapter1(mContext,mylist1));
                }
                if(i==1){
                    mylist2.add(categoryLists.get(1));
                    listView2.setAdapter(new Myadapter1(mContext,mylist2));
                }
            }

        }
    }





    /**
     * Adds nothing of its own and passes the context and list straight to SportAdapter; showData
     * builds a new one after each append.
     */
    class Myadapter1 extends SportAdapter {

        public Myadapter1(Context context,
                          List<CategoryList> categoryLists) {
            super(context, categoryLists);
        }

    }
    /**
     * Media IDs of the five slots, written by showData and read by onClick; a response with nFlag
     * 0 leaves them at their previous values.
     */
    private int nMedioID1,nMedioID2,nMedioID3,nMedioID4,nMedioID5;

    /**
     * Each slot container maps to the media ID of the recommendation in the same position, which
     * goes to toPlayActivity from SubBasicFragment.
     */
    @Override
    public void onClick(View v) {
        // The media IDs stay 0 until showData() has filled them from a successful response.
        switch (v.getId()){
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

    /**
     * On every pause it clears ifsx, asks the VM to collect garbage and writes 1 under "gxout"
     * through ShareUtil.
     */
    @Override
    public void onPause() {
        super.onPause();
        ifsx = 0;
        System.gc();
        ShareUtil.sharedPint("gxout", 1);
    }


    /**
     * Drops the reference to the pull-to-refresh view when SubBasicFragment asks for resources to
     * be released.
     */
    @Override
    public void releaseRes() {
        p2rv = null;

    }
}
