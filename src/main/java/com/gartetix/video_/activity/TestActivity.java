/*
 * Opens a screen from the te2 layout and applies the same MyApplication.initScreen call and
 * SysUtils registration as the tabbed home activity. It looks up no views, attaches no listeners,
 * and its onClick body is empty.
 */
package com.gartetix.video_.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.fragment.MyFragment1;
import com.gartetix.video_.fragment.MyFragment2;
import com.gartetix.video_.fragment.MyFragment3;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.util.MyApplication;
import com.gartetix.video_.util.SysUtils;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout foot1;
    private RelativeLayout foot2;
    private RelativeLayout foot3;
    private TextView ttuijian;
    private ImageView ituijian;
    private TextView tredian;
    private ImageView iredian;
    private TextView tpindao;
    private ImageView ipindao;
    HttpTask listTask;
    /**
     * None of the view, task or fragment fields is assigned in onCreate, so they stay null for
     * this activity's life.
     */
    private MyFragment1 f1;
    private MyFragment2 f2;
    private MyFragment3 f3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.te2);
        MyApplication.initScreen(this);
        SysUtils.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
    }
}
