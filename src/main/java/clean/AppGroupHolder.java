/*
 * Shows a section header of the unused-apps list and passes its taps on. Like the app rows, it
 * listens to clicks on the whole row and on its check box. It forwards them to the listener of the
 * item last bound; before any bind, or without a listener, taps do nothing.
 */
package clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.miletix.filesgo.R;

/**
 * The header row of a section: its title with the number of apps, and a check box for all of
 * them.
 */
public class AppGroupHolder extends StickyViewHolder implements View.OnClickListener {

    public interface Listener {

        void onGroupClick(AppGroupHolder group, AppGroupItem item);

        void onGroupCheckClick(AppGroupHolder group, AppGroupItem item);
    }

    private final TextView titleView;

    private final ImageView checkView;

    private AppGroupItem item;

    public AppGroupHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_app_group_title);
        checkView = itemView.findViewById(R.id.item_app_group_check);
        itemView.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    @Override
    public void bind(Object data) {
        // Other data is ignored, leaving the previous group bound.
        if (!(data instanceof AppGroupItem)) {
            return;
        }
        item = (AppGroupItem) data;
        // Without usage data the all-apps title wins whatever rarelyUsed says. For example,
        // usageAvailable true, rarelyUsed true and three children give app_group_rarely_used
        // formatted with 3.
        int title = !item.usageAvailable ? R.string.app_group_all
                : item.rarelyUsed ? R.string.app_group_rarely_used : R.string.app_group_unused;
        titleView.setText(itemView.getContext().getString(title, item.getChildren().size()));
        // The check_state levels are the check state codes.
        checkView.setImageLevel(item.checkState);
    }

    @Override
    public void onClick(View view) {
        if (item == null || item.listener == null) {
            return;
        }
        if (view == checkView) {
            item.listener.onGroupCheckClick(this, item);
        } else {
            item.listener.onGroupClick(this, item);
        }
    }
}
