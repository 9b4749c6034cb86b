package com.dorsavo.raven.entity.lane;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.entity2.BaseLayer;
import com.dorsavo.raven.entity2.TexSprite;

/**
 * Renders the sprites of all six lanes, one layer per lane.
 */
public final class LaneRenderer extends BaseLayer {
	
	private ScreenBounds viewport;
	private LaneSet lanes;
	
	/**
	 * One bounds entry per lane, indexed by lane number; sized 6 to match LaneSet.
	 */
	private Bounds[] bounds = new Bounds[6];

	/**
	 * The viewport bounds of one lane, shifted by that lane's offsets.
	 */
	private final class Bounds {
		float minX, maxX, minY, maxY;
	}

	public LaneRenderer(LaneSet container, ScreenBounds bounds, LayerSource source) {
		super(source);
		this.lanes = container;
		this.viewport = bounds;
		for (int i = 0; i < 6; i++) {
			// Allocated once here so update never allocates per frame.
			this.bounds[i] = new Bounds();
		}
	}

	/**
	 * Draws the visible light sprites of every lane.
	 */
	@Override
	public final void draw(SpriteBatch batch) {
		float offsetX;
		float offsetY;
		Lane  lane;
		for (int i = 0; i < 6; i++) {
			offsetX = getOffsetX(i);
			offsetY = getOffsetY(i);
			lane    = lanes.getLane(i);
			
			for (TexSprite sprite : lane.enemies) {
				// Light sprites are drawn only here and non-light ones only in drawLayer, so each
				// sprite is drawn once. Culling uses the bounds from the last update call; before
				// the first one, all bounds are zero.
				if (sprite.light && overlapsBounds(i, sprite)) {
					drawSpriteAt(batch, sprite, offsetX, offsetY);
				}
			}
		}
	}
	
	/**
	 * Draws the visible non-light sprites of the given lane.
	 */
	@Override
	public final void drawLayer(SpriteBatch batch, int layer,
			boolean additive) {
		float offsetX = getOffsetX(layer);
		float offsetY = getOffsetY(layer);
		// The layer number is used directly as the lane index, so it must be 0 to 5.
		Lane  lane    = lanes.getLane(layer);
		
		batch.enableBlending();
		for (TexSprite sprite : lane.enemies) {
			if (!sprite.light && overlapsBounds(layer, sprite)) {
				drawSprite(batch, sprite, additive, offsetX, offsetY);
			}
		}
		if (!additive) {
			SpriteDrawing.endAdditive(batch);
		}
	}

	/**
	 * Return a flag as to whether or not the sprite overlaps the given bounds.
	 */
	private boolean overlapsBounds(int layer, TexSprite sprite) {
		Bounds bounds = this.bounds[layer];
		// The sprite is tested as a square extending radius along each axis; strict comparisons
		// mean a sprite only touching an edge is culled.
		return sprite.position.y + sprite.radius > bounds.minY
			&& sprite.position.y - sprite.radius < bounds.maxY
			&& sprite.position.x + sprite.radius > bounds.minX
			&& sprite.position.x - sprite.radius < bounds.maxX;
	}
	
	/**
	 * This layer keeps no queued sprites.
	 */
	@Override
	public final Array<Array<TexSprite>> getQueued() {
		// Callers must handle null rather than an empty array.
		return null;
	}

	/**
	 * Recomputes each lane's bounds from the viewport and the lane's offsets.
	 */
	@Override
	public final void update() {
		float        offsetX;
		float        offsetY;
		Bounds bounds;
		for (int i = 0; i < 6; i++) {
			offsetX = getOffsetX(i);
			offsetY = getOffsetY(i);
			bounds  = this.bounds[i];

			// Bounds are stored in lane-local coordinates, so sprite positions are compared
			// without shifting each sprite. With viewport min.x 100 and offsetX 30, minX is 70.
			bounds.minX = viewport.min.x - offsetX;
			bounds.maxX = viewport.max.x - offsetX;
			bounds.minY = viewport.min.y - offsetY;
			bounds.maxY = viewport.max.y - offsetY;
		}
	}
	
	/**
	 * Nothing to rebuild; bounds are recomputed on every update.
	 */
	@Override
	public final void rebuild() {
	}

}
