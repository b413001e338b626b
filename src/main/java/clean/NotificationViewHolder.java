/*
 * Binds the notification cleaner result card and forwards its button click to the bound item's
 * listener. The constructor caches the title, content, image and button views and registers the
 * click. bind fills them from fixed string resources from the notification and antivirus modules,
 * loads a fixed drawable and starts the button ripple. The last bound ResultItem is kept for
 * onClick; before that, a click does nothing.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.glidemodel.GlideUtils;
import com.baselib.ui.views.RippledTextView;
import com.baselib.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultItem;

public class NotificationViewHolder extends StickyViewHolder implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView contentView;

    private ImageView centerImage;

    private RippledTextView newButton;

    /**
     * Assigned only by bind; while it is null, onClick ignores the button.
     */
    private ResultItem item;

    public NotificationViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.common_result_text_title);
        contentView = itemView.findViewById(R.id.common_result_text_content);
        centerImage = itemView.findViewById(R.id.common_result_center_iv);
        newButton = itemView.findViewById(R.id.item_common_result_new_btn);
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

        // Null or non-ResultItem data returns early and keeps any earlier binding.
        if (data == null || !(data instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) data;
        titleView.setText(context.getString(com.lib.notification.R.string.string_notification_clean));
        contentView.setText(context.getString(com.lib.notification.R.string.string_notification_cleaner_push_info));
        newButton.setText(context.getString(com.cleanapp.av.R.string.string_immediately_clean_up));
        centerImage.setVisibility(View.VISIBLE);
        // The drawable is loaded only when GlideUtils.canLoad accepts the context, with a
        // transparent placeholder meanwhile.
        if (context != null && GlideUtils.canLoad(context)) {
            if (centerImage != null) {
                ImageLoader.with(context).load(R.drawable.result_notification_img).placeholder(com.clean.files.R.color.transparent).into(centerImage);
            }
        }
        newButton.startRipple();
        newButton.setDelayTime(1300);
    }

}
