/*
 * Shows each category as a row with a title, a bottom label and six media tiles, each tile with a
 * thumbnail, title and description. getView fills a new view for each row and keeps the row's six
 * media ids, category id and name in a holder that every clickable part of the row carries as its
 * tag. The adapter is also the click listener: onClick reads the holder from the clicked view's
 * tag, then opens the play screen for the chosen tile's media id or the category screen for the
 * row's category.
 */
package com.gartetix.video_.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.activity.EndPlayActivity;
import com.gartetix.video_.activity.SubClassActivity;
import com.gartetix.video_.model.CategoryList;
import com.gartetix.video_.util.ImageManager;

import java.util.List;

public class CaijingAdapter extends BaseAdapter implements View.OnClickListener {
	List<CategoryList> list;
	Context context;
	/**
	 * Points at the holder built by the latest getView call; clicks do not use it, because by then
	 * it may belong to another row.
	 */
	ViewHolder holder;

	private static class ViewHolder {
		LinearLayout linearLayout;
		LinearLayout li1, li2, li3, li4, li5, li6;
		ImageView imageView1, imageView2, imageView3, imageView4, imageView5,
				imageView6;
		/**
		 * Media ids of the six tiles in order, plus the row's category id, captured when the row
		 * was bound.
		 */
		int nMedioID1, nMedioID2, nMedioID3, nMedioID4, nMedioID5, nMedioID6,
				nCategoryID;
		String title;
	}

	public CaijingAdapter(Context context, List<CategoryList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One row per category; an empty list shows no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and a freshly inflated view are made on every call and convertView is not
		// reused, so each row gets its own holder object.
		holder = new ViewHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_tuijian, null);

		TextView topname, buttoname;
		topname = (TextView) view.findViewById(R.id.it_topname);
		buttoname = (TextView) view.findViewById(R.id.it_button_te);
		holder.linearLayout = (LinearLayout) view.findViewById(R.id.it_tonextli);
		holder.imageView1 = (ImageView) view.findViewById(R.id.itimage1);
		holder.imageView2 = (ImageView) view.findViewById(R.id.itimage2);
		holder.imageView3 = (ImageView) view.findViewById(R.id.itimage3);
		holder.imageView4 = (ImageView) view.findViewById(R.id.itimage4);
		holder.imageView5 = (ImageView) view.findViewById(R.id.itimage5);
		holder.imageView6 = (ImageView) view.findViewById(R.id.itimage6);

		holder.li1 = (LinearLayout) view.findViewById(R.id.itli1);
		holder.li2 = (LinearLayout) view.findViewById(R.id.itli2);
		holder.li3 = (LinearLayout) view.findViewById(R.id.itli3);
		holder.li4 = (LinearLayout) view.findViewById(R.id.itli4);
		holder.li5 = (LinearLayout) view.findViewById(R.id.itli5);
		holder.li6 = (LinearLayout) view.findViewById(R.id.itli6);
		holder.li1.setOnClickListener(this);
		holder.li2.setOnClickListener(this);
		holder.li3.setOnClickListener(this);
		holder.li4.setOnClickListener(this);
		holder.li5.setOnClickListener(this);
		holder.li6.setOnClickListener(this);
		holder.linearLayout.setOnClickListener(this);
		// 每个可点击的控件记住所在条目的数据
		holder.li1.setTag(holder);
		holder.li2.setTag(holder);
		holder.li3.setTag(holder);
		holder.li4.setTag(holder);
		holder.li5.setTag(holder);
		holder.li6.setTag(holder);
		holder.linearLayout.setTag(holder);
		TextView name1, name2, name3, name4, name5, name6, miaosu1, miaosu2, miaosu3, miaosu4, miaosu5, miaosu6;
		name1 = (TextView) view.findViewById(R.id.itname1);
		name2 = (TextView) view.findViewById(R.id.itname2);
		name3 = (TextView) view.findViewById(R.id.itname3);
		name4 = (TextView) view.findViewById(R.id.itname4);
		name5 = (TextView) view.findViewById(R.id.itname5);
		name6 = (TextView) view.findViewById(R.id.itname6);
		miaosu1 = (TextView) view.findViewById(R.id.itmiaosu1);
		miaosu2 = (TextView) view.findViewById(R.id.itmiaosu2);
		miaosu3 = (TextView) view.findViewById(R.id.itmiaosu3);
		miaosu4 = (TextView) view.findViewById(R.id.itmiaosu4);
		miaosu5 = (TextView) view.findViewById(R.id.itmiaosu5);
		miaosu6 = (TextView) view.findViewById(R.id.itmiaosu6);

		// 设置内容
		String tupian1 = null, tupian2 = null, tupian3 = null, tupian4 = null, tupian5 = null, tupian6 = null;

		// Every category must carry at least six media items: indexes 0 to 5 are read without a
		// size check, so a shorter list throws IndexOutOfBoundsException here.
		tupian1 = list.get(position).getMedioList().get(0).getStrThumb();
		tupian2 = list.get(position).getMedioList().get(1).getStrThumb();
		tupian3 = list.get(position).getMedioList().get(2).getStrThumb();
		tupian4 = list.get(position).getMedioList().get(3).getStrThumb();
		tupian5 = list.get(position).getMedioList().get(4).getStrThumb();
		tupian6 = list.get(position).getMedioList().get(5).getStrThumb();

		holder.nMedioID1 = list.get(position).getMedioList().get(0)
				.getnMedioID();
		holder.nMedioID2 = list.get(position).getMedioList().get(1)
				.getnMedioID();
		holder.nMedioID3 = list.get(position).getMedioList().get(2)
				.getnMedioID();
		holder.nMedioID4 = list.get(position).getMedioList().get(3)
				.getnMedioID();
		holder.nMedioID5 = list.get(position).getMedioList().get(4)
				.getnMedioID();
		holder.nMedioID6 = list.get(position).getMedioList().get(5)
				.getnMedioID();
		// The category id and name are kept so a click on the row's link can open that category's
		// page under the same title.
		holder.nCategoryID = list.get(position).getnCategoryID();
		holder.title = list.get(position).getStrName();
		// The name fills both the top title and the bottom label.
		topname.setText(list.get(position).getStrName());
		buttoname.setText(list.get(position).getStrName());

		name1.setText(list.get(position).getMedioList().get(0).getStrTitle());
		name2.setText(list.get(position).getMedioList().get(1).getStrTitle());
		name3.setText(list.get(position).getMedioList().get(2).getStrTitle());
		name4.setText(list.get(position).getMedioList().get(3).getStrTitle());
		name5.setText(list.get(position).getMedioList().get(4).getStrTitle());
		name6.setText(list.get(position).getMedioList().get(5).getStrTitle());

		miaosu1.setText(list.get(position).getMedioList().get(0)
				.getStrDescription());
		miaosu2.setText(list.get(position).getMedioList().get(1)
				.getStrDescription());
		miaosu3.setText(list.get(position).getMedioList().get(2)
				.getStrDescription());
		miaosu4.setText(list.get(position).getMedioList().get(3)
				.getStrDescription());
		miaosu5.setText(list.get(position).getMedioList().get(4)
				.getStrDescription());
		miaosu6.setText(list.get(position).getMedioList().get(5)
				.getStrDescription());

		// All six thumbnails load through ImageManager with the same display options.
		ImageManager.getInstance().displayImage(tupian1, holder.imageView1,
				ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian2, holder.imageView2,
				ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian3, holder.imageView3,
				ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian4, holder.imageView4,
				ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian5, holder.imageView5,
				ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian6, holder.imageView6,
				ImageManager.getViewsHeadOptions());

		return view;
	}

	@Override
	public void onClick(View arg0) {
		// The holder comes from the tag set in getView, so the ids belong to the row that was
		// clicked, not to the row bound most recently.
		ViewHolder clicked = (ViewHolder) arg0.getTag();
		// The view id picks the field: itli1 to itli6 map to nMedioID1 to nMedioID6 and
		// it_tonextli to the category; any other id does nothing.
		switch (arg0.getId()) {
		case R.id.itli1:
			this.toPlayActivity(clicked.nMedioID1);
			break;
		case R.id.itli2:
			this.toPlayActivity(clicked.nMedioID2);
			break;
		case R.id.itli3:
			this.toPlayActivity(clicked.nMedioID3);
			break;
		case R.id.itli4:
			this.toPlayActivity(clicked.nMedioID4);
			break;
		case R.id.itli5:
			this.toPlayActivity(clicked.nMedioID5);
			break;
		case R.id.itli6:
			this.toPlayActivity(clicked.nMedioID6);
			break;
		case R.id.it_tonextli:
			toSubActivity(clicked.title,clicked.nCategoryID);
			break;
		default:
			break;
		}

	}

	// 播放页
	public void toPlayActivity(int nMedioID) {
		// The media id is sent as an int extra under the key "nMedioID".
		Intent intent = new Intent(context, EndPlayActivity.class);
		intent.putExtra("nMedioID", nMedioID);
		context.startActivity(intent);
	}

	// 分类页
	public void toSubActivity(String title,int nCategoryID) {
		// The title and category id are sent as the "title" and "nCategoryID" extras.
		Intent intent = new Intent(context, SubClassActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("nCategoryID", nCategoryID);
		context.startActivity(intent);
	}

}
