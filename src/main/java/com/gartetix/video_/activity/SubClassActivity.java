/*
 * Shows a grid of media items for one category passed in the intent, with a title bar and a
 * pull-up footer. Every load posts nCategoryID and a page size to Index/getmediolist, and the
 * reply replaces the whole list and adapter. Paging works by growing the page size rather than
 * sending an offset, capped at the total the server reports. A tap on a grid cell opens playback
 * for the media id at that position in the latest list.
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
import com.gartetix.video_.adapter.SubclassAdapter;
import com.gartetix.video_.base.BaseActivity;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.MedioList;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.util.LogUtil;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.ToastUtil;
import com.gartetix.video_.view.PullToRefreshView;

import java.util.List;
import java.util.TreeMap;

public class SubClassActivity extends BaseActivity  implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener{
    private GridView gridView;
    private PullToRefreshView p2rv;
    private ImageView imageView;
    private TextView textView;
    /**
     * Falls back to 0 when the intent carries no category extra.
     */
    private int nCategoryID;
    private String title;
    /**
     * Stays 0 until a reply with a non-zero flag arrives, which turns the cap in onFooterRefresh
     * off.
     */
    private int maxsize;
    private int size=16;
    /**
     * Replaced as a whole on each successful load; OcItem indexes into it, so it must match the
     * adapter's data.
     */
    private List<MedioList> lists;
    private HttpTask listTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subclass);
        Intent intent=getIntent();
        nCategoryID=intent.getIntExtra("nCategoryID",0);
        title=intent.getStringExtra("title");
        // The category id is saved to shared storage under "hcid" before any request is made.
        ShareUtil.sharedPint("hcid",nCategoryID);
        initview();
        getData();
    }

    public void initview(){
        p2rv= (PullToRefreshView) findViewById(R.id.p2rvf);
        p2rv.setOnFooterRefreshListener(this);
        // Only the footer pull is enabled; paging happens by pulling up at the bottom.
        p2rv.setEnablePullTorefresh(false);
        p2rv.headerRefreshing();
        gridView= (GridView) findViewById(R.id.subgv);
        imageView= (ImageView) findViewById(R.id.returnimage);
        textView= (TextView) findViewById(R.id.subtopname);
        textView.setText(title);
        imageView.setOnClickListener(this);
    }
    public void getData(){
        OnRequestListener onRequestListener=new OnRequestListener() {
            @Override
            public void onComplete(Result result) {
                showData(result);

                // Runs after showData whether the reply was an error or not, so the refresh
                // indicator is always cleared.
                p2rv.setRefreshComplete();
            }
        };
        LogUtil.LogvString("...sfsdfdsfsdf==8888="+size);
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.put("nCategoryID",""+nCategoryID);
        // There is no offset parameter, so each call asks again for the first size items of the
        // category.
        treeMap.put("nPageSize",""+size);
        // An earlier request still held is cancelled first, so a quick second pull supersedes the
        // first.
        if(listTask!=null){
            listTask.cancelRequest();
        }
        listTask= new HttpTask(SubClassActivity.this)
                .putUrlName("Index/getmediolist")
                .putParams(treeMap)
                .putRequestType(HttpTask.RequestType.NO_ENCRYPT);
        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();
    }
    /**
     * A flag of 0 only shows the error text and keeps the old list. Any other flag counts as
     * success and replaces the total, the list and the adapter.
     */
    public void showData(Result result){
        int nflag=result.getnFlag();
        String err=result.getStrError();

        if(nflag==0){
            ToastUtil.showToastShort(err);
        }else{
            maxsize=result.getnTotal();
            lists=result.getMediolist();
            // A new adapter is set on each load instead of updating the old one.
            gridView.setAdapter(new Myadapter1(SubClassActivity.this,lists));
            gridView.setOnItemClickListener(new OcItem());
            LogUtil.LogvString("多少个。。。"+lists.size());
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Load 10 more items, capped at the total reported by the server
        size+=10;
        // Worked numbers: 16 becomes 26, then 36; with a total of 30 the second refresh asks for
        // 30. Before any successful load the total is 0 and the size is not capped.
        if(maxsize>0 && size>maxsize){
            size=maxsize;
        }
        LogUtil.LogvString("...sfsdfdsfsdf==="+size);
        getData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returnimage:
                onBackPressed();
                break;
        }
    }
    class Myadapter1 extends SubclassAdapter{
        public Myadapter1(Context context, List<MedioList> list) {
            super(context, list);
        }
    }
    class OcItem  implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position comes from the adapter built on the same lists object, so it indexes the
            // current list.
            toPlayActivity(lists.get(position).getnMedioID());
        }
    }
}
