/*
 * Lets the user crop a photo before the puzzle is made. It reads the photo path from the shared
 * app object and loads the file with Glide into a target while a progress indicator shows, then
 * wires the rotate and crop buttons to listeners that receive this activity. The crop aspect ratio
 * survives recreation through the saved instance state. After a crop, SaveCropTask stores
 * croppedBitmap on the app object, returns RESULT_OK and closes the screen. Back always asks for
 * confirmation first.
 */
package vn.caltanex.myphotopuzzle.activities;

import app.helpers.DialogHelper;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;

import app.puzzle.listeners.BaseActivity;
import app.puzzle.listeners.CropClickListener;
import app.puzzle.listeners.LoadImageRunnable;
import app.puzzle.listeners.FinishCallback;
import app.puzzle.listeners.PhotoLoadedTarget;
import app.puzzle.listeners.RotateClickListener;
import app.puzzle.listeners.SaveCropRunnable;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

import vn.caltanex.myphotopuzzle.R;
import vn.caltanex.myphotopuzzle.libs.CropImageView;

/**
 * Crop photo before making puzzle.
 */

public class CropActivity extends BaseActivity {

    public CropImageView cropImageView = null;
    public Bitmap croppedBitmap;
    /**
     * Default ratio is 1:1; both values are written to and read from the saved state under fixed
     * keys.
     */
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    /**
     * The ad object gets pause and resume calls in step with this activity.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    public void back(View view) {
        onBackPressed();
    }

    public final void initViews() {
        cropImageView = findViewById(R.id.crop_image_view);
        try {
            File f = new File(app.getPhotoPath());
            // A missing file shows an alert that finishes the activity, and the early return
            // leaves both buttons without listeners.
            if (!f.exists()) {
                DialogHelper.showAlert(CropActivity.this, getString(R.string.text_photo_load_failed),
                        new FinishCallback(CropActivity.this)
                );
                return;
            } else {
                // Progress is shown before the asynchronous Glide load; this method hides it again
                // only in the exception path.
                showProgress();
                Glide.with(CropActivity.this).load(f).asBitmap().into(new PhotoLoadedTarget(CropActivity.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
            DialogHelper.showAlert(CropActivity.this, getString(R.string.text_photo_load_failed),
                    new FinishCallback(CropActivity.this));
        }
        // Reached after a load has started or after the failure alert from the catch block.
        findViewById(R.id.btn_rotate).setOnClickListener(new RotateClickListener(CropActivity.this));
        findViewById(R.id.btn_crop).setOnClickListener(new CropClickListener(CropActivity.this));
    }

    @Override
    public void onBackPressed() {
        // Both the back button and the system back key end here, so leaving always needs
        // confirmation.
        DialogHelper.showConfirm(CropActivity.this, getString(R.string.text_confirm_close),
                new FinishCallback(CropActivity.this)
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is not set again, so this re-finds the same views and reloads the photo from
        // the path.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 for a missing key, which would make a 0:0 ratio.
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }

    public class LoadImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Exposes the outer activity to the runnable that receives this task.
         */
        public final CropActivity activity = CropActivity.this;

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The work runs on the UI thread through a posted runnable; the background thread only
            // queues it and returns at once.
            runOnUiThread(new LoadImageRunnable(LoadImageTask.this));
            return null;
        }
    }

    public class SaveCropTask extends AsyncTask<Void, Void, Void> {
        public final CropActivity activity = CropActivity.this;

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Expects croppedBitmap to have been set by the save runnable queued in
            // doInBackground.
            app.setBitmap(croppedBitmap);
            hideProgress();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        public Void doInBackground(Void... params) {
            runOnUiThread(new SaveCropRunnable(SaveCropTask.this));
            return null;
        }
    }
}
