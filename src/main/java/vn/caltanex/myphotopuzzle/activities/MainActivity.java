/*
 * Runs the main screen of a photo puzzle in which a picture is cut into square tiles that each
 * start at a random multiple of 90 degrees. A photo arrives from the gallery, the camera, the crop
 * screen or the last saved path, and each route through onActivityResult or a load listener ends
 * in startGame with photoBitmap set. startGame fills the parallel lists tileViews and
 * tileRotations, and checkPuzzleSolved reads them to decide the game is over and store the best
 * time for the mode and photo. One main-thread Handler runs the timer task and the delayed result
 * task, and the lifecycle methods remove or repost them. Permission results (2228, 2229) lead into
 * the pickers, and activity results (2211, 7080, 7077) deliver the photo.
 */
package vn.caltanex.myphotopuzzle.activities;

import app.helpers.DialogHelper;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import app.puzzle.adapters.ModeSpinnerAdapter;
import app.puzzle.dialogs.ImagePreviewDialog;
import app.puzzle.listeners.BaseActivity;
import app.puzzle.listeners.FinishCallback;
import app.puzzle.listeners.ModeSpinnerListener;
import app.puzzle.listeners.NoOpCallback;
import app.puzzle.listeners.PickPhotoCallback;
import app.puzzle.listeners.RecentPhotoLoadListener;
import app.puzzle.listeners.ReplayConfirmCallback;
import app.puzzle.listeners.ResultTextUpdater;
import app.puzzle.listeners.TileClickListener;
import app.puzzle.listeners.TimerRunnable;
import app.puzzle.models.ModeItem;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.caltanex.myphotopuzzle.R;

/**
 * Holds the game state as public fields, so the listener and callback classes it passes itself to
 * can read and change it.
 */
public class MainActivity extends BaseActivity {
    /**
     * Lists board sizes 2 through 33, so item index equals size minus 2.
     */
    public Spinner sp_mode;
    /**
     * Id of the visible screen, set only in showScreen; onResume reads it to decide whether to
     * restart the timer.
     */
    public int currentScreenId;
    /**
     * Sample ids returned by SoundPool.load; they stay 0 if the sound assets fail to open.
     */
    public int moveSoundId;
    public int resultSoundId;
    public int infoSoundId;
    public SoundPool soundPool;
    public int modeSize = 2; //mode number x mode number
    public SharedPreferences prefs;
    public SharedPreferences.Editor ed;
    /**
     * Absolute path of the file the camera writes to; it is set before the camera starts and
     * survives recreation through the saved instance state.
     */
    public String cameraFilePath;
    public ArrayList<ModeItem> modes;
    public AnimatorSet animatorSet;
    public boolean ignoreNextSelection = false;
    public int previousMode = 2;

    /**
     * Grid size used by startGame: columns run along the shorter side of the play area and rows
     * along the longer side.
     */
    public int rows;
    public int columns;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the ad SDK before the layout is inflated; the field startAppAd is already built
        // at construction and is used in the pause, resume and back handlers.
        StartAppSDK.init(this, getString(R.string.text_startapp_id), true);
        setContentView(R.layout.activity_main);
        // A failure anywhere during setup shows an alert whose FinishCallback is given this
        // activity.
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            ed = prefs.edit();

            sp_mode = findViewById(R.id.sp_mode);

            setupModeSpinner();
            // Brings back the last saved board size (default 2) and selects its spinner item
            // before the selection listener is attached.
            int mode = prefs.getInt("vn.caltanex.myphotopuzzle.MODE", 2);
            sp_mode.setSelection(indexOfMode(mode));
            sp_mode.setOnItemSelectedListener(new ModeSpinnerListener(this));

            // Allows up to three sounds at once on the music stream.
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            // A missing sound asset is ignored, so the game still runs silently with that sample
            // id left at 0.
            try {
                AssetFileDescriptor afd;
                afd = getAssets().openFd("sounds/snd_move.mp3");
                moveSoundId = soundPool.load(afd, 1);
                // Each descriptor is closed once its sample is loaded, and the same variable is
                // reused for the next asset.
                afd.close();

                afd = getAssets().openFd("sounds/snd_result.mp3");
                resultSoundId = soundPool.load(afd, 1);
                afd.close();

                afd = getAssets().openFd("sounds/snd_info.mp3");
                infoSoundId = soundPool.load(afd, 1);
                afd.close();
            } catch (IOException e) {

            }

            // Bold font for the score and help texts and the timer; the second font below is for
            // the mode arrow buttons.
            Typeface font = Typeface.createFromAsset(
                    getAssets(), "fonts/uvnbl.ttf");
            ((TextView) findViewById(R.id.txt_result)).setTypeface(font);
            ((TextView) findViewById(R.id.txt_high_result)).setTypeface(font);
            ((TextView) findViewById(R.id.txt_faq)).setTypeface(font);

            time_txt = findViewById(R.id.txt_time);
            time_txt.setTypeface(font);

            Typeface font2 = Typeface.createFromAsset(
                    getAssets(), "fonts/uvndl.ttf");
            ((Button)findViewById(R.id.btn_previous_mode)).setTypeface(font2);
            ((Button)findViewById(R.id.btn_next_mode)).setTypeface(font2);

            // Starts on the main screen; the game and result layouts stay hidden until showScreen
            // picks them.
            showScreen(R.id.main);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showAlert(this, getString(R.string.text_error_general), new FinishCallback(this));
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The camera may outlive this activity; its photo is read back from this path.
        cameraFilePath = savedInstanceState.getString("CAMERA_FILE_PATH");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so a recreated activity can still find the camera photo when the result for code
        // 7080 arrives.
        outState.putString("CAMERA_FILE_PATH", cameraFilePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes both pending tasks so neither runs against an activity that has been destroyed.
        handler.removeCallbacks(timerTask);
        handler.removeCallbacks(resultTask);

        if(soundPool != null)
            soundPool.release();
    }

    /**
     * Builds 32 items for sizes 2 to 33, labelled easy for 2-5, medium for 6-15, hard for 16-25
     * and very hard for 26-33; for example i = 12 gives "12 x 12" with the medium label.
     */
    public final void setupModeSpinner()
    {
        try {
            modes = new ArrayList<>();

            for(int i=2; i<=33; i++){
                String level_name = getString(R.string.text_mode_easy);
                if(i>=6 && i<=15)
                    level_name = getString(R.string.text_mode_medium);
                else if(i>15 && i<=25)
                    level_name = getString(R.string.text_mode_hard);
                else if(i>25)
                    level_name = getString(R.string.text_mode_very_hard);

                modes.add(new ModeItem(i, String.format("%d x %d (%s)", i, i, level_name)));
            }

            ModeSpinnerAdapter modeSpinnerAdapter = new ModeSpinnerAdapter(this, modes);
            sp_mode.setAdapter(modeSpinnerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showAlert(this, getString(R.string.text_error_general), new FinishCallback(this));
        }
    }

    /**
     * Posted two seconds after a win by checkPuzzleSolved and removed on back press and destroy.
     */
    public Runnable resultTask = new ResultTextUpdater(this);
    /**
     * Created with the constructing thread's looper, so the timer and result tasks run on the UI
     * thread and may touch views.
     */
    public final Handler handler = new Handler();
    public float offsetX;
    public float offsetY;
    public int tileSize;
    public int areaShortSide;
    public int areaLongSide;

    public TextView time_txt;
    public int elapsedSeconds;
    public boolean gameRunning;
    /**
     * Parallel to tileViews: index i holds the rotation in degrees of tile i, counted in row-major
     * order.
     */
    public List<Integer> tileRotations;
    public List<ImageView> tileViews;
    public Runnable timerTask = new TimerRunnable(this);

    /**
     * Splits seconds into zero-padded days, hours, minutes and seconds by repeated division and
     * remainder; the day field is shown only when at least one whole day has passed. Example: 3725
     * gives hours 1, then 125 left gives minutes 2, then 5 seconds, so "01:02:05"; 90061 gives
     * "01:01:01:01".
     */
    public String formatTime(int seconds)
    {
        String sec;
        String min;
        String hou;
        String day;
        int s = seconds;

        day = ""+(s / 86400);
        // Values above 9 keep their digits; 0 to 9 get a leading zero. Days of 100 or more print
        // in full.
        if((s / 86400) > 9){
            day = ""+(s / 86400);
        }else{
            day = "0"+(s / 86400);
        }
        s = s % 86400;
        hou = ""+(s / 3600);
        if((s / 3600)>9){
            hou=""+(s / 3600);
        }else{
            hou ="0"+ (s / 3600);
        }
        s = s % 3600;
        min = ""+(s / 60);
        if((s/60)>9){
            min = ""+(s / 60);
        }else{
            min="0"+(s / 60);
        }
        s = s % 60;
        sec = ""+s;
        if(s>9){
            sec = ""+s;
        }else{
            sec="0"+s;
        }

        // Decided from the original argument, since s has already been reduced to the leftover
        // seconds.
        if((seconds / 86400)>0){
            return String.format("%s:%s:%s:%s", day, hou, min, sec);
        }else{
            return String.format("%s:%s:%s", hou, min, sec);
        }


    }

    /**
     * Cut the photo into randomly rotated tiles and start the timer.
     */
    public void startGame() {
        try {
            // A game needs a photo; photoUri is the check even though photoBitmap is what gets
            // sliced.
            if (photoUri == null){
                DialogHelper.showAlert(this, getString(R.string.text_no_photo_available), new NoOpCallback(this));
                return;
            }

            // Resets the clock and removes any queued timer tick so a restarted game does not
            // carry an old tick forward.
            time_txt.setText("00:00:00");
            gameRunning = true;
            elapsedSeconds = 0;
            handler.removeCallbacks(timerTask);

            tileViews = new ArrayList<>();
            tileRotations = new ArrayList<>();

            ((ViewGroup) findViewById(R.id.game)).removeAllViews();

            // The play area is the size of the root view, split into its short and long side
            // whatever the orientation.
            areaShortSide = Math.min(
                    findViewById(R.id.all).getWidth(),
                    findViewById(R.id.all).getHeight());

            areaLongSide = Math.max(
                    findViewById(R.id.all).getWidth(),
                    findViewById(R.id.all).getHeight());

            // Tiles are square, with a 2 px gap between neighbours, and use the smaller fit of
            // both axes. Example: 1080 x 1920 with 4 x 4 gives (1080-6)/4 = 268 and (1920-6)/4 =
            // 478, so tileSize is 268.
            tileSize = (int) Math
                    .floor(Math.min(
                            (areaShortSide - (columns - 1) * 2)
                                    / columns,
                            (areaLongSide - (rows - 1) * 2)
                                    / rows));

            // Width of the whole grid including gaps; in the example 268*4 + 6 = 1078, so offsetX
            // is (1080-1078)/2 = 1.
            int gameAreaSize = tileSize * columns + (columns - 1)
                    * 2;

            // Integer division happens before the value is stored in the float, so an odd leftover
            // loses half a pixel.
            offsetX = (areaShortSide - gameAreaSize) / 2;

            // Same sum along the long side; in the example offsetY is (1920-1078)/2 = 421.
            gameAreaSize = tileSize * rows + (rows - 1)
                    * 2;

            offsetY = (areaLongSide - gameAreaSize) / 2;

            Bitmap photo = photoBitmap;

            Matrix matrix = new Matrix();
            // Stretches the photo to exactly columns*tileSize by rows*tileSize, which can change
            // its aspect ratio, so every tile crop lies inside the scaled bitmap.
            matrix.setScale(((float) (columns * tileSize) / (float) photo
                    .getWidth()), ((float) (rows * tileSize) / (float) photo
                    .getHeight()));

            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
                    photo.getHeight(), matrix, true);

            int x = 0;
            int y = 0;

            // Walks tiles in row-major order: x is the column and y the row, so tile i sits at
            // column i % columns and row i / columns.
            for (int i = 0; i < rows * columns; i++) {
                ImageView puzzle = new ImageView(this);
                puzzle.setClickable(true);
                puzzle.setLayoutParams(new ViewGroup.LayoutParams(
                        tileSize, tileSize));
                puzzle.setImageBitmap(Bitmap.createBitmap(photo, x
                        * tileSize, y * tileSize, tileSize, tileSize));
                // Places each tile by absolute coordinates, adding 2 px per preceding tile in that
                // direction for the gaps.
                puzzle.setX(offsetX + x * tileSize + x
                        * 2);
                puzzle.setY(offsetY + y * tileSize + y
                        * 2);
                // Rounding random()*3 gives 0 and 3 for half-width ranges and 1 and 2 for full
                // ones, so 90 and 180 degrees come up twice as often as 0 and 270. A tile may
                // start upright.
                tileRotations.add((int) Math.round(Math.random()
                        * 3)
                        * 90);
                puzzle.setRotation(tileRotations.get(i));
                ((ViewGroup) findViewById(R.id.game)).addView(puzzle);
                tileViews.add(puzzle);
                x++;
                if (x == columns) {
                    x = 0;
                    y++;
                }

                // Each tile gets its own listener bound to this activity; its place in tileViews
                // links the view to its rotation entry.
                puzzle.setOnClickListener(new TileClickListener(this));
            }

            // First tick is due one second after the board is shown.
            handler.postDelayed(timerTask, 1000L);

            showScreen(R.id.game);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showAlert(this, getString(R.string.text_error_general), new NoOpCallback(this));
        }
    }

    /**
     * Finish the game once every tile is upright again and keep the best time.
     */
    public void checkPuzzleSolved() {
        try {
            // A tile is upright only when its rotation is a whole multiple of 360. The right side
            // uses integer division, so 90 gives r = 0.25 against 0 and the method returns, while
            // 360 gives 1.0 against 1 and passes.
            for (int i = 0; i < tileViews.size(); i++) {
                float r = (float)tileRotations.get(i) / 360;

                if (r != Math.round(tileRotations.get(i) / 360)) {
                    return;
                }
            }

            gameRunning = false;
            handler.removeCallbacks(timerTask);

            // The best time is stored per board size and per photo file name, so each photo has
            // its own record at each size.
            String recordKey = "vn.caltanex.myphotopuzzle.MODE" + modeSize + "time" + photoName;

            // Writes the time only when no record exists yet or this run is strictly faster; a tie
            // leaves the old value.
            if(!prefs.contains(recordKey) || (prefs.contains(recordKey) && elapsedSeconds < prefs.getInt(recordKey, 0)))
            {
                ed.putInt(recordKey, elapsedSeconds);
                // commit writes synchronously before the completion toast appears.
                ed.commit();
            }

            Toast t = Toast.makeText(this,
                    getString(R.string.text_completed),
                    Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            // Enlarges the toast text by reaching into the toast's own view, taking its first
            // child as the TextView.
            LinearLayout ll = (LinearLayout) t.getView();
            TextView v = (TextView) ll.getChildAt(0);
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16));
            t.show();

            if(DialogHelper.isSoundEnabled(this))
                soundPool.play(infoSoundId, 1, 1, 0, 0, 1);

            // Refreshes the mode arrows for the current size before the result screen is reached.
            updateModeButtons();

            // The result screen content is handed to resultTask two seconds later, leaving the
            // completion toast on screen first.
            handler.postDelayed(resultTask,
                    2000L);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showAlert(this, getString(R.string.text_error_general), new NoOpCallback(this));
        }
    }

    /**
     * Converts dp to pixels for the current screen density.
     */
    public float dpToPx(float dp) {
        // Scales by density against the 160 dpi baseline; on a 480 dpi screen 16 dp becomes 48 px.
        return dp * (getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Show one of the screens (main, game, result).
     *
     * @param screen The screen to show
     */
    public void showScreen(int screen) {
        // Exactly one of the three screen containers is visible after this call; the help text and
        // timer show only on the game screen.
        currentScreenId = screen;
        findViewById(R.id.main).setVisibility(View.GONE);
        findViewById(R.id.game).setVisibility(View.GONE);
        findViewById(R.id.result).setVisibility(View.GONE);

        findViewById(currentScreenId).setVisibility(View.VISIBLE);

        if(currentScreenId == R.id.game) {
            findViewById(R.id.txt_faq).setVisibility(View.VISIBLE);
            time_txt.setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.txt_faq).setVisibility(View.GONE);
            time_txt.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        // Dispatches on the id of the view that was clicked.
        switch (v.getId()) {
            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btn_exit:
                DialogHelper.showConfirm(this, getString(R.string.text_confirm_exit), new FinishCallback(this));
                break;
            case R.id.btn_replay:
                if (photoUri == null){
                    DialogHelper.showMessage(this, getString(R.string.text_no_photo_available), false);
                    return;
                }

                // Asks before replaying and fills the current size, e.g. "4x4", into the confirm
                // text.
                DialogHelper.showConfirm(this, getString(R.string.text_confirm_play, getModeSizeText()), new ReplayConfirmCallback(this));
                break;
            case R.id.txt_faq:
                findViewById(R.id.txt_faq).setVisibility(View.GONE);
                break;
            case R.id.btn_view_photo: {
                if (photoUri == null) {
                    DialogHelper.showMessage(this, getString(R.string.text_no_photo_available), false);
                    return;
                }
                ImagePreviewDialog previewDialog = new ImagePreviewDialog(this, photoName, photoUri);
                previewDialog.show();
            } break;
            case R.id.btn_previous_mode:
                // Size stays within 2 to 33; the spinner selection follows modeSize, and a changed
                // selection is reported to ModeSpinnerListener.
                if(modeSize == 2)
                    return;
                modeSize--;
                sp_mode.setSelection(indexOfMode(modeSize));
                break;
            case R.id.btn_next_mode:
                if(modeSize == 33)
                    return;
                modeSize++;
                sp_mode.setSelection(indexOfMode(modeSize));
                break;
            case R.id.rl_recent_photo: {
                // The path saved after a camera shot; an empty string means nothing has been saved
                // yet.
                String filePath = prefs.getString("vn.caltanex.myphotopuzzle.RECENT_PHOTO", "");
                if(filePath.equals("")){
                    DialogHelper.showMessage(this, getString(R.string.text_no_photo_available), false);
                    return;
                }

                try {
                    File file = new File(filePath);
                    if(!file.exists()){
                        DialogHelper.showMessage(this, getString(R.string.text_no_photo_available), false);
                        return;
                    }

                    // Glide loads the bitmap off the calling thread and hands it to
                    // RecentPhotoLoadListener; the catch below only covers errors raised while
                    // setting up that request.
                    showProgress();

                    Glide.with(this).load(file).asBitmap().into(new RecentPhotoLoadListener(this, file));
                } catch (Exception e) {
                    hideProgress();

                    e.printStackTrace();

                    DialogHelper.showMessage(this, getString(R.string.text_photo_load_failed), false);
                }
            } break;
        }
    }

    /**
     * Go back - in this app we have our own back behavior.
     */
    @Override
    public void onBackPressed() {
        // The first press, or one more than three seconds after the last, only shows a hint and
        // records the time; a second press inside that window exits.
        if(lastBackPressTime < System.currentTimeMillis() - 3000) {
            exitToast = Toast.makeText(this, getString(R.string.text_back_to_exit), Toast.LENGTH_LONG);
            exitToast.show();

            lastBackPressTime = System.currentTimeMillis();
            return;
        }

        // The ad SDK sees the exit press before the pending tasks and animation are stopped and
        // the activity finishes.
        startAppAd.onBackPressed();

        handler.removeCallbacks(timerTask);
        handler.removeCallbacks(resultTask);
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        if(exitToast != null)
            exitToast.cancel();

        finish();
    }

    /**
     * Stop the timer while paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Stops the clock while the activity is not in the foreground, so elapsedSeconds does not
        // grow in the background.
        handler.removeCallbacks(timerTask);

        startAppAd.onPause();
    }

    /**
     * Restart the timer if a game is running.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Restarts the clock only for a game still in progress; removing first keeps a second copy
        // of the tick from being queued.
        if (currentScreenId == R.id.game && gameRunning) {
            handler.removeCallbacks(timerTask);
            handler.postDelayed(timerTask,
                    1000L);
        }

        startAppAd.onResume();
    }

    /*
     * Trigger the photo picker
     */
    public void selectPhoto(View v) {
        // Check the SDK version and whether the permission is already granted
        // or not.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Result arrives in onRequestPermissionsResult under code 2228, which opens the picker
            // once granted.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    2228);


        } else {
            pickPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int [] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 2228: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    pickPhoto();

                } else {

                    // User refused to grant permission.
                    DialogHelper.showAlert(this, getString(R.string.text_need_to_grant_permission), new NoOpCallback(this));

                }

                break;
            }

            case 2229: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    dispatchTakePicture();

                } else {

                    // User refused to grant permission.
                    DialogHelper.showAlert(this, getString(R.string.text_need_to_grant_camera_permission), new NoOpCallback(this));

                }

                break;
            }
        }

    }

    /**
     * Handle the results of picking, cropping and taking a photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            //pick image file
            case 2211:
                // Gallery pick: the returned content URI goes to loadPhoto, which reports back
                // through PickPhotoCallback.
                loadPhoto(returnedIntent.getData(), new PickPhotoCallback(this));
                break;

            //take picture from camera
            case 7080:
                // Camera shot: reads the full-size file the camera wrote to cameraFilePath rather
                // than any data in the returned intent.
                File file = new File(cameraFilePath);
                photoBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                photoName = file.getName();
                photoUri = Uri.fromFile(file);
                photoAbsolutePath = file.getAbsolutePath();

                app.setPhotoPath(photoAbsolutePath);

                try {
                    // Camera files often store orientation in EXIF instead of rotating pixels, so
                    // the bitmap is turned to match before slicing; an EXIF read error keeps the
                    // bitmap as decoded.
                    ExifInterface ei = new ExifInterface(photoAbsolutePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            photoBitmap = rotateBitmap(photoBitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            photoBitmap = rotateBitmap(photoBitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            photoBitmap = rotateBitmap(photoBitmap, 270);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The game starts before the path is saved as the recent photo; only camera shots
                // are saved here.
                startGame();

                ed.putString("vn.caltanex.myphotopuzzle.RECENT_PHOTO", photoAbsolutePath);
                ed.commit();
                break;

            case 7077:
                // Crop result: the cropped bitmap is taken from app; a null bitmap stops the game
                // from starting.
                photoBitmap = app.getBitmap();

                if(photoBitmap == null) {
                    DialogHelper.showAlert(this, getString(R.string.text_photo_load_failed), new NoOpCallback(this));
                    return;
                }

                startGame();
                break;
        }
    }

    /**
     * Returns a new bitmap; for 90 or 270 degrees width and height swap, e.g. 400 x 300 becomes
     * 300 x 400.
     */
    public final Bitmap rotateBitmap(Bitmap original, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Linear search over the spinner items; an empty list or an unknown size gives 0, which is the
     * 2 x 2 item. Example: mode 5 gives index 3.
     */
    public final int indexOfMode(int mode)
    {
        if(modes == null || modes.size() == 0)
            return 0;

        for(int i=0; i<modes.size(); i++)
            if(modes.get(i).size==mode)
                return i;

        return 0;
    }

    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Uses the app's own external pictures directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Must be stored before the camera opens, since onActivityResult reads the photo back from
        // this path.
        cameraFilePath = image.getAbsolutePath();
        return image;
    }

    public final void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for this app, so the
                // camera app is handed a content URI it can write to.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "vn.caltanex.myphotopuzzle.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The result returns under code 7080.
                startActivityForResult(takePictureIntent, 7080);
            }
        }
    }

    public void takePhoto(View v)
    {
        // Check the SDK version and whether the permission is already granted
        // or not.
        if (Build.VERSION.SDK_INT >= 23
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Asks for both permissions together; the reply comes back under code 2229.
            requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2229);
        } else {
            dispatchTakePicture();
        }
    }

    public void cropPhoto(View v)
    {
        if(photoUri == null){
            DialogHelper.showMessage(this, getString(R.string.text_no_photo_available), false);
            return;
        }

        // CropActivity's result comes back under code 7077, where the bitmap is read from app.
        Intent intent = new Intent(this, CropActivity.class);
        startActivityForResult(intent, 7077);
    }

    public final void updateModeButtons()
    {
        // Hides the arrow that would leave the 2 to 33 range.
        findViewById(R.id.btn_previous_mode).setVisibility(modeSize == 2 ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_next_mode).setVisibility(modeSize == 33 ? View.GONE : View.VISIBLE);
    }

    public final String getModeSizeText()
    {
        return modeSize+"x"+modeSize;
    }

    /**
     * Starts at 0 so the first back press always falls outside the three-second window and only
     * shows the hint.
     */
    public long lastBackPressTime = 0;
    public Toast exitToast = null;
    /**
     * Created with this activity at construction, before onCreate runs.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
}
