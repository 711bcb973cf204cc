/*
 * Holds the photo path and bitmap that screens share through the application object, and registers
 * puzzle lifecycle callbacks for every activity when the app starts.
 */
package vn.caltanex.myphotopuzzle;

import android.app.Application;
import android.graphics.Bitmap;

import app.puzzle.PuzzleLifecycleCallbacks;

public class MyPhotoPuzzleApplication extends Application {
    public Bitmap bitmap;
    /**
     * Starts as an empty string rather than null, so a path read before any set is still usable by
     * new File.
     */
    public String photoPath = "";

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new PuzzleLifecycleCallbacks(this));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
