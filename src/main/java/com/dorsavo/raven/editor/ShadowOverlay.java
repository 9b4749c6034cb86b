/*
 * Base editor screen that draws pulsing solid-cell markers for stack layers 1 and 3, plus a
 * highlight on the cell under the mouse in whatever layer the subclass returns from getLayer. Each
 * update unprojects the mouse into world space and locates the cell it falls in. Only when that
 * cell differs from the previous one are onLeftDown and onRightDown called for any held buttons,
 * so a subclass acts once per newly entered cell. The touch methods and onHide keep the button
 * flags in step with the mouse.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.packing.ColorPulse;
import com.dorsavo.raven.LayerStack;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.tile.MarkerLayer;
import com.dorsavo.tile.TileMap;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.tint.TintStack;

public abstract class ShadowOverlay extends BaseScreen {
	public Viewport view;
	public Grid level;
	/**
	 * These hold the column and row the cursor was last in, not a size. update compares against
	 * them to decide whether the cell changed.
	 */
	public int gridWidth, gridHeight;
	public boolean leftDown = false, rightDown = false;
	public boolean gridChanged = false;
	public Vector2 cursor = new Vector2(0, 0);
	private Array<TileRenderer> layers = new Array<TileRenderer>();
	private ColorPulse glow = new ColorPulse(new Color(1, 1, 1, 1), new Color(1, 1, 1, 0), 0.5f);
	public LayerStack context;
	private TileRenderer currentLayer = null;
	private MarkerLayer tileRenderer;

	public ShadowOverlay(Viewport camera, Grid grid, LayerStack layers) {
		this.view = camera;
		this.level = grid;
		this.context = layers;
		this.tileRenderer = new MarkerLayer();

		// Only the layers at index 1 and 3 get a solid-marker copy, each paired with its own map.
		this.addLayer(layers.layerAt(1), layers.layerAt(1).map);
		this.addLayer(layers.layerAt(3), layers.layerAt(3).map);
	}

	/**
	 * The new renderer takes the source renderer's tiles and tile set, but its map is a
	 * PairingGrid over the model. It therefore draws the marker on cells whose tile the level grid
	 * reports as filled.
	 */
	private void addLayer(TileRenderer renderer, TileMap model) {
		TileRenderer r = new TileRenderer();
		renderer.copyTilesTo(r);
		renderer.copyTileSetTo(r);
		r.map = new PairingGrid(model, this.level);
		this.layers.add(r);
	}

	@Override
	public void drawOverlay(SpriteBatch batch, TintStack tintMaker) {
		// The highlight renderer is drawn before batch.begin with its own camera transform, so it
		// sits outside the batch block below.
		this.tileRenderer.setTransform(this.view.getCamera().combined);
		this.tileRenderer.draw(batch);

		batch.begin();
		batch.setColor(this.glow.getColor());

		for (TileRenderer r : this.layers) {
			r.draw(batch);
		}

		batch.setColor(Color.WHITE);
		batch.end();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// handle input
		Vector3 world = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		this.view.getCamera().unproject(world);
		this.cursor.set(world.x, world.y);

		TileMap map = this.getLayer().map;

		// With no map, the cursor cell and gridChanged keep their values from the previous frame.
		if (map != null) {
			this.gridChanged = false;
			map.locate(this.cursor.x, this.cursor.y);
			int x = map.getCellX(), y = map.getCellY();

			// Example: moving from cell (3,4) to (4,4) sets the flag, while staying in (3,4)
			// leaves it false.
			if (x != this.gridWidth || y != this.gridHeight) {
				this.gridChanged = true;
			}

			this.gridWidth = x;
			this.gridHeight = y;
		}

		this.glow.advance(delta);

		TileRenderer l = this.getLayer();
		// copyTo runs only when the chosen layer switches, not every frame.
		if (this.currentLayer != l) {
			this.currentLayer = l;
			this.currentLayer.copyTo(this.tileRenderer);
		}

		// Clearing before marking leaves exactly one highlighted cell, the current one.
		this.tileRenderer.markers.clear();
		this.tileRenderer.mark(this.gridWidth, this.gridHeight);
		this.tileRenderer.advancePulse(delta);

		// The handlers fire only on frames where the cursor entered a new cell while a button is
		// held. Pressing without moving does not call them.
		if (this.gridChanged) {
			if (this.leftDown) {
				this.onLeftDown();
			}
			if (this.rightDown) {
				this.onRightDown();
			}
		}
	}

	public final void setShowTiles(boolean show) {
		this.tileRenderer.visible = show;
	}

	public void onLeftDown() {
	}

	public void onRightDown() {
	}

	@Override
	public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Button 0 is the left mouse button and 1 is the right, matching the libGDX button codes.
		if (button == 0) {
			this.leftDown = true;
		}
		if (button == 1) {
			this.rightDown = true;
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		if (button == 0) {
			this.leftDown = false;
		}
		if (button == 1) {
			this.rightDown = false;
		}
	}

	/**
	 * The result must be non-null, because update reads its map field without a check.
	 */
	public abstract TileRenderer getLayer();

	/**
	 * Clearing the flags here means a release that arrives while the screen is hidden cannot leave
	 * a button marked as held.
	 */
	@Override
	public final void onHide() {
		this.leftDown = false;
		this.rightDown = false;
	}
}
