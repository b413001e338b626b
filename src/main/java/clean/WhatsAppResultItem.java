/*
 * Result-list item for the WhatsApp card; its view type is 8.
 */
package clean;

import com.miletix.filesgo.ui.result.ResultItem;

public class WhatsAppResultItem extends ResultItem {

    @Override
    public int getViewType() {
        return 8;
    }
}
