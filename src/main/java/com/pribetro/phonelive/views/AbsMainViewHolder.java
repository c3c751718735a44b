/*
 * Base for MainActivity's pages. Subclasses supply the layout and init, and they may override
 * loadData, which does nothing by default. MainHomeWebViewHolder guards its one-time load with
 * isFirstLoadData. watchLive hands taps on lives to the hosting activity, so the context must be a
 * MainActivity.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribetro.phonelive.activity.MainActivity;
import com.pribetro.phonelive.bean.LiveBean;
import com.pribetro.phonelive.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of MainActivity: inflates getLayoutId() against the parent without attaching, then calls
 * init(). Subclass field initialisers therefore run after init().
 */
public abstract class AbsMainViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected LifeCycleListener mLifeCycleListener;
    private View mContentView;
    private boolean mFirstLoadData = true;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // attachToRoot false uses parentView only for the root's layout params. getLayoutId runs
        // before the subclass's fields are set, so it must not depend on them.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public LifeCycleListener getLifeCycleListener() {
        return mLifeCycleListener;
    }

    /**
     * Returns a fresh list on each call, empty when no listener is set, so callers get no nulls to
     * check.
     */
    public List<LifeCycleListener> getLifeCycleListenerList() {
        List<LifeCycleListener> list = new ArrayList<>();
        if (mLifeCycleListener != null) {
            list.add(mLifeCycleListener);
        }
        return list;
    }

    public void loadData() {
    }

    /**
     * True on the first call only.
     */
    public boolean isFirstLoadData() {
        // The flag flips on the first read, so a second call returns false even if the first load
        // did not finish.
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    /**
     * The context is cast to MainActivity, so this throws ClassCastException on a page hosted by
     * any other activity.
     */
    public void watchLive(LiveBean bean, String key, int position) {
        ((MainActivity) mContext).watchLive(bean, key, position);
    }
}
