package clean;

import java.util.List;

/**
 * A group of a sticky list: its header row, then one row for each child.
 */
public interface StickyGroup extends StickyItem {

    List<? extends StickyItem> getChildren();
}
