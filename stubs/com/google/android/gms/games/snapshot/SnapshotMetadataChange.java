// Stand-in for com.google.android.gms.games.snapshot.SnapshotMetadataChange (Google Play
// services), which is not available here. Only the members the project calls.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/** The metadata a commit gives a saved game. */
public class SnapshotMetadataChange {
	final String description;
	final long playedTimeMillis;
	final Bitmap coverImage;

	SnapshotMetadataChange(String description, long playedTimeMillis, Bitmap coverImage) {
		this.description = description;
		this.playedTimeMillis = playedTimeMillis;
		this.coverImage = coverImage;
	}

	public static final class Builder {
		private String description;
		/**
		 * Played time defaults to -1 and description to null, and commitAndClose in this stub
		 * stores them as they are, whereas Play Games keeps a field's current value when a change
		 * leaves it unset.
		 */
		private long playedTimeMillis = -1;
		private Bitmap coverImage;

		public Builder fromMetadata(SnapshotMetadata metadata) {
			description = metadata.getDescription();
			playedTimeMillis = metadata.getPlayedTime();
			return this;
		}

		public Builder setCoverImage(Bitmap coverImage) {
			this.coverImage = coverImage;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setPlayedTimeMillis(long playedTimeMillis) {
			this.playedTimeMillis = playedTimeMillis;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(description, playedTimeMillis, coverImage);
		}
	}
}
