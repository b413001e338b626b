package com.baselib.ui.views.recyclerview.stickyrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import clean.StickyGroup;
import clean.StickyItem;

/**
 * A list of groups, each shown as its header row followed by its item rows. The callback builds
 * the groups on {@link #reload()} and creates the row holders. With sticky headers on, the header
 * of the group at the top is drawn pinned over the list.
 */
public class StickyHeaderRecyclerView extends RecyclerView {

    public interface Callback {

        RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType);

        void onLoadData(List<StickyGroup> data);
    }

    private List<StickyItem> itemList = new ArrayList<>();
    private final List<StickyGroup> groups = new ArrayList<>();
    private Callback callback;
    private boolean useStickyHeader = true;
    private RecyclerView.ViewHolder pinnedHeader;
    private int loadCount;

    public StickyHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ItemAdapter());
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, State state) {
                drawPinnedHeader(canvas);
            }
        });
    }

    public void setUseStickyHeader(boolean useStickyHeader) {
        this.useStickyHeader = useStickyHeader;
        invalidate();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks the callback for the groups and shows them. A reload that the callback starts while it
     * builds the data wins over the one that called it.
     */
    public void reload() {
        int load = ++loadCount;
        List<StickyGroup> data = new ArrayList<>();
        if (callback != null) {
            callback.onLoadData(data);
        }
        if (load != loadCount) {
            return;
        }
        groups.clear();
        groups.addAll(data);
        refresh();
    }

    /** Lays the rows out anew from the groups as they are now, and redraws them. */
    public void refresh() {
        List<StickyItem> rows = new ArrayList<>();
        for (StickyGroup group : groups) {
            // A group left without items loses its header too.
            if (!group.getChildren().isEmpty()) {
                rows.add(group);
                rows.addAll(group.getChildren());
            }
        }
        itemList = rows;
        getAdapter().notifyDataSetChanged();
    }

    /** Drops an item from its group, and its row. */
    public void removeItem(StickyItem item) {
        for (StickyGroup group : groups) {
            group.getChildren().remove(item);
        }
        refresh();
    }

    public StickyHeaderRecyclerView getRecyclerView() {
        return this;
    }

    /** The rows in order: each group followed by its items. */
    public List<StickyItem> getItemList() {
        return itemList;
    }

    private void drawPinnedHeader(Canvas canvas) {
        if (!useStickyHeader || getChildCount() == 0 || callback == null) {
            return;
        }
        int position = getChildAdapterPosition(getChildAt(0));
        while (position > 0 && !(itemList.get(position) instanceof StickyGroup)) {
            position--;
        }
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        StickyItem group = itemList.get(position);
        if (pinnedHeader == null || pinnedHeader.getItemViewType() != group.getViewType()) {
            pinnedHeader = callback.onCreateViewHolder(getContext(), this, group.getViewType());
        }
        if (pinnedHeader instanceof StickyViewHolder) {
            ((StickyViewHolder) pinnedHeader).bind(group);
        }
        View header = pinnedHeader.itemView;
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        header.draw(canvas);
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return itemList.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return callback.onCreateViewHolder(getContext(), parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof StickyViewHolder) {
                ((StickyViewHolder) holder).bind(itemList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }
}
