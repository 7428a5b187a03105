/*
 * Shows a list of media ordered by strOrder 1. getData posts nPageSize to "Index/getmediolist",
 * and showData replaces the list and its adapter on each successful response. Only the footer pull
 * is active: each pull raises the page size by 10, capped at the last nTotal, and asks again for
 * the whole list from the start. Each new request cancels the one kept in listTask. A tap on a row
 * opens the player with that row's media id from lists.
 */
package com.gartetix.video_.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartetix.video_.R;
import com.gartetix.video_.adapter.HotAdapter;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.MedioList;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.to_next.SubBasicFragment;
import com.gartetix.video_.util.LogUtil;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.ToastUtil;
import com.gartetix.video_.view.PullToRefreshView;

import java.util.List;
import java.util.TreeMap;

public class MyFragment2 extends SubBasicFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private View view;
    private HttpTask listTask;
    private PullToRefreshView p2rv;
    private ListView redianlv;
    /**
     * Rows of the last successful response; OcItem indexes it by the tapped position, which lines
     * up because the same list backs the adapter.
     */
    private List<MedioList> lists;

    public static MyFragment2 getInstance(Bundle bundle) {
        MyFragment2 fg = new MyFragment2();
        fg.setArguments(bundle);
        return fg;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.flayout2, container, false);
        redianlv = (ListView) view.findViewById(R.id.lv_redian);
        p2rv = (PullToRefreshView) view.findViewById(R.id.p2rvf);
        // Loading more comes from the footer; the header pull is turned off, so onHeaderRefresh is
        // left empty.
        p2rv.setOnFooterRefreshListener(this);
        p2rv.setEnablePullTorefresh(false);
        // Shows the refreshing header during the first load; onComplete closes it after showData.
        p2rv.headerRefreshing();
        // Stores 999 under the shared key "hcid" each time the view is created.
        ShareUtil.sharedPint("hcid",999);
        getData();
        return view;
    }

    /**
     * Number of items requested; starts at 16 and grows by 10 per footer pull.
     */
    private int size = 16;
    /**
     * nTotal from the last successful response, used as the upper bound for size; it is 0 until
     * then.
     */
    private int maxsize;
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        size+=10;
        // Example: 16 → 26 → 36 unless capped; with nTotal 30, the second pull sends 30. Before
        // any response maxsize is 0 and the size is not capped.
        if(maxsize>0 && size>maxsize){
           size=maxsize;
        }
        LogUtil.LogvString("...sfsdfdsfsdf==="+size);
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }
    public void getData(){
        OnRequestListener onRequestListener =new OnRequestListener() {
            @Override
            public void onComplete(Result result) {
                showData(result);
                p2rv.setRefreshComplete();
            }
        };
        LogUtil.LogvString("...sfsdfdsfsdf=9999=="+size);
        TreeMap<String,String> treeMap =new TreeMap<>();
        treeMap.put("strOrder", ""+1);
        // No offset or page number is sent, so every request asks for the first size items, and
        // the reply replaces the whole list.
        treeMap.put("nPageSize", ""+size);
        // Cancels the pending request, so a quick second pull keeps only the newest task.
        if (listTask != null) {
            listTask.cancelRequest();
        }
        listTask = new HttpTask(mContext).putUrlName("Index/getmediolist")
                .putParams(treeMap)
                .putRequestType(HttpTask.RequestType.NO_ENCRYPT);
        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();
    }
    public void showData(Result result) {
        int nflag = result.getnFlag();
        String err =result.getStrError();
        // A failing response only shows a toast and leaves maxsize, lists and the adapter as they
        // were.
        if (nflag == 0) {
            ToastUtil.showToastShort(err);
        } else {
             maxsize=result.getnTotal();
             lists=result.getMediolist();
            // A new adapter and a new item click listener are set on every successful response.
            redianlv.setAdapter(new Myadapter1(mContext, lists));
            redianlv.setOnItemClickListener(new OcItem());
            LogUtil.LogvString("多少个。。。"+lists.size());
        }
    }
    class OcItem implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            toPlayActivity(lists.get(position).getnMedioID());
        }
    }

    /**
     * Passes the context and list straight to HotAdapter.
     */
    class Myadapter1 extends HotAdapter {

        public Myadapter1(Context context, List<MedioList> list) {
            super(context, list);
        }
    }
    @Override
    public void releaseRes() {

    }
}
