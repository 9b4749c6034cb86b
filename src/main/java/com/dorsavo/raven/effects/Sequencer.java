package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Cell;
import com.dorsavo.raven.bird.BirdController;
import com.dorsavo.raven.physics.TileWalker;

/**
 * Links an actor and its bird controller to a {@link Cell} and a {@link Listener}.
 */
public final class Sequencer
{
	/**
	 * The FrameData and the scratch vectors are static, so every Sequencer shares them.
	 */
	static FrameData frameData = new FrameData();

	Actor owner;
	Cell cell;
	private BirdController bird;
	Listener listener;

	static Vector2 tmpA = new Vector2();
	static Vector2 tmpB = new Vector2();
	static Vector2 tmpC = new Vector2();

	public Sequencer(Actor owner, BirdController bird, TileWalker walker, Listener listener)
	{
		this.owner = owner;
		this.bird = bird;
		this.listener = listener;
		this.cell = new Cell(0.0f, 0.0f, walker);
		// refresh() runs during construction, so bird and its frontProbe must already be set. The
		// cell's initial (0, 0) is replaced here.
		this.refresh();
	}

	public final void refresh()
	{
		this.cell.set(this.bird.offsetX, this.bird.frontProbe.getValue());
	}
}
