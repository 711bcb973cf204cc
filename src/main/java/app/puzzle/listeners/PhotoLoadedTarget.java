/*
 * Glide target for CropActivity's photo. A ready bitmap is stored on the activity, and a fresh
 * LoadImageTask is started to show it. A failed load hides the progress dialog and shows a
 * non-cancelable alert, and its OK goes to FinishCallback.
 */
package app.puzzle.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.helpers.DialogHelper;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import vn.caltanex.myphotopuzzle.R;
import vn.caltanex.myphotopuzzle.activities.CropActivity;

/**
 * Receives the photo to crop and starts putting it into the crop view; a failed load is told and
 * closes the screen.
 */
public class PhotoLoadedTarget extends SimpleTarget<Bitmap> {
    public final CropActivity activity;

    public PhotoLoadedTarget(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        // Stored before the task starts, because LoadImageRunnable reads photoBitmap from the
        // activity rather than from this target.
        activity.photoBitmap = bitmap;
        activity.new LoadImageTask().execute();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        activity.hideProgress();
        DialogHelper.showAlert(activity, activity.getString(R.string.text_photo_load_failed),
                new FinishCallback(activity));
    }
}
