/*
 * Turns RecyclerView scroll callbacks into a load-more hook and direction hooks; subclasses must
 * implement onLoadMore.
 */
package com.pribetro.phonelive.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled to its end, and tells the scroll direction.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Reaching the top wins over direction, so an upward scroll that hits the top reports
        // onScrollToTop, not onScrollToUp.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrollToTop();
        } else if (dy < 0) {
            onScrollToUp();
        } else if (dy > 0) {
            onScrollToDown();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Fires only once scrolling stops with no room left below, so a drag to the end gives one
        // call, not one per frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            onLoadMore();
        }
    }

    protected abstract void onLoadMore();

    protected void onScrollToTop() {
    }

    protected void onScrollToUp() {
    }

    protected void onScrollToDown() {
    }
}
