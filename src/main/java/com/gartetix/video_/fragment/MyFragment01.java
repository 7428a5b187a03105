/*
 * Screen that shows five featured slots (title, description, thumbnail) and five lists, all filled
 * from one "Index/index" request for category 39. The request runs on first creation and on each
 * pull of the refresh header, and showData fills the views from the reply. The header closes
 * either when a reply arrives or when a countdown ends: onHeaderRefresh starts a TimerUtil whose
 * ticks call doTimeChange, decrementing mMin until the refresh is closed. onPause drops the timer
 * and onResume recreates it if mMin shows a countdown was left unfinished.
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
import com.gartetix.video_.adapter.Myadapter;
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

public class MyFragment01 extends SubBasicFragment implements PullToRefreshView.OnHeaderRefreshListener,View.OnClickListener{
	
	private View view;
	public PullToRefreshView p2rv;
	private int ifsx=0;//0为刷新，1为加载.
	/**
	 * Countdown ticks left. At rest it is 2, and onResume reads any other value as an unfinished
	 * countdown.
	 */
	private int mMin=2;
	private ListView listView1,listView2,listView3,listView4,listView5;
	private HttpTask listTask;
	private TimerUtil timerUtil;		
	/**
	 * One list per ListView. showData appends to them, and onHeaderRefresh replaces them with
	 * empty ones.
	 */
	private List<CategoryList> mylist1,mylist2,mylist3,mylist4,mylist5;
	private ImageView oneiamge,twoimage,thirdimage,fourimagge,fiveimage;
	private TextView onename,twoname,thirdname,fourname,fivename;
	/**
	 * Media IDs of the five featured slots, set by showData and passed by onClick.
	 */
	private int nMedioID1,nMedioID2,nMedioID3,nMedioID4,nMedioID5;
	private TextView  oneqian,twoqian,thirdqian,fourqian,fiveqian;
	public static MyFragment01 getInstance(Bundle bundle){
		MyFragment01 fg = new MyFragment01();
		fg.setArguments(bundle);
		return fg;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "gxout" is 0 after creation and becomes 1 on any pause. onResume does not set it back to
		// 0.
		ShareUtil.sharedPint("gxout", 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout01,container,false);
		    mylist1=new ArrayList<CategoryList>();
		    mylist2=new ArrayList<CategoryList>();
		    mylist3=new ArrayList<CategoryList>();
		    mylist4=new ArrayList<CategoryList>();
		    mylist5=new ArrayList<CategoryList>();
		    // The stored 39 matches the nCategoryID that getData() sends.
		    ShareUtil.sharedPint("hcid", 39);
		    // initview must run first, because initTimerUtil and getData() use the views it binds.
		    // getData() starts loading at once, alongside the refresh header shown by initview.
		    initview();
		    initTimerUtil();
		    getData();
		   
	        return view;
	        
	}
	
	/**
	 * 初始化控件
	 */
	public  void initview(){
		 listView1=(ListView) view.findViewById(R.id.gaoxiao1);
		 listView2=(ListView) view.findViewById(R.id.gaoxiao2);
		 listView3=(ListView) view.findViewById(R.id.gaoxiao3);
		 listView4=(ListView) view.findViewById(R.id.gaoxiao4);
		 listView5=(ListView) view.findViewById(R.id.gaoxiao5);
		 p2rv=(PullToRefreshView) view.findViewById(R.id.p2rvf);
		 p2rv.setOnHeaderRefreshListener(this);
		 
		 oneiamge=(ImageView)view.findViewById(R.id.onevideoimage);
		 twoimage=(ImageView)view.findViewById(R.id.twovidewimage);
		 thirdimage=(ImageView)view.findViewById(R.id.threeimage);
		 fourimagge=(ImageView)view.findViewById(R.id.fourimage);
		 fiveimage=(ImageView)view.findViewById(R.id.fiveimage);
		 
		 onename=(TextView)view.findViewById(R.id.onename);
		 twoname=(TextView)view.findViewById(R.id.twoname);
		 thirdname=(TextView)view.findViewById(R.id.threename);
		 fourname=(TextView)view.findViewById(R.id.fourname);
		 fivename=(TextView)view.findViewById(R.id.fivename);
		 
		 oneqian=(TextView) view.findViewById(R.id.oneqian);
		 twoqian=(TextView) view.findViewById(R.id.twoqian);
		 thirdqian=(TextView) view.findViewById(R.id.threeqian);
		 fiveqian=(TextView) view.findViewById(R.id.fiveqian);
		 fourqian=(TextView) view.findViewById(R.id.fouqian);
		 
		 // Shows the refresh header at once for the first load. Load-more is off, so only the
		 // header path loads data.
		 p2rv.headerRefreshing();
		 p2rv.setEnablePullLoadMoreDataStatus(false);
		 setOnclickListener();
	}
	/**
	 * 设置点击事件
	 */
	public void setOnclickListener(){
		
		// The five featured rows all go to onClick, which picks the ID by view ID.
		view.findViewById(R.id.oneli).setOnClickListener(this);
		view.findViewById(R.id.twoli).setOnClickListener(this);
		view.findViewById(R.id.thirdli).setOnClickListener(this);
		view.findViewById(R.id.fiveli).setOnClickListener(this);
		view.findViewById(R.id.fourli).setOnClickListener(this);
	}
	
	/**
	 *下拉刷新 
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// Started before the request, so the header closes after the countdown even if no reply
		// arrives.
		if(timerUtil!=null)
		timerUtil.timeStart();	
		// 下拉刷新重新请求；先换新列表，showData才不会往旧列表里重复追加
		mylist1 = new ArrayList<CategoryList>(); mylist2 = new ArrayList<CategoryList>(); mylist3 = new ArrayList<CategoryList>();
		mylist4 = new ArrayList<CategoryList>(); mylist5 = new ArrayList<CategoryList>();
		getData();
	}
	
	/**
	 * 设置定时器
	 */
	private void initTimerUtil() {

		TimerUtil.OnTimerChangeListener onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {
			@Override
			public void doChange() {
				doTimeChange();
			}
		};
		// Only created here. onHeaderRefresh or onResume starts it, and the first load in
		// onCreateView runs without it.
		timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);

	}
	
	/**
	 * 加载更多和刷新的定时器.
	 */
	private void doTimeChange() {
			// Starting from 2, the first tick leaves 1 and the second leaves 0, which closes the
			// header and calls timeStop.
			mMin--;
		if (mMin < 1) 
		{
			p2rv.setRefreshComplete();
	        timeStop();
		}
	}
	/**
	 * 停止定时器.
	 */
	private void timeStop() {
		// Resetting to 2 readies the next refresh and tells onResume that no countdown is left.
		mMin = 2;
		timerUtil.timeStop();
	}
	
	
	/**
	 * 网络请求
	 */
	public void getData() {
			OnRequestListener onRequestListener = new OnRequestListener() {
				@Override
				public void onComplete(Result result) {
					showData(result);
				}
			};
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("nCategoryID",39+ "");//列表.
			// Any earlier request is cancelled before listTask is replaced, so repeated pulls do
			// not stack requests.
			if (listTask != null) {
				listTask.cancelRequest();
			}
			listTask = new HttpTask(mContext).putUrlName("Index/index")
					.putParams(treeMap).putRequestType(HttpTask.RequestType.NO_ENCRYPT);
			listTask.setOnRequestListener(onRequestListener);
			listTask.postRequest();
	}
	/**
	 * 处理网络请求返回来的数据.
	 * @param result 返回的数据
	 */
	public void showData(Result result){
		// Any nonzero flag counts as success. Slots past the end of a shorter recommended list
		// stay empty.
		int nflag=result.getnFlag();
		String err=result.getStrError();
		// The header is closed on failure as well as success.
		p2rv.setRefreshComplete();
		if(nflag==0){
			// On failure the previous content stays in place.
			ToastUtil.showToastShort(err);
		}else{
			List<Recommen> recommenList=result.getRecommen();//获取卡片详情.
			while (recommenList.size() < 5) recommenList.add(new Recommen());//不足五个时空位留空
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
			
			ImageManager.getInstance().displayImage(tupian1, oneiamge,ImageManager.getViewsHeadOptions());
			ImageManager.getInstance().displayImage(tupian2, twoimage,ImageManager.getViewsHeadOptions());
			ImageManager.getInstance().displayImage(tupian3, thirdimage,ImageManager.getViewsHeadOptions());
			ImageManager.getInstance().displayImage(tupian4, fourimagge,ImageManager.getViewsHeadOptions());
			ImageManager.getInstance().displayImage(tupian5, fiveimage,ImageManager.getViewsHeadOptions());
			
			List<CategoryList>categoryLists=result.getCategoryList();//获取视频列表.
			// Only the first five categories are used, one per list; later entries are ignored.
			// The lists are not cleared here (a pull renews them), so each successful result
			// appends to them, and each ListView gets a fresh adapter.
			for (int i=0;i<categoryLists.size();i++) {
				// Example: with three categories, lists 1 to 3 each gain one entry, while lists 4
				// and 5 keep what they had.
				if(i==0){
					mylist1.add(categoryLists.get(0));
					listView1.setAdapter(new Myadapter1(mContext, mylist1));
				}if(i==1){
					mylist2.add(categoryLists.get(1));
					listView2.setAdapter(new Myadapter1(mContext, mylist2));
				}if(i==2){
					mylist3.add(categoryLists.get(2));
					listView3.setAdapter(new Myadapter1(mContext, mylist3));
				}if(i==3){
					mylist4.add(categoryLists.get(3));
					listView4.setAdapter(new Myadapter1(mContext, mylist4));
				}if(i==4){
					mylist5.add(categoryLists.get(4));
					listView5.setAdapter(new Myadapter1(mContext, mylist5));
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {

		// Until showData succeeds, the IDs keep their default of 0, and that value is what gets
		// passed.
		switch (v.getId()) {
		case R.id.oneli://点击第一个.
			toPlayActivity(nMedioID1);
			break;
		case R.id.twoli://点击第二个.
			toPlayActivity(nMedioID2);
			break;
		case R.id.thirdli://点击第三个.
			toPlayActivity(nMedioID3);
			break;
		case R.id.fourli://点击第四个.
			toPlayActivity(nMedioID4);
			break;
		case R.id.fiveli://点击第五个.
			toPlayActivity(nMedioID5);
			break;

		default:
			break;
		}
	}
	
	/**
	 * As an inner class, each adapter keeps a reference to this fragment.
	 */
	class Myadapter1 extends Myadapter{

		public Myadapter1(Context context, List<CategoryList>list) {
			super(context, list);
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ifsx = 0;//重置刷新或者加载.
		// After this, pulling to refresh starts no countdown until onCreateView runs initTimerUtil
		// again. A running countdown is stopped first and goes on in onResume.
		if(timerUtil!=null) {
			timerUtil.timeStop();
			timerUtil=null;//销毁定时器.
		}
		// This only asks the VM to collect; it does not force it.
		System.gc();//系统释放内存.
		ShareUtil.sharedPint("gxout", 1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 暂停时没走完的倒计时继续
		if (timerUtil == null && mMin != 2) {
			// mMin keeps its count across the pause. For example, a pause at mMin 1 means the
			// first tick after resume closes the header.
			initTimerUtil();
			timerUtil.timeStart();
		}
	}

	@Override
	public void releaseRes() {
		// After this, neither showData nor doTimeChange may run, because both use p2rv.
		p2rv = null;
	}
}
