package android.app.wallpaper;

/**
 * Robolectric 4.18.1's shadow of WallpaperManager names this Android 16 class, which the SDK 35
 * framework the tests run on lacks; without it WallpaperManager cannot load. It is never used.
 */
public final class WallpaperDescription {
}
