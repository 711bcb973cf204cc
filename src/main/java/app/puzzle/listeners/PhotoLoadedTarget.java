package app.puzzle.listeners;

import android.graphics.Bitmap;

import app.helpers.DialogHelper;

import b.b.a.k;

import vn.caltanex.myphotopuzzle.R;
import vn.caltanex.myphotopuzzle.activities.CropActivity;

/**
 * Receives the photo to crop and starts putting it into the crop view; a failed load is told and
 * closes the screen.
 */
public class PhotoLoadedTarget implements k.Target {
    public final CropActivity activity;

    public PhotoLoadedTarget(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        activity.photoBitmap = bitmap;
        activity.new LoadImageTask().execute();
    }

    @Override
    public void onFailed(Exception e) {
        activity.hideProgress();
        DialogHelper.showAlert(activity, activity.getString(R.string.text_photo_load_failed),
                new FinishCallback(activity));
    }
}
