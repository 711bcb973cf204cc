/*
 * Robolectric tests of the crop flow. Each test opens MainActivity, picks a generated 200 x 100
 * photo, and builds CropActivity from the intent that MainActivity started. It then waits until
 * the crop view holds the bitmap and the progress dialog is gone. The view is driven with
 * synthetic down, move and up gestures, and the window is read from Side's shared positions, which
 * stay static across tests and are reset by each new bitmap. The tests cover a square crop played
 * as a game, rotation, moving and resizing within the photo, the back confirmation, and the two
 * failure alerts.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.puzzle.geometry.edges.Side;

import vn.caltanex.myphotopuzzle.R;
import vn.caltanex.myphotopuzzle.activities.CropActivity;
import vn.caltanex.myphotopuzzle.libs.CropImageView;

/** Cropping the current photo to a square and playing the crop. */
public class CropTest extends AppTest {
    CropActivity crop;
    CropImageView view;

    /** Opens the crop screen for a 200 x 100 photo, red on the left and blue on the right. */
    void openCrop() throws Exception {
        start();
        pick(photo("wide.png", 200, 100));
        main.cropPhoto(null);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // 7077 is the code MainActivity starts the crop screen with; noCropShowsItsAlert feeds the
        // same code to onActivityResult.
        assertEquals(7077, request.requestCode);
        crop = Robolectric.buildActivity(CropActivity.class, request.intent).setup().get();
        view = crop.cropImageView;
        // Loading finishes off the main thread, so the test polls until the bitmap is set and the
        // progress dialog is hidden.
        idleUntil(() -> view.bitmap != null && !crop.progressDialog.isShowing());
    }

    @Test
    public void cropGivesAGameWithTheCroppedPhoto() throws Exception {
        openCrop();
        // The 1:1 window starts at the centre, over red and blue; moved to the left it holds red.
        float x = Side.LEFT.position + Side.getWidth() / 2;
        drag(x, Side.TOP.position + 50, x - 1000, Side.TOP.position + 50);
        crop.findViewById(R.id.btn_crop).performClick();
        idleUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // The crop screen's result is handed to main by hand, since under Robolectric the two
        // activities aren't linked.
        shadowOf(main).receiveResult(new Intent(main, CropActivity.class), Activity.RESULT_OK, null);
        idle();
        assertTrue(showing(R.id.game));
        Bitmap cropped = main.photoBitmap;
        // The window spanned the full image height of 100 bitmap pixels, so the square crop is 100
        // x 100 within one pixel of rounding, and it lies over red up to x 95.
        assertEquals(100, cropped.getHeight());
        assertEquals(cropped.getHeight(), cropped.getWidth(), 1);
        assertEquals(Color.RED, cropped.getPixel(5, 50));
        assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() - 5, 50));
    }

    @Test
    public void noCropShowsItsAlert() {
        start();
        // A result with no data under the crop request code shows the load-failed alert.
        main.onActivityResult(7077, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.text_photo_load_failed), message());
    }

    @Test
    public void rotateTurnsThePhoto() throws Exception {
        openCrop();
        crop.findViewById(R.id.btn_rotate).performClick();
        // 200 x 100 becomes 100 x 200, and the red left half moves to the top: (50, 5) is red and
        // (50, 195) is blue.
        assertEquals(100, view.bitmap.getWidth());
        assertEquals(200, view.bitmap.getHeight());
        assertEquals(Color.RED, view.bitmap.getPixel(50, 5));
        assertEquals(Color.BLUE, view.bitmap.getPixel(50, 195));
        // The reset after rotation gives a square as wide as the shown image, within a pixel of
        // rounding.
        assertEquals(Side.getWidth(), Side.getHeight(), 0.5);
        assertTrue(Side.getWidth() >= view.imageBounds.width() - 1);
    }

    @Test
    public void dragsMoveAndResizeTheWindowWithinThePhotoAtOneToOne() throws Exception {
        openCrop();
        // At 1:1 over a wide image, the first window spans the whole shown height.
        float size = Side.getWidth();
        assertEquals(view.imageBounds.height(), size, 1);

        // Inside the window: it moves, and stops at the photo's edge.
        float x = Side.LEFT.position + size / 2;
        float y = Side.TOP.position + size / 2;
        // lastX is set at the press, so this single move is a 1000 px step; the edge stops it
        // without changing the window's size.
        drag(x, y, x + 1000, y);
        assertEquals(view.imageBounds.right, Side.RIGHT.position, 0);
        assertEquals(size, Side.getWidth(), 0);

        // The left edge: the window narrows, and its height follows.
        drag(Side.LEFT.position, y, Side.LEFT.position + 60, y);
        // Moving LEFT in by 60 px makes the width 60 px smaller, and dragSide trims the height by
        // 30 px at the top and 30 px at the bottom.
        assertEquals(size - 60, Side.getWidth(), 1);
        assertSquareWithin();

        // The top left corner: dragged out past the photo it stops at its edge, while the bottom
        // right corner stays.
        float bottom = Side.BOTTOM.position;
        // The press lies on both LEFT and TOP, so it takes a corner.
        drag(Side.LEFT.position, Side.TOP.position, -1000, -1000);
        assertSquareWithin();
        assertEquals(view.imageBounds.top, Side.TOP.position, 0);
        assertEquals(bottom, Side.BOTTOM.position, 0);
        assertEquals(view.imageBounds.right, Side.RIGHT.position, 0);

        // The bottom edge, pushed in, keeps the minimum size.
        x = Side.LEFT.position + Side.getWidth() / 2;
        // Dragging the bottom edge onto the top asks for zero height; the window is held at 40 px,
        // within one.
        drag(x, Side.BOTTOM.position, x, Side.TOP.position);
        assertSquareWithin();
        assertEquals(40, Side.getHeight(), 1);
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        openCrop();
        // Cancel keeps the screen open; the second route to the same question, the back key, is
        // then answered with OK and finishes it.
        crop.back(null);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(crop.isFinishing());
        crop.onBackPressed();
        assertEquals(crop.getString(R.string.text_confirm_close), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aMissingPhotoIsToldAndCloses() {
        start();
        // With no intent, the crop screen loads the application's photo path; a path with no file
        // gives the load-failed alert, and its OK finishes the screen.
        main.app.setPhotoPath("/no/such/photo.jpg");
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        assertEquals(crop.getString(R.string.text_photo_load_failed), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(crop.isFinishing());
    }

    void drag(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp, since the view reads only their actions and
        // coordinates; the closing UP clears the pressed mode so that drags don't run into each
        // other.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    void assertSquareWithin() {
        // Width and height must agree within half a pixel, with all four sides inside the shown
        // image.
        assertEquals(Side.getWidth(), Side.getHeight(), 0.5);
        assertTrue(Side.LEFT.position >= view.imageBounds.left);
        assertTrue(Side.TOP.position >= view.imageBounds.top);
        assertTrue(Side.RIGHT.position <= view.imageBounds.right);
        assertTrue(Side.BOTTOM.position <= view.imageBounds.bottom);
    }
}
