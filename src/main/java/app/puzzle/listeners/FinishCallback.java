package app.puzzle.listeners;

import app.puzzle.callbacks.DialogCallback;

import vn.caltanex.myphotopuzzle.activities.MainActivity;

/**
 * Confirm closes the activity. Cancel leaves it open and does nothing.
 */
public class FinishCallback implements DialogCallback {
    public final MainActivity activity;

    public FinishCallback(MainActivity activity) {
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
