/*
 * Robolectric tests for the category pages inside the recommended tab of Myactivity, served by the
 * local server. start builds the activity and drains the looper. pages digs the pages out of
 * MyFragment1's child manager. page polls until a page of the given class shows the expected fifth
 * title, which is the sign that its data arrived. assertTitles compares the five featured slots in
 * NAMES order, and next drains the looper, then returns the next started intent. The tests cover
 * featured slots, list rows, player and subclass navigation, pull-to-refresh across a pause, the
 * advertising tab and a short featured list.
 */
package com.gartetix.video_.fragment;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.activity.EndPlayActivity;
import com.gartetix.video_.activity.Myactivity;
import com.gartetix.video_.activity.SubClassActivity;
import com.gartetix.video_.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {
    /**
     * The ids are listed in slot order, so index i here matches titles[i] in assertTitles.
     */
    private static final int[] NAMES = {R.id.onename, R.id.twoname, R.id.threename, R.id.fourname, R.id.fivename};
    private ActivityController<Myactivity> controller;
    private Myactivity activity;

    @Before
    public void start() throws Exception {
        ServerSupport.startServer();
        controller = Robolectric.buildActivity(Myactivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The category pages, kept by the recommended tab's own fragment manager. */
    static List<Fragment> pages(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment1) {
                // Pages are nested fragments, so they live in MyFragment1's child manager, not the
                // activity's.
                return f.getChildFragmentManager().getFragments();
            }
        }
        // Returns an empty list while MyFragment1 is not attached, so page keeps polling instead
        // of failing.
        return Collections.emptyList();
    }

    private View page(Class<?> type, String fifth) throws Exception {
        // A one-element array lets the lambda store a result, because it can only capture
        // effectively final locals. When several fragments match, the last one wins.
        View[] view = new View[1];
        waitUntil(() -> {
            for (Fragment f : pages(activity)) {
                if (type.isInstance(f) && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            // The view exists before the server data do, so the wait is on the fifth title text
            // rather than on the view alone.
            return view[0] != null && fifth.contentEquals(((TextView) view[0].findViewById(R.id.fivename)).getText());
        });
        return view[0];
    }

    private void assertTitles(View page, String... titles) {
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) page.findViewById(NAMES[i])).getText().toString());
        }
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void channelPageShowsFeaturedAndListsOpensPlayerAndSubclassAndPullReloads() throws Exception {
        View page = page(MyFragment01.class, "爆笑合集 第4期");
        assertTitles(page, "段子精选 第1期", "爆笑合集 第2期", "段子精选 第5期", "搞笑动物 第3期", "爆笑合集 第4期");

        page.findViewById(R.id.fourli).performClick();
        // The fourth slot holds "搞笑动物 第3期", whose video id the server gives as 1010.
        Intent play = next();
        assertEquals(EndPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1010, play.getIntExtra("nMedioID", 0));

        ListView second = page.findViewById(R.id.gaoxiao2);
        View row = second.getChildAt(0);
        assertEquals("搞笑动物", ((TextView) row.findViewById(R.id.it_topname)).getText().toString());
        assertEquals("搞笑动物 第3期", ((TextView) row.findViewById(R.id.itname3)).getText().toString());
        row.findViewById(R.id.itli3).performClick();
        // This row holds the same video as the fourth featured slot, so the player gets the same
        // id, 1010.
        assertEquals(1010, next().getIntExtra("nMedioID", 0));
        row.findViewById(R.id.it_tonextli).performClick();
        Intent sub = next();
        assertEquals(SubClassActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("搞笑动物", sub.getStringExtra("title"));
        assertEquals(392, sub.getIntExtra("nCategoryID", 0));

        ViewGroup p2rv = page.findViewById(R.id.p2rvf);
        TextView header = (TextView) p2rv.getChildAt(0);
        TextView first = page.findViewById(R.id.onename);
        // Blanking the first title lets the wait below prove that the reload rewrote it.
        first.setText("");
        pull(p2rv);
        assertEquals("正在刷新...", header.getText().toString());
        waitUntil(() -> "段子精选 第1期".contentEquals(first.getText()) && "下拉刷新".contentEquals(header.getText()));
        // After the reload the second list still has one row, so refreshed data replace the old
        // rows rather than being appended.
        assertEquals(1, second.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A second pull is started, and the screen is paused for three seconds mid-refresh and
        // then resumed. The header must still go back to its idle text.
        pull(p2rv);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "下拉刷新".contentEquals(header.getText()));
    }

    private static void pull(ViewGroup p2rv) {
        // Every event shares one down time, and each is spaced 500 ms after the previous one. The
        // finger goes down at y 100, moves to 120, 300 and 400, and lifts at 400, a 300 px
        // downward drag at x 100.
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 120},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int i = 0; i < moves.length; i++) {
            // The arguments are down time, event time, action, x, y and meta state.
            p2rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, moves[i][0], 100, moves[i][1], 0));
        }
    }

    @Test
    public void advertisingTabShowsChannel52AndAShortFeaturedListLeavesSlotsEmpty() throws Exception {
        // The tab RadioGroup is the first child of the lay container, and child index 7 is the
        // eighth tab.
        RadioGroup tabs = (RadioGroup) ((ViewGroup) activity.findViewById(R.id.lay)).getChildAt(0);
        tabs.getChildAt(7).performClick();
        View page = page(MyFragment08.class, "创意广告 第7期");
        assertTitles(page, "创意广告 第6期", "创意广告 第1期", "品牌故事 第3期", "创意广告 第3期", "创意广告 第7期");
        page.findViewById(R.id.fiveli).performClick();
        assertEquals(1146, next().getIntExtra("nMedioID", 0));

        MyFragment07 seventh = null;
        for (Fragment f : pages(activity)) {
            if (f instanceof MyFragment07) {
                seventh = (MyFragment07) f;
            }
        }
        // Feeds a reply with one featured item and no category list straight into showData. The
        // four remaining slots must be set to empty text rather than keep whatever they showed.
        seventh.showData(JsonUtil.getSimple("{\"nFlag\":1,\"Recommen\":[{\"nMedioID\":5,\"strTitle\":\"只有一个\"}],\"CategoryList\":[]}"));
        assertTitles(seventh.getView(), "只有一个", "", "", "", "");
    }
}
