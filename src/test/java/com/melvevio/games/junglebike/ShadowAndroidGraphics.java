// Stand-in for the device's GPU: Robolectric has no EGL, so libGDX's GL ES 2.0 check is answered
// here. The game view is then built, but its GL thread never gets a surface to draw on.
package com.melvevio.games.junglebike;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// Answers true on every run, so tests never reach the path without GL ES 2.0.
		return true;
	}
}
