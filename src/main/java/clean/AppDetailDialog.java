/*
 * Builds a title-less dialog from four texts and reports which of its three controls was tapped.
 * The constructor fills the layout's texts and makes the dialog the click listener of the close,
 * negative and positive views. onClick maps the tapped view's id to one listener call. The dialog
 * does not dismiss itself on a tap, so the listener decides that. getIconView hands the icon view
 * to the caller, which loads the icon.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * An app's details: its icon (hidden until the caller loads one), title, message, a close button
 * and two buttons whose taps go to the listener.
 */
public class AppDetailDialog extends Dialog implements View.OnClickListener {

    public interface Listener {

        void onCloseClick();

        void onNegativeClick();

        void onPositiveClick();
    }

    private final ImageView iconView;

    private Listener listener;

    public AppDetailDialog(Context context, String title, String message, String negative, String positive) {
        super(context);
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_detail);
        iconView = findViewById(R.id.dialog_app_detail_icon);
        ((TextView) findViewById(R.id.dialog_app_detail_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_app_detail_message)).setText(message);
        TextView negativeButton = findViewById(R.id.dialog_app_detail_negative);
        negativeButton.setText(negative);
        negativeButton.setOnClickListener(this);
        TextView positiveButton = findViewById(R.id.dialog_app_detail_positive);
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(this);
        findViewById(R.id.dialog_app_detail_close).setOnClickListener(this);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Taps before setListener, or after it is given null, are ignored.
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.dialog_app_detail_close) {
            listener.onCloseClick();
        } else if (id == R.id.dialog_app_detail_negative) {
            listener.onNegativeClick();
        } else if (id == R.id.dialog_app_detail_positive) {
            listener.onPositiveClick();
        }
    }
}
