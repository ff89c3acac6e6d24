// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a RecyclerView adapter over a list, one layout
// per item, bound by convert(); load-more asks its listener when the last item binds while enabled.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 1;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    private int mLayoutResId;
    protected List<T> mData;
    private RecyclerView recyclerView;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private int animation;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) { this(0, data); }

    public BaseQuickAdapter(int layoutResId) { this(layoutResId, null); }

    protected abstract void convert(K helper, T item);

    public List<T> getData() { return mData; }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        notifyItemRangeInserted(mData.size() - data.size(), data.size());
    }

    public void bindToRecyclerView(RecyclerView rv) { rv.setAdapter(this); }

    /** The view with viewId in the item shown at position, or null when that item has no view now. */
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) return null;
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(position);
        return vh == null ? null : ((BaseViewHolder) vh).getView(viewId);
    }

    /**
     * The RecyclerView argument is ignored, and load-more stays off until setEnableLoadMore(true).
     * The library's version turns load-more on and binds the RecyclerView.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView rv) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        if (enable && !loadMoreEnabled) loading = false;
        loadMoreEnabled = enable;
    }

    /** The page asked for has arrived: the next bind of the last item may ask again. */
    public void loadMoreComplete() { loading = false; }

    /** No more pages: stop asking until load-more is enabled again. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnabled = false;
    }

    public void openLoadAnimation(int animationType) { animation = animationType; }

    /**
     * Only data items are counted, because this stub adds no header, footer or load-more view
     * items as the library does.
     */
    @Override
    public int getItemCount() { return mData.size(); }

    @Override
    public int getItemViewType(int position) { return getDefItemViewType(position); }

    protected int getDefItemViewType(int position) { return 0; }

    protected int getLayoutId(int viewType) { return mLayoutResId; }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
        if (loadMoreEnabled && !loading && loadMoreListener != null && position == mData.size() - 1) {
            loading = true;
            final RequestLoadMoreListener l = loadMoreListener;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() { l.onLoadMoreRequested(); }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        if (mContext == null) mContext = rv.getContext();
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        int pos = holder.getLayoutPosition();
        // Only ALPHAIN animates here. The library's other animation types, such as scale-in, do
        // nothing in this stub.
        if (animation == ALPHAIN && pos > lastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            lastAnimatedPosition = pos;
        }
    }
}
