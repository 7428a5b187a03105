/*
 * Shows, in a grid, the items of the category whose ID and title arrive in the launching Intent.
 * Each load asks the server for the first `size` items, and pulling up the footer requests a
 * larger `size` and reloads the whole list. Each response replaces the list and the adapter, and
 * tapping a cell opens playback for that item's ID through toPlayActivity.
 */
package com.gartetix.video_.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.adapter.MaxclassAdapter;
import com.gartetix.video_.base.BaseActivity;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.http.HttpTask.RequestType;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.model.Special;
import com.gartetix.video_.util.LogUtil;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.ToastUtil;
import com.gartetix.video_.view.PullToRefreshView;

import java.util.List;
import java.util.TreeMap;

public class MaxClassActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
    private GridView gridView;
    private ImageView imageView;
    private TextView textView;
    private String title;
    private HttpTask listTask;
    private List<Special> lists;
    private PullToRefreshView p2rv;
    /**
     * maxsize is the server's total item count; it stays 0 until the first successful response.
     */
    private int nCategoryID, maxsize;
    /**
     * A count, not an offset: each request fetches items from the start, up to this many.
     */
    private int size = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subclass);
        Intent intent = getIntent();
        // 0 when the extra is missing; the ID is also saved under "hcid" in shared preferences.
        nCategoryID = intent.getIntExtra("nCategoryID", 0);
        title = intent.getStringExtra("title");
        ShareUtil.sharedPint("hcid", nCategoryID);
        initview();
        getData();
    }

    public void initview() {
        p2rv = (PullToRefreshView) findViewById(R.id.p2rvf);
        p2rv.setOnFooterRefreshListener(this);
        // Pull-down is turned off; headerRefreshing shows the loading state until the response
        // handler calls setRefreshComplete.
        p2rv.setEnablePullTorefresh(false);
        p2rv.headerRefreshing();// 主動加載數據
        gridView = (GridView) findViewById(R.id.subgv);
        imageView = (ImageView) findViewById(R.id.returnimage);
        textView = (TextView) findViewById(R.id.subtopname);
        textView.setText(title);
        imageView.setOnClickListener(this);
    }

    public void getData() {
        OnRequestListener onRequestListener = new OnRequestListener() {
            @Override
            public void onComplete(Result result) {
                showData(result);
                // The refresh indicator is cleared whether the server reported success or failure.
                p2rv.setRefreshComplete();
            }

        };
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("nCategoryID", "" + nCategoryID);
        treeMap.put("nPageSize", "" + size);
        // Cancels a request still in flight, so only the newest page size is shown.
        if (listTask != null) {
            listTask.cancelRequest();
        }
        listTask = new HttpTask(this).putUrlName("Index/getcategorymedio")
                .putParams(treeMap)
                .putRequestType(RequestType.NO_ENCRYPT);
        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();
    }

    public void showData(Result result) {
        int nflag = result.getnFlag();
        String err = result.getStrError();
        // Only flag 0 counts as failure; any other flag replaces the list and adapter.
        if (nflag == 0) {
            ToastUtil.showToastShort(err);
        } else {
            maxsize = result.getnTotal();
            lists = result.getSpecial();
            gridView.setAdapter(new Myadapter1(MaxClassActivity.this, lists));
            gridView.setOnItemClickListener(new OcItem());
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // size starts at 16 and grows by 10, capped at the server total. With a total of 30 it
        // goes 16, 26, 30. Before the first response maxsize is 0 and there is no cap yet.
        size += 10;
        if (maxsize > 0 && size > maxsize) {
            size = maxsize;
        }
        LogUtil.LogvString("...sfsdfdsfsdf===" + size);
        getData();
    }

    /**
     * Reads the `lists` field, which is replaced together with the adapter, so a tapped position
     * indexes the list the grid is showing.
     */
    class OcItem implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            toPlayActivity(lists.get(position).getnMedioID()
            );
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.returnimage:
                onBackPressed();
                break;
        }
    }

    /**
     * Adds nothing to MaxclassAdapter.
     */
    class Myadapter1 extends MaxclassAdapter {

        public Myadapter1(Context context, List<Special> list) {
            super(context, list);
        }
    }
}
