/*
 * Handles the outcome of loading a picked photo. Confirm starts a game and records the photo's
 * path in the activity's editor. Cancel shows a message that can't be dismissed except by its
 * button.
 */
package app.puzzle.listeners;

import app.helpers.DialogHelper;
import app.puzzle.callbacks.DialogCallback;

import vn.caltanex.myphotopuzzle.R;
import vn.caltanex.myphotopuzzle.activities.MainActivity;

/**
 * A picked photo starts a game and becomes the recent photo; one that can't be loaded is told.
 */
public class PickPhotoCallback implements DialogCallback {
    public final MainActivity activity;

    public PickPhotoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startGame();
        // Written with commit right after startGame, so the path is stored before this returns and
        // can be opened again as the recent photo.
        activity.ed.putString("vn.caltanex.myphotopuzzle.RECENT_PHOTO", activity.photoAbsolutePath);
        activity.ed.commit();
    }

    @Override
    public void onCancel() {
        DialogHelper.showMessage(activity, activity.getString(R.string.text_photo_load_failed), false);
    }
}
