/*
 * Shows a list of categories as rows, each with the category name in two labels and six media
 * tiles showing a thumbnail, title and description. getView inflates a new row for each position,
 * fills it from list.get(i), stores that row's six media IDs, category ID and name in a
 * ViewHolder, and tags every clickable view with that holder. onClick reads the holder back from
 * the tapped view and starts either the player for one media item or the category screen.
 * Thumbnails are loaded through the shared ImageManager instance.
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

public class ChuangyeAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Used both to inflate rows and to start the player and category activities, so it must be a
     * context that can start activities.
     */
    Context context;
    /**
     * Row order follows this list: row i shows list.get(i), and getCount returns its size, so an
     * empty list shows no rows.
     */
    List<CategoryList> list;
    /**
     * Holder of the row most recently built by getView; onClick uses it only when the clicked view
     * has no ViewHolder tag.
     */
    ViewHolder gView;

    public ChuangyeAdapter(Context context, List<CategoryList> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the ID, so IDs change when items are inserted, removed or
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder and a new row are created on every call and the passed-in view is not
        // reused, so no two positions ever share a holder.
        gView = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view1 = inflater.inflate(R.layout.item_tuijian, null);
        TextView topname = (TextView) view1.findViewById(R.id.it_topname);
        TextView buttoname = (TextView) view1.findViewById(R.id.it_button_te);
        gView.linearLayout = (LinearLayout) view1.findViewById(R.id.it_tonextli);
        gView.imageView1 = (ImageView) view1.findViewById(R.id.itimage1);
        gView.imageView2 = (ImageView) view1.findViewById(R.id.itimage2);
        gView.imageView3 = (ImageView) view1.findViewById(R.id.itimage3);
        gView.imageView4 = (ImageView) view1.findViewById(R.id.itimage4);
        gView.imageView5 = (ImageView) view1.findViewById(R.id.itimage5);
        gView.imageView6 = (ImageView) view1.findViewById(R.id.itimage6);
        gView.li1 = (LinearLayout) view1.findViewById(R.id.itli1);
        gView.li2 = (LinearLayout) view1.findViewById(R.id.itli2);
        gView.li3 = (LinearLayout) view1.findViewById(R.id.itli3);
        gView.li4 = (LinearLayout) view1.findViewById(R.id.itli4);
        gView.li5 = (LinearLayout) view1.findViewById(R.id.itli5);
        gView.li6 = (LinearLayout) view1.findViewById(R.id.itli6);
        // All seven clickable areas share this adapter as their listener; onClick tells them apart
        // by view ID.
        gView.li1.setOnClickListener(this);
        gView.li2.setOnClickListener(this);
        gView.li3.setOnClickListener(this);
        gView.li4.setOnClickListener(this);
        gView.li5.setOnClickListener(this);
        gView.li6.setOnClickListener(this);
        gView.linearLayout.setOnClickListener(this);
        // each row's clickable views carry that row's holder
        gView.li1.setTag(gView);
        gView.li2.setTag(gView);
        gView.li3.setTag(gView);
        gView.li4.setTag(gView);
        gView.li5.setTag(gView);
        gView.li6.setTag(gView);
        gView.linearLayout.setTag(gView);

        TextView name1 = (TextView) view1.findViewById(R.id.itname1);
        TextView name2 = (TextView) view1.findViewById(R.id.itname2);
        TextView name3 = (TextView) view1.findViewById(R.id.itname3);
        TextView name4 = (TextView) view1.findViewById(R.id.itname4);
        TextView name5 = (TextView) view1.findViewById(R.id.itname5);
        TextView name6 = (TextView) view1.findViewById(R.id.itname6);
        TextView miaosu1 = (TextView) view1.findViewById(R.id.itmiaosu1);
        TextView miaosu2 = (TextView) view1.findViewById(R.id.itmiaosu2);
        TextView miaosu3 = (TextView) view1.findViewById(R.id.itmiaosu3);
        TextView miaosu4 = (TextView) view1.findViewById(R.id.itmiaosu4);
        TextView miaosu5 = (TextView) view1.findViewById(R.id.itmiaosu5);
        TextView miaosu6 = (TextView) view1.findViewById(R.id.itmiaosu6);

        //获取缩略图url
        String tupian1 = list.get(i).getMedioList().get(0).getStrThumb();
        // Each category needs at least six media entries. Indices 0 to 5 are read directly, so a
        // shorter list throws IndexOutOfBoundsException, and entries after the sixth are never
        // shown.
        String tupian2 = list.get(i).getMedioList().get(1).getStrThumb();
        String tupian3 = list.get(i).getMedioList().get(2).getStrThumb();
        String tupian4 = list.get(i).getMedioList().get(3).getStrThumb();
        String tupian5 = list.get(i).getMedioList().get(4).getStrThumb();
        String tupian6 = list.get(i).getMedioList().get(5).getStrThumb();
        //储存传值
        gView.nMedioID1 = list.get(i).getMedioList().get(0).getnMedioID();
        gView.nMedioID2 = list.get(i).getMedioList().get(1).getnMedioID();
        gView.nMedioID3 = list.get(i).getMedioList().get(2).getnMedioID();
        gView.nMedioID4 = list.get(i).getMedioList().get(3).getnMedioID();
        gView.nMedioID5 = list.get(i).getMedioList().get(4).getnMedioID();
        gView.nMedioID6 = list.get(i).getMedioList().get(5).getnMedioID();

        // The category ID and name are kept for the header area, which opens the category screen.
        gView.nCategoryID = list.get(i).getnCategoryID();
        gView.title = list.get(i).getStrName();

        //获取名称
        topname.setText(list.get(i).getStrName());
        buttoname.setText(list.get(i).getStrName());
        name1.setText(list.get(i).getMedioList().get(0).getStrTitle());
        name2.setText(list.get(i).getMedioList().get(1).getStrTitle());
        name3.setText(list.get(i).getMedioList().get(2).getStrTitle());
        name4.setText(list.get(i).getMedioList().get(3).getStrTitle());
        name5.setText(list.get(i).getMedioList().get(4).getStrTitle());
        name6.setText(list.get(i).getMedioList().get(5).getStrTitle());
        miaosu1.setText(list.get(i).getMedioList().get(0).getStrDescription());
        miaosu2.setText(list.get(i).getMedioList().get(1).getStrDescription());
        miaosu3.setText(list.get(i).getMedioList().get(2).getStrDescription());
        miaosu4.setText(list.get(i).getMedioList().get(3).getStrDescription());
        miaosu5.setText(list.get(i).getMedioList().get(4).getStrDescription());
        miaosu6.setText(list.get(i).getMedioList().get(5).getStrDescription());
        // Every tile uses the same display options; tupianN is loaded into imageViewN.
        ImageManager.getInstance().displayImage(tupian1, gView.imageView1, ImageManager.getViewsHeadOptions());
        ImageManager.getInstance().displayImage(tupian2, gView.imageView2, ImageManager.getViewsHeadOptions());
        ImageManager.getInstance().displayImage(tupian3, gView.imageView3, ImageManager.getViewsHeadOptions());
        ImageManager.getInstance().displayImage(tupian4, gView.imageView4, ImageManager.getViewsHeadOptions());
        ImageManager.getInstance().displayImage(tupian5, gView.imageView5, ImageManager.getViewsHeadOptions());
        ImageManager.getInstance().displayImage(tupian6, gView.imageView6, ImageManager.getViewsHeadOptions());
        return view1;
    }

    @Override
    public void onClick(View view) {
        // Takes the holder from the clicked view's tag; if the tag is missing or is some other
        // type, it falls back to gView, the last row built.
        ViewHolder holder = view.getTag() instanceof ViewHolder ? (ViewHolder) view.getTag() : gView;
        // Tiles itli1 to itli6 open the player with nMedioID1 to nMedioID6, the header area opens
        // the category screen, and any other ID does nothing.
        switch (view.getId()) {
            case R.id.itli1:
                toPlayActivity(holder.nMedioID1);
                break;
            case R.id.itli2:
                toPlayActivity(holder.nMedioID2);
                break;
            case R.id.itli3:
                toPlayActivity(holder.nMedioID3);
                break;
            case R.id.itli4:
                toPlayActivity(holder.nMedioID4);
                break;
            case R.id.itli5:
                toPlayActivity(holder.nMedioID5);
                break;
            case R.id.itli6:
                toPlayActivity(holder.nMedioID6);
                break;
            case R.id.it_tonextli:
                toSubActivity(holder.title, holder.nCategoryID);
                break;

        }
    }

    /**
     * Starts the player screen with the media ID under the extra key "nMedioID"; the receiving
     * activity must read that same key as an int.
     */
    public void toPlayActivity(int id) {
        Intent intent = new Intent(context, EndPlayActivity.class);
        intent.putExtra("nMedioID", id);
        context.startActivity(intent);
    }
    /**
     * Starts the category screen with the category name under "title" and its ID under
     * "nCategoryID"; both keys must match what that activity reads.
     */
    public void toSubActivity(String title,int nCategoryID){
        Intent intent = new Intent(context, SubClassActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("nCategoryID", nCategoryID);
        context.startActivity(intent);
    }

    /**
     * Per-row state captured in getView: the IDs and name a click needs, plus that row's views.
     * The six nMedioID fields pair with li1 to li6 and imageView1 to imageView6 by number.
     */
    private static class ViewHolder {
        int nCategoryID;
        String title;
        int nMedioID1;
        int nMedioID2;
        int nMedioID3;
        int nMedioID4;
        int nMedioID5;
        int nMedioID6;
        LinearLayout linearLayout;
        LinearLayout li1,li2,li3,li4,li5,li6;
        ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6;

    }
}
