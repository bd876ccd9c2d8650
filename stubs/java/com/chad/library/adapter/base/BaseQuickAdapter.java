// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (library not served here), in the
// shape of its old 1.9 API that the app's adapters use: rows from a layout and convert, one header,
// an empty view, item and child clicks, and load-more with a loading row.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int EMPTY_VIEW = 0x333;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private View mHeaderView;
    private View mEmptyView;
    private int pageSize = -1;
    private boolean mNextLoadEnable;
    /** Set when the loading row asks for a page, cleared when data or the load-more state comes. */
    private boolean mLoadingMore;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemChildClickListener mChildClickListener;

    /**
     * The list is kept, not copied, so the caller's changes to it show on the next notify; null
     * becomes an empty list.
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** Redraws all, as the loading or empty row may come or go with the item. */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    /** Shown in place of the rows while the data is empty. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    /** The loading row shows only while enabled, with a listener, and a full page or more shown. */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        openLoadMore(enable);
    }

    public void openLoadMore(boolean enable) {
        mNextLoadEnable = enable;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /** Rows appear without animation here. */
    public void openLoadAnimation() {
    }

    public void isFirstOnly(boolean firstOnly) {
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /** Receives the clicks of views that convert wires with an OnItemChildClickListener. */
    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener childClickListener) {
        this.mChildClickListener = childClickListener;
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    private boolean isLoadMore() {
        return mNextLoadEnable && mRequestLoadMoreListener != null && mData.size() >= pageSize;
    }

    /** Counts the header and the loading row (or the empty view) too, as the list shows them. */
    @Override
    public int getItemCount() {
        if (mData.isEmpty() && mEmptyView != null) {
            return getHeaderCount() + 1;
        }
        return getHeaderCount() + mData.size() + (isLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return HEADER_VIEW;
        }
        if (mData.isEmpty() && mEmptyView != null) {
            return EMPTY_VIEW;
        }
        return position - getHeaderCount() < mData.size() ? 0 : LOADING_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(mHeaderView);
            case EMPTY_VIEW:
                return new BaseViewHolder(mEmptyView);
            case LOADING_VIEW:
                return new BaseViewHolder(createLoadingView());
            default:
                return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            if (!mLoadingMore) {
                mLoadingMore = true;
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        } else if (viewType != HEADER_VIEW && viewType != EMPTY_VIEW) {
            // Set before convert, so a row that sets its own click on itemView keeps that one.
            if (onRecyclerViewItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerViewItemClickListener.onItemClick(v, holder.getLayoutPosition() - getHeaderCount());
                    }
                });
            }
            convert(holder, mData.get(position - getHeaderCount()));
        }
    }

    /** In a grid the header, empty and loading rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    private View createLoadingView() {
        LinearLayout loading = new LinearLayout(mContext);
        loading.setGravity(Gravity.CENTER);
        loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loading.addView(new ProgressBar(mContext));
        TextView text = new TextView(mContext);
        text.setText("正在加载中...");
        loading.addView(text);
        return loading;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Forwards a child view's click with its row's position; BaseViewHolder ties it to the row. */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder mViewHolder;

        @Override
        public void onClick(View v) {
            if (mChildClickListener != null) {
                mChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, mViewHolder.getLayoutPosition() - getHeaderCount());
            }
        }
    }
}
