/*
 * Closes the given activity when a dialog is confirmed by calling finish on it, while cancelling
 * leaves the activity open.
 */
package app.puzzle.listeners;

import app.puzzle.callbacks.DialogCallback;

import android.app.Activity;

public class FinishCallback implements DialogCallback {
    public final Activity activity;

    public FinishCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }
    @Override
    public void onCancel() {
    }
}
