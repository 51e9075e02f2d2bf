/*
 * Starts another screen from the given activity, so the new screen joins that activity's task and
 * back stack.
 */
package com.talsalia.CardiganIdeas;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens the app opens from another screen. */
public final class ActivityLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
