package com.dorsavo.raven.world;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.math.m;
import com.dorsavo.raven.unit.Actor;

/**
 * A named marker created through a Layer, with separate open and closed bounds.
 */
public final class Marker {
	/** Bounds used while open. */
	public m openBounds = new m();
	/** Bounds used while closed. */
	public m closedBounds = new m();
	/** Whether the open bounds are used. */
	public boolean open = false;
	/** Center point. */
	public m center = new m();
	/** The tint of this marker. */
	public b_2 tint = new b_2(b_2.c);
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
		openBounds.a(94f, 64f);
		closedBounds.a(94f, 64f);
	}

	/**
	 * Set the tint of this marker.
	 * @param input the tint to apply
	 */
	public final void setTint(b_2 input) {
		// Values are written into the marker's own tint, so the input object is not kept.
		this.tint.a(input);
	}

	/**
	 * Get bounds based on current state.
	 */
	public final m getBounds() {
		// Returns the live field, so changes to the result change the marker.
		return this.open ? openBounds : closedBounds;
	}
}
