/*
 * Run for a SaveCropTask, it cuts the crop window's part out of the crop view's bitmap and stores
 * it in the activity's croppedBitmap for the task.
 */
package app.puzzle.listeners;

import vn.caltanex.myphotopuzzle.activities.CropActivity;

/**
 * Takes the crop window's part of the photo.
 */
public class SaveCropRunnable implements Runnable {
    public final CropActivity.SaveCropTask task;

    public SaveCropRunnable(CropActivity.SaveCropTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.croppedBitmap = task.activity.cropImageView.getCroppedImage();
    }
}
