/*
 * Feeds a list of strings to an adapter view, one text row per string. The list is kept by
 * reference, so later changes by the caller appear after notifyDataSetChanged.
 */
package com.gartetix.video_.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetix.video_.R;

import java.util.List;

/**
 * One text row per choice of the camera dialog (camera, album).
 */
public class CameraDialogAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public CameraDialogAdapter(Context context, List<String> list) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset; no holder is kept, so the TextView
        // is looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_camera_dialog, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_camera_dialog_text);
        textView.setText(list.get(position));
        return convertView;
    }
}
