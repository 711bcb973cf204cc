/*
 * Turns a dialog button click into a call on a DialogCallback.
 */
package app.puzzle.callbacks;

import android.content.DialogInterface;

/**
 * Hands a dialog's positive button to onConfirm and any other button to onCancel.
 */
public class DialogButtonListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public DialogButtonListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A negative or neutral button, or any value other than BUTTON_POSITIVE, takes the cancel
        // path.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
