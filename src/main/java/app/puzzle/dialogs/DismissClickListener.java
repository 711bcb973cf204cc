/*
 * Closes the given ImagePreviewDialog when the view it is set on is clicked, and skips the dismiss
 * if the dialog is not showing.
 */
package app.puzzle.dialogs;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final ImagePreviewDialog dialog;

    public DismissClickListener(ImagePreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
