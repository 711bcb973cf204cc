/*
 * The crop button's click handler: each click creates a new SaveCropTask on the given CropActivity
 * and executes it.
 */
package app.puzzle.listeners;

import android.view.View;

import vn.caltanex.myphotopuzzle.activities.CropActivity;

/**
 * Starts saving the crop.
 */
public class CropClickListener implements View.OnClickListener {
    public final CropActivity activity;

    public CropClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new SaveCropTask().execute();
    }
}
