/*
 * Reports build switches as constants; wallpaper support is never disabled in this build.
 */
package com.talsalia.CardiganIdeas;

/** Features this build turns on or off. */
public final class BuildFlags {
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
