/*
 * Activity base giving subclasses two navigation shortcuts: start an activity by class, or open
 * EndPlayActivity with the media id in the "nMedioID" extra; neither finishes the current
 * activity.
 */
package com.gartetix.video_.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.gartetix.video_.activity.EndPlayActivity;

public class BaseActivity extends AppCompatActivity {

    public void toActivitynone(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void toPlayActivity(int nMedioID) {
        Intent intent = new Intent(this, EndPlayActivity.class);
        intent.putExtra("nMedioID", nMedioID);
        startActivity(intent);
    }
}
