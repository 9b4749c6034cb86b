// Stand-in for com.google.android.gms.drive.Drive (Google Play services), which is not available
// here. Only the members the project calls.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/** The Drive API, whose app folder holds saved games. */
public final class Drive {
	public static final Api API = new Api("Drive.API");
	public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
