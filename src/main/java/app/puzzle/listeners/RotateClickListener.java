/*
 * The rotate button's click handler: each click turns the crop view's bitmap a quarter turn
 * clockwise, which builds a new bitmap and resets the crop window.
 */
package app.puzzle.listeners;

import android.view.View;

import vn.caltanex.myphotopuzzle.activities.CropActivity;

/**
 * Turns the photo to crop by 90 degrees.
 */
public class RotateClickListener implements View.OnClickListener {
    public final CropActivity activity;

    public RotateClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropImageView.rotateImage(90);
    }
}
