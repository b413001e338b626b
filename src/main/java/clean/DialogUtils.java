package clean;

import android.app.Dialog;

/**
 * Shows and dismisses dialogs that may be null, or already in the wanted state.
 */
public class DialogUtils {

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
