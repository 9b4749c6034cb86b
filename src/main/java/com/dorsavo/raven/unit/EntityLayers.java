/*
 * Holds a list of sprites, updates them each tick and draws them through nine layers of buckets. A
 * drawLayer call for layer 0 refills every bucket from the visible sprites, so each frame must
 * draw layer 0 first and then the higher layers, which reuse those buckets. Within a layer, base
 * sprites draw first, then their additive extras, then one additive pass with the layer's effects
 * and the overlays of the layer above, so those overlays land beneath the next layer's sprites.
 */
package com.dorsavo.raven.unit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;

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
			this.layerEntities.add(new Array<Sprite>());
			this.layerAdditives.add(new Array<Sprite>());
			this.layerOverlays.add(new Array<Sprite>());
			this.layerEffects.add(new Array<Sprite>());
		}
	}

	final public Array<Sprite> getEntities() {
		return this.entities;
	}

	public void add(Sprite entity) {
		entity.onAdded();
		entities.add(entity);
	}

	final public void drawLayer(SpriteBatch batch, int layerNum) {
		if (layerNum == 0) {
			clearLayers();
			Sprite sprite;
			for (int i = 0, n = entities.size; i < n; ++i) {
				sprite = entities.get(i);
				if (sprite.isVisible()) {
					if (sprite.hasOverlay()) {
						// Bucket indices come from getType() and getLayerAdditive(), so they must
						// lie in 0..8, with -1 meaning no additive; other values make the Array
						// lookup throw.
						layerOverlays.get(sprite.getType()).add(sprite);
					}

					layerEntities.get(sprite.getType()).add(sprite);

					boolean addy = sprite.getLayerAdditive() != -1;
					if (addy) {
						layerAdditives.get(sprite.getLayerAdditive()).add(sprite);
					}

					if (sprite.hasEffect()) {
						layerEffects.get(sprite.getType()).add(sprite);
					}
				}
			}
		}

		// Layer 0's overlays have no lower layer to draw them, so they get their own additive pass
		// here.
		if (layerNum == 0 && layerOverlays.get(layerNum).size != 0) {
			SpriteDrawing.beginAdditive(batch);
			for (Sprite sprite : layerOverlays.get(layerNum)) {
				batch.setColor(Color.WHITE);
				sprite.drawAtPosition(batch);
			}
			SpriteDrawing.endAdditive(batch);
		}

		for (Sprite e : layerEntities.get(layerNum)) {
			e.draw(batch);
		}
		for (Sprite e : layerAdditives.get(layerNum)) {
			e.drawAfter(batch);
		}

		final boolean last = layerNum == 8;
		final int numEffects = layerEffects.get(layerNum).size;
		// The last layer has no layer above it and skips this lookup, which would be out of range
		// at index 9.
		final int numAboveOverlays = last ? 0 : layerOverlays.get(layerNum + 1).size;

		if (numEffects != 0 || numAboveOverlays != 0) {
			SpriteDrawing.beginAdditive(batch);
			for (Sprite sprite : layerEffects.get(layerNum)) {
				batch.setColor(Color.WHITE);
				sprite.drawOverlay(batch);
			}

			if (numAboveOverlays != 0) {
				for (Sprite sprite : layerOverlays.get(layerNum + 1)) {
					batch.setColor(Color.WHITE);
					sprite.drawAtPosition(batch);
				}
			}

			SpriteDrawing.endAdditive(batch);
		}

		// Leaves the batch tint at Color.WHITE for the next draw.
		batch.setColor(Color.WHITE);
	}

	/**
	 * Draws every bucketed sprite in layer order through drawBatch inside one additive pass; the
	 * buckets are whatever the latest layer-0 drawLayer call filled.
	 */
	final public void drawAll(Batch ctx) {
		SpriteDrawing.beginAdditive(ctx);

		for (int layerNum = 0; layerNum < 9; layerNum++) {
			for (Sprite sprite : layerEntities.get(layerNum)) {
				sprite.drawBatch(ctx);
			}
		}

		SpriteDrawing.endAdditive(ctx);
	}

	private void clearLayers() {
		for (int layerNum = 0; layerNum < 9; layerNum++) {
			layerEntities.get(layerNum).clear();
			layerAdditives.get(layerNum).clear();
			layerOverlays.get(layerNum).clear();
			layerEffects.get(layerNum).clear();
		}
	}

	public void update(float delta) {
		// removals holds only the previous tick's removals until it is cleared here, while
		// expended keeps every removed sprite until clear().
		if (this.removals.size != 0) {
			this.removals.clear();
		}

		// n is read once, so sprites appended during the loop are first updated next tick; flagged
		// sprites are dropped after the loop so indices stay valid while iterating.
		int n = entities.size;
		for (int i = 0; i < n; i++) {
			Sprite e = entities.get(i);
			e.update(delta);
			if (e.removed) {
				this.expended.add(e);
				this.removals.add(e);
				this.onRemoved(e);
			}
		}
		// Identity comparison removes exactly the flagged instances.
		entities.removeAll(removals, true);
	}

	public void onRemoved(Sprite e) {

	}

	public void clear() {
		entities.clear();
		expended.clear();
		clearLayers();
	}
}
