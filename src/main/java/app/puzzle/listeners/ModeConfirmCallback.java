/*
 * Answers the confirmation shown after a mode change. Confirming starts a game, while cancelling
 * puts the previous mode back in the fields, the preferences and the spinner.
 */
package app.puzzle.listeners;

import app.puzzle.callbacks.DialogCallback;

import vn.caltanex.myphotopuzzle.activities.MainActivity;

public class ModeConfirmCallback implements DialogCallback {
    public final ModeSpinnerListener listener;
    public ModeConfirmCallback(ModeSpinnerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        listener.activity.startGame();
    }

    @Override
    public void onCancel() {
        MainActivity ctx = listener.activity;
        // Set before setSelection so that ModeSpinnerListener drops the selection event this
        // restore fires instead of asking again.
        ctx.ignoreNextSelection = true;
        ctx.modeSize = ctx.previousMode;
        ctx.columns = ctx.modeSize;
        ctx.rows = ctx.modeSize;
        ctx.ed.putInt("vn.caltanex.myphotopuzzle.MODE", ctx.modeSize);
        listener.activity.ed.commit();
        ctx.sp_mode.setSelection(ctx.indexOfMode(ctx.modeSize));
    }
}
