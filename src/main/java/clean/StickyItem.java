package clean;

/**
 * A row of a sticky list; its view type picks the holder that shows it.
 */
public interface StickyItem {

    int getViewType();
}
