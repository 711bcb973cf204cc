/*
 * Run for a LoadImageTask, it puts the activity's photoBitmap into the crop view and then applies
 * the activity's ratio.
 */
package app.puzzle.listeners;

import vn.caltanex.myphotopuzzle.activities.CropActivity;

/**
 * Puts the loaded photo into the crop view with the activity's aspect ratio.
 */
public class LoadImageRunnable implements Runnable {
    public final CropActivity.LoadImageTask task;

    public LoadImageRunnable(CropActivity.LoadImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CropActivity activity = task.activity;
        activity.cropImageView.setImageBitmap(activity.photoBitmap);
        // Both calls reset the crop window, and this one comes last, so the window ends up centred
        // at this ratio over the new image.
        activity.cropImageView.setAspectRatio(activity.aspectRatioX, activity.aspectRatioY);
    }
}
