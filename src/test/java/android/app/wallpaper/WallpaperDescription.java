// Test-only: Robolectric 4.18.1's ShadowWallpaperManager declares fields of this SDK 36 type, which
// android-all for SDK 35 lacks, so WallpaperManager can't load under it without the type.
package android.app.wallpaper;

/**
 * Needs no members; only the type has to exist for the shadow to load.
 */
public final class WallpaperDescription {
}
