/*
 * Returns the theme resource the manifest sets on the application element, or 0 when none is set.
 */
package com.talsalia.CardiganIdeas;

import android.content.Context;

/** Resolves the theme resource the app's screens run with. */
public final class ThemeResolver {
    public static int resolve(Context context) {
        return context.getApplicationInfo().theme;
    }
}
