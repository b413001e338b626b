/*
 * Result-list item for the Facebook card; its view type is 6.
 */
package clean;

import com.miletix.filesgo.ui.result.ResultItem;

public class FacebookResultItem extends ResultItem {


    @Override
    public int getViewType() {
        return 6;
    }
}
