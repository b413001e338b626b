/*
 * Binds each result card holder to a card view under Robolectric, then checks its title, text,
 * button and image, and checks that a tap on the button hands back the bound item. The junk card's
 * text depends on two states set before it binds: a stored last clean time, and the share of data
 * storage used. That share is compared with a threshold read from a prop file in the files
 * directory, which is 0.8 when the file gives no readable value.
 */
package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.result.ResultItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ResultCardsTest {

    private Activity activity;

    private View card;

    private ResultItem clicked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This runs before every test, so each test gets a new activity and one card view that it
        // rebinds; the view is inflated without a parent.
        card = LayoutInflater.from(activity).inflate(R.layout.item_common_result, null);
    }

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Binds the card to its item, checks what it shows, and taps its button. */
    private void checkCard(StickyViewHolder holder, ResultItem item, String title, String content, String button,
            int imageViewId, int image) {
        // Records the item that the button passes to the listener, so that the assertSame below
        // can compare it.
        item.listener = tapped -> clicked = tapped;
        holder.bind(item);
        assertEquals(title, text(R.id.common_result_text_title));
        assertEquals(content, text(R.id.common_result_text_content));
        assertEquals(button, text(R.id.item_common_result_new_btn));
        ImageView imageView = card.findViewById(imageViewId);
        assertEquals(View.VISIBLE, imageView.getVisibility());
        // Robolectric's shadow gives the resource id the drawable was loaded from, so the check
        // names the exact image.
        assertEquals(image, shadowOf(imageView.getDrawable()).getCreatedFromResId());
        card.findViewById(R.id.item_common_result_new_btn).performClick();
        assertSame(item, clicked);
    }

    @Test
    public void cpuCoolerCard() {
        checkCard(new CpuCoolerViewHolder(activity, card), new CpuCoolerResultItem(), "CPU Cooler",
                "Your phone is warm. Cool the CPU down.", "Cool down", R.id.common_result_center_iv,
                R.drawable.pic_cpucool_result);
    }

    @Test
    public void facebookCard() {
        checkCard(new FacebookViewHolder(activity, card), new FacebookResultItem(), "FaceBook Cleaner",
                "Clean the cache that com.facebook.katana left behind.", "Clean up now", R.id.common_result_center_iv,
                R.drawable.pic_facebook_result);
    }

    @Test
    public void notificationCard() {
        checkCard(new NotificationViewHolder(activity, card), new NotificationResultItem(), "Notification Cleaner",
                "Clear the notifications that you do not need.", "Clean up now", R.id.common_result_center_iv,
                R.drawable.result_notification_img);
    }

    @Test
    public void whatsAppCard() {
        checkCard(new WhatsAppViewHolder(activity, card), new WhatsAppResultItem(), "WhatsApp Cleaner",
                "Clean up the chat images, videos and files that you no longer need.", "Clean now",
                R.id.common_result_center_iv, R.drawable.result_whatsapp_img);
    }

    // The junk card: never cleaned, cleaned with storage below the threshold, and at or past it.

    private void setStorage(int totalBlocks, int freeBlocks) {
        // Registers block counts for the data directory; with a total of 100, 20 free blocks means
        // 80% used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), totalBlocks, freeBlocks, freeBlocks);
    }

    private void setCleanedOnce() {
        // Without this entry the card shows its never-cleaned text; commit() writes at once, so
        // the value is there when the card binds.
        activity.getSharedPreferences("junk_clean", 0).edit().putLong("last_clean_time", 1000L).commit();
    }

    /** The code has no junk item class: a result page gives the card any item. */
    private static ResultItem junkItem() {
        return new ResultItem() {
            @Override
            public int getViewType() {
                return 7;
            }
        };
    }

    private CharSequence bindJunkCard() {
        // A new holder binds the same card view each time; the text comes back as a CharSequence
        // so its spans can be checked.
        new JunkFilesViewHolder(activity, card).bind(junkItem());
        return ((TextView) card.findViewById(R.id.common_result_text_content)).getText();
    }

    @Test
    public void junkFilesCard() {
        setCleanedOnce();
        // 50 free of 100 is 50% used, which is below 0.8, so the plain text shows.
        setStorage(100, 50);
        // Unlike the other cards, the junk card shows its image in common_result_center_phone.
        checkCard(new JunkFilesViewHolder(activity, card), junkItem(), "Junk Files", "Scan for junk files and free up space.", "Clean now",
                R.id.common_result_center_phone, R.drawable.result_rubbish_img);
    }

    @Test
    public void junkCardNeverCleanedSaysSo() {
        // No clean time is stored, so the never-cleaned text shows even though storage is only
        // half used.
        setStorage(100, 50);
        assertEquals("You have never cleaned junk files. Clean them now.", bindJunkCard().toString());
    }

    @Test
    public void junkCardWarnsAtTheDefaultThresholdInRed() {
        setCleanedOnce();
        // 21 free is 79% used, one point under 0.8; with 20 free it is exactly 80% and the warning
        // appears, so reaching the threshold is enough.
        setStorage(100, 21);
        assertEquals("Scan for junk files and free up space.", bindJunkCard().toString());
        setStorage(100, 20);
        CharSequence text = bindJunkCard();
        assertEquals("Storage is over 80.0% full. Clean junk files now.", text.toString());
        Spanned spanned = (Spanned) text;
        ForegroundColorSpan red = spanned.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFED5A5A, red.getForegroundColor());
        // The colored span covers only the percentage, which is written with one decimal.
        assertEquals("80.0", text.subSequence(spanned.getSpanStart(red), spanned.getSpanEnd(red)).toString());
    }

    @Test
    public void junkCardTakesTheThresholdFromThePropFile() throws IOException {
        setCleanedOnce();
        setStorage(100, 40);
        // With 0.5, 40 free of 100 is 60% used, which is past the threshold; the message shows the
        // threshold as 50.0, not the 60% actually used.
        writeProp("storage_used_percent=0.5\n");
        assertEquals("Storage is over 50.0% full. Clean junk files now.", bindJunkCard().toString());
        // A value that cannot be read falls back to 0.8, and 60% used is below it.
        writeProp("storage_used_percent=half\n");
        assertEquals("Scan for junk files and free up space.", bindJunkCard().toString());
        // A file without the storage_used_percent key also leaves the threshold at 0.8.
        writeProp("other_key=0.1\n");
        assertEquals("Scan for junk files and free up space.", bindJunkCard().toString());
    }

    private void writeProp(String content) throws IOException {
        // FileWriter replaces the file each time, and closing it before the next bind makes the
        // new content readable.
        try (FileWriter out = new FileWriter(new File(activity.getFilesDir(), "common_result_priority.prop"))) {
            out.write(content);
        }
    }
}
