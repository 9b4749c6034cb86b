/*
 * Lays the tiles of a RegionSource out on a square grid of 2 to 15 columns, shows one page (frame)
 * at a time, and tracks the cell under the mouse. setup must run before any other method. It sizes
 * the grid and camera, builds an ArrayTileMap, and attaches three renderers to it: the plain
 * tiles, a TileRotationGrid overlay of cell kinds, and a PresetTileView pairing overlay. Mouse
 * helpers convert a screen point to a cell and then rotate its kind, toggle pairings or choose the
 * pairing source. nextFrame and previousFrame page through the frames.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.atlas.slice.GridSlice;
import com.dorsavo.packing.RegionSource;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.d.interchange.PresetTileView;
import com.dorsavo.raven.physics.Cell;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.tile.ArrayTileMap;
import com.dorsavo.tile.MarkerLayer;
import com.dorsavo.tile.TileMap;
import com.dorsavo.tile.TileRenderer;

public final class TileBoard {
	private TileRenderer gridView;
	RegionSource tileSet;
	Grid tileSource;
	
	private MarkerLayer tileDrawer;
	private ScreenBounds rotationGrid;
	private TileMap grid;
	private Camera camera;
	private TileRenderer rotationOverlay;	
	private TileRotationGrid pairingOverlay;
	private TileRenderer pairingGridView;
	private int tileWidth, tileHeight;
	private int frameCount = 0;
	private int cellX, cellY;
	public short hoverTile = 6;
	private Vector2 cursor = new Vector2(0, 0);
	public int gridColumns = 15;
	public int gridRows = 15;
	public int overlayMode;
	/**
	 * Index of the page currently shown, kept in the range 0 to frameCount − 1.
	 */
	short frame = 0;
	/**
	 * -1 means no tile is under the cursor, and getCurrentTile returns null in that case.
	 */
	public short hoverIndex = -1;
	public boolean useSheet = false;
	public Array<GridSlice> pairings;
	public PresetTileView pairer;

	public final void setup(Grid source, RegionSource set) {
		// The side length is the square root of the tile count, rounded up and clamped to 2..15.
		// For example, 100 tiles give 10×10, 500 give ceil(22.36) = 23, clamped to 15, and 1 tile
		// gives 2.
		this.gridColumns = this.gridRows = (int) Math.ceil(Math.sqrt(set.getCount()));

		if (this.gridColumns < 2) {
			this.gridColumns = 2;
		}
		if (this.gridRows < 2) {
			this.gridRows = 2;
		}
		if (this.gridColumns > 15) {
			this.gridColumns = 15;
		}
		if (this.gridRows > 15) {
			this.gridRows = 15;
		}

		this.tileSource = source;
		this.tileSet = set;
		this.tileWidth = set.getCellWidth();
		this.tileHeight = set.getCellHeight();

		// The view is 64 units per column, and its height keeps the virtual aspect ratio. Tiles
		// larger than 32 px widen it by their ratio: 64×48 tiles give unit 2, which doubles both
		// sides. Tiles of 32 px or smaller leave the view as it is.
		float w = 64 * this.gridColumns;
		float h = RavenGame.VIRTUAL_HEIGHT * w / RavenGame.VIRTUAL_WIDTH;
		float unit = Math.max((float) this.tileWidth / 32f, (float) this.tileHeight / 32f);
		Gdx.app.log("new ratio: ", "" + this.tileWidth);

		if (unit > 1) {
			w *= unit;
			h *= unit;
		}

		this.camera = new OrthographicCamera(w, h);
		// The camera is centred on the middle of the grid.
		this.camera.position.set(this.gridColumns * this.tileWidth * 0.5f, this.gridRows * this.tileHeight * 0.5f, 0);
		this.camera.update();

		this.rotationGrid = new ScreenBounds(this.camera);
		this.rotationGrid.update();

		this.grid = new ArrayTileMap(this.gridColumns, this.gridRows, this.tileWidth, this.tileHeight);
		this.gridView = new TileRenderer();
		this.gridView.map = this.grid;
		this.gridView.setTileSet(this.tileSet);
		this.gridView.setTiles(this.rotationGrid);
		this.tileDrawer = new MarkerLayer();
		this.gridView.copyTo(this.tileDrawer);

		// In sheet mode, each GridSlice in pairings is one frame, so pairings must be set before
		// setup runs.
		if (this.useSheet) {
			this.frameCount = this.pairings.size;
		} else {
			// This rounds up so a partial last frame is kept, with a floor of 1 frame. For example,
			// 500 tiles give (2000 + 899) / 900 = 3 frames.
			this.frameCount = (this.tileSet.getCount() * 4 + 899) / 900;

			if (this.frameCount == 0) {
				this.frameCount = 1;
			}
		}

		// The grid is filled before the overlays are created on top of it.
		this.refreshTiles();

		this.pairingOverlay = new TileRotationGrid(this.grid, this.tileSource);
		this.rotationOverlay = new TileRenderer();
		this.rotationOverlay.map = this.pairingOverlay;
		this.rotationOverlay.setTileSet(this.tileSet);
		this.rotationOverlay.setTiles(this.rotationGrid);

		this.pairer = new PresetTileView(this.grid);
		this.pairingGridView = new TileRenderer();
		this.pairingGridView.map = this.pairer;
		this.pairingGridView.setTileSet(this.tileSet);
		this.pairingGridView.setTiles(this.rotationGrid);
	}

	private void refreshTiles() {
		short i, j;

		if (this.useSheet) {
			for (i = 0; i < this.gridRows; i++) {
				for (j = 0; j < this.gridColumns; j++) {
					// Reversing the row index puts the slice's row 0 in the grid's highest row.
					this.grid.setTile(j, i, this.pairings.get(this.frame).indices[j][this.gridRows - i - 1]);
				}
			}
		} else {
			// Tile ids run consecutively from frame × tileCount, starting at the top-left cell.
			// Example: on a 15×15 grid in frame 1, i = 16 goes to column 1, row 13 as id 225 + 16
			// = 241.
			short tileCount = (short) (this.gridColumns * this.gridRows);

			for (i = 0; i < tileCount; i++) {
				this.grid.setTile(i % this.gridColumns, this.gridRows - 1 - (i / this.gridColumns),
						(short) ((this.frame * tileCount) + i));
			}
		}
	}

	public final void update(float delta) {
		this.tileDrawer.advancePulse(delta);
		Vector3 world = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		this.camera.unproject(world);
		this.cursor.set(world.x, world.y);
		this.grid.locate(this.cursor.x, this.cursor.y);
		int cellX = this.grid.getCellX(), cellY = this.grid.getCellY();

		this.tileDrawer.markers.clear();

		// The highlight is placed only for a cell inside the grid.
		if (cellX >= 0 && cellY >= 0 && cellX < this.gridColumns && cellY < this.gridRows) {
			this.tileDrawer.mark(cellX, cellY);
		}

		this.hoverIndex = this.grid.getTile(cellX, cellY);
	}

	public final void draw(SpriteBatch batch) {
		batch.setProjectionMatrix(this.camera.combined);
		batch.begin();
		this.gridView.draw(batch);

		// overlayMode 1 adds the kind overlay and 2 adds the pairing overlay. Any other value
		// shows the plain tiles only.
		if (this.overlayMode == 1) {
			this.rotationOverlay.draw(batch);
		}

		if (this.overlayMode == 2) {
			this.pairingGridView.draw(batch);
		}

		batch.end();
		// The highlight is drawn after batch.end, using its own transform.
		this.tileDrawer.setTransform(this.camera.combined);
		this.tileDrawer.draw(batch);
	}

	public final void updateHoverTile(int screenX, int screenY) {
		Vector3 world = new Vector3(screenX, screenY, 0);
		this.camera.unproject(world);
		this.hoverTile = this.grid.getTileAt(world.x, world.y);
	}

	public final void rotateTileAt(int screenX, int screenY) {
		this.updateCellAt(screenX, screenY);
		// Adding 1 modulo 4 cycles the cell's kind 0→1→2→3→0, and a kind of 5 becomes 2. This uses
		// the overlay's package-visible grid and tileSource fields.
		this.pairingOverlay.setTile(this.cellX, this.cellY,
				(short) ((this.pairingOverlay.tileSource.getCell(this.pairingOverlay.grid.getTile(this.cellX, this.cellY)).kind + 1) % 4));
	}

	public final void togglePairingAt(int screenX, int screenY) {
		this.updateCellAt(screenX, screenY);

		PresetTileView p = this.pairer;
		short cellTile = p.baseMap.getTile(this.cellX, this.cellY);
		Gdx.app.log("", "Toggling paring at:" + cellTile);
		int from = p.emptyTileId;

		// Nothing happens unless a source tile has been chosen and both ids are non-negative and
		// different. With no associated set loaded, the pairing is always added and the set is
		// then fetched. Otherwise an existing pairing is removed and a missing one is added.
		if (from != cellTile && from >= 0 && cellTile >= 0) {
			if (p.presetTiles == null) {
				p.interchangeData.addPairing(from, cellTile);
				p.presetTiles = p.interchangeData.getAssociatedTiles(from);
			}
			else if (p.interchangeData.isPaired(from, cellTile)) {
				p.interchangeData.removePairing(from, cellTile);
			} else {
				p.interchangeData.addPairing(from, cellTile);
			}
		}
	}

	public final void setPairingSourceAt(int screenX, int screenY) {
		this.updateCellAt(screenX, screenY);
		PresetTileView p = this.pairer;
		// The clicked tile becomes the pairing source, and its current associations are loaded
		// along with it.
		p.emptyTileId = p.baseMap.getTile(this.cellX, this.cellY);
		p.presetTiles = p.interchangeData.getAssociatedTiles(p.emptyTileId);
		Gdx.app.log("", "FROM TILE:" + p.emptyTileId);
	}

	/**
	 * The located cell is stored in the cellX and cellY fields, which the rotate, toggle and
	 * set-source actions then read.
	 */
	private void updateCellAt(int screenX, int screenY) {
		Vector3 world = new Vector3(screenX, screenY, 0);
		this.camera.unproject(world);
		this.grid.locate(world.x, world.y);
		this.cellX = this.grid.getCellX();
		this.cellY = this.grid.getCellY();
	}

	public final Cell getCurrentTile() {
		if (this.hoverIndex == -1) {
			return null;
		}

		return this.tileSource.getCell(this.hoverIndex);
	}

	public final void nextFrame() {
		// Paging forward wraps: with 3 frames, frame 2 goes to 0.
		this.frame++;
		this.frame %= this.frameCount;
		this.refreshTiles();
	}

	public final void previousFrame() {
		this.frame--;

		// Stepping back from frame 0 wraps to the last frame. The modulo after it leaves any
		// in-range value unchanged.
		if (this.frame == -1) {
			this.frame = (short) (this.frameCount - 1);
		}

		this.frame %= this.frameCount;
		this.refreshTiles();
	}
}
