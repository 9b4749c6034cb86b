package com.dorsavo.raven.world;

import com.dorsavo.raven.level.Level;

/** Holds the current level of a director. */
public final class Hover {
	/** The current level. */
	public Level hoveredTile;
	/** The containing SceneDirector. */
	public SceneDirector world;

	/**
	 * Construct a new holder.
	 * @param parent the owning director
	 */
	public Hover(SceneDirector parent) {
		// hoveredTile starts null until SceneDirector.loadLevel sets it.
		this.world = parent;
	}
}
