/*
 * Checks the settings rows and the notification settings list under Robolectric. Each setting type
 * from 100 to 105 shows a fixed label, and a tap hands back the bound item. Binding null or data
 * of another kind leaves a row as it was. The three notification switches read their state from
 * the default shared preferences and show on when nothing is stored there.
 */
package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baselib.ui.views.SwitchButton;
import com.miletix.filesgo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Activity activity;

    private SettingItem clicked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void settingRowShowsTheLabelOfItsTypeAndCallsTheListenerOnTap() {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_setting, null);
        SettingViewHolder holder = new SettingViewHolder(activity, row);
        TextView name = row.findViewById(R.id.name);
        String[] labels = {"About us", "Antivirus settings", "Notification settings", "Privacy policy",
                "User agreement", "Floating window"};
        // Labels are indexed by type minus 100, so 100 shows About us and 105 shows Floating
        // window.
        for (int type = 100; type <= 105; type++) {
            holder.bind(new SettingItem(type, item -> clicked = item));
            assertEquals(labels[type - 100], name.getText().toString());
        }
        // Type 103 is Privacy policy; its tap goes to the view with id root.
        SettingItem item = new SettingItem(103, tapped -> clicked = tapped);
        holder.bind(item);
        row.findViewById(R.id.root).performClick();
        assertSame(item, clicked);
    }

    @Test
    public void settingRowIgnoresNullAndForeignData() {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_setting, null);
        SettingViewHolder holder = new SettingViewHolder(activity, row);
        SettingItem item = new SettingItem(100, tapped -> clicked = tapped);
        holder.bind(item);
        // Null and a lambda that returns 0 are bound after the real item, and the row must keep
        // its About us label and its listener.
        holder.bind(null);
        holder.bind(() -> 0);
        assertEquals("About us", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // This tap is on the inflated row itself, not on R.id.root, and it still reaches the
        // listener of the first item.
        row.performClick();
        assertSame(item, clicked);
    }

    /**
     * Each call builds a fresh list and adapter for positions 0 to 2, so every read binds against
     * the preferences as they are at that moment; createViewHolder and bindViewHolder are the
     * adapter's public paths to its create and bind steps.
     */
    private AdapterViewHolder notificationRow(int position) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NotificationSettingAdapter adapter = new NotificationSettingAdapter(Arrays.asList(0, 1, 2));
        list.setAdapter(adapter);
        AdapterViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private String label(int position) {
        return ((TextView) notificationRow(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    private boolean switchOn(int position) {
        return ((SwitchButton) notificationRow(position).itemView.findViewById(R.id.switch_btn)).isChecked();
    }

    @Test
    public void notificationSettingsShowTheirLabelsAndAreOnByDefault() {
        assertEquals("天气通知", label(0));
        assertEquals("Clipboard safety reminder", label(1));
        assertEquals("Cleaning reminder", label(2));
        // Nothing is stored in the default preferences yet, so each switch is checked.
        assertTrue(switchOn(0));
        assertTrue(switchOn(1));
        assertTrue(switchOn(2));
    }

    @Test
    public void notificationSettingsShowTheStoredValues() {
        // The file name is the package name plus _preferences, which is the name PreferenceManager
        // uses for default preferences; commit() writes at once, so the next bind sees false for
        // all three keys.
        activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit()
                .putBoolean("key_weather_notify_enabled", false)
                .putBoolean("key_dialog_clipboard_clean", false)
                .putBoolean("key_dialog_remionder_open", false).commit();
        assertFalse(switchOn(0));
        assertFalse(switchOn(1));
        assertFalse(switchOn(2));
    }
}
