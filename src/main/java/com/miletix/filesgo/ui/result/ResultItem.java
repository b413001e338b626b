package com.miletix.filesgo.ui.result;

import clean.StickyItem;

/**
 * A card of a result page. Its view type picks the card's holder; its button calls the listener.
 */
public abstract class ResultItem implements StickyItem {

    public interface OnItemClickListener {

        void onItemClick(ResultItem item);
    }

    public OnItemClickListener listener;
}
