/*
 * Answers the replay question: OK calls startGame again without touching the photo fields, so the
 * same photo is reused, and cancel leaves the game unchanged.
 */
package app.puzzle.listeners;

import app.puzzle.callbacks.DialogCallback;

import vn.caltanex.myphotopuzzle.activities.MainActivity;

/**
 * Confirm starts a new game with the same photo. Cancel does nothing.
 */
public class ReplayConfirmCallback implements DialogCallback {
    public final MainActivity activity;

    public ReplayConfirmCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startGame();
    }

    @Override
    public void onCancel() {
    }
}
