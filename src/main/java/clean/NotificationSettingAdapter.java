/*
 * Adapter for a notification settings list whose data items are the integers 0, 1 and 2, each
 * mapped to a row label and a switch state. convert writes the label into the row's name view and
 * sets the switch from the stored setting. Any other integer leaves the row as it was inflated.
 */
package clean;

import com.baselib.ui.views.SwitchButton;
import com.miletix.filesgo.R;

import java.util.List;

public class NotificationSettingAdapter extends MultiTypeAdapter<Integer, AdapterViewHolder> {

    public NotificationSettingAdapter(List data) {
        // Every row is inflated from the item_notification_setting layout.
        super(R.layout.item_notification_setting, data);
    }

    @Override
    protected void convert(AdapterViewHolder helper, Integer item) {
        if (item == 0) {
            helper.setText(R.id.name, "天气通知");
            SwitchButton sw = (SwitchButton) helper.getView(com.clean.files.R.id.switch_btn);
            // The switch lookup can return null, and then only the label is set.
            if (null != sw) {
                sw.setCheckedImmediately(WeatherNotifySettings.isEnabled(context));
            }
        } else if (item == 1) {
            helper.setText(R.id.name, ResUtils.getString(com.clean.files.R.string.clipboard_safe_notify));
            SwitchButton sw = (SwitchButton) helper.getView(com.clean.files.R.id.switch_btn);
            if (null != sw) {
                // Both preference-backed switches default to on when their key has never been
                // stored.
                sw.setCheckedImmediately(PreferenceUtils.getBoolean(context, "key_dialog_clipboard_clean", true));
            }
        } else if (item == 2) {
            helper.setText(R.id.name, ResUtils.getString(R.string.reminder_setting_title));
            SwitchButton sw = (SwitchButton) helper.getView(com.clean.files.R.id.switch_btn);
            if (null != sw) {
                sw.setCheckedImmediately(PreferenceUtils.getBoolean(context, "key_dialog_remionder_open", true));
            }
        }
    }
}
