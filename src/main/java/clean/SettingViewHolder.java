/*
 * Binds one settings row. bind looks up the label for the item's type code, and a click on the
 * row's root view hands the bound item to the item's listener. The item is stored only when bind
 * receives a SettingItem.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * recycle setting holder
 */
public class SettingViewHolder extends MultiItemViewHolder implements View.OnClickListener {

    private Context context;
    private SettingItem item;

    private TextView textView;

    public SettingViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        textView = itemView.findViewById(R.id.name);
        // The root view, not the text, receives the click, so the whole row responds.
        itemView.findViewById(com.clean.files.R.id.root).setOnClickListener(this);
    }

    @Override
    public void bind(MultiItemEntity object) {
        // super.bind runs first, even for null or non-SettingItem objects, before the early
        // return.
        super.bind(object);
        if (object == null || !(object instanceof SettingItem)) {
            return;
        }
        item = (SettingItem) object;

        if(null != textView) {
            // The label comes from getStringResId; e.g. type 103 shows string_privacy_policy.
            textView.setText(context.getResources().getString(getStringResId(item.type)));
        }
    }

    @Override
    public void onClick(View v) {
        if (item != null && item.listener != null) {
            item.listener.onItemClick(item);
        }
    }

    /**
     * Receives the SettingItem of the tapped row.
     */
    public interface SettingClickListener {

        void onItemClick(SettingItem item);
    }

    /**
     * Maps the six type codes 100 to 105 to label resources and returns 0 for any other code.
     */
    private int getStringResId(int type) {
        switch (type) {
            case 104:
                return R.string.string_user_agreement;
            case 103:
                return R.string.string_privacy_policy;
            case 102:
                return R.string.notification_setting;
            case 100:
                return R.string.string_about_us;
            case 105:
                return com.clean.files.R.string.float_window;
            case 101:
                return com.cleanapp.av.R.string.string_open_av_settings;
        }

        return 0;
    }
}
