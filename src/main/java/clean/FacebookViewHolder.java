/*
 * Fills a result-list card that offers Facebook cleanup and passes its button click to the bound
 * item's listener. The constructor caches the title, content, image and button views and registers
 * the click. bind writes a formatted title and description, the button text and the card image.
 * The last ResultItem given to bind is held so that onClick can return it.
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

import java.util.Locale;

public class FacebookViewHolder extends StickyViewHolder implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView contentView;

    private ImageView centerImage;

    private RippledTextView newButton;

    /**
     * Null until bind receives a ResultItem; onClick ignores clicks while it is null.
     */
    private ResultItem item;

    public FacebookViewHolder(Context context, View itemView) {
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
        // Null or non-ResultItem data returns before anything changes, so the earlier binding
        // stays.
        if (data == null || !(data instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) data;
        // The title pattern is filled with the literal name, and Locale.US keeps any numeric
        // placeholders independent of the device locale.
        titleView.setText(String.format(Locale.US, context.getString(com.clean.files.R.string.app_clean_wa), "FaceBook"));
        // The description embeds the name that AppInfoUtils.getAppName returns for the package
        // com.facebook.katana.
        contentView.setText(String.format(Locale.US, context.getString(R.string.facebook_app_clean_home_card_desc), AppInfoUtils.getAppName(context, "com.facebook.katana")));
        newButton.setText(context.getString(com.cleanapp.av.R.string.string_immediately_clean_up));
        centerImage.setVisibility(View.VISIBLE);
        // The drawable is loaded only when GlideUtils.canLoad allows it for this context, with a
        // transparent placeholder until it arrives.
        if (context != null && GlideUtils.canLoad(context)) {
            if (centerImage != null) {
                ImageLoader.with(context).load(R.drawable.pic_facebook_result).placeholder(com.clean.files.R.color.transparent).into(centerImage);
            }
        }
        newButton.startRipple();
        newButton.setDelayTime(1300);
    }

}
