package com.dorsavo.raven.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Actor;

/**
 * A named marker created through a Layer, with separate open and closed bounds.
 */
public final class Marker {
	/** Bounds used while open. */
	public Vector2 openBounds = new Vector2();
	/** Bounds used while closed. */
	public Vector2 closedBounds = new Vector2();
	/** Whether the open bounds are used. */
	public boolean open = false;
	/** Center point. */
	public Vector2 center = new Vector2();
	/** The tint of this marker. */
	public Color tint = new Color(Color.WHITE);
	/** The anchor actor, or null. */
	public Actor visuals;
	/** The owning director. */
	public SceneDirector world;
	/** The marker name. */
	private String label;

	/**
	 * Use Layer builder.
	 * @param name the marker name
	 * @param parent the SceneDirector instance
	 * @param track the anchor actor, or null
	 */
	public Marker(String name, SceneDirector parent, Actor track) {
		this.world = parent;
		this.visuals = track;
		this.label = name;
		// Both bounds start at 94 by 64, so open has no effect until one is changed.
		openBounds.set(94f, 64f);
		closedBounds.set(94f, 64f);
	}

	/**
	 * Set the tint of this marker.
	 * @param input the tint to apply
	 */
	public final void setTint(Color input) {
		// Values are written into the marker's own tint, so the input object is not kept.
		this.tint.set(input);
	}

	/**
	 * Get bounds based on current state.
	 */
	public final Vector2 getBounds() {
		// Returns the live field, so changes to the result change the marker.
		return this.open ? openBounds : closedBounds;
	}
}
