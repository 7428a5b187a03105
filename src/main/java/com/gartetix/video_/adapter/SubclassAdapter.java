package com.gartetix.video_.adapter;

import android.content.Context;

import com.gartetix.video_.R;
import com.gartetix.video_.model.MedioList;

import java.util.List;

/**
 * Tile of a subcategory's video grid: the hot list's row content in a grid tile. Clicks are handled by the caller.
 */
public class SubclassAdapter extends HotAdapter {

    public SubclassAdapter(Context context, List<MedioList> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_subclass;
    }
}
