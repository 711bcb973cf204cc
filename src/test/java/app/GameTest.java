/*
 * Drives MainActivity's main screen and puzzle: each test calls start() first, then acts through
 * clicks, picked photos, dialog answers and looper idling, and checks fields of main, its
 * preferences and its views. The grid size lives in preferences under MODE, and a best time under
 * MODE followed by the size, "time" and the photo name. Tiles hold rotations in degrees and a tap
 * adds 90, so solveWithLastTap sets three tiles upright and the fourth at 270 and taps it, and
 * solveAfter runs it after letting the timer count. playbacks reads the sounds that the sound
 * pool's shadow recorded.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.puzzle.models.ModeItem;

import vn.caltanex.myphotopuzzle.R;
import vn.caltanex.myphotopuzzle.activities.SettingActivity;

/** The main screen and the game, through MainActivity as the app starts it. */
public class GameTest extends AppTest {
    /**
     * Preference key of the stored grid size and the start of every best-time key; it has to match
     * the key the activity uses.
     */
    static final String MODE = "vn.caltanex.myphotopuzzle.MODE";

    @Test
    public void startShowsTheMainScreenWithTheStoredSize() {
        // commit() writes before start(), so the screen opens with size 5 rather than a default.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(MODE, 5).commit();
        start();

        Spinner spinner = main.findViewById(R.id.sp_mode);
        // The spinner lists sizes 2 to 33, which is 32 items, each at position size minus 2: 16
        // sits at 14 and 33 at 31.
        assertEquals(32, spinner.getCount());
        assertEquals("2 x 2 (easy)", ((ModeItem) spinner.getItemAtPosition(0)).label);
        assertEquals("16 x 16 (hard)", ((ModeItem) spinner.getItemAtPosition(14)).label);
        assertEquals("33 x 33 (very hard)", ((ModeItem) spinner.getItemAtPosition(31)).label);
        // Size 5 is selected at position 5 - 2 = 3.
        assertEquals(3, spinner.getSelectedItemPosition());
        assertEquals(5, main.modeSize);
        assertTrue(showing(R.id.main));
        assertFalse(showing(R.id.txt_time));
        // Fonts and sounds loaded: no error alert.
        assertNull(dialog());
    }

    @Test
    public void gridSizeButtonsStoreTheSizeAndAskToPlayAgain() throws Exception {
        start();
        // The previous-size button leads to 2, the smallest size.
        click(R.id.btn_previous_mode);
        assertEquals(2, main.modeSize);
        ((Spinner) main.findViewById(R.id.sp_mode)).setSelection(31);
        // idle() lets the spinner's selection listener run, which stores the size 31 + 2 = 33.
        idle();
        assertEquals(33, main.prefs.getInt(MODE, 0));
        // At 33, the largest, the next-size button keeps the size.
        click(R.id.btn_next_mode);
        assertEquals(33, main.modeSize);
        ((Spinner) main.findViewById(R.id.sp_mode)).setSelection(0);
        idle();
        // From position 0, next moves to size 3 and stores it; with no game running nothing is
        // asked.
        click(R.id.btn_next_mode);
        assertEquals(3, main.prefs.getInt(MODE, 0));
        assertNull(dialog());

        // A 90 x 90 photo at size 3 gives 3 x 3 = 9 tiles.
        pick(photo("cat.png", 90, 90));
        assertEquals(9, main.tileViews.size());
        click(R.id.btn_next_mode);
        // With a game on, a size change first asks whether to play again at 4x4; yes rebuilds 16
        // tiles.
        assertEquals(main.getString(R.string.text_confirm_play, "4x4"), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(16, main.tileViews.size());

        // Kept so the next press can be shown to open a new dialog rather than reuse this one.
        DialogInterface asked = dialog();
        click(R.id.btn_previous_mode);
        assertTrue(dialog() != asked);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancel restores and stores the previous size; the selection it makes asks nothing.
        assertEquals(4, main.modeSize);
        assertEquals(4, main.prefs.getInt(MODE, 0));
        // Back at position 4 - 2 = 2.
        assertEquals(2, ((Spinner) main.findViewById(R.id.sp_mode)).getSelectedItemPosition());
        // The flag that makes the listener skip that selection is cleared again.
        assertFalse(main.ignoreNextSelection);
        assertFalse(dialog().isShowing());
        // The running 4 x 4 game is untouched.
        assertEquals(16, main.tileViews.size());
    }

    @Test
    public void aTapTurnsTheTileWithTheMoveSound() throws Exception {
        start();
        pick(photo("cat.png", 60, 60));
        // Tile 1's stored rotation in degrees.
        int before = main.tileRotations.get(1);
        tile(1).performClick();
        // The tap's work gets 500 ms of looper time before the view's rotation is read.
        idleFor(500);
        assertEquals(before + 90, (int) main.tileRotations.get(1));
        assertEquals(before + 90, tile(1).getRotation(), 0);
        // One move sound per tap.
        assertEquals(1, playbacks().size());
    }

    @Test
    public void theSoundSettingSilencesTheGame() throws Exception {
        // Clicking the sound box in the settings screen turns sound off; start() comes after, so
        // the game runs with the setting.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cb_sound).performClick();
        start();
        pick(photo("cat.png", 60, 60));
        // Neither this tap, nor the solving tap, nor the result screen plays a sound.
        tile(0).performClick();
        solveWithLastTap();
        idleFor(2000);
        assertTrue(showing(R.id.result));
        assertTrue(playbacks().isEmpty());
    }

    @Test
    public void theTimerCountsAndStopsWhilePaused() throws Exception {
        start();
        pick(photo("cat.png", 60, 60));
        assertEquals("00:00:00", text(R.id.txt_time));
        // After three timer seconds the clock shows 3.
        seconds(3);
        assertEquals("00:00:03", text(R.id.txt_time));
        controller.pause();
        // Five seconds of looper time pass while paused, yet the count stays at 3.
        idleFor(5000);
        assertEquals(3, main.elapsedSeconds);
        controller.resume();
        // The count resumes from 3, so one more second gives 4.
        seconds(1);
        assertEquals("00:00:04", text(R.id.txt_time));
    }

    @Test
    public void solvingKeepsTheBestTimeAndShowsTheResult() throws Exception {
        start();
        pick(photo("cat.png", 60, 60));
        // Best-time key for a 2 x 2 game of cat.png.
        String key = MODE + "2timecat.png";
        solveAfter(5);
        assertFalse(main.gameRunning);
        // The first solve, at 5 seconds, stores 5.
        assertEquals(5, main.prefs.getInt(key, 0));
        assertEquals(main.getString(R.string.text_completed), ShadowToast.getTextOfLatestToast());
        // The toast comes at once; the result screen only after 2000 ms.
        assertFalse(showing(R.id.result));
        idleFor(2000);
        assertTrue(showing(R.id.result));
        assertEquals("Time: 00:00:05", text(R.id.txt_result));
        assertEquals("Best time for 2x2: 00:00:05", text(R.id.txt_high_result));
        // At 2 x 2 there is no smaller size to go to.
        assertFalse(showing(R.id.btn_previous_mode));
        assertTrue(showing(R.id.btn_next_mode));

        // startGame replays the same photo; 7 is longer and 5 equal, so both leave 5, while 2
        // replaces it.
        main.startGame();
        solveAfter(7);
        assertEquals(5, main.prefs.getInt(key, 0));
        main.startGame();
        solveAfter(5);
        assertEquals(5, main.prefs.getInt(key, 0));
        main.startGame();
        solveAfter(2);
        assertEquals(2, main.prefs.getInt(key, 0));
    }

    @Test
    public void replayAsksThenStartsANewGameWithTheSamePhoto() throws Exception {
        start();
        click(R.id.btn_replay);
        // Without a photo, replay only tells that none is available.
        assertEquals(main.getString(R.string.text_no_photo_available), message());

        pick(photo("cat.png", 60, 60));
        seconds(3);
        click(R.id.btn_replay);
        // Declining keeps the running game and its 3 seconds.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, main.elapsedSeconds);
        click(R.id.btn_replay);
        // Accepting restarts the clock at 0 with the same photo.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, main.elapsedSeconds);
        assertEquals("cat.png", main.photoName);
        assertTrue(showing(R.id.game));
    }

    @Test
    public void theHintHidesOnATap() throws Exception {
        start();
        pick(photo("cat.png", 60, 60));
        // The hint shows when a game starts.
        assertTrue(showing(R.id.txt_faq));
        click(R.id.txt_faq);
        assertFalse(showing(R.id.txt_faq));
    }

    @Test
    public void exitAsksThenCloses() {
        start();
        click(R.id.btn_exit);
        // Declining keeps the activity open; accepting finishes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        click(R.id.btn_exit);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceCloses() {
        start();
        main.onBackPressed();
        // The first back press only warns with a toast; the second finishes.
        assertEquals(main.getString(R.string.text_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void formatTimeShowsDaysOnlyOnceReached() {
        start();
        // Hours, minutes and seconds take two digits each, and days go in front from 86400 seconds
        // on: 3725 = 3600 + 120 + 5 gives 01:02:05, 86399 is the last time without days, and 90061
        // = 86400 + 3600 + 60 + 1 gives 01:01:01:01.
        assertEquals("00:00:00", main.formatTime(0));
        assertEquals("01:02:05", main.formatTime(3725));
        assertEquals("23:59:59", main.formatTime(86399));
        assertEquals("01:01:01:01", main.formatTime(90061));
        assertEquals("12:00:00:00", main.formatTime(12 * 86400));
    }

    @Test
    public void tilesFillTheShortSideAndAreCentred() throws Exception {
        start();
        pick(photo("cat.png", 60, 60));
        int width = main.findViewById(R.id.all).getWidth();
        int height = main.findViewById(R.id.all).getHeight();
        // The screen is taller than wide, so the width sets the tile size.
        assertTrue(height > width);
        // Two tiles across with a 2-pixel gap: a width of 321 gives (321 - 2) / 2 = 159, a grid of
        // 2 * 159 + 2 = 320 and an offset of (321 - 320) / 2 = 0 in whole pixels.
        int size = (width - 2) / 2;
        assertEquals(size, main.tileSize);
        assertEquals((width - (2 * size + 2)) / 2, main.offsetX, 0);
        assertEquals((height - (2 * size + 2)) / 2, main.offsetY, 0);
        // Tile 3 is the bottom right one, one tile and the 2-pixel gap past the offset on each
        // axis.
        assertEquals(main.offsetX + size + 2, tile(3).getX(), 0);
        assertEquals(main.offsetY + size + 2, tile(3).getY(), 0);
        // The tile's image is scaled to tileSize.
        assertEquals(size, tile(3).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void onlyWholeTurnsCountAsSolved() throws Exception {
        start();
        pick(photo("cat.png", 60, 60));
        // 720, 360 and 0 are whole turns but 450 is one turn and 90 degrees, so the game runs on;
        // 1080, three whole turns, solves it.
        main.tileRotations.set(0, 720);
        main.tileRotations.set(1, 360);
        main.tileRotations.set(2, 0);
        main.tileRotations.set(3, 450);
        main.checkPuzzleSolved();
        assertTrue(main.gameRunning);
        main.tileRotations.set(3, 1080);
        main.checkPuzzleSolved();
        assertFalse(main.gameRunning);
    }

    /** Lets the timer run, then turns the last tile upright with a tap. */
    void solveAfter(int seconds) {
        seconds(seconds);
        solveWithLastTap();
    }

    void solveWithLastTap() {
        // Tiles 0 to 2 upright and tile 3 at 270, so its tap brings it to 360, a whole turn.
        for (int i = 0; i < 4; i++) {
            main.tileRotations.set(i, i == 3 ? 270 : 0);
        }
        tile(3).performClick();
        // Runs what the tap queued before the caller checks the outcome.
        idle();
    }

    List<?> playbacks() {
        // Reads by reflection the list the SoundPool shadow keeps in its playedSounds field; each
        // entry is one play.
        return ReflectionHelpers.getField(Shadow.extract(main.soundPool), "playedSounds");
    }
}
