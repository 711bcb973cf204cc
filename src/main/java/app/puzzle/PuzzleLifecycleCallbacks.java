/*
 * Gives every BaseActivity the one application object as the activity is created, so it can reach
 * shared state such as the photo path through its app field. Activities of other types, such as
 * SettingActivity, are left alone.
 */
package app.puzzle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.puzzle.listeners.BaseActivity;

import vn.caltanex.myphotopuzzle.MyPhotoPuzzleApplication;

/**
 * Hands each BaseActivity its application as the activity is created.
 */
public class PuzzleLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final MyPhotoPuzzleApplication application;

    public PuzzleLifecycleCallbacks(MyPhotoPuzzleApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activity.onCreate dispatches this from its super call, so a subclass sees app as null
        // before it calls super.onCreate.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).app = application;
        }
    }

    /**
     * None of the remaining lifecycle steps needs any work.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
