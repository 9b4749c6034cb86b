// Stand-in for com.google.android.gms.games.snapshot.SnapshotMetadata (Google Play services),
// which is not available here. Only the members the project calls.
package com.google.android.gms.games.snapshot;

/** A saved game's name, description and played time (-1 when unknown). */
public class SnapshotMetadata {
	private final String uniqueName;
	private final String description;
	private final long playedTime;

	public SnapshotMetadata(String uniqueName, String description, long playedTime) {
		this.uniqueName = uniqueName;
		this.description = description;
		this.playedTime = playedTime;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getDescription() {
		return description;
	}

	public long getPlayedTime() {
		return playedTime;
	}
}
