/*
 * Switches for setting a photo as wallpaper, both off in this build, plus a fallback that opens
 * the system wallpaper picker.
 */
package com.talsalia.CardiganIdeas;

import android.app.Activity;
import android.content.Intent;

/** How this build sets a photo as wallpaper. */
public final class WallpaperSupport {

    /** True to hand the photo to the "set as" chooser below API level 9 too. */
    public static boolean useAttachIntent() {
        return false;
    }

    /** True to open the wallpaper helper when no activity takes the "set as" chooser. */
    public static boolean hasFallback() {
        return false;
    }

    /** The wallpaper helper: the system's wallpaper picker. */
    public static void showFallback(Activity activity) {
        // Starts ACTION_SET_WALLPAPER with no data; startActivity throws ActivityNotFoundException
        // if no activity handles it.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
