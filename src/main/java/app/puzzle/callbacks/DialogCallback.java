package app.puzzle.callbacks;

/**
 * Callback interface for dialog
 */
public interface DialogCallback {
    /**
     * Called when the user accepts the dialog.
     */
    void onConfirm();
    /**
     * Called when the dialog is declined.
     */
    void onCancel();
}
