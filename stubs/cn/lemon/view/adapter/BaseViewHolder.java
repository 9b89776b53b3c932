/*
 * Stand-in for cn.lemon:RefreshRecyclerView's BaseViewHolder (not served): a RecyclerView holder
 * that inflates its own row layout into the parent, keeps the item it was last bound to, and turns
 * a tap on the row into onItemViewClick(item).
 */
package cn.lemon.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private T mData;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // Set once, before the subclass's constructor: a holder that listens on its row's root
        // view itself replaces this listener and keeps its own.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(mData);
            }
        });
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    /** Called by the adapter for each bind; subclasses fill their views and call super. */
    public void setData(final T data) {
        mData = data;
    }

    /** Tap on the whole row; the base does nothing. */
    public void onItemViewClick(T data) {
    }

    public T getData() {
        return mData;
    }
}
