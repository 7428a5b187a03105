/*
 * Binds MedioList items to rows that show a thumbnail, a title and a description, with thumbnails
 * loaded through ImageManager using its view-head options. getView inflates whatever layout
 * getItemLayout returns, so a subclass can reuse this binding with another layout by overriding
 * only that hook. A view holder is tagged on each new row and caches its three child views, so
 * recycled rows skip findViewById.
 */
package com.gartetix.video_.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.model.MedioList;
import com.gartetix.video_.util.ImageManager;

import java.util.List;

/**
 * Row of the hot list: thumbnail, title and description. Clicks are handled by the caller.
 */
public class HotAdapter extends BaseAdapter {
    private Context context;
    private List<MedioList> list;

    public HotAdapter(Context context, List<MedioList> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Any layout returned by getItemLayout must contain item_image, item_title and
            // item_description, or the holder fields stay null and binding throws.
            convertView = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.description = (TextView) convertView.findViewById(R.id.item_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MedioList item = list.get(position);
        holder.title.setText(item.getStrTitle());
        holder.description.setText(item.getStrDescription());
        // Runs on every bind, recycled rows included, so the reused image view is pointed at the
        // current item's thumbnail URL.
        ImageManager.getInstance().displayImage(item.getStrThumb(), holder.image,
                ImageManager.getViewsHeadOptions());
        return convertView;
    }

    /**
     * Default layout for the hot list; subclasses override this to change only the layout.
     */
    protected int getItemLayout() {
        return R.layout.item_hot;
    }

    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView description;
    }
}
