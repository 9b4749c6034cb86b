// Stand-in for com.google.android.gms.games.snapshot.SnapshotContents (Google Play services),
// which is not available here. Only the members the project calls.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

/** The bytes of an opened saved game. */
public class SnapshotContents {
	private byte[] data;

	public SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	public byte[] readFully() throws IOException {
		return data.clone();
	}

	public boolean writeBytes(byte[] content) {
		data = content.clone();
		return true;
	}
}
