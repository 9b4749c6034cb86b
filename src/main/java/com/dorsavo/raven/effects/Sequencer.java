package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.TileProbe;
import com.dorsavo.raven.bird.BirdController;
import com.dorsavo.raven.physics.TileWalker;

/**
 * Predicts the player's fall: traces the next 14 steps of 1/30 s with a tile probe placed like
 * the bird controller's front probe, and tells its {@link Listener} when and how fast the player
 * will land (Player.update).
 */
public final class Sequencer
{
	/**
	 * The FrameData and the scratch vectors are static, so every Sequencer shares them.
	 */
	static FrameData HIT = new FrameData();

	Actor player;
	TileProbe tracer;
	private BirdController bird;
	Listener listener;

	static Vector2 POSITION = new Vector2();
	static Vector2 PREVIOUS = new Vector2();
	static Vector2 VELOCITY = new Vector2();

	public Sequencer(Actor player, BirdController bird, TileWalker walker, Listener listener)
	{
		this.player = player;
		this.bird = bird;
		this.listener = listener;
		this.tracer = new TileProbe(0.0f, 0.0f, walker);
		// reset() runs during construction, so bird and its frontProbe must already be set. The
		// tracer's initial (0, 0) is replaced here.
		this.reset();
	}

	public final void reset()
	{
		this.tracer.setPosition(this.bird.offsetX, this.bird.frontProbe.getY());
	}
}
