package com.baselib.ui.views.recyclerview.stickyrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a {@link StickyHeaderRecyclerView}: a group header or an item, shown by {@link #bind}.
 */
public abstract class StickyViewHolder extends RecyclerView.ViewHolder {

    public StickyViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object data);
}
