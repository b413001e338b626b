/*
 * Result-list item whose view type is fixed at 5; nothing else is overridden.
 */
package clean;

import com.miletix.filesgo.ui.result.ResultItem;

public class CpuCoolerResultItem extends ResultItem {

    @Override
    public int getViewType() {
        return 5;
    }
}
