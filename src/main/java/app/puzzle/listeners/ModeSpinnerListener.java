package app.puzzle.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.helpers.DialogHelper;
import app.puzzle.callbacks.DialogCallback;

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
        MainActivity ctx = activity;

        // One-shot flag for selections made from code. It is cleared after skipping a single
        // event.
        if (ctx.ignoreNextSelection) {
            if (ctx.photoBitmap != null && ctx.findViewById(R.id.result).getVisibility() == View.VISIBLE) {
                activity.updateModeButtons();
            }

            ctx.ignoreNextSelection = false;
            return;
        }

        // Must be read before the new mode is written below, because cancelling the dialog
        // restores it. Defaults to 2.
        ctx.previousMode = ctx.prefs.getInt("vn.caltanex.myphotopuzzle.MODE", 2);
        ctx.modeSize = activity.modes.get(position).size;

        ctx.ed.putInt("vn.caltanex.myphotopuzzle.MODE", ctx.modeSize);
        ctx.columns = ctx.modeSize;
        ctx.rows = ctx.modeSize;
        ctx.ed.commit();

        // Without a loaded photo the new mode is only saved, and no confirmation is asked.
        if (ctx.photoBitmap != null) {
            if (ctx.findViewById(R.id.result).getVisibility() == View.VISIBLE) {
                activity.updateModeButtons();
            }

            String message = activity.getString(R.string.text_confirm_play,
                    ctx.getModeSizeText());
            DialogCallback callback = new ModeConfirmCallback(this);
            DialogHelper.showConfirm(ctx, message, callback);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
