package android.app.wallpaper;

/**
 * Host shim, not app code: Robolectric 4.18.1's wallpaper shadow refers to this framework class,
 * which the SDK 35 android-all jar lacks, so asking for the wallpaper service fails without it.
 */
public final class WallpaperDescription {
}
