/*
 * Shows one checkbox that mirrors the sound preference read through DialogHelper, and writes the
 * box's state back under SOUND_KEY when it is clicked.
 */
package vn.caltanex.myphotopuzzle.activities;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import app.helpers.DialogHelper;

import vn.caltanex.myphotopuzzle.R;

/**
 * Turns the game's sounds on or off.
 */
public class SettingActivity extends Activity {
    public CheckBox soundCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        soundCheckBox = findViewById(R.id.cb_sound);
        soundCheckBox.setChecked(DialogHelper.isSoundEnabled(this));
    }

    /**
     * Reads the box after the click has toggled it, and saves with commit, which writes
     * synchronously before returning, so the next isSoundEnabled call sees the new value.
     */
    public void onClick(View v) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(DialogHelper.SOUND_KEY, soundCheckBox.isChecked()).commit();
    }
}
