/*
 * Binds a result-list card that offers CPU cooling and forwards its button click to the bound
 * item's listener. The constructor looks up the card's views once and registers the button click.
 * Each call to bind fills the title, content and button text from fixed string resources, loads a
 * fixed drawable and starts the button ripple. The last bound ResultItem is kept so that onClick
 * can hand it back; a click before a successful bind does nothing.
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

public class CpuCoolerViewHolder extends StickyViewHolder implements View.OnClickListener {

    private Context context;

    private FrameLayout centerLayout;

    private TextView titleView;

    private TextView contentView;

    private ImageView centerImage;

    private RippledTextView newButton;

    /**
     * Set only by bind, and null until a ResultItem has been bound, so onClick does nothing until
     * then.
     */
    private ResultItem item;

    public CpuCoolerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        centerLayout = itemView.findViewById(R.id.common_result_center_fl);
        titleView = itemView.findViewById(R.id.common_result_text_title);
        contentView = itemView.findViewById(R.id.common_result_text_content);
        centerImage = itemView.findViewById(R.id.common_result_center_iv);
        newButton = itemView.findViewById(R.id.item_common_result_new_btn);
        newButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the action button is registered with this listener; the id check still stops any
        // other view from triggering the item.
        if (view.getId() == R.id.item_common_result_new_btn) {
            if (item != null && null != item.listener) {
                item.listener.onItemClick(item);
            }
        }
    }

    @Override
    public void bind(Object data) {

        // Null or a non-ResultItem returns early and keeps the previously bound item and texts.
        if (data == null || !(data instanceof ResultItem)) {
            return;
        }
        item = (ResultItem) data;
        titleView.setText(context.getString(R.string.cpu_cooler));
        contentView.setText(context.getString(R.string.notification_cpu_temp_ticker));
        centerImage.setVisibility(View.VISIBLE);
        // When GlideUtils.canLoad rejects the context, the image is left visible but not loaded;
        // otherwise a transparent placeholder shows until the drawable arrives.
        if (context != null && GlideUtils.canLoad(context)) {
            if (centerImage != null) {
                ImageLoader.with(context).load(R.drawable.pic_cpucool_result).placeholder(com.clean.files.R.color.transparent).into(centerImage);
            }
        }
        newButton.setText(context.getString(R.string.cool_down));
        newButton.startRipple();
        newButton.setDelayTime(1300);
    }

}
