/*
 * A Runnable that switches MainActivity to the result screen. It then fills in the time just taken
 * and the best time stored for the current mode and photo, and plays the result sound at 0.6
 * volume when sound is enabled.
 */
package app.puzzle.listeners;

import android.widget.TextView;

import app.helpers.DialogHelper;

import vn.caltanex.myphotopuzzle.R;
import vn.caltanex.myphotopuzzle.activities.MainActivity;

public class ResultTextUpdater implements Runnable {

    public final MainActivity activity;

    public ResultTextUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showScreen(R.id.result);

        // Update values
        TextView currentTime = activity.findViewById(R.id.txt_result);
        String labelTime = activity.getString(R.string.text_time);
        currentTime.setText(labelTime + " " + activity.formatTime(activity.elapsedSeconds));

        TextView bestTime = activity.findViewById(R.id.txt_high_result);
        // The key joins mode and photo name, e.g. mode 3 and photo "cat" give
        // "vn.caltanex.myphotopuzzle.MODE3timecat". It reads 0 when nothing is stored.
        int storedSeconds = activity.prefs.getInt("vn.caltanex.myphotopuzzle.MODE" +
                activity.modeSize + "time" + activity.photoName, 0);

        // The best-time label includes the mode size text from getModeSizeText.
        String labelBestTime = activity.getString(R.string.text_best_time,
                activity.getModeSizeText());
        bestTime.setText(labelBestTime + " " + activity.formatTime(storedSeconds));

        // Play tone
        if (DialogHelper.isSoundEnabled(activity)) {
            // Plays once without looping, at normal rate and lowest priority.
            activity.soundPool.play(activity.resultSoundId, 0.6f, 0.6f, 0, 0, 1);
        }

    }
}
