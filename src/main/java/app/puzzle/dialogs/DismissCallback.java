/*
 * Adapts DialogCallback so that confirming closes the given ImagePreviewDialog if it is still
 * showing, while cancelling does nothing.
 */
package app.puzzle.dialogs;

import app.puzzle.callbacks.DialogCallback;

public class DismissCallback implements DialogCallback {
    public final ImagePreviewDialog dialog;

    public DismissCallback(ImagePreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
    }
}
