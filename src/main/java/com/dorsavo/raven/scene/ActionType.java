package com.dorsavo.raven.scene;

/**
 * Values of Action.type. SceneDirector.renderEffects draws only the actions of the type it is
 * given, so each kind of action can be drawn in its own pass.
 */
public final class ActionType {
	/** Every action starts with this type. */
	public static final int DEFAULT = 0;
	/** Full-screen fades and flashes. */
	public static final int OVERLAY = 1;
	/** Text painted by scene/paint/TextPainter. */
	public static final int TEXT = 2;

	private ActionType() {
	}
}
