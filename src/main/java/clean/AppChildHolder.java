/*
 * Shows one app of the unused-apps list and passes its taps on. The constructor finds the four
 * views once and makes the holder the click listener of both the row and its check box. bind then
 * fills the views from an AppChildItem and keeps that item, and onClick calls the listener of the
 * kept item. Until the first bind, taps do nothing.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.glidemodel.AppIconModel;
import com.baselib.glidemodel.ImageLoadChecker;
import com.baselib.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.baselib.utils.DateUtils;
import com.baselib.utils.SizeUtils;
import com.miletix.filesgo.R;

/**
 * An app's row: icon, name, size with the last-used date (the install date without usage data)
 * and a check box. A tap on the row and a tap on the check box go to the item's listener.
 */
public class AppChildHolder extends StickyViewHolder implements View.OnClickListener {

    public interface Listener {

        void onItemClick(AppChildHolder item, AppChildItem checkableItem);

        void onItemCheckClick(AppChildHolder item, AppChildItem checkableItem);
    }

    private final ImageView iconView;

    private final TextView nameView;

    private final TextView sizeView;

    private final ImageView checkView;

    private AppChildItem item;

    public AppChildHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.item_app_child_icon);
        nameView = itemView.findViewById(R.id.item_app_child_name);
        sizeView = itemView.findViewById(R.id.item_app_child_size);
        checkView = itemView.findViewById(R.id.item_app_child_check);
        itemView.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    @Override
    public void bind(Object data) {
        // Data of any other type is ignored, and the row keeps showing and answering for its
        // previous item.
        if (!(data instanceof AppChildItem)) {
            return;
        }
        item = (AppChildItem) data;
        Context context = itemView.getContext();
        AppUsageInfo app = item.appInfo;
        nameView.setText(item.getTitle());
        // The last-used date needs usage data and a known time; otherwise the install date follows
        // the installed_date text. For example, usageAvailable true with lastUsedTime 0 still
        // shows the install date.
        String date = item.usageAvailable && app.lastUsedTime > 0
                ? context.getString(R.string.last_used_date, DateUtils.formatDate(app.lastUsedTime))
                : context.getString(R.string.installed_date) + DateUtils.formatDate(app.installTime);
        sizeView.setText(SizeUtils.formatSize(app.totalSize) + "  " + date);
        // The image level is the check state code itself, 101 or 102.
        checkView.setImageLevel(item.checkState);
        // No icon is requested for a finishing or destroyed activity.
        if (ImageLoadChecker.canLoad(context)) {
            ImageLoader.with(context).using(AppIconModel.class).load(new AppIconModel(app.packageName))
                    .into(iconView);
        }
    }

    @Override
    public void onClick(View view) {
        if (item == null || item.listener == null) {
            return;
        }
        // The check box is told apart by identity; any other tap comes from the row itself.
        if (view == checkView) {
            item.listener.onItemCheckClick(this, item);
        } else {
            item.listener.onItemClick(this, item);
        }
    }
}
