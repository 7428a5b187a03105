/*
 * Shows a list of categories in a list view, one row per category, with the category name in two
 * places and six media tiles that each carry a thumbnail, a title and a description. getView
 * inflates the row and copies the six media IDs, the category ID and the category name into a
 * ViewHolder. It then attaches that holder as the tag of all six tiles and of the header strip.
 * onClick reads the holder back from the tapped view and uses the view's ID to open either the
 * player for one media item or the sub-list for the whole category. Every category must carry at
 * least six media entries.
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

/**
 * The adapter is also the click listener, so one instance handles taps on every tile in every row.
 */
public class SportAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * Backing categories in row order; the constructor stores the given reference, and each
	 * adapter method indexes into it by position.
	 */
	List<CategoryList> list;
	/**
	 * Used both to inflate rows and to start the player and sub-list activities.
	 */
	Context context;
	/**
	 * Only ever points to the holder of the row built last, so onClick resolves taps from the
	 * tapped view's tag and never from this field.
	 */
	ViewHolder holder; 
	
	public SportAdapter(Context context, List<CategoryList> list) {
		this.context = context;
		this.list = list;
	}
	
  
	@Override
	public int getCount() {
	return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes if it moves within the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call builds a fresh row and holder, and convertView is ignored, so no row is
		// recycled and each holder stays tied to its own views.
		holder = new ViewHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null parent, the root layout parameters in the XML are not resolved against the
		// list.
		View view = inflater.inflate(R.layout.item_tuijian, null);
		TextView title = (TextView) view.findViewById(R.id.it_topname);
		TextView button_te = (TextView) view.findViewById(R.id.it_button_te);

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
		// The header strip leads to the whole category, and each of the six tiles leads to one
		// media item.
		holder.linearLayout.setOnClickListener(this);
		// 每个可点击的视图记住自己所在行的数据
		holder.li1.setTag(holder);
		holder.li2.setTag(holder);
		holder.li3.setTag(holder);
		holder.li4.setTag(holder);
		holder.li5.setTag(holder);
		holder.li6.setTag(holder);
		holder.linearLayout.setTag(holder);
		TextView name1 = (TextView) view.findViewById(R.id.itname1);
		TextView name2 = (TextView) view.findViewById(R.id.itname2);
		TextView name3 = (TextView) view.findViewById(R.id.itname3);
		TextView name4 = (TextView) view.findViewById(R.id.itname4);
		TextView name5 = (TextView) view.findViewById(R.id.itname5);
		TextView name6 = (TextView) view.findViewById(R.id.itname6);
		TextView miaosu1 = (TextView) view.findViewById(R.id.itmiaosu1);
		TextView miaosu2 = (TextView) view.findViewById(R.id.itmiaosu2);
		TextView miaosu3 = (TextView) view.findViewById(R.id.itmiaosu3);
		TextView miaosu4 = (TextView) view.findViewById(R.id.itmiaosu4);
		TextView miaosu5 = (TextView) view.findViewById(R.id.itmiaosu5);
		TextView miaosu6 = (TextView) view.findViewById(R.id.itmiaosu6);
		
		// 图片地址
		String tupian1 = list.get(position).getMedioList().get(0).getStrThumb();
		String tupian2 = list.get(position).getMedioList().get(1).getStrThumb();
		String tupian3 = list.get(position).getMedioList().get(2).getStrThumb();
		String tupian4 = list.get(position).getMedioList().get(3).getStrThumb();
		String tupian5 = list.get(position).getMedioList().get(4).getStrThumb();
		String tupian6 = list.get(position).getMedioList().get(5).getStrThumb();
		// 接收MedioID
		holder.nMedioID1 = list.get(position).getMedioList().get(0).getnMedioID();
		holder.nMedioID2 = list.get(position).getMedioList().get(1).getnMedioID();
		holder.nMedioID3 = list.get(position).getMedioList().get(2).getnMedioID();
		holder.nMedioID4 = list.get(position).getMedioList().get(3).getnMedioID();
		holder.nMedioID5 = list.get(position).getMedioList().get(4).getnMedioID();
		holder.nMedioID6 = list.get(position).getMedioList().get(5).getnMedioID();
		holder.nCategoryID = list.get(position).getnCategoryID();
		holder.title = list.get(position).getStrName();
		
		
		
		// 标题
		title.setText(list.get(position).getStrName());
		button_te.setText(list.get(position).getStrName());
		// 副标题
		name1.setText(list.get(position).getMedioList().get(0).getStrTitle());
		name2.setText(list.get(position).getMedioList().get(1).getStrTitle());
		name3.setText(list.get(position).getMedioList().get(2).getStrTitle());
		name4.setText(list.get(position).getMedioList().get(3).getStrTitle());
		name5.setText(list.get(position).getMedioList().get(4).getStrTitle());
		name6.setText(list.get(position).getMedioList().get(5).getStrTitle());
		// 描述
		miaosu1.setText(list.get(position).getMedioList().get(0).getStrDescription());
		miaosu2.setText(list.get(position).getMedioList().get(1).getStrDescription());
		miaosu3.setText(list.get(position).getMedioList().get(2).getStrDescription());
		miaosu4.setText(list.get(position).getMedioList().get(3).getStrDescription());
		miaosu5.setText(list.get(position).getMedioList().get(4).getStrDescription());
		miaosu6.setText(list.get(position).getMedioList().get(5).getStrDescription());
		
		
		// 网络请求图片的加载
		ImageManager.getInstance().displayImage(tupian1,
				holder.imageView1, ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian2,
				holder.imageView2, ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian3,
				holder.imageView3, ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian4,
				holder.imageView4, ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian5,
				holder.imageView5, ImageManager.getViewsHeadOptions());
		ImageManager.getInstance().displayImage(tupian6,
				holder.imageView6, ImageManager.getViewsHeadOptions());

		
		return view;
	}
	
	@Override
	public void onClick(View arg0) {
		// This is the holder attached in getView, so the IDs come from the row that was tapped,
		// whichever row was built last.
		ViewHolder clicked = (ViewHolder) arg0.getTag();
		// Each tile ID picks its own media slot, so a tap on itli3 opens the third media item; an
		// ID that matches no case does nothing.
		switch (arg0.getId()) {
		case R.id.itli1:
			toPlayActivity(clicked.nMedioID1);
			break;
		case R.id.itli2:
			toPlayActivity(clicked.nMedioID2);
			break;
		case R.id.itli3:
			toPlayActivity(clicked.nMedioID3);
			break;
		case R.id.itli4:
			toPlayActivity(clicked.nMedioID4);
			break;
		case R.id.itli5:
			toPlayActivity(clicked.nMedioID5);
			break;
		case R.id.itli6:
			toPlayActivity(clicked.nMedioID6);
			break;
		case R.id.it_tonextli:
			toSubActivity(clicked.title,clicked.nCategoryID);
			break;
		}
	}
	
	/**
	 * Opens the player screen with the media ID under the extra key nMedioID.
	 */
	public void toPlayActivity(int nMedioID) {
		Intent intent = new Intent(context, EndPlayActivity.class);
		intent.putExtra("nMedioID", nMedioID);
		context.startActivity(intent);
	}
	/**
	 * Opens the category's sub-list with its name under title and its ID under nCategoryID.
	 */
	public void  toSubActivity(String title ,int nCategoryID) {
		Intent intent=new Intent(context, SubClassActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("nCategoryID", nCategoryID);
		context.startActivity(intent);
	}
   /**
    * Holds one row's view references and the data its clicks need; there is one instance per row,
    * and it is the tag of that row's seven clickable views.
    */
   private static class ViewHolder {
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		ImageView imageView4;
		ImageView imageView5;
		ImageView imageView6;
		LinearLayout linearLayout;
		LinearLayout li1;
		LinearLayout li2;
		LinearLayout li3;
		LinearLayout li4;
		LinearLayout li5;
		LinearLayout li6;
		int nCategoryID;
		int nMedioID1;
		int nMedioID2;
		int nMedioID3;
		int nMedioID4;
		int nMedioID5;
		int nMedioID6;
		String title;
	}

}
