/*
 * Shows fourteen category entries and opens MaxClassActivity for the tapped one, passing a title
 * and a numeric category id. initview binds each entry and registers this fragment as its click
 * listener. onClick maps the view id to a title and id and calls toSubActivity. No network request
 * is made here.
 */
package com.gartetix.video_.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartetix.video_.R;
import com.gartetix.video_.activity.MaxClassActivity;
import com.gartetix.video_.to_next.SubBasicFragment;

public class MyFragment3 extends SubBasicFragment implements View.OnClickListener {

    /**
     * Root from onCreateView; onPause sets it to null, and only onCreateView assigns it again.
     */
    private View view;
    private LinearLayout xdli;
    private LinearLayout ylli;
    private LinearLayout mvli;
    private LinearLayout jlpli;
    private LinearLayout tyli;
    private LinearLayout youxili;
    private LinearLayout ktli;
    private LinearLayout cjli;
    private LinearLayout ssli;
    private LinearLayout shenghuoli;
    private LinearLayout ggli;
    private LinearLayout yyli;
    private LinearLayout xwli;
    private LinearLayout cyli;

    public static MyFragment3 getInstance(Bundle bundle) {
        MyFragment3 fg = new MyFragment3();
        fg.setArguments(bundle);
        return fg;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated from the activity's context with attachToRoot false; initview needs this view
        // before it can find any entry.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.flayout3, container, false);
        initview();
        return view;
    }

    @Override
    public void releaseRes() {

    }
    /**
     * Binds the fourteen entries and registers this fragment on each; an entry's id must also have
     * a case in onClick, or tapping it does nothing.
     */
    public void initview() {
        xdli = (LinearLayout) view.findViewById(R.id.zqxdli);
        xwli = (LinearLayout) view.findViewById(R.id.jrxwli);
        ylli = (LinearLayout) view.findViewById(R.id.ylrdli);
        mvli = (LinearLayout) view.findViewById(R.id.mnzbli);
        jlpli = (LinearLayout) view.findViewById(R.id.jlpli);
        tyli = (LinearLayout) view.findViewById(R.id.tyssli);
        ssli = (LinearLayout) view.findViewById(R.id.ssrdli);
        shenghuoli = (LinearLayout) view.findViewById(R.id.shzxli);
        ggli = (LinearLayout) view.findViewById(R.id.ggzqli);
        yyli = (LinearLayout) view.findViewById(R.id.yypdli);
        youxili = (LinearLayout) view.findViewById(R.id.yxgsli);
        youxili = (LinearLayout) view.findViewById(R.id.yxgsli);
        ktli = (LinearLayout) view.findViewById(R.id.dmktli);
        cjli = (LinearLayout) view.findViewById(R.id.cjktli);
        cyli = (LinearLayout) view.findViewById(R.id.cymxli);
        xdli.setOnClickListener(this);
        xwli.setOnClickListener(this);
        ylli.setOnClickListener(this);
        mvli.setOnClickListener(this);
        jlpli.setOnClickListener(this);
        tyli.setOnClickListener(this);
        ssli.setOnClickListener(this);
        shenghuoli.setOnClickListener(this);
        ggli.setOnClickListener(this);
        yyli.setOnClickListener(this);
        youxili.setOnClickListener(this);
        ktli.setOnClickListener(this);
        cjli.setOnClickListener(this);
        cyli.setOnClickListener(this);
    }

    /**
     * Maps each entry to its title and category id: 39 to 43 for the first five cases, then 50 to
     * 58. 58 is the id MyFragment14 requests. Any other id falls to the default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zqxdli:
                toSubActivity("最强笑点", 39);
                break;
            case R.id.ylrdli:
                toSubActivity("娱乐热点", 40);
                break;
            case R.id.mnzbli:
                toSubActivity("美女直播", 41);
                break;
            case R.id.jlpli:
                toSubActivity("纪录片", 42);
                break;
            case R.id.tyssli:
                toSubActivity("体育赛事", 43);
                break;
            case R.id.ssrdli:
                toSubActivity("时尚热度", 50);
                break;
            case R.id.shzxli:
                toSubActivity("生活资讯", 51);
                break;
            case R.id.ggzqli:
                toSubActivity("广告专区", 52);
                break;
            case R.id.yypdli:
                toSubActivity("音乐频道", 53);
                break;
            case R.id.yxgsli:
                toSubActivity("游戏公社", 54);
                break;
            case R.id.jrxwli:
                toSubActivity("今日新闻", 55);
                break;
            case R.id.dmktli:
                toSubActivity("动漫卡通", 56);
                break;
            case R.id.cjktli:
                toSubActivity("财经课堂", 57);
                break;
            case R.id.cymxli:
                toSubActivity("创业梦想", 58);
                break;
            default:
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        view = null;
    }
    /**
     * Starts MaxClassActivity from mContext, with the title as a String extra under "title" and
     * the id as an int extra under "nCategoryID".
     */
    public void toSubActivity(String title, int nCategoryID) {
        Intent intent = new Intent(mContext, MaxClassActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("nCategoryID", nCategoryID);
        mContext.startActivity(intent);
    }
}
