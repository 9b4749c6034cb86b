/*
 * Holds a preset's free textures (TexSprite items) for one sprite slot, with positions stored
 * relative to a saved cell, and reads and writes them as a count followed by each sprite.
 * addLayerTiles fills the list from a SpriteBank slot when a preset is saved. Stream failures are
 * rethrown unchanged through propagate.
 */
package com.dorsavo.raven.brush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.math.IntPoint;
import com.dorsavo.raven.entity2.SpriteBank;
import com.dorsavo.raven.entity2.TexSprite;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PresetLayers implements StreamSerializer {
	public Array<TexSprite> tiles;

	public PresetLayers() {
		this.tiles = new Array<TexSprite>();
	}

	// Copies the layer's free textures whose position lies in the bounds, made relative to the
	// given cell
	public void addLayerTiles(Rectangle wb, SpriteBank preset, int i, IntPoint ws) {
		// The test is made on the sprite's position point only, so a sprite whose point lies
		// outside the bounds is skipped even if its image overlaps them.
		for (TexSprite t : preset.getSlot(i).items) {
			Vector2 tb = t.position;
			if (wb.contains(tb)) {
				Gdx.app.log("PRESET", "Found free tex:" + (int) t.index + " in layer " + i);
				TexSprite t2 = new TexSprite(t);
				// The new sprite built from t is shifted, not t. Example: ws (10,4) moves a sprite
				// at (400,200) to (80,72).
				t2.position.x -= ws.x * 32;
				t2.position.y -= ws.y * 32;
				this.tiles.add(t2);
			}
		}
	}

	@Override
	public void write(DataOutputStream w) {
		try {
			// The count comes first so read knows how many sprites follow. read appends to the
			// list instead of replacing it.
			w.writeInt(this.tiles.size);
			for (TexSprite ft : this.tiles) {
				ft.write(w);
			}
		} catch (Throwable ex) {
			throw PresetLayers.<RuntimeException>propagate(ex);
		}
	}

	@Override
	public void read(DataInputStream r) {
		try {
			int count = r.readInt();
			for (int i = 0; i < count; ++i) {
				TexSprite tex = new TexSprite();
				tex.read(r);
				this.tiles.add(tex);
			}
		} catch (Throwable ex) {
			throw PresetLayers.<RuntimeException>propagate(ex);
		}
	}

	private static <T extends Throwable> RuntimeException propagate(final Throwable throwable) throws T {
		throw (T) throwable;
	}
}
