/*
 * Fragment base that keeps the attached Context in mContext for subclasses, opens EndPlayActivity
 * with a media id, and calls the subclass's releaseRes after the framework's onDestroy.
 */
package com.gartetix.video_.to_next;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.gartetix.video_.activity.EndPlayActivity;

public abstract class SubBasicFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until onAttach, so subclasses can use it only after attachment.
        mContext = context;
    }

    public void toPlayActivity(int nMedioID) {
        Intent intent = new Intent(mContext, EndPlayActivity.class);
        intent.putExtra("nMedioID", nMedioID);
        startActivity(intent);
    }

    /**
     * 释放资源，onDestroy时调用
     */
    public abstract void releaseRes();

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRes();
    }
}
