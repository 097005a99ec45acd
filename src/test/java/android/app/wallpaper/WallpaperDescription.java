// Stand-in for the framework's android.app.wallpaper.WallpaperDescription (API 36), which the
// android-all 15 build lacks: Robolectric's ShadowWallpaperManager names it and fails to load without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
