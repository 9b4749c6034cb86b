package com.dorsavo.raven.effects;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.physics.Spring;

import java.util.LinkedList;

/**
 * The player's shuriken queue: a new shuriken ({@link JumpState}) appears every spawnInterval while
 * there is room, each throw uses one, and an empty or jammed queue shakes (emptyFeedback) and
 * shows the "Wait!" panel for jamTimer (Player.update, Player.shoot). Draws the queue and the panel.
 */
public final class WaitOverlay
{
	public LinkedList<JumpState> active;
	JumpStatePool pool;
	float spawnTimer;
	public float jamTimer;
	float spawnInterval;
	public int capacity;
	public TextureAtlas.AtlasRegion packedTexture;
	public Spring emptyFeedback;
	public boolean jammed;
	public BitmapFont font;
	public NinePatch panel;

	public static final Color SHADE = new Color();
	static float BASE_SPAWN_INTERVAL = 0.5f;

	public WaitOverlay()
	{
		this.active = new LinkedList<JumpState>();
		this.pool = new JumpStatePool();
		this.spawnInterval = BASE_SPAWN_INTERVAL;
		this.spawnTimer = 0.0f;
		this.capacity = 10;
		this.emptyFeedback = new Spring();
		this.jammed = false;
	}

	/**
	 * Entries that are no longer ready stay in active but are left out of this count.
	 */
	final int count()
	{
		int total = 0;

		for (JumpState orb : this.active)
		{
			if (orb.ready)
			{
				total++;
			}
		}

		return total;
	}

	public final void draw(SpriteBatch batch)
	{
		batch.begin();
		// Sprite y values are offsets from 720, and every sprite is also shifted by
		// emptyFeedback.value in x.
		float t = 720.0f;

		for (JumpState orb : this.active)
		{
			// alpha scales this sprite's alpha. The next call restores opaque white for later
			// draws.
			batch.setColor(1.0f, 1.0f, 1.0f, orb.alpha * 1.0f);
			SpriteDrawing.drawPackedScaled(batch, this.packedTexture, this.emptyFeedback.value + orb.x, t + orb.y, 1.0f, 1.0f, orb.scale);
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}

		if (this.jamTimer != 0.0f)
		{
			// Alpha is full above 0.25 and then fades linearly: jamTimer 0.1 gives alpha 0.4 and a
			// panel shade of 0.1.
			float alpha = this.jamTimer > 0.25f ? 1.0f : this.jamTimer / 0.25f;
			this.panel.setColor(SHADE.set(0.0f, 0.0f, 0.0f, 0.25f * alpha));
			this.panel.draw(batch, 52.0f, 665.0f, 110.0f, 38.0f);
			this.font.setColor(1.0f, 1.0f, 1.0f, alpha);
			this.font.draw(batch, "Wait!", 60.0f, 695.0f);
			this.font.setColor(Color.WHITE);
			this.panel.setColor(Color.WHITE);
		}

		batch.end();
	}
}
