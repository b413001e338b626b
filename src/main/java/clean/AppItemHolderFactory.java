/*
 * Picks a row holder by view type: AppGroupItem.VIEW_TYPE, 1, gets a header, and every other type,
 * AppChildItem.VIEW_TYPE 2 among them, gets an app row.
 */
package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

/**
 * Creates the rows of the unused-apps list: a section header or an app.
 */
public class AppItemHolderFactory {

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == AppGroupItem.VIEW_TYPE) {
            // Inflating with the parent but unattached gives the row the parent's layout params,
            // while RecyclerView attaches it itself.
            return new AppGroupHolder(inflater.inflate(R.layout.item_app_group, parent, false));
        }
        return new AppChildHolder(inflater.inflate(R.layout.item_app_child, parent, false));
    }
}
