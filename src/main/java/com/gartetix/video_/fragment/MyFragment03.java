/*
 * Shows the page for category 41. onCreateView inflates layout02, looks up the slot and list
 * views, sends the request and then creates the countdown timer. The HttpTask listener delivers
 * the Result to showData, which fills five recommendation slots and up to three category list
 * views. showData also stores the media IDs that onClick hands to toPlayActivity. Pulling p2rv
 * starts the countdown, empties the lists and requests again. After two ticks the countdown calls
 * setRefreshComplete, even if a response has already closed it.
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

public class MyFragment03 extends SubBasicFragment implements
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

	/**
	 * Inflated root view. Every findViewById in initview and setOnclickListener goes through it.
	 */
	private View view;
	public PullToRefreshView p2rv;
	/**
	 * The request last sent. getData cancels it before sending a new one.
	 */
	private HttpTask listTask;
	private ListView listView1, listView2, listView3, listView4, listView5;
	/**
	 * Backing lists for the first three category list views. onHeaderRefresh swaps in empty lists,
	 * so each reload starts clean.
	 */
	private List<CategoryList> mylist1, mylist2, mylist3;
	private ImageView oneiamge, twoimage, thirdimage, fourimagge, fiveimage;
	private TextView onename, twoname, thirdname, fourname, fivename, oneqian,
			twoqian, thirdqian, fourqian, fiveqian;
	private TimerUtil timerUtil;
	private int ifsx = 0;
	/**
	 * Countdown ticks left. It is restored to 2 by timeStop.
	 */
	private int mMin = 2;
	/**
	 * Media IDs for the five slots. As ints they are 0 until showData stores real values.
	 */
	private int nMedioID1, nMedioID2, nMedioID3, nMedioID4, nMedioID5;

	/**
	 * 获取实例
	 * 
	 * @param bundle
	 * @return
	 */
	public static MyFragment03 getInstance(Bundle bundle) {
		// The bundle is set as the fragment's arguments before the fragment is returned.
		MyFragment03 fg = new MyFragment03();
		fg.setArguments(bundle);
		return fg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores 0 under the shared key "ylout" whenever the fragment is created.
		ShareUtil.sharedPint("ylout", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, since the framework attaches a fragment's view.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.layout02,
				container, false);
		// The lists must exist before getData, because showData appends to them.
		mylist1 = new ArrayList<CategoryList>();
		mylist2 = new ArrayList<CategoryList>();
		mylist3 = new ArrayList<CategoryList>();
		// The stored "hcid" value matches the nCategoryID sent by getData().
		ShareUtil.sharedPint("hcid", 41);
		// Here getData runs before initTimerUtil, so timerUtil is still null while the first
		// request is pending.
		initview();
		getData();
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
		// The header shows as refreshing during the first load, until showData or doTimeChange
		// calls setRefreshComplete.
		p2rv.headerRefreshing();
		p2rv.setEnablePullLoadMoreDataStatus(false);
		setOnclickListener();

	}

	public void setOnclickListener() {
		// One listener serves all five slot rows, and onClick dispatches on the view ID.
		view.findViewById(R.id.oneli).setOnClickListener(this);
		view.findViewById(R.id.twoli).setOnClickListener(this);
		view.findViewById(R.id.thirdli).setOnClickListener(this);
		view.findViewById(R.id.fiveli).setOnClickListener(this);
		view.findViewById(R.id.fourli).setOnClickListener(this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Guards the window before initTimerUtil() has run. A pull starts the countdown and sends
		// the request again.
		if (timerUtil != null) {
			timerUtil.timeStart();
		}
		// 下拉刷新重新请求；先换新列表，showData才不会往旧列表里重复追加
		mylist1 = new ArrayList<CategoryList>(); mylist2 = new ArrayList<CategoryList>(); mylist3 = new ArrayList<CategoryList>();
		getData();
	}

	/**
	 * 初始化计时器
	 */
	private void initTimerUtil() {
		TimerUtil.OnTimerChangeListener onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {

			@Override
			public void doChange() {
				doTimeChange();
			}
		};
		// Each tick is routed to doTimeChange, which does the counting.
		timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);
	}

	private void doTimeChange() {
		// From mMin 2, tick one gives 1 and tick two gives 0. At 0 the refresh indicator closes
		// and the timer stops.
		mMin--;
		if (mMin < 1) {
			p2rv.setRefreshComplete();
			timeStop();
		}
	}

	/**
	 * 计时后 结束
	 */
	private void timeStop() {
		// Resetting before the stop means a later pull counts two ticks again.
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
		treeMap.put("nCategoryID", "41");
		// Cancels any request still in flight before replacing it, so only the newest response
		// reaches showData.
		if (listTask != null) {
			listTask.cancelRequest();
		}
		listTask = new HttpTask(mContext).putUrlName("Index/index")
				.putParams(treeMap)
				.putRequestType(HttpTask.RequestType.NO_ENCRYPT);
		listTask.setOnRequestListener(onRequestListener);
		listTask.postRequest();
	}

	/**
	 * 展示请求结果
	 * 
	 * @param result
	 */
	public void showData(Result result) {

		int nflag = result.getnFlag();
		String err = result.getStrError();
		// The indicator closes whatever the flag is. The countdown is not stopped here and runs
		// out on its own.
		p2rv.setRefreshComplete();
		// Flag 0 signals failure. The error text is toasted and the views stay unchanged.
		if (nflag == 0) {
			ToastUtil.showToastShort(err);
			return;
		} else {
			// The padding loop below adds blank Recommen objects to the returned list. Even with
			// one item, get(1) to get(4) then return blanks instead of throwing.
			List<Recommen> recommenList = result.getRecommen();
			while (recommenList.size() < 5) recommenList.add(new Recommen());//不足五个时空位留空
			
			// Slots past the end of a shorter list stay empty. The IDs are kept for onClick.
			nMedioID1 = recommenList.get(0).getnMedioID();
			nMedioID2 = recommenList.get(1).getnMedioID();
			nMedioID3 = recommenList.get(2).getnMedioID();
			nMedioID4 = recommenList.get(3).getnMedioID();
			nMedioID5 = recommenList.get(4).getnMedioID();

			String title1 = recommenList.get(0).getStrTitle();
			String title2 = recommenList.get(1).getStrTitle();
			String title3 = recommenList.get(2).getStrTitle();
			String title4 = recommenList.get(3).getStrTitle();
			String title5 = recommenList.get(4).getStrTitle();

			String miaoshu1 = recommenList.get(0).getStrDescription();
			String miaoshu2 = recommenList.get(1).getStrDescription();
			String miaoshu3 = recommenList.get(2).getStrDescription();
			String miaoshu4 = recommenList.get(3).getStrDescription();
			String miaoshu5 = recommenList.get(4).getStrDescription();

			String tupian1 = recommenList.get(0).getStrThumb();
			String tupian2 = recommenList.get(1).getStrThumb();
			String tupian3 = recommenList.get(2).getStrThumb();
			String tupian4 = recommenList.get(3).getStrThumb();
			String tupian5 = recommenList.get(4).getStrThumb();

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

			// If only one category arrives, listView2 and listView3 keep their previous adapters.
			// Categories after the third are skipped.
			List<CategoryList> categoryLists = result.getCategoryList();
			// Only the first three categories are used. Each is appended to lists that a pull
			// renews, so a reload shows each category once. The adapter is rebuilt each time.
			for (int i = 0; i < categoryLists.size(); i++) {
				if (i == 0) {
					mylist1.add(categoryLists.get(0));
					listView1
							.setAdapter(new Myadapter1(mContext, mylist1));
				}
				if (i == 1) {

					mylist2.add(categoryLists.get(1));
					listView2
							.setAdapter(new Myadapter1(mContext, mylist2));
				}
				if (i == 2) {

					mylist3.add(categoryLists.get(2));
					listView3
							.setAdapter(new Myadapter1(mContext, mylist3));
				}
			}

		}

	}

	/**
	 * A plain YLadapter subclass. showData builds a fresh one over each category list.
	 */
	class Myadapter1 extends YLadapter {

		public Myadapter1(Context context, List<CategoryList> list) {
			super(context, list);
		}
	}

	@Override
	public void onClick(View v) {

		// Unknown view IDs do nothing. Before any data arrives, each slot passes media ID 0.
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
		System.gc();
		// Stores 1 under the shared key "gxout" on every pause.
		ShareUtil.sharedPint("gxout", 1);
	}

	@Override
	public void releaseRes() {
		// After this, showData and doTimeChange must not run, because both dereference p2rv.
		p2rv = null;
	}
}
