/*
 * Each run adds one to elapsedSeconds, shows the total through formatTime, and posts itself again
 * one second later on the activity's handler. Once gameRunning is false it returns without
 * reposting, which ends the chain.
 */
package app.puzzle.listeners;

import vn.caltanex.myphotopuzzle.activities.MainActivity;

/**
 * One tick a second: counts the game's time, shows it, and comes again while the game runs.
 */
public class TimerRunnable implements Runnable {
    public final MainActivity activity;

    public TimerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.gameRunning) {
            return;
        }
        activity.elapsedSeconds++;
        activity.time_txt.setText(activity.formatTime(activity.elapsedSeconds));
        activity.handler.postDelayed(this, 1000L);
    }
}
