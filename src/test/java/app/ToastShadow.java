/*
 * makeText gets Robolectric's toast from ShadowToast, then gives it as its view a new LinearLayout
 * holding one TextView with the same text.
 */
package app;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Part of the host: Robolectric's toast has no view, while Android gives an app that targets
 * SDK 29 a text toast whose view is a LinearLayout holding the TextView. This shadow adds that
 * view, so that code sizing a toast's text runs as on a device.
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Called on ShadowToast directly, since Toast.makeText is shadowed by this method and
        // would recurse.
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }
}
