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
 * Draws pooled {@link JumpState} sprites and the "Wait!" prompt panel.
 */
public final class WaitOverlay
{
	public LinkedList<JumpState> jumps;
	JumpStatePool pool;
	float elapsed;
	public float waitTime;
	float threshold;
	public int maxVisible;
	public TextureAtlas.AtlasRegion packedTexture;
	public Spring spring;
	public boolean enabled;
	public BitmapFont font;
	public NinePatch panel;

	public static final Color SHADE = new Color();
	static float defaultThreshold = 0.5f;

	public WaitOverlay()
	{
		this.jumps = new LinkedList<JumpState>();
		this.pool = new JumpStatePool();
		this.threshold = defaultThreshold;
		this.elapsed = 0.0f;
		this.maxVisible = 10;
		this.spring = new Spring();
		this.enabled = false;
	}

	/**
	 * Inactive entries stay in jumps but are left out of this count.
	 */
	final int count()
	{
		int total = 0;

		for (JumpState jState : this.jumps)
		{
			if (jState.active)
			{
				total++;
			}
		}

		return total;
	}

	public final void draw(SpriteBatch batch)
	{
		batch.begin();
		// Sprite y values are offsets from 720, and every sprite is also shifted by spring.value
		// in x.
		float t = 720.0f;

		for (JumpState js : this.jumps)
		{
			// grounded scales this sprite's alpha. The next call restores opaque white for later
			// draws.
			batch.setColor(1.0f, 1.0f, 1.0f, js.grounded * 1.0f);
			SpriteDrawing.draw(batch, this.packedTexture, this.spring.value + js.x, t + js.y, 1.0f, 1.0f, js.height);
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}

		if (this.waitTime != 0.0f)
		{
			// Alpha is full above 0.25 and then fades linearly: waitTime 0.1 gives alpha 0.4 and a
			// panel shade of 0.1.
			float alpha = this.waitTime > 0.25f ? 1.0f : this.waitTime / 0.25f;
			this.panel.setColor(SHADE.set(0.0f, 0.0f, 0.0f, 0.25f * alpha));
			this.panel.a(batch, 52.0f, 665.0f, 110.0f, 38.0f);
			this.font.setColor(1.0f, 1.0f, 1.0f, alpha);
			this.font.draw(batch, "Wait!", 60.0f, 695.0f);
			this.font.setColor(Color.WHITE);
			this.panel.setColor(Color.WHITE);
		}

		batch.end();
	}
}
