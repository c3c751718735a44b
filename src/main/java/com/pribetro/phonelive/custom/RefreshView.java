/*
 * Wraps a SwipeRefreshLayout, a RecyclerView and a no-data frame inflated from view_refresh, and
 * pages through a caller-supplied DataHelper. The helper owns the adapter, fetches one page and
 * turns the response into beans. mPage and mLoading are shared by refresh and load-more. Refresh
 * resets to page 1; load-more moves the page forward and steps it back when a page fails or comes
 * back empty. setDataHelper must be called before initData(), which reads the helper without a
 * null check.
 */
package com.pribetro.phonelive.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.adapter.RefreshAdapter;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.interfaces.OnLoadMoreListener;
import com.pribetro.phonelive.utils.ToastUtil;

import java.util.List;

/**
 * A paged list: initData() (and pull to refresh) loads page 1 into the DataHelper's adapter,
 * scrolling to the end appends the next page while load-more is enabled, and the no-data view
 * shows when page 1 is empty.
 */
public class RefreshView extends FrameLayout {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FrameLayout mNoData;
    private DataHelper mDataHelper;
    /**
     * The last page requested, counting from 1.
     */
    private int mPage = 1;
    /**
     * True from a request until its onFinish. It stops load-more from starting a second request
     * while one is running.
     */
    private boolean mLoading;
    private boolean mLoadMoreEnable = true;

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mNoData = findViewById(R.id.noData);
        mRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The enable flag is checked at scroll time, so turning load-more off needs no change to
        // the listener.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                if (mLoadMoreEnable) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Stored without its type, so nothing checks it against the adapter's bean type.
     */
    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Decorations are added, not replaced, so calling this twice stacks two of them.
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setRecyclerViewPaddingNone() {
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    public void setNoDataLayoutId(int layoutId) {
        // Any earlier no-data content is removed first, so only the newest layout shows.
        mNoData.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, mNoData, true);
    }

    @SuppressWarnings("unchecked")
    public void initData() {
        final RefreshAdapter adapter = mDataHelper.getAdapter();
        // The adapter is set only when the helper returns a different one. Setting the same
        // adapter again would drop and recreate all its views.
        if (mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
        mPage = 1;
        mLoading = true;
        mDataHelper.loadData(mPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On a non-zero code the message is shown and the old list and no-data state stay.
                // onFinish still clears the loading flag and the spinner.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // processData must return a non-null list, because isEmpty and size are called on
                // it.
                List list = mDataHelper.processData(info);
                adapter.setList(list);
                // setList does not notify, so the whole list is rebound here.
                adapter.notifyDataSetChanged();
                mNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                // The helper is told in this order: whether the page was empty, then the new list,
                // then its size.
                mDataHelper.onNoData(list.isEmpty());
                mDataHelper.onRefresh(list);
                mDataHelper.onLoadDataCompleted(list.size());
            }

            @Override
            public void onFinish() {
                mLoading = false;
                // Stops the spinner for both a pull and a refresh started from code.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadMore() {
        // Does nothing before a helper is set or while another request is running.
        if (mLoading || mDataHelper == null) {
            return;
        }
        mLoading = true;
        // The page moves forward before the request. With page 2 loaded, a scroll to the end asks
        // for 3; on an error code, an empty page or onError it goes back to 2, so the next scroll
        // asks for 3 again.
        mPage++;
        mDataHelper.loadData(mPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    mPage--;
                    ToastUtil.show(msg);
                    return;
                }
                List list = mDataHelper.processData(info);
                // An empty page adds nothing and steps the page back, so later scrolls keep asking
                // for the same page.
                if (list.isEmpty()) {
                    mPage--;
                } else {
                    // insertList notifies the new range itself.
                    mDataHelper.getAdapter().insertList(list);
                }
                // Also called for an empty page, with 0.
                mDataHelper.onLoadDataCompleted(list.size());
            }

            @Override
            public void onError() {
                // The base class's error handling runs before the page is stepped back.
                super.onError();
                mPage--;
            }

            @Override
            public void onFinish() {
                // Load-more never turns the swipe spinner on, so only the flag is reset.
                mLoading = false;
            }
        });
    }

    /**
     * The caller's side of the paging. loadData gets a 1-based page number. processData turns the
     * response into a non-null list. onRefresh and onNoData run only after page 1;
     * onLoadDataCompleted runs after every successful page with its item count.
     */
    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefresh(List<T> list);

        void onNoData(boolean noData);

        void onLoadDataCompleted(int dataCount);
    }
}
