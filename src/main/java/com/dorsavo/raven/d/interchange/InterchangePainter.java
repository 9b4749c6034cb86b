package com.dorsavo.raven.d.interchange;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.input.SlotStates;
import com.dorsavo.packing.ColorPulse;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.raven.LayerStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.editor.PainterType;
import com.dorsavo.raven.editor.ShadowOverlay;
import com.dorsavo.raven.editor.TileBoard;
import com.dorsavo.raven.brush.BrushPreset;
import com.dorsavo.raven.brush.BrushPresetList;
import com.dorsavo.raven.brush.LayerView;
import com.dorsavo.raven.brush.PresetData;
import com.dorsavo.raven.brush.PresetTile;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.tint.TintStack;

/**
 * Editor overlay for tile pairings. Mode 0 shows paired tiles and previews presets of the tiles
 * associated with the one under the cursor. Mode 1 shows the tile brush, where pairings are
 * edited.
 */
public final class InterchangePainter extends ShadowOverlay {
	// current layer / map pair being acted on
	private TileRenderer currentMap = null;

	// copy of active preset, in case it needs to be cycled, etc.
	private PresetData activePreset;

	// which preset is most recently selected
	private int presetIndex = 0;

	// collection of all presets associated with the current layer's target tile
	private Array<PresetData> matchingPresets = new Array();
	/**
	 * Parallel to matchingPresets: the same index gives the tile id the preset was found under, so
	 * both lists must be filled and cleared together.
	 */
	private Array<Integer> matchingTileIds = new Array();

	private UiAssets assets;
	private TileBoard   tileEditor;
	private BrushPresetList    tileSet;

	// definitions for tile 'association' mechanic
	public TileInterchange interchangeData;

	// views of the current layer, for highlighting paired tiles
	private PairingTileView pairingTileView;
	private TileRenderer       presetTileView;
	private ColorPulse pairingMap = new ColorPulse();

	// preview of the active preset under the cursor
	private LayerView cursorPreview;

	/**
	 * 0 shows presets and 1 shows the tile brush; T toggles between them.
	 */
	private int mode;

	public InterchangePainter (Viewport view, Grid grid, UiAssets assets, 
		LayerStack layers, TileBoard tileEditor, BrushPresetList tileSet) {
		super(view, grid, layers);
		this.view = view;
		this.assets = assets;
		this.context = layers;
		this.tileEditor = tileEditor;
		this.tileSet = tileSet;

		// load falls back to an empty instance on any failure, so a missing or bad file starts
		// with no pairings.
		this.interchangeData = TileInterchange.load("data/tileInterchange.json");

		// read-only pairing view of the current layer, drawn through its own renderer
		pairingTileView = new PairingTileView();
		pairingTileView.interchangeData = interchangeData;
		presetTileView = new TileRenderer();
		// presetTileView renders the pairing view, so the highlighted cells follow whatever
		// baseMap setCurrentMap assigns.
		presetTileView.map = pairingTileView;

		// share the interchange data with the tile editor
		tileEditor.pairer.interchangeData = interchangeData;

		cursorPreview = new LayerView();
		cursorPreview.template = new PresetData();

		// Must run before the first update, which reads currentMap.map.
		setCurrentMap(layers.layers.get(StageData.mainLayerIndex));

		// set to show presets by default
		mode = 0;
	}

	@Override
	public final void update (float delta) {
		super.update(delta);
		tileEditor.update(delta);

		setShowTiles(mode == 0);
		// Re-read every frame so the highlight stays aligned with the current layer's position.
		pairingTileView.setOriginFrom(currentMap.map);

		// increment cycle time and and store current value
		pairingMap.advance(delta);

		// update matching presets, IF it's necessary
		if (gridChanged) {
			// reset preset index to 0, so that we select the default preset
			presetIndex = 0;

			// clear any possible stale data from the last search
			matchingPresets.clear();
			matchingTileIds.clear();

			// get all tiles associated with the tile in the current cell
			short centerId = currentMap.map.getTile(gridWidth, gridHeight);
			Array<Integer> matching = interchangeData.getAssociatedTiles(centerId);

			// Null when the tile has no entry. The lists then stay empty and applyPreset clears
			// the preview.
			if (matching != null) {
				// for each confirmed candidate id
				for (int tileId : matching) {
					short shortId = (short) tileId;
					int presetCount = tileSet.getPresetCount(shortId);
					// check and save all matching presets
					for (int presetId = 0; presetId < presetCount; presetId ++) {
						// get the full preset, so we can check its internal properties
						BrushPreset preset = tileSet.getPreset(shortId, presetId);
						// only use active presets
						if (preset.active) {
							// Only the densest layer of each active preset is kept.
							int densest = preset.findDensestLayer();

							// IF: all conditions are met, save the preset data, and ITS origin tile
							matchingPresets.add(preset.layers.get(densest));
							matchingTileIds.add(new Integer(tileId));
						}
					}
				}
			}

			// apply the first matching preset
			applyPreset(presetIndex);
		}
	}

	/**
	 * Whenever there are matches, id must lie in [0, matchingPresets size); both callers keep it
	 * in that range.
	 */
	private void applyPreset (int id) {
		Gdx.app.log("PRESETS", "Matching presets: " + matchingPresets.size);

		// check if we have matches
		if (matchingPresets.size != 0) {
			// save the preset so it can be drawn / compared without indexing
			activePreset = matchingPresets.get(id);
			// actually assign it for display
			cursorPreview.template = activePreset;

			// and adjust its position to align with the background tile
			int targetId = matchingTileIds.get(id);

			// align offset with target tile
			cursorPreview.map.locate(cursor.x, cursor.y);
			int cursorX = cursorPreview.map.getCellX();
			int cursorY = cursorPreview.map.getCellY();

			// align automatically, using the authored preset's target tile
			PresetData preset = cursorPreview.template;
			if (preset != null) {
				PresetTile pTile = preset.findTile((short)targetId);
				if (pTile != null) {
					// Shifts the preview so the preset's tile with the target id lands on the
					// cursor cell. A cursor cell of (10,4) and a tile at (2,1) give an offset of
					// (8,3). If the preset has no such tile, the previous offset stays.
					int offX = cursorX - pTile.dx;
					int offY = cursorY - pTile.dy;
					cursorPreview.offsetX = offX;
					cursorPreview.offsetY = offY;
				}
			}
		} else {
			// unassign preview
			cursorPreview.template = null;
			activePreset = null;
		}
	}

	@Override
	public final void onLeftDown () {}

	@Override
	public final void onRightDown () {}

	@Override
	public final void drawOverlay (SpriteBatch batch, TintStack tint) {
		// draw tile brush screen, if it's currently selected
		if (mode == 1) tileEditor.draw(batch);

		if (mode == 0) {
			batch.setProjectionMatrix(view.getCamera().combined);
			batch.begin();
			// draw shadow of current layer
			batch.setColor(pairingMap.getColor());
			presetTileView.draw(batch);

			batch.setColor(Color.WHITE);
			cursorPreview.draw(batch);

			batch.end();
		}

		// draw usual shadow stuff
		super.drawOverlay(batch, tint);
	}

	@Override
	public final void draw (SpriteBatch batch) {
		// ID label
		String layerName = context.layerNameOf(currentMap);
		assets.emptyFont.draw(batch, layerName, -400, 240);

		// if the tile brush is displayed, draw its label
		if (mode == 1 && tileEditor.getCurrentTile() != null) {
			assets.emptyFont.draw(batch, "Tile: " + (int) tileEditor.hoverIndex, -400, 60);
		}
	}

	@Override
	public final boolean onKeyUp (int keycode, SlotStates slotStates) {
		// Order matters: T toggles the mode even while left Ctrl is held, but every later
		// key is ignored then.
		if (slotStates.isDone(keycode)) {
			return true;
		} else if (keycode == Keys.T) {
			// toggle preset / tile palette menus
			if (mode == 0) mode = 1;
			else mode = 0;
			return true;
		} else if(slotStates.isActive(Keys.CONTROL_LEFT)) {
			// nothing to do while left Ctrl is held
			return false;
		}

		// special functions for map preview
		if (mode == 1) {
			// Frame stepping applies only in mode 1. In mode 0, [ and ] fall through and
			// return false.
			if (keycode == Keys.LEFT_BRACKET) {
				tileEditor.previousFrame();
				return true;
			} else if (keycode == Keys.RIGHT_BRACKET) {
				tileEditor.nextFrame();
				return true;
			}
		}

		// if 1-5 were pressed, select the appropriate layer
		boolean valid = true;
		// Number keys 1 to 5 select layers 0 to 4, and only they return true here.
		if (keycode == Keys.NUM_1) {
			setCurrentMap(context.layers.get(0));
		} else if (keycode == Keys.NUM_2) {
			setCurrentMap(context.layers.get(1));
		} else if (keycode == Keys.NUM_3) {
			setCurrentMap(context.layers.get(2));
		} else if (keycode == Keys.NUM_4) {
			setCurrentMap(context.layers.get(3));
		} else if (keycode == Keys.NUM_5) {
			setCurrentMap(context.layers.get(4));
		} else {
			valid = false;
		}

		return valid;
	}

	/**
	 * Points every view at the new layer: its tile data, its tileset, the cursor settings, and the
	 * pairing view's base map.
	 */
	private void setCurrentMap (TileRenderer map) {
		// set layers
		currentMap = map;

		// display actual tile data, on top of shadow
		map.copyTilesTo(presetTileView);

		// also, display the full tileset for ease of painting
		map.copyTileSetTo(presetTileView);

		// copy tile settings into cursor, so that they match for painting & previewing
		map.copyTo(cursorPreview);

		// copy tile data for pairing display
		pairingTileView.baseMap = map.map;
	}

	@Override
	public final void touchDown (InputEvent e, float px, float py, int pointer, int button) {
		super.touchDown(e, px, py, pointer, button);

		if (mode == 0) {
			// LEFT: stamp preset's tiles at the preview position
			if (button == 0 && activePreset!= null) {	
				for (PresetTile pTile : activePreset.tiles) {
					int x = pTile.dx + cursorPreview.offsetX;
					int y = pTile.dy + cursorPreview.offsetY;
					// Tiles with id -1 are skipped, leaving whatever is already in that cell.
					if (pTile.tileId != -1) {
						cursorPreview.map.setTile(x, y, pTile.tileId);
					}
				}
			}
			// RIGHT: erase target tile of selection
			if (button == 1) {
				// A right click writes -1 into the current layer at the cursor cell.
				currentMap.map.setTile(gridWidth, gridHeight, (short) -1);
			}
		}
	}

	@Override
	public final void touchUp (InputEvent e, float px, float py, int pointer, int button) {		
		super.touchUp(e, px, py, pointer, button);

		// mouse position in screen coordinates
		int screenX= Gdx.input.getX();
		int screenY = Gdx.input.getY();

		// only perform this function if we're in tile editing mode,
		// and overlay mode 2 is currently active
		if (mode == 1 && tileEditor.overlayMode == 2) {
			if (button == 1) {
				tileEditor.setPairingSourceAt(screenX, screenY);
			} else if (button == 0) {
				// toggle activation for appropriate cell
				tileEditor.togglePairingAt(screenX, screenY);
			}
		}			
	}

	@Override
	public final PainterType getScreenId () {
		return PainterType.InterchangePainter;
	}

	@Override
	public final void onShow () {
		// Showing the screen puts the tile editor in overlay mode 2, the mode that pairing edits
		// need.
		tileEditor.overlayMode = 2;
	}

	@Override
	public final TileRenderer getLayer () {
		return currentMap;
	}

	@Override
	public final boolean onScroll (int amount) {
		Gdx.app.log("PRESETS", "CYCLING PRESETs");
		// With no matches the index stays 0 and the preview is left as it is.
		if (matchingPresets.size == 0) {
			// if no matches, don't do anything
			presetIndex = 0;
		} else {
			// update preset index, loop it just in case
			presetIndex += amount;

			// convert to true index
			while (presetIndex < 0) presetIndex += matchingPresets.size;
			while (presetIndex >= matchingPresets.size) presetIndex -= matchingPresets.size;

			// The index wraps both ways, so with 3 matches, 2 plus 1 gives 0.
			applyPreset(presetIndex);
		}
		return false;
	}	
}
