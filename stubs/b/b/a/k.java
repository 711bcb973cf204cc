package b.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for an obfuscated image-loading library that no registry serves under this name. It
 * keeps only the calls the app makes and decodes for real, through the ContentResolver and
 * BitmapFactory, on the calling thread.
 */
public class k {
    public final Context context;
    public Uri uri;

    public k(Context context) {
        this.context = context;
    }

    public static k a(Context context) {
        return new k(context);
    }

    public static k b(Context context) {
        return new k(context);
    }

    public k a(File file) {
        return a(Uri.fromFile(file));
    }

    public k a(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** Asks for a bitmap, which is all this loader gives. */
    public k d() {
        return this;
    }

    public void a(ImageView view) throws IOException {
        view.setImageBitmap(decode());
    }

    public void a(Target target) {
        Bitmap bitmap;
        try {
            bitmap = decode();
        } catch (IOException e) {
            target.onFailed(e);
            return;
        }
        target.onLoaded(bitmap);
    }

    public Bitmap decode() throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** Receives the loaded bitmap, or the failure. */
    public interface Target {
        void onLoaded(Bitmap bitmap);

        void onFailed(Exception e);
    }
}
