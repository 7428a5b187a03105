/*
 * Tests the subcategory screen, which is opened with a title and a category-id extra. Its GridView
 * is filled from the server and grown by pull-to-refresh. Each load installs a new adapter, so
 * after waits for the adapter to change. The tests chain it by passing in the previous adapter.
 */
package com.gartetix.video_.activity;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubClassActivityTest {

    @Before
    public void startServer() throws Exception {
        ServerSupport.startServer();
    }

    private SubClassActivity start(String title, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubClassActivity.class)
                .putExtra("title", title).putExtra("nCategoryID", id);
        return Robolectric.buildActivity(SubClassActivity.class, intent).setup().get();
    }

    /**
     * Returns once the grid has an adapter other than old and has laid out at least one child.
     * Passing null waits for the first load.
     */
    private static ListAdapter after(GridView grid, ListAdapter old) throws Exception {
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter() != old && grid.getChildCount() > 0);
        return grid.getAdapter();
    }

    @Test
    public void subcategoryGridShowsAllAPullKeepsThemAVideoPlaysAndBackFinishes() throws Exception {
        SubClassActivity activity = start("段子精选", 391);
        assertEquals("段子精选", ((TextView) activity.findViewById(R.id.subtopname)).getText().toString());
        GridView grid = activity.findViewById(R.id.subgv);
        ListAdapter first = after(grid, null);
        // Category 391 yields seven items, and the first is titled 段子精选 第1期 (issue 1).
        assertEquals(7, first.getCount());
        assertEquals("段子精选 第1期", ((TextView) grid.getChildAt(0).findViewById(R.id.item_title)).getText().toString());

        // Scrolling to the last item puts the grid at its end before the drag.
        grid.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        View p2rv = activity.findViewById(R.id.p2rvf);
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 400 and moves up to 100, 500 ms per step: a 300-pixel upward
        // drag on the refresh view.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380},
                {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
        for (int i = 0; i < moves.length; i++) {
            p2rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, moves[i][0], 100, moves[i][1], 0));
        }
        // The refresh still shows seven items, so pulling again reloads the set without
        // duplicating it.
        assertEquals(7, after(grid, first).getCount());

        // Position 6 is the seventh item, which opens the player with media id 1007.
        grid.performItemClick(null, 6, 6);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(EndPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1007, play.getIntExtra("nMedioID", 0));

        activity.findViewById(R.id.returnimage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void footerPullGrowsTheGridByTenUpToTheTotal() throws Exception {
        SubClassActivity activity = start("生活资讯", 51);
        GridView grid = activity.findViewById(R.id.subgv);
        PullToRefreshView p2rv = activity.findViewById(R.id.p2rvf);
        ListAdapter shown = after(grid, null);
        // Category 51 starts at 16 items, and each footer refresh adds ten, capped at the total of
        // 31. The last call leaves the count at 31 but must still install a new adapter, or after
        // never returns.
        for (int expected : new int[] {16, 26, 31, 31}) {
            assertEquals(expected, shown.getCount());
            activity.onFooterRefresh(p2rv);
            shown = after(grid, shown);
        }
    }
}
