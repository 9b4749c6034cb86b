// Stand-in for com.savegame.SavesRestoring, outside code that the Android launcher runs first
// thing in onCreate. Its caller does not show what it does, so the stand-in does nothing.
package com.savegame;

import android.app.Activity;

public final class SavesRestoring {

	public static void DoSmth(Activity activity) {
	}
}
