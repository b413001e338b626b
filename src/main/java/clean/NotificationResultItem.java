/*
 * Result-list item for the notification cleaner card; its view type is 9.
 */
package clean;

import com.miletix.filesgo.ui.result.ResultItem;

public class NotificationResultItem extends ResultItem {

    @Override
    public int getViewType() {
        return 9;
    }
}
