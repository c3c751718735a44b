/*
 * Holds the bean list, an inflater and an optional header view for subclasses, and turns adapter
 * positions into list indexes by subtracting the header count (0 or 1). The base class handles
 * view types, the header holder and the row click listener. It then hands each item row to
 * onCreateItemHolder and onBindItem with the list index. Callers replace data with setList and
 * then notify the adapter themselves, append with insertList, or empty the list with clearData.
 */
package com.pribetro.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribetro.phonelive.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with an optional header row. Subclasses make and bind the item rows; a tap on a
 * row reports the bean and its index in the list (the header not counted).
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept apart from the 0 that getItemViewType returns for every item row.
     */
    private static final int TYPE_HEADER = -1;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;
    protected View mHeaderView;

    public RefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    protected int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public void setList(List<T> list) {
        // A null list becomes an empty one. The given list is kept, not copied, and nothing is
        // notified, so the caller must call a notify method afterwards.
        mList = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return mList;
    }

    public void insertList(List<T> list) {
        // start is taken before addAll and includes the header. With a header and 4 items, start
        // is 5, and adding 3 notifies adapter positions 5 to 7.
        int start = getItemCount();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return onCreateItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row is bound by the caller when it builds the view, so there is nothing to do
        // here.
        if (position < getHeaderCount()) {
            return;
        }
        // With a header set, adapter position 3 maps to list index 2.
        final int index = position - getHeaderCount();
        final T bean = mList.get(index);
        // A new listener on each bind captures this bind's bean and index. Checking for null at
        // tap time lets the item listener be set after rows are shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, index);
                }
            }
        });
        onBindItem(holder, bean, index);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // In a staggered grid the header spans all columns. Other layout managers leave it
        // untouched.
        if (holder.getItemViewType() == TYPE_HEADER && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T bean, int position);
}
