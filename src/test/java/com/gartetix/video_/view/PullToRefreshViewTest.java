package com.gartetix.video_.view;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gartetix.video_.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {
    private PullToRefreshView view;
    private final int[] calls = new int[2];

    private void pull(int distance) {
        int from = distance > 0 ? 100 : 400;
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, Integer.signum(distance) * 20},
                {MotionEvent.ACTION_MOVE, distance / 2}, {MotionEvent.ACTION_MOVE, distance}, {MotionEvent.ACTION_UP, distance}};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < moves.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, moves[i][0], 150, from + moves[i][1], 0));
        }
        view.setRefreshComplete();
    }

    @Test
    public void onlyAPullPastTheThresholdWhereEnabledCallsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.flayout2);
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.findViewById(R.id.p2rvf);
        view.setOnHeaderRefreshListener(v -> calls[0]++);
        view.setOnFooterRefreshListener(v -> calls[1]++);
        int pastThreshold = 2 * (int) (60 * activity.getResources().getDisplayMetrics().density + 0.5f);

        pull(pastThreshold - 10);
        pull(-(pastThreshold - 10));
        assertArrayEquals(new int[] {0, 0}, calls);
        pull(pastThreshold + 10);
        assertArrayEquals(new int[] {1, 0}, calls);
        pull(-(pastThreshold + 10));
        assertArrayEquals(new int[] {1, 1}, calls);

        view.setEnablePullTorefresh(false);
        pull(pastThreshold + 10);
        pull(-(pastThreshold + 10));
        assertArrayEquals(new int[] {1, 2}, calls);
        view.setEnablePullLoadMoreDataStatus(false);
        view.setEnablePullTorefresh(true);
        pull(-(pastThreshold + 10));
        pull(pastThreshold + 10);
        assertArrayEquals(new int[] {2, 2}, calls);
    }
}
