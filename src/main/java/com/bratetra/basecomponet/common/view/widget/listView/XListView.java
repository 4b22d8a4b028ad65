/*
 * Makes itself the ListView's scroll listener and forwards to the one given through
 * setOnScrollListener, so scroll events reach both. Touch moves grow or shrink a header text view.
 * Releasing it beyond mHeaderHeight starts a refresh, which keeps the header open until
 * stopRefresh. The footer starts a load on click, or when auto-load finds the last row at idle,
 * and mPullLoading blocks repeats until setPullLoadEnable or noMoreData clears it.
 */
package com.bratetra.basecomponet.common.view.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. Pulling the header down past its
 * height at the top of the list refreshes; a footer click, or reaching the end with auto-load on, loads
 * more unless noMoreData(true, ...) was set.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Divides finger travel so the header grows slower than the finger; e.g. a 90 px drag adds 50
     * px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final TextView mHeaderHint;
    private final TextView mFooterHint;
    private final int mHeaderHeight;
    /**
     * -1 means there is no last touch position; it is reset whenever a gesture ends.
     */
    private float mLastY = -1;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mAutoLoad;
    private boolean mPullLoading;
    private boolean mNoMore;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly, because the overridden setOnScrollListener only stores the outside
        // listener.
        super.setOnScrollListener(this);
        // 60 dp in pixels: both the open height of the header and the pull distance needed to
        // refresh; the footer is 5/6 of it.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderHint = new TextView(context);
        mHeaderHint.setGravity(Gravity.CENTER);
        // Starts at height 0, so the header stays hidden until pulled; it is not selectable.
        addHeaderView(wrap(mHeaderHint, 0), null, false);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(wrap(mFooterHint, mHeaderHeight * 5 / 6), null, false);
        // Keeps the footer hidden until pull-load is enabled.
        setPullLoadEnable(false);
    }

    private LinearLayout wrap(TextView hint, int height) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.BOTTOM);
        layout.addView(hint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        return layout;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears the loading flag so that a new load can start.
        mPullLoading = false;
        mFooterHint.setText(mNoMore ? "没有更多了" : "查看更多");
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /** noMore: loading more stops and the footer says so; showFooter: whether the footer shows at all. */
    public void noMoreData(boolean noMore, boolean showFooter) {
        mNoMore = noMore;
        // Also clears mPullLoading, so it doubles as the end-of-load call for the caller.
        mPullLoading = false;
        mFooterHint.setText(noMore ? "没有更多了" : "查看更多");
        mFooterHint.setVisibility(showFooter ? VISIBLE : GONE);
    }

    public boolean ismPullRefreshing() {
        return mPullRefreshing;
    }

    public void stopRefresh() {
        // Collapses the header only while refreshing, so a drag in progress is left alone.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void autoRefresh() {
        if (!mPullRefreshing) {
            startRefresh();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        mHeaderHint.setText("正在刷新...");
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // With no more data, the listener is told so and nothing loads.
        if (mNoMore) {
            if (mListener != null) {
                mListener.onNoMore();
            }
        } else if (!mPullLoading) {
            mPullLoading = true;
            mFooterHint.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private int headerHeight() {
        return mHeaderHint.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Negative heights from upward drags are clamped to 0.
        mHeaderHint.getLayoutParams().height = Math.max(height, 0);
        mHeaderHint.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets a starting point when no ACTION_DOWN was seen.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only at the top of the list; once the header is open, upward moves shrink it
                // again even though deltaY is negative.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
                    // Example: with mHeaderHeight at 180 px, a 200 px header shows the release
                    // hint and a 150 px header the pull hint.
                    mHeaderHint.setText(headerHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    if (mScrollListener instanceof OnXScrollListener) {
                        ((OnXScrollListener) mScrollListener).onXScrolling(this);
                    }
                }
                break;
            default:
                mLastY = -1;
                // Released past the full height, it refreshes; released short, it collapses. While
                // refreshing, the header stays open.
                if (mEnablePullRefresh && !mPullRefreshing && headerHeight() > mHeaderHeight) {
                    startRefresh();
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // Always passes the event on, so the list still scrolls alongside the header drag.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Loads only when the list comes to rest with its last row, the footer, visible; getCount
        // includes the header and footer views.
        if (scrollState == SCROLL_STATE_IDLE && mAutoLoad && mEnablePullLoad
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * A scroll listener that is also told about header drags through onXScrolling.
     */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onNoMore();

        void notifyAdapter();
    }
}
