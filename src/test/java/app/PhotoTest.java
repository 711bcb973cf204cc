/*
 * Feeds photos into MainActivity from each source and checks that a game starts with them.
 * Permissions are granted on the application shadow beforehand, so selectPhoto and takePhoto start
 * their intents instead of asking; results come back through onActivityResult under the request
 * codes, 2211 for the gallery and 7080 for the camera, and refusals through
 * onRequestPermissionsResult under 2228 and 2229. A loaded photo's absolute path ends up under
 * RECENT in preferences, which the recent-photo button reads back.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import vn.caltanex.myphotopuzzle.R;

/** Getting a photo into a game: the gallery, the camera, the recent photo, and the preview. */
public class PhotoTest extends AppTest {
    /**
     * Preference key of the last photo's absolute path.
     */
    static final String RECENT = "vn.caltanex.myphotopuzzle.RECENT_PHOTO";

    @Test
    public void aPickedPhotoStartsAGameAndBecomesTheRecentPhoto() throws Exception {
        start();
        // Granted first, so selectPhoto opens the picker instead of asking, as it does in
        // aRefusedPermissionShowsItsAlert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.selectPhoto(null);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        assertEquals(2211, request.requestCode);

        // receiveResult hands the picked file's Uri to onActivityResult under the request's own
        // code.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("dog.png", 80, 60))));
        idle();
        assertTrue(showing(R.id.game));
        assertEquals("dog.png", main.photoName);
        // The 80 x 60 photo keeps its width of 80.
        assertEquals(80, main.photoBitmap.getWidth());
        String path = main.prefs.getString(RECENT, "");
        assertEquals(main.photoAbsolutePath, path);
        assertEquals(path, main.app.getPhotoPath());
        // The stored path names a real file, so the recent-photo button can load it later.
        assertTrue(new File(path).exists());
    }

    @Test
    public void aPhotoThatCannotBeReadIsTold() throws Exception {
        start();
        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // An empty file cannot be decoded as an image.
        new FileOutputStream(notAnImage).close();
        main.onActivityResult(2211, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        idle();
        assertEquals(main.getString(R.string.text_photo_load_failed), message());
        // The main screen stays; no game starts.
        assertTrue(showing(R.id.main));
    }

    @Test
    public void aCameraPhotoStartsAGameTurnedByItsExif() throws Exception {
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for the capture intent, so the intent has somewhere to go.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        main.takePhoto(null);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(7080, request.requestCode);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content Uri from the app's FileProvider, while cameraFilePath is the
        // file behind it, written here as the camera would.
        assertEquals("vn.caltanex.myphotopuzzle.fileprovider", output.getAuthority());

        // The camera writes a landscape JPEG that its EXIF says to turn by 90 degrees.
        Bitmap shot = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(main.cameraFilePath)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(main.cameraFilePath);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the JPEG with the orientation tag.
        exif.saveAttributes();

        // The app is killed while the camera is open and comes back from its saved state.
        String path = main.cameraFilePath;
        // recreate() builds a new activity from saved state, so cameraFilePath has to survive it,
        // and main must be fetched again.
        controller.recreate();
        main = controller.get();
        // No data Intent: the photo is already at the output Uri.
        main.onActivityResult(7080, Activity.RESULT_OK, null);
        idle();
        assertTrue(showing(R.id.game));
        // 80 x 40 turned by 90 degrees becomes 40 wide and 80 tall.
        assertEquals(40, main.photoBitmap.getWidth());
        assertEquals(80, main.photoBitmap.getHeight());
        // The camera file becomes the recent photo.
        assertEquals(path, main.prefs.getString(RECENT, ""));
    }

    @Test
    public void theRecentPhotoStartsAGame() throws Exception {
        start();
        click(R.id.rl_recent_photo);
        // Nothing is stored under RECENT yet.
        assertEquals(main.getString(R.string.text_no_photo_available), message());

        File recent = photo("recent.png", 50, 50);
        main.prefs.edit().putString(RECENT, recent.getAbsolutePath()).commit();
        click(R.id.rl_recent_photo);
        // The game may appear only after queued work runs, so the test waits for it.
        idleUntil(() -> showing(R.id.game));
        assertTrue(showing(R.id.game));
        assertEquals("recent.png", main.photoName);
        assertEquals(recent.getAbsolutePath(), main.app.getPhotoPath());
        // The progress dialog is not left showing.
        assertFalse(main.progressDialog.isShowing());
    }

    @Test
    public void thePreviewShowsThePhotoUnderItsNameAndCloses() throws Exception {
        start();
        click(R.id.btn_view_photo);
        assertEquals(main.getString(R.string.text_no_photo_available), message());

        pick(photo("cat.png", 60, 60));
        click(R.id.btn_view_photo);
        // The preview is the latest dialog, titled with the photo name.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals("cat.png", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        ImageView image = preview.findViewById(R.id.im_preview_file);
        // The image arrives after queued work, so the test waits for it.
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        preview.findViewById(R.id.im_close).performClick();
        assertFalse(preview.isShowing());
    }

    @Test
    public void aRefusedPermissionShowsItsAlert() {
        start();
        main.selectPhoto(null);
        // Without a granted permission, selectPhoto asks for it under 2228.
        assertEquals(2228, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(2228, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.text_need_to_grant_permission), message());

        main.takePhoto(null);
        // Empty permission and result arrays also count as refused and show the camera alert.
        main.onRequestPermissionsResult(2229, new String[0], new int[0]);
        assertEquals(main.getString(R.string.text_need_to_grant_camera_permission), message());
    }
}
