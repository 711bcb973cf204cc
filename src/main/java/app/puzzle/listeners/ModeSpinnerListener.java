/*
 * Reacts to a mode picked in MainActivity's spinner. Each real selection saves the old stored mode
 * as previousMode and stores the new size as both columns and rows, so the grid is square. When a
 * photo is loaded, it then asks for confirmation through ModeConfirmCallback, which either starts
 * a game or rolls the change back. A selection flagged by ignoreNextSelection is consumed without
 * saving anything.
 */
package app.puzzle.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.helpers.DialogHelper;

import vn.caltanex.myphotopuzzle.R;
import vn.caltanex.myphotopuzzle.activities.MainActivity;

public class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;

    public ModeSpinnerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        if (activity.ignoreNextSelection) {
            if (activity.photoBitmap != null && activity.findViewById(R.id.result).getVisibility() == View.VISIBLE) {
                activity.updateModeButtons();
            }

            activity.ignoreNextSelection = false;
            return;
        }

        // This is read before the put below, so it is the mode in effect until now, or 2 when none
        // is saved.
        activity.previousMode = activity.prefs.getInt("vn.caltanex.myphotopuzzle.MODE", 2);
        activity.modeSize = activity.modes.get(position).size;

        activity.ed.putInt("vn.caltanex.myphotopuzzle.MODE", activity.modeSize);
        activity.columns = activity.modeSize;
        activity.rows = activity.modeSize;
        activity.ed.commit();

        if (activity.photoBitmap != null) {
            if (activity.findViewById(R.id.result).getVisibility() == View.VISIBLE) {
                activity.updateModeButtons();
            }

            String message = activity.getString(R.string.text_confirm_play,
                    activity.getModeSizeText());
            DialogHelper.showConfirm(activity, message, new ModeConfirmCallback(this));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
