/*
 * Collects feedback text on a feedback screen: tapping the back image leaves, and tapping the
 * submit button checks only that the content field is non-empty. If it is empty, a short prompt
 * asks for content; otherwise a success message is shown and the screen closes. The lookups in
 * initview must run after setContentView, since findViewById searches the inflated layout.
 */
package com.gartetix.video_.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.gartetix.video_.R;
import com.gartetix.video_.base.BaseActivity;
import com.gartetix.video_.util.ToastUtil;

public class AdviseBackActivity extends BaseActivity implements View.OnClickListener {
    private Button tijiaobutton;
    private EditText neironget,shoujihaoet;
    private String nrstring;
    private CheckBox finishcb,shibaicb,noplaycb,
                     playkaduncb,huangchongcb,ggduocb,
                     advisecb,qitacb;
    private ImageView backimage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutadvise);
        initview();
    }

    /**
     * Binds the widgets of the layoutadvise layout; only the back image and the submit button get
     * this activity as their click listener.
     */
    public void initview(){
        tijiaobutton=(Button)findViewById(R.id.yjtjbutton);
        neironget=(EditText)findViewById(R.id.nronget);
        shoujihaoet=(EditText)findViewById(R.id.sjiet);
        finishcb=(CheckBox)findViewById(R.id.finishcb);
        shibaicb=(CheckBox)findViewById(R.id.sbcb);
        noplaycb=(CheckBox)findViewById(R.id.wfvfcb);
        playkaduncb=(CheckBox)findViewById(R.id.bfkdcb);
        huangchongcb=(CheckBox)findViewById(R.id.hcmcb);
        ggduocb=(CheckBox)findViewById(R.id.ggdcb);
        advisecb=(CheckBox)findViewById(R.id.yhjycb);
        qitacb=(CheckBox)findViewById(R.id.qitacb);
        backimage=(ImageView)findViewById(R.id.returnimage);

        backimage.setOnClickListener(this);
        tijiaobutton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returnimage:
                onBackPressed();
                break;
            case R.id.yjtjbutton:
                // Read at click time so the check sees the current text; input of only spaces has
                // length of at least 1 and passes the check.
                nrstring=neironget.getText().toString();
                if (nrstring.length()<1){
                    ToastUtil.showToastShort("请输入建议内容");
                }else {
                    ToastUtil.showToastShort("提交成功");
                    onBackPressed();
                }
                break;
        }
    }
}
