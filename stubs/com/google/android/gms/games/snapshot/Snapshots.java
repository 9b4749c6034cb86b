// Stand-in for com.google.android.gms.games.snapshot.Snapshots (Google Play services), which is
// not available here. Only the members the project calls. Saved games live in memory for the
// run: open finds what was last committed under the name (or makes a new, empty one with played
// time -1), and commitAndClose keeps the snapshot's contents and the new metadata; reset empties
// that memory, so that each test starts from no saved game.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/** Opens and commits saved games. */
public class Snapshots {
	public interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();
	}

	public interface CommitSnapshotResult extends Result {
	}

	private static final Map<String, Snapshot> committed = new HashMap<String, Snapshot>();

	/** Forgets every committed saved game, so that a test starts from an empty store. */
	public static void reset() {
		synchronized (committed) {
			committed.clear();
		}
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, final String fileName,
			boolean createIfNotFound, int conflictPolicy) {
		final Status status;
		Snapshot snapshot = null;
		synchronized (committed) {
			Snapshot saved = committed.get(fileName);
			if (!client.isConnected()) {
				status = new Status(4, "Sign-in required.");
			} else if (saved != null) {
				status = new Status(0, "Opened.");
				snapshot = copy(saved, saved.getMetadata());
			} else if (createIfNotFound) {
				status = new Status(0, "Created.");
				snapshot = new Snapshot(new SnapshotMetadata(fileName, "", -1), new SnapshotContents(new byte[0]));
			} else {
				status = new Status(4000, "Snapshot not found.");
			}
		}
		final Snapshot opened = snapshot;
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public Snapshot getSnapshot() {
				return opened;
			}
		});
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
			SnapshotMetadataChange change) {
		final Status status;
		if (!client.isConnected()) {
			status = new Status(4, "Sign-in required.");
		} else {
			String name = snapshot.getMetadata().getUniqueName();
			SnapshotMetadata metadata = new SnapshotMetadata(name, change.description, change.playedTimeMillis);
			synchronized (committed) {
				committed.put(name, copy(snapshot, metadata));
			}
			status = new Status(0, "Committed.");
		}
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
			@Override
			public Status getStatus() {
				return status;
			}
		});
	}

	/** Closes an opened saved game without writing it; what was last committed stays. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
	}

	private static Snapshot copy(Snapshot snapshot, SnapshotMetadata metadata) {
		try {
			return new Snapshot(metadata, new SnapshotContents(snapshot.getSnapshotContents().readFully()));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
