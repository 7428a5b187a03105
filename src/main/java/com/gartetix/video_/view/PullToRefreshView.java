/*
 * Touches reach onInterceptTouchEvent first, which records the press and takes over a mostly
 * vertical move once isRefreshViewScroll finds the child at the matching edge; onTouchEvent also
 * starts a pull when no child claimed the press. While pulling, pullTo sets the header's top
 * margin from half the distance since the press, which slides the header in or, going more
 * negative, pushes content up to reveal the footer. On release the pull either enters a refreshing
 * state and calls a listener, or snaps back. A refresh blocks further pulls until
 * setRefreshComplete resets both states.
 */
package com.gartetix.video_.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around one scrolling child (ListView, GridView or ScrollView). A header above
 * and a footer below are built in code and kept out of sight by a negative top margin on the
 * header; pulling down at the child's top shows the header, pulling up at its bottom the footer.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Records which edge the current gesture pulls; isRefreshViewScroll sets it, and each press,
     * lift and cancel clears it.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN_STATE = 1;
    private static final int PULL_UP_STATE = 2;

    /**
     * States used by both header and footer; REFRESHING on either one makes isRefreshViewScroll
     * refuse every pull.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    /** Fixed heights of the header and footer, in dp. */
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int FOOTER_HEIGHT_DP = 60;

    private TextView mHeaderView;
    private TextView mFooterView;
    private int mHeaderViewHeight;
    private int mFooterViewHeight;

    /**
     * The last list-type child and the last ScrollView child found in onFinishInflate; either may
     * stay null, and each non-null one is tested for edges.
     */
    private AbsListView mAdapterView;
    private ScrollView mScrollView;

    private int mDownX;
    private int mDownY;
    private int mPullState = PULL_NONE;
    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;

    /**
     * When false, the header (or footer) pull is refused at the next edge test; a view already
     * shown is not hidden.
     */
    private boolean enablePullTorefresh = true;
    private boolean enablePullLoadMoreDataStatus = true;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 2.625, 60 * 2.625 + 0.5 = 158, truncated to
        // 158.
        mHeaderViewHeight = (int) (HEADER_HEIGHT_DP * density + 0.5f);
        mFooterViewHeight = (int) (FOOTER_HEIGHT_DP * density + 0.5f);
        mHeaderView = createStateView(context, "下拉刷新");
        mFooterView = createStateView(context, "上拉加载更多");
    }

    private TextView createStateView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setText(text);
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The scrolling child comes from the XML; the header goes above it, the footer below.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                mAdapterView = (AbsListView) child;
            } else if (child instanceof ScrollView) {
                mScrollView = (ScrollView) child;
            }
        }
        // The header is inserted first with a top margin of minus its own height, so it lies just
        // above the layout's top and everything after it moves with that margin.
        LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mHeaderViewHeight);
        headerParams.topMargin = -mHeaderViewHeight;
        addView(mHeaderView, 0, headerParams);
        LayoutParams footerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mFooterViewHeight);
        // The footer goes after the scrolling child and is brought into view by upward pulls that
        // push the header margin below minus its height.
        addView(mFooterView, footerParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mDownX;
                int deltaY = y - mDownY;
                // Only a move more vertical than horizontal counts: a press at (100, 500) and a
                // move to (110, 540) give 40 > 10. If the child is at its top, this returns true,
                // the child gets a cancel, and later events go to onTouchEvent.
                if (Math.abs(deltaY) > Math.abs(deltaX) && isRefreshViewScroll(deltaY)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the press: keep the gesture here.
                mDownX = (int) event.getX();
                mDownY = y;
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture that started here rechecks the edge on each move until one qualifies;
                // until then moves are swallowed.
                if (mPullState == PULL_NONE && !isRefreshViewScroll(y - mDownY)) {
                    return true;
                }
                // Uses the total distance from the press, so each move sets the position outright.
                pullTo(y - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullState != PULL_NONE) {
                    // Applies the final finger position before release judges the state.
                    pullTo(y - mDownY);
                    release();
                }
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPullState != PULL_NONE) {
                    // A cancel hides a started pull without calling any listener.
                    setHeaderTopMargin(-mHeaderViewHeight);
                    resetTexts();
                }
                mPullState = PULL_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Whether a vertical move of deltaY pulls the header (child at its top, moving down) or the
     * footer (child at its bottom, moving up). Sets mPullState.
     */
    private boolean isRefreshViewScroll(int deltaY) {
        // A positive deltaY means the finger moved down; a zero move or an active refresh never
        // starts a pull.
        if (deltaY == 0 || mHeaderState == REFRESHING || mFooterState == REFRESHING) {
            return false;
        }
        if (mAdapterView != null) {
            if (deltaY > 0) {
                if (!enablePullTorefresh) {
                    return false;
                }
                View child = mAdapterView.getChildAt(0);
                // Top edge: an empty list, or item 0 shown first with its top at or below the
                // list's top padding.
                if (child == null || (mAdapterView.getFirstVisiblePosition() == 0
                        && child.getTop() >= mAdapterView.getPaddingTop())) {
                    mPullState = PULL_DOWN_STATE;
                    return true;
                }
            } else {
                if (!enablePullLoadMoreDataStatus) {
                    return false;
                }
                View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
                // Bottom edge: the last adapter item is visible and the last child's bottom fits
                // within the list's height.
                if (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                        && (lastChild == null || lastChild.getBottom() <= mAdapterView.getHeight())) {
                    mPullState = PULL_UP_STATE;
                    return true;
                }
            }
        }
        if (mScrollView != null) {
            if (deltaY > 0) {
                if (enablePullTorefresh && mScrollView.getScrollY() == 0) {
                    mPullState = PULL_DOWN_STATE;
                    return true;
                }
            } else {
                if (!enablePullLoadMoreDataStatus) {
                    return false;
                }
                View child = mScrollView.getChildAt(0);
                // ScrollView bottom edge: the content's bottom is within the scrolled viewport, or
                // the ScrollView has no content.
                if (child == null || child.getBottom() <= mScrollView.getHeight() + mScrollView.getScrollY()) {
                    mPullState = PULL_UP_STATE;
                    return true;
                }
            }
        }
        return false;
    }

    /** Moves the header or footer into view by half the finger distance since the press. */
    private void pullTo(int distance) {
        // Halving makes the view follow the finger at half speed. The margin is clamped on the
        // side opposite the pull, so it never passes its resting place in that direction.
        int offset = distance / 2;
        if (mPullState == PULL_DOWN_STATE) {
            int topMargin = -mHeaderViewHeight + Math.max(offset, 0);
            setHeaderTopMargin(topMargin);
            // With a 158 px header, a 300 px pull gives margin -8 (keep pulling), and a 320 px
            // pull gives 2, which is ready to release.
            mHeaderState = topMargin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
            mHeaderView.setText(mHeaderState == RELEASE_TO_REFRESH
                    ? "松开刷新" : "下拉刷新");
        } else if (mPullState == PULL_UP_STATE) {
            int topMargin = -mHeaderViewHeight + Math.min(offset, 0);
            setHeaderTopMargin(topMargin);
            // The footer is ready once the margin passes -(header + footer): with both at 158,
            // pulling up 320 gives offset -160, margin -318, and 318 >= 316.
            mFooterState = -topMargin >= mHeaderViewHeight + mFooterViewHeight
                    ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
            mFooterView.setText(mFooterState == RELEASE_TO_REFRESH
                    ? "松开加载" : "上拉加载更多");
        }
    }

    /** Finger lifted: refresh when pulled past the header (footer) height, else snap back. */
    private void release() {
        if (mPullState == PULL_DOWN_STATE) {
            if (mHeaderState == RELEASE_TO_REFRESH) {
                // Pins the header at margin 0 before telling the listener, which must later call
                // setRefreshComplete.
                headerRefreshing();
                if (mOnHeaderRefreshListener != null) {
                    mOnHeaderRefreshListener.onHeaderRefresh(this);
                }
                return;
            }
        } else if (mPullState == PULL_UP_STATE) {
            if (mFooterState == RELEASE_TO_REFRESH) {
                mFooterState = REFRESHING;
                // Holding the margin at minus both heights keeps the footer in view while loading.
                setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
                mFooterView.setText("正在加载...");
                if (mOnFooterRefreshListener != null) {
                    mOnFooterRefreshListener.onFooterRefresh(this);
                }
                return;
            }
        }
        // Any other outcome, including a pull released short of its threshold, slides back to the
        // resting margin.
        setHeaderTopMargin(-mHeaderViewHeight);
        resetTexts();
    }

    private void resetTexts() {
        mHeaderState = PULL_TO_REFRESH;
        mFooterState = PULL_TO_REFRESH;
        mHeaderView.setText("下拉刷新");
        mFooterView.setText("上拉加载更多");
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    /** Shows the header in its refreshing state; calls no listener. */
    public void headerRefreshing() {
        // Public so callers can show a refresh without a gesture; pulls stay blocked until
        // setRefreshComplete is called.
        mHeaderState = REFRESHING;
        setHeaderTopMargin(0);
        mHeaderView.setText("正在刷新...");
    }

    /** Hides the header and footer and returns both to their normal state. */
    public void setRefreshComplete() {
        // Ends either kind of refresh; without this call, isRefreshViewScroll keeps refusing all
        // pulls.
        setHeaderTopMargin(-mHeaderViewHeight);
        resetTexts();
    }

    public void setEnablePullTorefresh(boolean enable) {
        enablePullTorefresh = enable;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        enablePullLoadMoreDataStatus = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        /**
         * Called on the UI thread from the lift that releases past the threshold, with this view
         * as the argument.
         */
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
