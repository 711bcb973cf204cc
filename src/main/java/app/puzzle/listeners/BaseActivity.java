/*
 * Holds the current photo as bitmap, uri, file name and absolute path, together with one progress
 * dialog that is created when first shown, for the activities built on it. pickPhoto asks the
 * system for an image, and the picker's result comes back to onActivityResult under code 2211.
 * loadPhoto copies the chosen content to external files storage and decodes it. Only when that
 * works does it overwrite all four photo fields and the application's photo path, and it then
 * reports through the callback. app must already be set when loadPhoto runs.
 */
package app.puzzle.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.puzzle.callbacks.DialogCallback;

import vn.caltanex.myphotopuzzle.MyPhotoPuzzleApplication;

/**
 * Base of the app's activities: the current photo, a progress dialog, and picking and loading a
 * photo. PuzzleLifecycleCallbacks sets app as the activity is created.
 */
public class BaseActivity extends Activity {
    public MyPhotoPuzzleApplication app;
    public Uri photoUri;
    public String photoName;
    public Bitmap photoBitmap;
    public String photoAbsolutePath;
    public ProgressDialog progressDialog;

    public void showProgress() {
        // Created once and reused, so repeated calls show the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing when showProgress has never run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the system picker for an image; the result comes back under request code 2211.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 2211);
    }

    /**
     * Copies the photo behind the uri into the app's Pictures folder, so that it can be opened
     * again from its path, and makes it the current photo. The callback's confirm follows a
     * load, its cancel a failure.
     */
    public void loadPhoto(Uri uri, DialogCallback callback) {
        try {
            // The name is the uri's last path segment cut to its final component, so a photo with
            // the same name overwrites the earlier copy; a uri with no path segment throws here
            // and ends in onCancel.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    new File(uri.getLastPathSegment()).getName());
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // Copies 8192 bytes at a time until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The finally block closes both streams even when the copy throws.
                in.close();
                out.close();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // decodeFile returns null for bytes it can't decode; throwing sends that case down the
            // same cancel path as I/O errors.
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            photoBitmap = bitmap;
            photoUri = Uri.fromFile(file);
            photoName = file.getName();
            photoAbsolutePath = file.getAbsolutePath();
            app.setPhotoPath(photoAbsolutePath);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCancel();
            return;
        }
        // onConfirm sits outside the try, so an exception thrown by the callback itself is never
        // turned into onCancel.
        callback.onConfirm();
    }
}
