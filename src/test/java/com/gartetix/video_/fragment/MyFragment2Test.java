/*
 * Tests the hot list tab of Myactivity against the local server. Tapping redian_re shows
 * MyFragment2, whose list must load 16 items sorted by click count, highest first. A footer
 * refresh must append ten more, for 26. Tapping the third item must open EndPlayActivity with that
 * item's video id.
 */
package com.gartetix.video_.fragment;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.activity.EndPlayActivity;
import com.gartetix.video_.activity.Myactivity;
import com.gartetix.video_.model.MedioList;
import com.gartetix.video_.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFragment2Test {

    @Before
    public void startServer() throws Exception {
        ServerSupport.startServer();
    }

    @Test
    public void hotListShowsMostClickedFirstGrowsByTenAndOpensThePlayer() throws Exception {
        Myactivity activity = Robolectric.buildActivity(Myactivity.class).setup().get();
        activity.findViewById(R.id.redian_re).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyFragment2 fragment = null;
        // The last MyFragment2 found in the activity's manager is taken as the hot list page.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment2) {
                fragment = (MyFragment2) f;
            }
        }
        // hot and list are final copies, so the wait lambdas can capture them.
        final MyFragment2 hot = fragment;
        final ListView list = (ListView) fragment.getView().findViewById(R.id.lv_redian);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16);
        // Each item is compared with the one before it, which checks the whole first page is in
        // non-increasing click order.
        for (int i = 1; i < 16; i++) {
            assertTrue(((MedioList) list.getAdapter().getItem(i - 1)).getnClick()
                    >= ((MedioList) list.getAdapter().getItem(i)).getnClick());
        }

        // onFooterRefresh is called directly with the page's PullToRefreshView instead of a drag
        // gesture, which asks for the next page.
        hot.onFooterRefresh((PullToRefreshView) hot.getView().findViewById(R.id.p2rvf));
        waitUntil(() -> list.getAdapter().getCount() == 26);

        // The item is read before the tap, so its id can be matched against the started intent.
        MedioList third = (MedioList) list.getAdapter().getItem(2);
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EndPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(third.getnMedioID(), next.getIntExtra("nMedioID", 0));
    }
}
