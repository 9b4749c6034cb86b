package com.dorsavo.raven.unit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;

/**
 * Sorts sprites into nine layer buckets, 0 to 8, and draws them layer by layer. getType() and
 * getLayerAdditive() must return an index from 0 to 8.
 */
public class EntityLayers {
	protected Array<Sprite> entities = new Array<Sprite>();
	protected Array<Sprite> removals = new Array<Sprite>();
	protected Array<Sprite> expended = new Array<Sprite>();
	protected Array<Array<Sprite>> layerEntities = new Array<Array<Sprite>>();
	protected Array<Array<Sprite>> layerAdditives = new Array<Array<Sprite>>();
	protected Array<Array<Sprite>> layerOverlays = new Array<Array<Sprite>>();
	protected Array<Array<Sprite>> layerEffects = new Array<Array<Sprite>>();

	public EntityLayers() {
		for (int i = 0; i < 9; i++) {
			this.layerEntities.a(new Array<Sprite>());
			this.layerAdditives.a(new Array<Sprite>());
			this.layerOverlays.a(new Array<Sprite>());
			this.layerEffects.a(new Array<Sprite>());
		}
	}

	final public Array<Sprite> getEntities() {
		return this.entities;
	}

	public void add(Sprite entity) {
		entity.onAdded();
		entities.a(entity);
	}

	/**
	 * Buckets are rebuilt only when layer 0 is drawn. Each frame must therefore start at layer 0
	 * and go upward, and the other layers reuse that sort.
	 */
	final public void drawLayer(k batch, int layerNum) {
		if (layerNum == 0) {
			clearLayers();
			Sprite sprite;
			for (int i = 0, n = entities.b; i < n; ++i) {
				sprite = entities.a(i);
				if (sprite.isVisible()) {
					if (sprite.hasOverlay()) {
						layerOverlays.a(sprite.getType()).a(sprite);
					}

					layerEntities.a(sprite.getType()).a(sprite);

					boolean addy = sprite.getLayerAdditive() != -1;
					if (addy) {
						layerAdditives.a(sprite.getLayerAdditive()).a(sprite);
					}

					if (sprite.hasEffect()) {
						layerEffects.a(sprite.getType()).a(sprite);
					}
				}
			}
		}

		// Layer 0 overlays are drawn additively before its entities. The overlays of each higher
		// layer are drawn at the end of the layer below it.
		if (layerNum == 0 && layerOverlays.a(layerNum).b != 0) {
			SpriteDrawing.beginAdditive(batch);
			for (Sprite sprite : layerOverlays.a(layerNum)) {
				batch.a(Color.c);
				sprite.drawAtPosition(batch);
			}
			SpriteDrawing.endAdditive(batch);
		}

		for (Sprite e : layerEntities.a(layerNum)) {
			e.draw(batch);
		}
		for (Sprite e : layerAdditives.a(layerNum)) {
			e.drawAfter(batch);
		}

		// Layer 8 has no layer above it, so no overlays are pulled up.
		final boolean last = layerNum == 8;
		final int numEffects = layerEffects.a(layerNum).b;
		final int numAboveOverlays = last ? 0 : layerOverlays.a(layerNum + 1).b;

		if (numEffects != 0 || numAboveOverlays != 0) {
			SpriteDrawing.beginAdditive(batch);
			for (Sprite sprite : layerEffects.a(layerNum)) {
				batch.a(Color.c);
				sprite.drawOverlay(batch);
			}

			if (numAboveOverlays != 0) {
				for (Sprite sprite : layerOverlays.a(layerNum + 1)) {
					batch.a(Color.c);
					sprite.drawAtPosition(batch);
				}
			}

			SpriteDrawing.endAdditive(batch);
		}

		// Leaves the batch tint at Color.c for the next draw.
		batch.a(Color.c);
	}

	/**
	 * Draws every bucket in one additive pass, using the buckets from the last drawLayer(0).
	 */
	final public void drawAll(a ctx) {
		SpriteDrawing.beginAdditive(ctx);

		for (int layerNum = 0; layerNum < 9; layerNum++) {
			for (Sprite sprite : layerEntities.a(layerNum)) {
				sprite.drawBatch(ctx);
			}
		}

		SpriteDrawing.endAdditive(ctx);
	}

	private void clearLayers() {
		for (int layerNum = 0; layerNum < 9; layerNum++) {
			layerEntities.a(layerNum).d();
			layerAdditives.a(layerNum).d();
			layerOverlays.a(layerNum).d();
			layerEffects.a(layerNum).d();
		}
	}

	public void update(float delta) {
		// Cleared at the start of update rather than the end, so the last tick's removals stay
		// readable until the next update.
		if (this.removals.b != 0) {
			this.removals.d();
		}

		// n is read once, so sprites added during this loop are not updated until the next tick.
		int n = entities.b;
		for (int i = 0; i < n; i++) {
			Sprite e = entities.a(i);
			e.update(delta);
			if (e.removed) {
				// expended keeps growing until clear().
				this.expended.a(e);
				this.removals.a(e);
				this.onRemoved(e);
			}
		}
		entities.a(removals, true);
	}

	public void onRemoved(Sprite e) {

	}

	public void clear() {
		entities.d();
		expended.d();
		clearLayers();
	}
}
