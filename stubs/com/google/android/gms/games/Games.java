// Stand-in for com.google.android.gms.games.Games (Google Play services), which is not available
// here. Only the members the project calls.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.snapshot.Snapshots;

/** The Play Games API and its saved games. */
public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final Snapshots Snapshots = new Snapshots();

	/** The options the Games API is added with. */
	public static final class GamesOptions implements Api.ApiOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public GamesOptions build() {
				return new GamesOptions();
			}
		}
	}
}
