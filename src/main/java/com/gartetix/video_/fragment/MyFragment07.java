/*
 * Shows one video category, fixed to category id 51, on a pull-to-refresh screen. onCreateView
 * inflates the layout, binds the views, sends the first request and builds the timer. A header
 * pull restarts the timer, replaces the first two item lists and sends the request again. Each
 * response goes through onComplete to showData, which fills five featured slots (title,
 * description, image, media id) and gives each of the first two category entries its own list
 * view. onClick opens the stored media id of the tapped slot, and the timer closes the header on
 * its second tick if it is still open.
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
 * Fragment for one video category: it sends its request on creation and on each pull, fills five
 * featured slots and up to two list views, and closes the pull-to-refresh header through a short
 * timer.
 */
public class MyFragment07 extends SubBasicFragment implements PullToRefreshView.OnHeaderRefreshListener,View.OnClickListener {
	
	/**
	 * Factory that attaches the given bundle as the fragment's arguments, which Android keeps when
	 * it recreates the fragment.
	 */
	public static MyFragment07 getInstance(Bundle bundle) {
		MyFragment07 fg = new MyFragment07();
		fg.setArguments(bundle);
		return fg;
	}
	private View view;
	private HttpTask listTask;
	private  ListView listView1;
	private  ListView listView2;
	private  ListView listView3;
	private  ListView listView4;
	private  ListView listView5;
	
    private ImageView oneiamge;
	private ImageView twoimage;
	private ImageView thirdimage;
	private ImageView fourimagge;
	private ImageView fiveimage;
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
     * Item lists for the category list views. showData appends into mylist1 and mylist2, so those
     * two are replaced before each new request.
     */
    private List<CategoryList> mylist1;
    private List<CategoryList> mylist2;
    private List<CategoryList> mylist3;
	public PullToRefreshView p2rv;
	/**
	 * Media ids of the five featured slots, written by showData and read by onClick. As int fields
	 * they are 0 until the first successful response.
	 */
	private int nMedioID1;
	private int nMedioID2;
	private int nMedioID3;
	private int nMedioID4;
	private int nMedioID5;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores 0 under the key ylout through ShareUtil each time the fragment is created.
		ShareUtil.sharedPint("ylout", 0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.layout07, container, false);
		// These lists must be created before getData(), because showData appends to them when the
		// response comes back.
		mylist1 = new ArrayList<CategoryList>();
		mylist2 = new ArrayList<CategoryList>();
		mylist3 = new ArrayList<CategoryList>();
		// Order matters: initview must bind p2rv and the slot views before getData sends the
		// request whose listener writes into them, and the timer is built last.
		initview();
		getData();
		initTimerUtil();
		return view;
	}
	/**
	 * Binds every view by id, registers this fragment as the header-refresh listener and opens the
	 * header for the first request.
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
		 
		 p2rv.headerRefreshing();
		 // Only the header pull is wired up here; the load-more pull stays turned off.
		 p2rv.setEnablePullLoadMoreDataStatus(false);
		  setOnclickListener();
     }
	
	 /**
	  * Registers this fragment on the five slot containers; onClick tells them apart by view id.
	  */
	 public void setOnclickListener(){
		 	view.findViewById(R.id.oneli).setOnClickListener(this);
			view.findViewById(R.id.twoli).setOnClickListener(this);
			view.findViewById(R.id.thirdli).setOnClickListener(this);
			view.findViewById(R.id.fiveli).setOnClickListener(this);
			view.findViewById(R.id.fourli).setOnClickListener(this);
	 }
	 

	    // ---------------------------------------------
	    // 刷新模块
	    // ---------------------------------------------
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// timerUtil is created only at the end of onCreateView, so a refresh that comes
			// earlier skips the timer but still sends the request.
			if (timerUtil != null) {
				timerUtil.timeStart();
			}
			// 下拉刷新重新请求；先换新列表，showData才不会往旧列表里重复追加
			mylist1 = new ArrayList<CategoryList>(); mylist2 = new ArrayList<CategoryList>();
			getData();
		}
	    
	    // ---------------------------------------------
	    // 计时器模块
	    // ---------------------------------------------
	    
	    private TimerUtil timerUtil;
	    /**
	     * Countdown in timer ticks. doTimeChange lowers it once per tick and closes the header
	     * when it drops below 1, so from 2 the header closes on the second tick (2 to 1, then 1 to
	     * 0).
	     */
	    private int mMin = 2;
	    
	    private void initTimerUtil() {
	        TimerUtil.OnTimerChangeListener onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {

	            @Override
	            public void doChange() {
	                doTimeChange();
	            }
	        };
	        // The listener routes every timer callback into doTimeChange. In this class the timer
	        // is started only from onHeaderRefresh.
	        timerUtil = new TimerUtil(0,1000,onTimerChangeListener);

	    }
	    
	    /** 时间循环执行的方法 */
	    private void doTimeChange() {
	    	mMin--;
	        if (mMin < 1) {
	            p2rv.setRefreshComplete();
	            timeStop(); // 停止计时器
	        }
	    }
	    
	    /** 停止定时器并且重置参数 */
	    private void timeStop() {
	    	// Resetting to 2 before stopping lets the next pull count down two full ticks again.
	    	mMin = 2;
	        timerUtil.timeStop();
	    }

	// ---------------------------------------------
	// 网络请求模块
	// ---------------------------------------------

    public void getData(){
    		
		// 请求结果监听
		OnRequestListener onRequestListener = new OnRequestListener() {

			@Override
			public void onComplete(Result result) {
				result.getRecommen();
				// The header is closed before showData runs, so it also closes when the response
				// carries an error flag.
				p2rv.setRefreshComplete();
				showData(result);
			}

		};
		
		// The request carries one parameter, nCategoryID 51, which picks this fragment's category;
		// the TreeMap keeps parameters ordered by key.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("nCategoryID", "51");

		// The previous task is cancelled before the field is replaced, so a pull during a pending
		// request leaves listTask holding only the newest request.
		if (listTask != null) {

			listTask.cancelRequest();
		}
		
		listTask = new HttpTask(mContext).putUrlName("Index/index").putParams(
				treeMap).putRequestType(HttpTask.RequestType.NO_ENCRYPT);

		listTask.setOnRequestListener(onRequestListener);

		listTask.postRequest();
	}
	/**
	 * Adds nothing to SportAdapter; it only passes the context and one category list through.
	 */
	class Myadapter1 extends SportAdapter {

		public Myadapter1(Context context, List<CategoryList> list) {
			super(context, list);
			
		}
		
	}

   public void showData(Result result){
	   // A flag of 0 means failure: the error string is shown as a short toast and no view is
	   // touched.
	   int nflag = result.getnFlag();
	   String err = result.getStrError();
	  if(nflag == 0){
		  ToastUtil.showToastShort(err);
	  }else {
		// The five slots read indexes 0 to 4. Slots past the end of a shorter list stay empty.
		List<Recommen> recommenList = result.getRecommen();
		while (recommenList.size() < 5) recommenList.add(new Recommen());//不足五个时空位留空
		//获取id
		
		nMedioID1 = recommenList.get(0).getnMedioID();
		// getRecommen must return a non-null list that accepts add, because the padding writes
		// into it; with 2 entries, 3 fresh Recommen objects are appended, and those slots show
		// whatever a new Recommen holds for id, title, description and thumbnail.
		nMedioID2 = recommenList.get(1).getnMedioID();
		nMedioID3 = recommenList.get(2).getnMedioID();
		nMedioID4 = recommenList.get(3).getnMedioID();
		nMedioID5 = recommenList.get(4).getnMedioID();
		//获取标题
		String title1 = recommenList.get(0).getStrTitle();
		String title2 = recommenList.get(1).getStrTitle();
		String title3 = recommenList.get(2).getStrTitle();
		String title4 = recommenList.get(3).getStrTitle();
		String title5 = recommenList.get(4).getStrTitle();
		//获取描述
		String miaoshu1 = recommenList.get(0).getStrDescription();
		String miaoshu2 = recommenList.get(1).getStrDescription();
		String miaoshu3 = recommenList.get(2).getStrDescription();
		String miaoshu4 = recommenList.get(3).getStrDescription();
		String miaoshu5 = recommenList.get(4).getStrDescription();
		//获取图片
		String tupian1 = recommenList.get(0).getStrThumb();
		String tupian2 = recommenList.get(1).getStrThumb();
		String tupian3 = recommenList.get(2).getStrThumb();
		String tupian4 = recommenList.get(3).getStrThumb();
		String tupian5 = recommenList.get(4).getStrThumb();
		//设置文字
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
		//设置图片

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
		
   	    // Only the first two categories are shown: index 0 and 1 each go into their own list with
   	    // a fresh adapter, and later entries are skipped. With 3 categories each of the two lists
   	    // holds one entry and the third is dropped.
   	    List<CategoryList> categoryLists = result.getCategoryList();
   	    for (int i = 0; i < categoryLists.size(); i++) {
			if(i==0){
				mylist1.add(categoryLists.get(0));
		   	    // A new adapter is set after each add, so the list view shows the current contents
		   	    // of mylist1.
		   	    listView1.setAdapter(new Myadapter1(mContext, mylist1));
		   	   
			}
			if(i==1){
				mylist2.add(categoryLists.get(1));
		   	    listView2.setAdapter(new Myadapter1(mContext, mylist2));
		   	   
			}
			
		}
   	    
	}
   }
   
 
	@Override
	public void onClick(View v) {
		// Each slot opens the media id stored by the last successful showData; before any response
		// that id is 0.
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
	private int ifsx = 0;
	@Override
	public void onPause() {
		super.onPause();
		// On pause the fragment resets ifsx, asks the VM for garbage collection and stores 1 under
		// the key gxout.
		ifsx = 0;
		System.gc();

		ShareUtil.sharedPint("gxout", 1);
	}
	@Override
	public void releaseRes() {
		// Drops this fragment's reference to the pull-to-refresh view.
		p2rv = null;
	}
	

}
