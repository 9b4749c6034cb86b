/*
 * Tracks a hold-to-fire touch. While active is set, GameHud.update accumulates timer up to
 * duration (0.3 s), fires the player's special at positionVector through endTween, and then zeroes
 * the timer. reset clears the timer and the active flag.
 */
package com.dorsavo.raven.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public final class GlowTimer
{
	float timer, duration = 0.3f;
	private float fadeSpeed = 0.1f;
	public com.badlogic.gdx.utils.viewport.Viewport startTween, endTween;
	private Vector2 velocity = new Vector2();
	Vector2 targetPosition = new Vector2(), tempVector = new Vector2(), scaleVector = new Vector2();
	private Color baseColor = new Color(),
			highlightColor = new Color(1, 1, 1, 1),
			glowColor = new Color(0.5f, 0.5f, 1, 1f);
	public boolean active;
	/** Pointer of the touch that started the glow; only it moves or ends it. */
	public int pointer;
	Vector2 positionVector = new Vector2();
	public int stoneCount;
	public GlowTimer()
	{
		reset();
	}
	public final void reset()
	{
		timer = 0;
		active = false;
	}
	/**
	 * Stores the raw screen point and its startTween unprojection. startTween must be assigned
	 * before this is called.
	 */
	public final void setPosition(float x, float y)
	{
		positionVector.set(x, y);
		this.velocity.set(this.startTween.unproject(this.tempVector.set(x, y)));
	}
}
