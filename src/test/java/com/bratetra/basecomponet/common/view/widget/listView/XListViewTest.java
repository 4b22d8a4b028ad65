/*
 * Drives XListView with synthetic touches, footer clicks and scroll-state changes. A recording
 * listener collects one letter per callback: R for refresh, L for load more, N for no more. The
 * test then compares that sequence as the refresh, load and no-more switches are flipped. The list
 * needs an adapter, a parent and an idle looper before touches are sent, so the header and footer
 * are laid out.
 */
package com.bratetra.basecomponet.common.view.widget.listView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /**
     * Shared between the listener and the assertions; it grows by one letter per listener
     * callback.
     */
    private final StringBuilder calls = new StringBuilder();
    private XListView list;

    /**
     * Simulates one drag of dy pixels: down at 0, move to dy, lift at dy, all in a single gesture.
     */
    private void pull(float dy) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, dy, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, dy, 0));
    }

    /**
     * The footer is the last adapter position, and its first child is the clickable area that
     * triggers load more or the no-more path.
     */
    private void clickFooter() {
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    @Test
    public void refreshAndLoadMoreReachListenerUntilNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(list);
        // Runs pending layout, so the header has a measured height before the pull distances are
        // compared against it.
        shadowOf(Looper.getMainLooper()).idle();
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() { calls.append("R"); }
            public void onLoadMore() { calls.append("L"); }
            public void onNoMore() { calls.append("N"); }
            public void notifyAdapter() { }
        });

        // A 20 px pull stays under the refresh threshold. The first 400 px pull starts a refresh.
        // Over the five refresh attempts below, exactly two reach the listener.
        pull(20);
        assertEquals("a short pull does not refresh", "", calls.toString());
        pull(400);
        assertTrue(list.ismPullRefreshing());
        pull(400);
        list.stopRefresh();
        assertFalse(list.ismPullRefreshing());
        list.setPullRefreshEnable(false);
        pull(400);
        list.autoRefresh();
        list.stopRefresh();
        assertEquals("RR", calls.toString());

        // The expected tail "LLNNL" is two loads from footer clicks, two no-more callbacks once
        // noMoreData is set, and one load from the auto-load that fires on an idle scroll.
        clickFooter();
        clickFooter();
        list.noMoreData(false, true);
        clickFooter();
        list.noMoreData(true, true);
        clickFooter();
        list.setAutoLoadEnable(true);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.noMoreData(false, true);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("RRLLNNL", calls.toString());
    }
}
