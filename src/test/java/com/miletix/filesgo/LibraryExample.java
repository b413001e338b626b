/*
 * Shows, under Robolectric, how a result page and a settings page use the library. It binds each
 * result card to a holder chosen by the item's class, with the junk card as the fallback. It then
 * binds the six settings rows and prints the notification switches before and after one preference
 * changes. One tap on a card and one on a setting show that the listeners receive their items.
 */
package com.miletix.filesgo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baselib.ui.views.SwitchButton;
import com.baselib.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.miletix.filesgo.ui.result.ResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import clean.AdapterViewHolder;
import clean.CpuCoolerResultItem;
import clean.CpuCoolerViewHolder;
import clean.FacebookResultItem;
import clean.FacebookViewHolder;
import clean.JunkFilesViewHolder;
import clean.NotificationResultItem;
import clean.NotificationSettingAdapter;
import clean.NotificationViewHolder;
import clean.SettingItem;
import clean.SettingViewHolder;
import clean.WhatsAppResultItem;
import clean.WhatsAppViewHolder;

/**
 * The library's example (see README): the result cards and the settings rows in an activity
 * under Robolectric, as a result page and a settings page would use them.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    private Activity activity;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        System.out.println("Result cards:");
        // The listener prints the view type of whichever item was tapped.
        ResultItem.OnItemClickListener listener = item -> System.out.println("  tapped: card " + item.getViewType());
        // No class here stands for the junk item, so an anonymous item with view type 7 goes to
        // the junk holder at the end of the chain below.
        ResultItem junk = new ResultItem() {
            @Override
            public int getViewType() {
                return 7;
            }
        };
        ResultItem[] items = {new CpuCoolerResultItem(), new FacebookResultItem(), junk, new NotificationResultItem(),
                new WhatsAppResultItem()};
        View firstCard = null;
        for (ResultItem item : items) {
            // Each card gets its own inflated view, so binding the next card does not overwrite
            // text that is already printed.
            View card = LayoutInflater.from(activity).inflate(R.layout.item_common_result, null);
            // The holder is picked by the item's class; any item that matches none of the four
            // classes, as the anonymous one does, falls to JunkFilesViewHolder.
            StickyViewHolder holder = item instanceof CpuCoolerResultItem ? new CpuCoolerViewHolder(activity, card)
                    : item instanceof FacebookResultItem ? new FacebookViewHolder(activity, card)
                    : item instanceof NotificationResultItem ? new NotificationViewHolder(activity, card)
                    : item instanceof WhatsAppResultItem ? new WhatsAppViewHolder(activity, card)
                    : new JunkFilesViewHolder(activity, card);
            item.listener = listener;
            holder.bind(item);
            System.out.println("  " + text(card, R.id.common_result_text_title) + " | "
                    + text(card, R.id.common_result_text_content) + " | [" + text(card, R.id.item_common_result_new_btn) + "]");
            // Keeps only the first card, the CPU cooler one, whose tap prints its view type.
            firstCard = firstCard == null ? card : firstCard;
        }
        firstCard.findViewById(R.id.item_common_result_new_btn).performClick();

        System.out.println("Settings:");
        View tapped = null;
        // Types 100 to 105 are the six settings rows; the row for 102 is kept so that its tap
        // prints "tapped: setting 102".
        for (int type = 100; type <= 105; type++) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_setting, null);
            new SettingViewHolder(activity, row).bind(new SettingItem(type,
                    item -> System.out.println("  tapped: setting " + item.type)));
            System.out.println("  " + type + ": " + text(row, R.id.name));
            tapped = type == 102 ? row : tapped;
        }
        tapped.findViewById(R.id.root).performClick();

        System.out.println("Notification settings:");
        printNotificationSettings();
        // Turns the clipboard reminder off in the default preferences; commit() writes at once, so
        // the second print shows it off.
        activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit()
                .putBoolean("key_dialog_clipboard_clean", false).commit();
        System.out.println("Notification settings, the clipboard reminder turned off:");
        printNotificationSettings();
    }

    private void printNotificationSettings() {
        // A fresh list and adapter on each call make every holder bind against the preferences as
        // they are now.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NotificationSettingAdapter adapter = new NotificationSettingAdapter(Arrays.asList(0, 1, 2));
        list.setAdapter(adapter);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created and bound directly, without a layout pass, so each switch shows
            // what its bind set.
            AdapterViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            boolean on = ((SwitchButton) holder.getView(R.id.switch_btn)).isChecked();
            System.out.println("  " + text(holder.itemView, R.id.name) + ": " + (on ? "on" : "off"));
        }
    }

    /**
     * Reads the text of the TextView with the given id inside a card or row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
