// Stand-in for com.google.android.gms.games.snapshot.Snapshot (Google Play services), which is
// not available here. Only the members the project calls.
package com.google.android.gms.games.snapshot;

/** An opened saved game: its contents and metadata. */
public class Snapshot {
	private final SnapshotMetadata metadata;
	private final SnapshotContents contents;

	public Snapshot(SnapshotMetadata metadata, SnapshotContents contents) {
		this.metadata = metadata;
		this.contents = contents;
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
