/*
 * Checks that the tab strip and the ViewPager of the recommended tab follow each other. There are
 * fourteen tabs and fourteen pages. Tapping a tab moves the pager, colours that tab and shows its
 * page. Moving the pager checks and colours the matching tab, greys the old one and sizes the
 * indicator image to the tab's width. The second test detaches and reattaches the recommended
 * fragment, then requires that the rebuilt view still has fourteen tabs and pages that fill with
 * server data.
 */
package com.gartetix.video_.fragment;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.activity.Myactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFragment1Test {

    @Test
    public void tabsAndPagesStayInStepBothWays() throws Exception {
        ServerSupport.startServer();
        Myactivity activity = Robolectric.buildActivity(Myactivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        RadioGroup tabs = (RadioGroup) ((ViewGroup) activity.findViewById(R.id.lay)).getChildAt(0);
        assertEquals(14, tabs.getChildCount());
        assertEquals(14, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The highlight and plain colours are read from resources so the text colour checks
        // compare exact values.
        int yellow = activity.getResources().getColor(R.color.myellow);
        int plain = activity.getResources().getColor(R.color.btpindaoziti);

        RadioButton eighth = (RadioButton) tabs.getChildAt(7);
        assertEquals("广告专区", eighth.getText().toString());
        eighth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, pager.getCurrentItem());
        assertEquals(yellow, eighth.getCurrentTextColor());
        // Some MyFragment08 instance must be resumed and flagged visible to the user, not only
        // created.
        boolean shown = false;
        for (Fragment f : CategoryPageTest.pages(activity)) {
            shown |= f instanceof MyFragment08 && f.isResumed() && f.getUserVisibleHint();
        }
        assertTrue(shown);

        // This time the pager is moved in code, so the change has to flow back to the tabs.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        RadioButton fourth = (RadioButton) tabs.getChildAt(3);
        assertTrue(fourth.isChecked());
        assertEquals(yellow, fourth.getCurrentTextColor());
        assertEquals(plain, eighth.getCurrentTextColor());
        // Requiring a positive width first ensures layout has run, so the indicator check cannot
        // pass as 0 equals 0.
        assertTrue(fourth.getWidth() > 0);
        assertEquals(fourth.getWidth(), activity.findViewById(R.id.img1).getLayoutParams().width);
    }

    @Test
    public void rebuiltViewKeepsFourteenTabsAndFilledPages() throws Exception {
        ServerSupport.startServer();
        Myactivity activity = Robolectric.buildActivity(Myactivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment recommend = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout);
        // commitNow applies the transactions at once. Detaching destroys the fragment's view and
        // attaching recreates it, so tabs added again on rebuild would show as more than fourteen.
        activity.getSupportFragmentManager().beginTransaction().detach(recommend).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(recommend).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(14, ((RadioGroup) ((ViewGroup) activity.findViewById(R.id.lay)).getChildAt(0)).getChildCount());
        waitUntil(() -> {
            // The lookup is limited to the pager, so the title found belongs to one of its pages.
            TextView fifth = activity.findViewById(R.id.pager).findViewById(R.id.fivename);
            return fifth != null && "爆笑合集 第4期".contentEquals(fifth.getText());
        });
    }
}
