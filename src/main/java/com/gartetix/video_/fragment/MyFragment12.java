/*
 * Builds a screen from one Index/index response. onCreateView inflates the layout, binds views,
 * posts the request and then creates the timer. The request listener closes the refresh header and
 * hands the Result to showData, which fills five fixed slots and the category ListViews. The five
 * nMedioID fields are shared between showData and onClick, and the mylist fields between
 * onCreateView, onHeaderRefresh and showData. A header pull restarts the timer, swaps in new lists
 * and posts again, and the timer callback closes the header on its second tick even if no response
 * has come.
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
 * Fragment that requests category 56 from Index/index, then fills five recommended slots and up to
 * three category lists. A pull on the header sends the request again and runs the short
 * countdown below.
 */
public class MyFragment12 extends SubBasicFragment implements
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	/**
	 * Holds the last posted request so that getData can cancel it before posting a new one.
	 */
	private HttpTask listTask;
	private View view;
	public PullToRefreshView p2rv;
	private List<CategoryList> mylist1, mylist2, mylist3;
	private ListView listView1, listView2,listView3, listView4, listView5;
	/**
	 * Only written in this class; onPause sets it back to 0.
	 */
	private int ifsx = 0;
	/**
	 * Countdown for the refresh timer. doTimeChange decrements it and timeStop puts it back to 2.
	 */
	private int mMin = 2;
	private ImageView oneiamge, twoimage, thirdimage, fourimagge, fiveimage;
	private TextView onename, twoname, thirdname, fourname, fivename;
	private TextView oneqian, twoqian, thirdqian, fiveqian, fourqian;
	/**
	 * Media IDs of the five recommended slots. showData sets them and onClick reads them.
	 */
	private int nMedioID1,nMedioID2,nMedioID3,nMedioID4,nMedioID5;

	/**
	 * Returns a new fragment on every call, with the given bundle as its arguments.
	 */
	public static MyFragment12 getInstance(Bundle bundle) {
		MyFragment12 fg = new MyFragment12();
		fg.setArguments(bundle);
		return fg;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores 0 under "ylout" through ShareUtil each time the fragment is created.
		ShareUtil.sharedPint("ylout", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = LayoutInflater.from(getActivity()).inflate(R.layout.layout02,
				container, false);
		// The lists must exist before getData() runs, because showData appends to them when the
		// response arrives.
		mylist1 = new ArrayList<CategoryList>();
		mylist2 = new ArrayList<CategoryList>();
		mylist3 = new ArrayList<CategoryList>();

		// Order matters. Views are bound before the request can fill them, and the timer is
		// created last, so timerUtil is still null while initview and getData run.
		initview();
		getData();
		initTimerUtil();
		return view;
	}

	/**
	 * Binds the list, image and text views by ID and registers this fragment for header pulls. It
	 * also turns off pull-to-load-more, so the header refresh is the only pull path.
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

		// Shows the refresh header at once. The onComplete callback in getData() closes it when the
		// response arrives.
		p2rv.headerRefreshing();
		p2rv.setEnablePullLoadMoreDataStatus(false);
		setOnclickListener();
	}

	/**
	 * Sends clicks on the five slot rows to onClick, which picks the media ID by view ID.
	 */
	public void setOnclickListener() {
		view.findViewById(R.id.oneli).setOnClickListener(this);
		view.findViewById(R.id.twoli).setOnClickListener(this);
		view.findViewById(R.id.thirdli).setOnClickListener(this);
		view.findViewById(R.id.fiveli).setOnClickListener(this);
		view.findViewById(R.id.fourli).setOnClickListener(this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The null check covers a pull that arrives before initTimerUtil has run at the end of
		// onCreateView.
		if (timerUtil != null) {
			timerUtil.timeStart();
		}
		// 下拉刷新重新请求；先换新列表，showData才不会往旧列表里重复追加
		mylist1 = new ArrayList<CategoryList>(); mylist2 = new ArrayList<CategoryList>(); mylist3 = new ArrayList<CategoryList>();
		getData();
	}

	private TimerUtil timerUtil;

	/**
	 * ---为防止刷新按钮靠太近，在初始化界面的时候创建次定时器---
	 */

	private void initTimerUtil() {
		// The listener forwards each timer callback to doTimeChange. The timer is built with 0 and
		// 1000, and onHeaderRefresh is the only place that starts it.
		TimerUtil.OnTimerChangeListener onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {

			@Override
			public void doChange() {
				doTimeChange();
			}
		};
		timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);
	}

	/**
	 * ---Description 此处的逻辑处理，时间减一，则停止定时---
	 */
	private void doTimeChange() {
		// With mMin at 2, the first callback leaves 1 and does nothing. The second reaches 0,
		// closes the header and calls timeStop, so an open header lasts at most two callbacks
		// unless the response closes it first.
		mMin--;
		if (mMin < 1) {
			p2rv.setRefreshComplete();
			timeStop();
		}
	}

	/**
	 * ---停止定时---
	 **/
	private void timeStop() {
		// The reset comes before the stop so that the next pull counts down from 2 again.
		mMin = 2;
		timerUtil.timeStop();
	}
	/**
	 * Posts nCategoryID=56 to Index/index without encryption. The listener closes the header
	 * before rendering, so the header also closes when showData only shows an error toast.
	 */
	public void getData(){
		OnRequestListener onRequestListener=new OnRequestListener() {
			
			@Override
			public void onComplete(Result result) {
				result.getRecommen();
				p2rv.setRefreshComplete();
				showData(result);
			}
		};
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("nCategoryID", "56");
		// Any task held from an earlier call is cancelled before the field is replaced.
		if (listTask != null) {
			listTask.cancelRequest();
		}
		listTask = new HttpTask(mContext).putUrlName("Index/index").putParams(
				treeMap).putRequestType(HttpTask.RequestType.NO_ENCRYPT);
		listTask.setOnRequestListener(onRequestListener);
		listTask.postRequest();
	}
	public void showData(Result result){
		// A flag of 0 means failure. The error text is shown as a short toast, and every view
		// keeps its previous content.
		int nflag=result.getnFlag();	
		String err=result.getStrError();
		if(nflag==0){
			ToastUtil.showToastShort(err);
		}
		else{		
			String title1,title2,title3,title4,title5;
			String miaoshu1,miaoshu2,miaoshu3,miaoshu4,miaoshu5;
			String tupian1,tupian2,tupian3,tupian4,tupian5;
			// Slots past the end of a shorter list stay empty.
			List<Recommen> llist=result.getRecommen();
			while (llist.size() < 5) llist.add(new Recommen());//不足五个时空位留空
			// These IDs replace those from any earlier response, so onClick opens the slots of the
			// latest successful one.
			nMedioID1=llist.get(0).getnMedioID();
			nMedioID2=llist.get(1).getnMedioID();
			nMedioID3=llist.get(2).getnMedioID();
			nMedioID4=llist.get(3).getnMedioID();
			nMedioID5=llist.get(4).getnMedioID();
			title1=llist.get(0).getStrTitle();
			title2=llist.get(1).getStrTitle();
			title3=llist.get(2).getStrTitle();
			title4=llist.get(3).getStrTitle();
			title5=llist.get(4).getStrTitle();
			miaoshu1=llist.get(0).getStrDescription();
			miaoshu2=llist.get(1).getStrDescription();
			miaoshu3=llist.get(2).getStrDescription();
			miaoshu4=llist.get(3).getStrDescription();
			miaoshu5=llist.get(4).getStrDescription();
			tupian1=llist.get(0).getStrThumb();
			tupian2=llist.get(1).getStrThumb();
			tupian3=llist.get(2).getStrThumb();
			tupian4=llist.get(3).getStrThumb();
			tupian5=llist.get(4).getStrThumb();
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
			// Each slot loads its thumbnail with the same ImageManager options.
			ImageManager.getInstance().displayImage(tupian1, oneiamge, ImageManager.getViewsHeadOptions());// 开始加载图片
			ImageManager.getInstance().displayImage(tupian2, twoimage, ImageManager.getViewsHeadOptions());// 开始加载图片
			ImageManager.getInstance().displayImage(tupian3, thirdimage, ImageManager.getViewsHeadOptions());// 开始加载图片
			ImageManager.getInstance().displayImage(tupian4, fourimagge, ImageManager.getViewsHeadOptions());// 开始加载图片
			ImageManager.getInstance().displayImage(tupian5, fiveimage, ImageManager.getViewsHeadOptions());// 开始加载图片
			
			// Category i goes to list i+1 for i from 0 to 2, and anything past the third is
			// ignored. Because onHeaderRefresh swaps in new lists before each request, each list
			// holds one entry after a response. For example, 4 categories give listView1 to
			// listView3 one row each and drop the fourth. A new adapter is set after every add.
			List<CategoryList> lll=result.getCategoryList();
			for(int i=0;i<lll.size();i++){
			if(i==0){
				mylist1.add(lll.get(0));
				listView1.setAdapter(new Myadapter1(mContext,mylist1));
			}
			if(i==1){
				mylist2.add(lll.get(1));
				listView2.setAdapter(new Myadapter1(mContext,mylist2));
			}
			if(i==2){
				mylist3.add(lll.get(2));
				listView3.setAdapter(new Myadapter1(mContext,mylist3));
			}
			}		
		}
	}
	/**
	 * Passes its arguments straight to SportAdapter and adds nothing, so SportAdapter draws the
	 * rows.
	 */
	class Myadapter1 extends SportAdapter {

		public Myadapter1(Context pContext, List<CategoryList> mylist) {
			super(pContext, mylist);

		}
	}

	@Override
	public void onClick(View v) {
		// Each row opens the media ID stored by showData. Before that has run, the ID passed is 0.
		switch(v.getId()){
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
		// Clicks from any other view are ignored.
		default:
            break;		
		}	
	}
	@Override
	public void onPause() {
		super.onPause();
		// Resets ifsx, requests a garbage collection and stores 1 under "gxout" through ShareUtil.
		ifsx = 0;
		System.gc();
		ShareUtil.sharedPint("gxout", 1);
	}

	@Override
	public void releaseRes() {
		// Drops the reference to the pull view. Both doTimeChange and the request listener call
		// methods on p2rv, so they need to finish before this runs.
		p2rv = null;
	}
}
