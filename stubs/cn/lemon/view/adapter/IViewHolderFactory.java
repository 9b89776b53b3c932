/*
 * Stand-in for cn.lemon:RefreshRecyclerView's IViewHolderFactory (not served): builds the holder
 * for a view type on behalf of CustomMultiTypeAdapter.
 */
package cn.lemon.view.adapter;

import android.view.ViewGroup;

public interface IViewHolderFactory {
    <V extends BaseViewHolder> V getViewHolder(ViewGroup parent, int viewType);
}
