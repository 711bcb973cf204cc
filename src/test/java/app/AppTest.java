/*
 * Base for Robolectric tests. start builds MainActivity, sets it up and drains the main looper,
 * and the helpers then drive the app as a user would, by picking photos, answering dialogs and
 * clicking views. Time is simulated: idleFor and seconds move the main looper's clock forward, so
 * the one-second game timer ticks without real waiting. idleUntil sleeps for real while it waits
 * for work done off the main thread. start must run before pick, click, tile, showing or text,
 * since they read main.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.caltanex.myphotopuzzle.activities.MainActivity;

/** What the app's tests share: starting the main screen, photos, dialogs and the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public ActivityController<MainActivity> controller;
    public MainActivity main;

    public MainActivity start() {
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views are ready for clicks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the game's timer tick that many times; each tick may come a frame late. */
    public static void seconds(int count) {
        // Adds half a second of slack to the whole seconds: seconds(3) advances 3500 ms, which
        // covers three ticks but not a fourth.
        idleFor(count * 1000L + 500);
    }

    /** Lets background tasks and the main looper run until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; when the condition never holds it
        // returns quietly, and the caller's assertions report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** A PNG whose left half is red and right half blue. */
    public static File photo(String name, int width, int height) throws IOException {
        // ARGB_8888 and PNG keep exact colors, so tests can compare pixels with Color.RED and
        // Color.BLUE; for a 200-wide photo, x 0 to 99 is red and 100 to 199 is blue.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(width / 2f, 0, width, height, blue);
        // Kept in the app's cache dir, from which it is handed over as a file uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the photo from the gallery as a user does, which starts a game. */
    public void pick(File file) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.selectPhoto(null);
        // No picker really opens; the recorded request is answered with RESULT_OK and the file's
        // uri as its data, just as the picker would answer.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    public static AlertDialog dialog() {
        // The most recently shown AlertDialog, so message and answer always act on the newest
        // dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    public static void answer(int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE; idle
        // then runs whatever work the click posted.
        dialog().getButton(button).performClick();
        idle();
    }

    public void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    public ImageView tile(int index) {
        // The index follows the order of the activity's tileViews.
        return main.tileViews.get(index);
    }

    public boolean showing(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
