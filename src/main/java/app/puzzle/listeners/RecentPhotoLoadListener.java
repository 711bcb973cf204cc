/*
 * Glide target for the recent photo file. When the bitmap is ready, it fills the activity's four
 * photo fields from the file, records the path on the application, hides the progress dialog and
 * starts a game. A failed load only hides the dialog and shows a message, so the earlier photo
 * stays in place.
 */
package app.puzzle.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

import app.helpers.DialogHelper;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import vn.caltanex.myphotopuzzle.R;
import vn.caltanex.myphotopuzzle.activities.MainActivity;

/**
 * Receives the recent photo's bitmap, makes it the current photo and starts a game.
 */
public class RecentPhotoLoadListener extends SimpleTarget<Bitmap> {
    public final MainActivity activity;
    public final File file;

    public RecentPhotoLoadListener(MainActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        activity.photoBitmap = bitmap;
        activity.photoName = file.getName();
        activity.photoUri = Uri.fromFile(file);
        activity.photoAbsolutePath = file.getAbsolutePath();
        // Sets the same fields and application path that BaseActivity.loadPhoto sets after a pick,
        // so a recent photo and a picked one leave the same state.
        activity.app.setPhotoPath(activity.photoAbsolutePath);
        activity.hideProgress();
        activity.startGame();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        activity.hideProgress();
        DialogHelper.showMessage(activity, activity.getString(R.string.text_photo_load_failed), false);
    }
}
