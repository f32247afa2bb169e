package com.miriria.stubs;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper, on the test class path only: replaces Robolectric's own
 * WallpaperManager shadow, which fails on sdk 35. The wallpaper is a plain dark colour.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
	@Implementation
	protected Drawable getDrawable() {
		// Android's WallpaperManager returns the current system wallpaper here; this shadow
		// ignores it.
		return new ColorDrawable(Color.DKGRAY);
	}
}
