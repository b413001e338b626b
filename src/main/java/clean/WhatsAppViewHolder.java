/*
 * Binds the WhatsApp cleanup result card and forwards its button click to the bound item's
 * listener. The constructor caches the title, content, image and button views and registers the
 * click. bind formats the title with the literal app name, sets the description and button text,
 * loads a fixed drawable and starts the ripple. The last ResultItem given to bind is held so that
 * onClick can return it.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.glidemodel.GlideUtils;
import com.baselib.ui.views.RippledTextView;
import com.baselib.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultItem;

import java.util.Locale;

public class WhatsAppViewHolder extends StickyViewHolder implements View.OnClickListener {

    private Context context;

    private FrameLayout centerLayout;

    private TextView titleView;

    private TextView contentView;

    private ImageView centerImage;

    private RippledTextView newButton;

    /**
     * Null until bind receives a ResultItem, so earlier clicks do nothing.
     */
    private ResultItem item;

    public WhatsAppViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        centerLayout = itemView.findViewById(R.id.common_result_center_fl);
        titleView = itemView.findViewById(R.id.common_result_text_title);
        centerImage = itemView.findViewById(R.id.common_result_center_iv);
        contentView = itemView.findViewById(R.id.common_result_text_content);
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
        // Null or non-ResultItem data returns before any view changes.
        if (data == null || !(data instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) data;
        // Uses the same title pattern as the Facebook card, filled here with the literal name
        // WhatsApp under Locale.US.
        titleView.setText(String.format(Locale.US, context.getString(com.clean.files.R.string.app_clean_wa), "WhatsApp"));
        contentView.setText(context.getString(com.clean.files.R.string.app_clean_h_c_d));
        centerImage.setVisibility(View.VISIBLE);
        // The image loads only when GlideUtils.canLoad accepts the context; a transparent
        // placeholder shows until then.
        if (context != null && GlideUtils.canLoad(context)) {
            if (centerImage != null) {
                ImageLoader.with(context).load(R.drawable.result_whatsapp_img).placeholder(com.clean.files.R.color.transparent).into(centerImage);
            }
        }
        newButton.setText(context.getString(R.string.string_clean_now));
        newButton.startRipple();
        newButton.setDelayTime(1300);
    }

}
