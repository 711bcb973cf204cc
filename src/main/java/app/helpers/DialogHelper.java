/*
 * Builds the app's alert, confirm and plain message dialogs on an activity, and reads the sound
 * switch from the default shared preferences. It also solves one side of a rectangle from the
 * other three sides and a width / height ratio. The alert and confirm dialogs are built
 * non-cancelable, so back or an outside touch can't close them and the DialogButtonListener
 * wrapping the callback always gets a button. The four side functions are pure and keep no state.
 */
package app.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;

import app.puzzle.callbacks.DialogButtonListener;
import app.puzzle.callbacks.DialogCallback;

/**
 * The app's message and confirm dialogs, the sound setting, and the side relations that keep a
 * crop window's width / height equal to a ratio.
 */
public class DialogHelper {
    /** Written by SettingActivity; sound is on until it is turned off. */
    public static final String SOUND_KEY = "vn.caltanex.myphotopuzzle.SOUND";

    /**
     * A message with one button, whose confirm reaches the callback.
     */
    public static void showAlert(Activity activity, String message, DialogCallback callback) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogButtonListener(callback))
                .show();
    }

    /**
     * A question with two buttons, reaching onConfirm and onCancel.
     */
    public static void showConfirm(Activity activity, String message, DialogCallback callback) {
        // One listener serves both buttons; it tells them apart by the which value it receives.
        DialogButtonListener listener = new DialogButtonListener(callback);
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /**
     * A message with one button that only closes it.
     */
    public static void showMessage(Activity activity, String message, boolean cancelable) {
        // A null listener leaves the button with only the dialog's own dismiss.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static boolean isSoundEnabled(Context context) {
        // A missing key reads as true, so sound stays on until SettingActivity stores false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SOUND_KEY, true);
    }

    /**
     * Width equals ratio times height; top 0, bottom 100, right 300 and ratio 1.5 give left 300 -
     * 150 = 150.
     */
    public static float calculateLeft(float top, float right, float bottom, float ratio) {
        return right - ratio * (bottom - top);
    }

    /**
     * Height equals width divided by ratio; left 0, right 150, bottom 200 and ratio 1.5 give top
     * 200 - 100 = 100.
     */
    public static float calculateTop(float left, float right, float bottom, float ratio) {
        return bottom - (right - left) / ratio;
    }

    /**
     * Mirror of calculateLeft and calculateTop: the far side is measured out from the near one by
     * the same relation.
     */
    public static float calculateRight(float left, float top, float bottom, float ratio) {
        return left + ratio * (bottom - top);
    }

    public static float calculateBottom(float left, float top, float right, float ratio) {
        return top + (right - left) / ratio;
    }
}
