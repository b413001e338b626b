/*
 * Binds the junk-files result card and chooses its description from cleaning history and storage
 * use. bind first sets a default description. It replaces that text when no clean time has been
 * recorded, and replaces it again with an HTML-styled warning when internal storage use reaches a
 * configurable fraction. The last bound ResultItem is kept so that a button click can be handed to
 * that item's listener.
 */
package clean;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.glidemodel.GlideUtils;
import com.baselib.ui.views.RippledTextView;
import com.baselib.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.baselib.utils.StorageUtils;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultItem;

import java.util.Locale;

public class JunkFilesViewHolder extends StickyViewHolder implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView contentView;

    private RippledTextView newButton;

    /**
     * Looked up by the phone image id, not the centre image id that the other result cards use.
     */
    private ImageView centerImage;

    private ResultItem item;

    public JunkFilesViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.common_result_text_title);
        contentView = itemView.findViewById(R.id.common_result_text_content);
        newButton = itemView.findViewById(R.id.item_common_result_new_btn);
        centerImage = itemView.findViewById(R.id.common_result_center_phone);
        newButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_common_result_new_btn) {
            if (item != null && null != item.listener) {
                item.listener.onItemClick(item);
            }
        }
    }

    @Override
    public void bind(Object data) {
        // Null or non-ResultItem data returns before any view changes.
        if (data == null || !(data instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) data;

        titleView.setText(context.getString(R.string.junk_files));
        if (context != null && GlideUtils.canLoad(context)) {
            if (centerImage != null) {
                ImageLoader
                        .with(context)
                        .load(R.drawable.result_rubbish_img)
                        .into(centerImage);
            }
        }
        // Default text; the two checks below may overwrite it, and when both apply the storage
        // warning wins because it runs last.
        contentView.setText(context.getString(R.string.result_rubbish_scanclean_card));
        newButton.setText(context.getString(R.string.string_clean_now));
        newButton.startRipple();
        newButton.setDelayTime(1300);
        //没有清理记录时显示文案
        if (JunkCleanPrefs.getLastCleanTime(context, -1) == -1) {
            contentView.setText(context.getString(R.string.result_rubbish_never_card));
        }

        //显示已使用存储空间大小
        StorageUtils.StorageInfo storageInfo = null;
        // Any exception while reading storage is swallowed and leaves storageInfo null, which
        // skips the warning.
        try {
            storageInfo = StorageUtils.getStorageInfo(context);
        } catch (Exception e) {
        }
        if (null != storageInfo && null != storageInfo.internal) {
            // Used space is internal total minus free; e.g. a total of 64 with 16 free gives 48
            // used and a scale of 0.75.
            long used = storageInfo.internal.total - storageInfo.internal.free;
            long total = storageInfo.internal.total;
            // A zero total would divide by zero, so the warning is skipped.
            if (total != 0) {
                // Casting to float keeps the fraction; long division would give 0 for any use
                // below the full total.
                float scale = used / (float) total;

                // The threshold defaults to 0.8 when the property file has no storage_used_percent
                // entry.
                float threshold = PropertyConfigReader.readFloat(context, "common_result_priority.prop", "storage_used_percent", 0.8f);
                // The threshold is shown as a percentage inside a coloured font tag; e.g. 0.8 is
                // printed as 80.0. The text is built even when the threshold is not reached.
                String text = String.format(Locale.US, context.getString(R.string.result_rubbish_haverubbish_card), "<font color='#ED5A5A'>" + 100 * threshold + "</font>");
                //达到阈值时显示文案
                if (scale >= threshold) {
                    // Html.fromHtml turns the font tag into styled text; with a scale of 0.75 and
                    // a threshold of 0.8 this line is skipped and the earlier text stays.
                    contentView.setText(Html.fromHtml(text));
                }
            }
        }
    }

}
