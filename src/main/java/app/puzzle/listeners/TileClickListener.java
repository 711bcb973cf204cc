/*
 * Click handler shared by the game's tiles. It adds 90 degrees to the tile's stored rotation,
 * animates the view to that angle over 150 ms, plays the move sound when the setting allows, and
 * then has the activity check for a solve. tileViews and tileRotations share indices, and one
 * AnimatorSet on the activity serves every tile.
 */
package app.puzzle.listeners;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.helpers.DialogHelper;

import vn.caltanex.myphotopuzzle.activities.MainActivity;

/**
 * A tap turns the tile by 90 degrees, then the puzzle is checked.
 */
public class TileClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public TileClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = activity.tileViews.indexOf(v);
        // Angles only grow (90, 180, 270, 360, ...), and the view is animated to the same absolute
        // value.
        int rotation = activity.tileRotations.get(i) + 90;
        activity.tileRotations.set(i, rotation);

        // A turn still under way ends at its angle, so every tile stays in step with its rotation.
        if (activity.animatorSet != null) {
            activity.animatorSet.end();
        }
        activity.animatorSet = new AnimatorSet();
        // With a single value, the animator runs from the view's current rotation to the target.
        activity.animatorSet.play(ObjectAnimator.ofFloat(v, "rotation", rotation));
        activity.animatorSet.setDuration(150);
        activity.animatorSet.start();

        if (DialogHelper.isSoundEnabled(activity)) {
            activity.soundPool.play(activity.moveSoundId, 1, 1, 0, 0, 1);
        }

        // The check runs as soon as the stored rotation changes, not when the animation ends.
        activity.checkPuzzleSolved();
    }
}
