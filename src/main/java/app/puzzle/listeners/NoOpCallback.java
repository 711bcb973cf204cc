/*
 * A DialogCallback that ignores both answers, and the MainActivity passed to the constructor is
 * not kept.
 */
package app.puzzle.listeners;

import app.puzzle.callbacks.DialogCallback;

import vn.caltanex.myphotopuzzle.activities.MainActivity;

public class NoOpCallback implements DialogCallback {
    public NoOpCallback(MainActivity unused) {
    }
    
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
