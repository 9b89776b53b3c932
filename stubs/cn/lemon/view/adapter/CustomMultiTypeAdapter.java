/*
 * Stand-in for cn.lemon:RefreshRecyclerView's CustomMultiTypeAdapter (not served): a
 * RecyclerView.Adapter over a list of items of any type, each stored with its own view type. Holders
 * come from the IViewHolderFactory for that type and are bound with setData(item).
 */
package cn.lemon.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomMultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<Object> mData = new ArrayList<>();
    private final List<Integer> mViewTypes = new ArrayList<>();
    private IViewHolderFactory mViewHolderFactory;

    /** The context is not kept: holders inflate from their parent's context. */
    public CustomMultiTypeAdapter(Context context) {
    }

    public void setViewHolderFactory(IViewHolderFactory factory) {
        mViewHolderFactory = factory;
    }

    /** Appends one item shown with the given view type. */
    public <T> void add(T object, int viewType) {
        mData.add(object);
        mViewTypes.add(viewType);
        notifyItemInserted(mData.size() - 1);
    }

    /** Inserts one item at position (0..size), shown with the given view type. */
    public <T> void add(T object, int position, int viewType) {
        mData.add(position, object);
        mViewTypes.add(position, viewType);
        notifyItemInserted(position);
    }

    /** Appends every item of the list, all shown with the given view type. */
    public <T> void addAll(List<T> data, int viewType) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        for (T item : data) {
            mData.add(item);
            mViewTypes.add(viewType);
        }
        notifyItemRangeInserted(start, data.size());
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        mViewTypes.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mData.clear();
        mViewTypes.clear();
        notifyDataSetChanged();
    }

    /** The live item list: callers may change items in place and then notify. */
    public List<Object> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypes.get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mViewHolderFactory == null) {
            throw new IllegalStateException("CustomMultiTypeAdapter has no IViewHolderFactory");
        }
        return mViewHolderFactory.getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
