/*
 * Shows one category panel. getData posts category id 58 to "Index/index". showData then fills
 * five fixed recommendation slots (title, description, thumbnail, media id) and up to two category
 * list views from the response. Each new request first cancels the task kept in listTask. A header
 * pull starts the TimerUtil countdown, swaps in fresh lists and requests again; the response
 * callback and the countdown's second tick both close the refresh header. The media ids stored by
 * showData are read later by onClick to open the player for the tapped slot.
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
import com.gartetix.video_.adapter.ChuangyeAdapter;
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
 * Home panel for one fixed category: five recommended videos on top, then up to two category
 * lists. A pull-down sends the request again and runs a countdown that closes the refresh
 * header.
 */
public class MyFragment14 extends SubBasicFragment implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

    /**
     * Root view from onCreateView; initview and setOnclickListener find every child through it, so
     * it must be inflated before either runs.
     */
    private View view;
    /**
     * The request in flight, kept so the next getData call can cancel it before posting a new one.
     */
    private HttpTask listTask;
    /**
     * Refresh container; this fragment is its header listener, and both the request callback and
     * doTimeChange close its refreshing state.
     */
    public PullToRefreshView p2rv;
    private TimerUtil timerUtil;
    /**
     * Backs listView1's adapter; onHeaderRefresh replaces it with an empty list, and showData
     * appends category 0 to it.
     */
    private List<CategoryList> mylist1;
    /**
     * Backs listView2's adapter the same way, receiving category 1.
     */
    private List<CategoryList> mylist2;
    private List<CategoryList> mylist3;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private ListView listView4;
    private ListView listView5;
    private ImageView twoimage;
    private ImageView thirdimage;
    private ImageView fourimagge;
    private ImageView fiveimage;
    private TextView twoname;
    private TextView thirdname;
    private TextView fourname;
    private TextView fivename;
    private TextView oneqian;
    private TextView twoqian;
    private TextView thirdqian;
    private TextView fourqian;
    private TextView fiveqian;
    private ImageView oneiamge;
    private TextView onename;
    /**
     * Media ids of slots one to five, written by showData and passed by onClick to toPlayActivity.
     * They stay 0 until a response with a nonzero nFlag arrives, and a response with nFlag 0
     * leaves them as they were.
     */
    private int nMedioID1,nMedioID2,nMedioID3,nMedioID4,nMedioID5;
    /**
     * Factory that attaches the given bundle as the fragment's arguments.
     */
    public static MyFragment14 getInstance(Bundle bundle) {
        MyFragment14 fg = new MyFragment14();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores 0 under the shared key "ylout" on every creation; onPause writes 1 under a
        // different key, "gxout".
        ShareUtil.sharedPint("ylout",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated from the activity's context with attachToRoot false, so the container adds the
        // returned view itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout07, container, false);
        // The lists exist before the first request so showData has something to append to.
        mylist1 = new ArrayList<>();
        mylist2 = new ArrayList<>();
        mylist3 = new ArrayList<>();
        initview();
        // getData() runs before initTimerUtil(), so timerUtil is still null while initview and the
        // first request are set up.
        getData();
        initTimerUtil();
        return view;
    }



    /**
     * Binds the slot views and list views and sets up the refresh container; it must run before
     * any response reaches showData, which writes into these fields.
     */
    public void initview() {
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
        // Shows the header as refreshing during the first load; the request callback closes it
        // with setRefreshComplete.
        p2rv.headerRefreshing();
        // Only the header pull is used; pulling up to load more is turned off.
        p2rv.setEnablePullLoadMoreDataStatus(false);
        setOnclickListener();
    }
    /**
     * Registers the five slot rows; onClick maps each row id to its own nMedioID field, so the
     * order of these calls does not matter.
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
        // This null check covers any header callback that fires before initTimerUtil has run.
        // Pulling down starts the countdown and loads the content again.
        if (timerUtil != null) {
            timerUtil.timeStart();
        }
        // 下拉刷新重新请求；先换新列表，showData才不会往旧列表里重复追加
        mylist1 = new ArrayList<CategoryList>(); mylist2 = new ArrayList<CategoryList>();
        // Cancels any pending request and posts a new one, so listTask only ever holds the latest
        // task.
        getData();
    }

    /**
     * Builds the timer whose ticks call doTimeChange; it is started only by onHeaderRefresh and
     * stopped only by timeStop.
     */
    private void initTimerUtil() {
        TimerUtil.OnTimerChangeListener onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {
            @Override
            public void doChange() {
                doTimeChange();
            }
        };
        timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);

    }
    /**
     * Ticks left before the header is forced closed; starts at 2, and timeStop puts it back to 2
     * so every pull gets the same count.
     */
    private int mMin = 2;
    // Ends the pull-to-refresh indicator once the countdown runs out
    private void doTimeChange() {
        // Example: the first tick takes 2 to 1 and does nothing; the second takes 1 to 0, which is
        // below 1, so the header closes and the timer stops.
        mMin--;
        if (mMin < 1) {
            p2rv.setRefreshComplete();

            timeStop();
        }
    }

    private int ifsx = 0;

    /**
     * Resets the counter before stopping, so the next pull's countdown starts again from 2.
     */
    private void timeStop() {
        mMin = 2;
        timerUtil.timeStop();
    }
    /**
     * Posts the category request; the callback closes the header before handing the result to
     * showData, for failing responses too.
     */
    public void getData(){
        OnRequestListener onRequestListener =new OnRequestListener() {
            @Override
            public void onComplete(Result result) {
                result.getRecommen();
                p2rv.setRefreshComplete();
                showData(result);
            }
        };
        TreeMap<String,String> treeMap =new TreeMap<>();
        // TreeMap keeps the parameters ordered by key; 58 is also the id MyFragment3 opens for its
        // 创业梦想 entry.
        treeMap.put("nCategoryID", 58+"");
        if (listTask != null) {
            listTask.cancelRequest();
        }
        // Endpoint "Index/index" with the NO_ENCRYPT request type; the listener is attached before
        // postRequest so the response reaches onComplete.
        listTask = new HttpTask(mContext).putUrlName("Index/index")
                .putParams(treeMap)
                .putRequestType(HttpTask.RequestType.NO_ENCRYPT);
        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();
    }
    /**
     * nFlag 0 means failure: strError is shown as a short toast and every view keeps its old
     * content. Any other value fills the five slots and the category lists.
     */
    public void showData(Result result) {
        int nflag = result.getnFlag();
        String err =result.getStrError();
        if(nflag==0){
            ToastUtil.showToastShort(err);
        }else {
            // The returned list itself is padded in place. Example: with 3 recommendations, two
            // new Recommen objects are added, and slots four and five take whatever a fresh
            // Recommen returns.
            List<Recommen> recommenList=result.getRecommen();
            while (recommenList.size() < 5) recommenList.add(new Recommen());//不足五个时空位留空
            // Indexes 0–4 are read directly; slots past the end of a shorter list stay empty.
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


            // Each thumbnail is loaded through the shared ImageManager instance with the same head
            // display options.
            ImageManager.getInstance().displayImage(tupian1,oneiamge,ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian2,twoimage,ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian3,thirdimage,ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian4,fourimagge,ImageManager.getViewsHeadOptions());
            ImageManager.getInstance().displayImage(tupian5,fiveimage,ImageManager.getViewsHeadOptions());



            List<CategoryList> categoryLists=result.getCategoryList();
            // Only the first two categories are used; any further ones are skipped. mylist1 and
            // mylist2 are not cleared here (a pull renews them), so each response appends one
            // item and sets a new adapter over the whole list.
            for (int i=0;i<categoryLists.size();i++){
                if (i == 0) {
                    mylist1.add(categoryLists.get(0));
                    listView1.setAdapter(new Myadapter1(mContext, mylist1));
                }
                if (i == 1) {
                    mylist2.add(categoryLists.get(1));
                    listView2.setAdapter(new Myadapter1(mContext, mylist2));
                }
            }
        }

    }
    /**
     * Passes the context and list straight to ChuangyeAdapter and adds nothing of its own.
     */
    class Myadapter1 extends ChuangyeAdapter {

        public Myadapter1(Context context, List<CategoryList> list) {
            super(context, list);
        }
    }

    /**
     * The media id is read at tap time, so a tap before the first successful response sends 0; ids
     * other than the five rows match no case and do nothing.
     */
    @Override
    public void onClick(View v) {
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
     * Resets ifsx, asks the VM for a garbage collection and stores 1 under "gxout".
     */
    @Override
    public void onPause() {
        super.onPause();
        ifsx=0;
        System.gc();
        ShareUtil.sharedPint("gxout",1);
    }

    /**
     * Drops the fragment's reference to the refresh container.
     */
    @Override
    public void releaseRes() {
        p2rv=null;

    }
}
