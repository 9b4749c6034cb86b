/*
 * Runs an editor screen that paints free textures into a level's six spawn slots. In texture mode
 * the current brush's textures are preview sprites in the canvas's per-layer queues; update moves
 * them under the cursor, and a left release copies the queued sprites into the matching slots. In
 * brush mode the queues instead hold one preview per packed BrushLayout on layer 2, drawn over a
 * checkerboard, and a click picks the brush under the cursor. Key releases change layer, mode,
 * rotation and paint order, cycle a history of up to eight brushes, and delete or replace placed
 * textures.
 */
package com.dorsavo.raven.editor.brush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.input.SlotStates;
import com.dorsavo.spatial.SortedSpatialList;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.LayerSource;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.editor.BaseScreen;
import com.dorsavo.raven.editor.PainterType;
import com.dorsavo.raven.entity2.FrameRemapper;
import com.dorsavo.raven.entity2.LayerRenderer;
import com.dorsavo.raven.entity2.SpriteBank;
import com.dorsavo.raven.entity2.TexSprite;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.lighting.LightRenderer;

public final class FreeTexturePainter extends BaseScreen {
	
	// region Constants
	
	private static short MODE_TEXTURE =0;
	public static short MODE_BRUSH =1;

	/**
	 * Seconds a brush chosen with B must stay selected before it moves to the front of the
	 * history.
	 */
	private static float PAINT_DELAY = 3f;
	
	// endregion Constants
	
	// region Fields
	
	private boolean leftDown=false;
	private boolean rightDown=false;
	
	/**
	 * Mouse position in world space; brush-mode hit tests use it directly.
	 */
	private Vector2 cursor = new Vector2();
	/**
	 * Cursor minus the current layer's offset; preview sprites are placed here, and
	 * findPlacedTexture searches around it.
	 */
	private Vector2 brushPosition = new Vector2();
	
	/**
	 * Index 0 to 5, used both as the spawn slot and as the queued preview list.
	 */
	private int layer=0;
	private float rotation=0f;
	
	public short mode = MODE_TEXTURE;
	
	
	private Vector2 tmpVector = new Vector2();
	
	/**
	 * Position in brushHistory reached by pressing B; pushHistory resets it to 0.
	 */
	private int brushIndex=0;
	
	private float delayTimer=0f;
	private boolean pendingSelect=false;
	
	/**
	 * When set, previews get depths below every sprite in the layer instead of above them.
	 */
	private boolean paintFromBehind=false;
	
	// endregion Fields
	
	// region Composites
	
	private Viewport area;
	private Viewport view;
	private Camera camera;
	private UiAssets context;
	private LayerSource configs;
	/**
	 * getQueued returns one sprite list per layer; these lists hold the previews.
	 */
	public LayerRenderer canvas;
	private LightRenderer overlay;
	
	private Level world;
	
	private BrushConfig brushConfig;
	/**
	 * The current brush's preview sprites in texture order, which positionPreview moves every
	 * frame.
	 */
	private Array<TexSprite> textureSelection;
	/**
	 * Scratch list reused for each picker preview in setMode.
	 */
	private Array<TexSprite> shadowSelection;
	private Array<Brush> brushHistory;
	private BrushPacker packer;
	private Brush currentBrush;
	
	// endregion Composites
	
	public FreeTexturePainter(Viewport area, Viewport view, UiAssets context, Level world, LayerSource configs, LayerRenderer canvas, LightRenderer overlay) {
		this.area = area;
		this.view = view;
		this.camera = view.getCamera();
		this.context = context;
		this.configs = new FrameRemapper(configs);
		this.canvas = canvas;
		this.overlay = overlay;
		this.world = world;
		
		// Default brushes are appended after the file's brushes, and the packer is built only
		// after that, so it lays out both kinds.
		brushConfig = BrushConfig.load("data/freeTextureBrushConfig.json");
		BrushConfig.addDefaultBrushes(context, brushConfig.brushes);
		textureSelection = new Array<>();
		shadowSelection = new Array<>();
		brushHistory = new Array<>();
		
		packer = new BrushPacker(context.textureConfig, brushConfig.brushes);
		
		currentBrush = brushConfig.brushes.get(0);
		
		// The preview starts far off-screen until the first update moves it under the cursor.
		hideBrush();
		rebuildPreview();
	}

	private void hideBrush() {
		brushPosition.set(-100000, 0);
	}
	
	// region Methods

	@Override
	public final void onHide() {
		// Moves the existing preview sprites off-screen so they do not stay at the last cursor
		// position while the screen is hidden.
		hideBrush();
		positionPreview(currentBrush, brushPosition, textureSelection, rotation);
	};
	
	@Override
	public final void update(float delta) {
		super.update(delta);
		
		// Each B press resets the timer, so only a brush left in place for PAINT_DELAY seconds is
		// pushed to the front of the history.
		if(pendingSelect) {
			delayTimer+=delta;
			if(delayTimer >= PAINT_DELAY) {
				pendingSelect = false;
				pushHistory(currentBrush);
			}
		}
		
		Vector3 rel = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0f);
		
		camera.unproject(rel);
		cursor.set(rel.x, rel.y);
		
		// For a cursor at (500, 200) on a layer offset by (100, 0), the brush sits at (400, 200)
		// in layer space.
		brushPosition.set(cursor.x - configs.getLayerX(layer), cursor.y - configs.getLayerY(layer));
		positionPreview(currentBrush, brushPosition, textureSelection, rotation);
	}
	
	@Override
	public final void drawOverlay(SpriteBatch batcher, TintStack uiColor) {
		
		overlay.setLightColor(.5f, .5f, .5f);
		overlay.render(batcher, false, null, null, false, null, null);
		
		view.apply(false);
		
		// The picker draws in four passes: a checkerboard over the area viewport, canvas layer 2
		// where setMode queued the brush previews, the light map, then outlines from the packed
		// layouts.
		if(mode == MODE_BRUSH) {
		
			float w = area.getWorldWidth();
			float h = area.getWorldHeight();
			
			int l = 20;
			
			// With 20 cells per side, an 800-wide area gives 40-unit cells.
			float bw = w / l;
			float bh = h / l;
			
			batcher.begin();
			context.store.setProjectionMatrix(area.getCamera().combined);
			context.store.begin(ShapeRenderer.ShapeType.Filled);
			
			for(int x=0;x<l;x++) {
				for(int y=0;y<l;y++) {
					// Cells whose x + y is even are light grey and the rest darker, which gives
					// the alternating pattern.
					if((x+y) % 2 == 0)
						context.store.setColor(.75f, .75f, .75f, 1f);
					else
						context.store.setColor(.5f, .5f, .5f, 1f);
					
					context.store.rect(x*bw, y*bh, bw, bh);
				}
			}
			
			context.store.end();
			batcher.end();
			
			batcher.begin();
			batcher.setProjectionMatrix(camera.combined);
			
			canvas.drawLayer(batcher, 2, false);
	
			batcher.end();
			
			batcher.begin();
			
			overlay.drawLightMap(batcher);
			
			batcher.end();
			
			batcher.begin();
			
			context.store.setProjectionMatrix(camera.combined);
			context.store.begin(ShapeRenderer.ShapeType.Line);
			
			// Outline colour shows the brush type: blue for FULL_BRUSH, yellow for TWEAKED_SINGLE,
			// white for PURE_DEFAULT.
			for(BrushLayout l1 : packer.layouts) {
				
				int d = l1.brush.defaultType;
				if(d == Brush.FULL_BRUSH)
					context.store.setColor(0f, 0f, 1f, 1f);
				else if(d == Brush.TWEAKED_SINGLE)
					context.store.setColor(1f, 1f, 0f, 1f);
				else if(d == Brush.PURE_DEFAULT)
					context.store.setColor(1f, 1f, 1f, 1f);
				
				context.store.rect(l1.x, l1.y, l1.getWidth(), l1.getHeight());
			}
			
			context.store.end();
			
			batcher.end();
		}
	}
	
	@Override
	public final void draw(SpriteBatch batcher) {
		context.emptyFont.draw(batcher, "Brush: " + currentBrush.name + " " + currentBrush.details(), -300, 240);
		// Any layer outside 0 to 5 prints an empty label.
		context.emptyFont.draw(batcher, layer == 0 ? "Far-" : layer == 1 ? "Far+" : layer == 2 ? "Back-" : layer == 3 ? "Middle+" : layer == 4 ? "Fore-" : layer == 5 ? "Fore+" : "", -400, 240);
		
		if(paintFromBehind)
			context.emptyFont.draw(batcher, "PAINTING FROM BEHIND", -400, 220);
	}
	
	@Override
	public final boolean onKeyUp(int keycode, SlotStates state) {
		
		// Number keys 1 to 6 and T report handled, as does any key state reports done. Every other
		// key falls through to handled = false, including DEL, the bracket and B.
		boolean handled=true;
		
		if(!state.isDone(keycode)) {
			// ----------------------------------------
			// DELETE ALL TEXTURES OF THE CURRENT BRUSH FROM THE WORLD (DEL + LEFT CTRL)
			// ----------------------------------------
			if(keycode == Keys.DEL && state.isActive(Keys.CONTROL_LEFT)) {
				
				Gdx.app.log("FreeTex", "REMOVING ALL FREE TEX FROM WORLD!");
				
				// Matches are gathered first and removed afterward, so no slot's item list changes
				// while it is being iterated.
				Array<TexSprite> y = new Array<>();
				
				if(currentBrush != null) {
					// Loops over all six spawn slots, so matching textures are removed on every
					// layer, not only the current one.
					for(int i=0;i<6;i++) {
						
						y.clear();
						
						for(TexSprite tex : world.stageData.spawnData.getSlot(i).items) {
							for(int j=0;j<currentBrush.textures.length;j++) {
								if(currentBrush.textures[j] == tex.index) {
									y.add(tex);
									break;
								}
							}
						}
						
						for(TexSprite tex : y) {
							world.stageData.spawnData.getSlot(i).remove(tex);
						}
					}
				}
			}
			// ----------------------------------------
			// REPLACE ALL TEXTURES LIKE THE ONE AT MOUSE POSITION WITH THE BRUSH'S FIRST TEXTURE ([ + LEFT CTRL)
			// ----------------------------------------
			if(keycode == Keys.LEFT_BRACKET && state.isActive(Keys.CONTROL_LEFT)) {
				// Every placed sprite with the same index as the one nearest the cursor gets the
				// brush's first texture; an empty brush writes -1.
				TexSprite m = findPlacedTexture();
				
				if(m != null) {
					SpriteBank dx = world.stageData.spawnData;
					
					short u = m.index;
					
					short i = currentBrush.getFirstTexture();
					
					int count = 0;
					
					// This loop variable hides the layer field, so all six slots are scanned
					// whatever layer is selected.
					for(int layer=0;layer<6;layer++) {
						for(TexSprite s : dx.slots.get(layer).items) {
							if(s.index == u) {
								s.index = i;
								count++;
							}
						}
					}
					
					world.applyDifficulty();
					
					Gdx.app.log("FREE_TEXTURE", "Replaced " + count + " textures");
				}
			}
			// ----------------------------------------
			// REMOVE TEXTURE AT MOUSE POSITION (DEL)
			// ----------------------------------------
			if(keycode == Keys.DEL) {
				// This branch checks only the key code, so it also runs after Ctrl+DEL, and it
				// removes from the current layer only.
				TexSprite m = findPlacedTexture();
				world.stageData.spawnData.getSlot(layer).remove(m);
			}
			
			// number keys 1 to 6 pick the layer
			if(keycode == Keys.NUM_1)
				setLayer(0);
			else if(keycode == Keys.NUM_2)
				setLayer(1);
			else if(keycode == Keys.NUM_3)
				setLayer(2);
			else if(keycode == Keys.NUM_4)
				setLayer(3);
			else if(keycode == Keys.NUM_5)
				setLayer(4);
			else if(keycode == Keys.NUM_6)
				setLayer(5);
			else {
				// B cycles through the brush history
				if(keycode == Keys.B && brushHistory.size > 0){
					// Steps forward through the history and wraps: with three entries and index 2,
					// the next press selects entry 0.
					int i = brushIndex;
					i++;
					if(i >= brushHistory.size)
						brushIndex = 0;
					else
						brushIndex++;
					
					i = brushIndex;
					currentBrush = brushHistory.get(i);
					
					delayTimer=0f;
					pendingSelect = true;
					
					rebuildPreview();
				}
				// T switches between texture and brush mode
				if(keycode == Keys.T) {
					// Mode 0 becomes 1, and 1 becomes 2, which fails the check and resets to 0, so
					// T toggles between the two modes.
					short i = mode;
					i++;
					if(i < 2)
						setMode(i);
					else
						setMode((short) 0);
				} else {
					// Rotation is never wrapped; eight F2 presses give 360.
					if(keycode == Keys.F2)
						rotation+=45;
					if(keycode == Keys.PAGE_UP)
						rotation+=5;
					if(keycode == Keys.PAGE_DOWN)
						rotation-=5;
					if(keycode == Keys.HOME)
						rotation = 0;
					if(keycode == Keys.F) {
						paintFromBehind = !paintFromBehind;
						rebuildPreview();
					}
					handled=false;
				}
			}
		}
		
		return handled;
	}

	// /////////////////////////////////////////////
	// UTILS
	
	private TexSprite findPlacedTexture() {
		// Returns the sprite in the current layer selected by the slot's nearness tests within 40
		// units of brushPosition, or null when the slot is empty.
		SortedSpatialList<TexSprite> slot = world.stageData.spawnData.getSlot(layer);
		
		Vector2 position = brushPosition;
		float rad = 40;
		
		TexSprite best = null;
		
		if(slot.items.size() != 0) {
			// The selection is cleared first, so a result from an earlier search is never
			// returned.
			slot.selected = null;
			slot.position = position;
			slot.searchRadius = rad;
			
			// The outward walks stop at the first item not near in x, so they rely on the items
			// being in x order around this index.
			int i = slot.binarySearchIndex(position.x);
			
			TexSprite s = slot.items.get(i);
			
			TexSprite d = null;
			
			if(slot.isNearX(s)) {
				if(slot.isNearY(s)) {
					slot.select(slot.items.get(i));
				}
			}
			
			// Walks left from i, then right, replacing the selection while isCloserThanSelected
			// and isNearY both hold.
			for(int j=i;j>0;j--) {
				d = slot.items.get(j - 1);
				
				if(!slot.isNearX(d))
					break;
				
				if(slot.isCloserThanSelected(d) && slot.isNearY(d))
					slot.select(d);
			}
			
			for(int j=i;j<slot.items.size()-1;j++) {
				d = slot.items.get(j + 1);
				
				if(!slot.isNearX(d))
					break;
				
				if(slot.isCloserThanSelected(d) && slot.isNearY(d))
					slot.select(d);
			}
			
			best = slot.selected;
		}
	
		return best;
	}
	
	private void setLayer(int layer) {
		this.layer = layer;
		// Rebuilding moves the preview into the new layer's queue and takes depths from that
		// layer's slot.
		rebuildPreview();
	}
	
	@Override
	public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if(button == 0)
			leftDown=true;
		
		if(button == 1)
			rightDown=true;
	}
	
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if(button == 0) {
			leftDown=false;
			
			// Queued list i is added to spawn slot i. rebuildPreview then clears the queues and
			// creates fresh sprites, so the committed ones are no longer moved by update.
			if(mode == MODE_TEXTURE) {
				int i=0;
				for(Array<TexSprite> view : canvas.getQueued()) {
					for(TexSprite tex : view) {
						world.stageData.spawnData.getSlot(i).add(tex);
					}
					i++;
				}
				
				rebuildPreview();
			} else if(mode == MODE_BRUSH) {
				
				Brush b = null;
				
				for(BrushLayout l : packer.layouts) {
					// Tests the world-space cursor against the edges inclusively; the first layout
					// in packing order that contains the point wins.
					if(cursor.x >= l.x && cursor.x <= l.x + l.getWidth() && cursor.y >= l.y && cursor.y <= l.y + l.getHeight()) {
						b = l.brush;
						break;
					}
				}
				
				if(b != null) {
					rotation = 0f;
					currentBrush = b;
					pushHistory(currentBrush);
					// Because the mode is still MODE_BRUSH here, setMode rebuilds the preview with
					// the newly chosen brush.
					setMode(MODE_TEXTURE);
				}
			}
		}
		
		if(button == 1)
			rightDown=false;
	}
	
	// endregion Methods
	
	// /////////////////////////////////////////////
	// HISTORY
	
	private void pushHistory(Brush b) {
		
		// Moves b to the front, dropping any earlier entry that is the same object, then trims to
		// eight entries, so a ninth distinct brush pushes out the oldest.
		brushIndex = 0;
		brushHistory.removeValue(b, true);
		brushHistory.insert(0, b);
		
		while(brushHistory.size > 8)
			brushHistory.removeIndex(8);
	}
	
	// /////////////////////////////////////////////
	// PREVIEW
	
	private void rebuildPreview() {
		// Clears every layer's queue as well as the selection, so picker previews and old brush
		// sprites are both removed before the new ones are made.
		textureSelection.clear();
		clearPreviewLists();
		
		layoutPreview(currentBrush, brushPosition, textureSelection, layer, 1f);
	}

	private void clearPreviewLists() {
		for(Array<TexSprite> list : canvas.getQueued())
			list.clear();
	}

	/**
	 * Creates one sprite per texture index and scales it on top of its texture config. Each sprite
	 * is queued on the given layer and, when sprites is not null, also added to that list.
	 */
	private void layoutPreview(Brush brush, Vector2 pos, Array<TexSprite> sprites, int layer, float scale) {
		
		int i=0;
		
		for(short b : brush.textures) {
			
			TexSprite m = new TexSprite(b);
			context.textureConfig.applyConfig(m);
			m.scaleX *= scale;
			m.scaleY *= scale;
			
			canvas.getQueued().get(layer).add(m);
			
			if(sprites != null)
				sprites.add(m);
			
			SpriteBank dx = world.stageData.spawnData;
			int depth = 0;
			
			// The scan starts from 0, so front depths are at least 1 and behind depths at most -1.
			// With slot depths 3 and 7, a three-texture brush gets 8, 9 and 10 in front; with
			// depths -2 and 5, it gets -3, -4 and -5 behind.
			if(paintFromBehind) {
				int d=0;
				for(TexSprite s : dx.slots.get(layer))
					d = Math.min(s.depth, d);
				
				depth = d - 1;
			} else {
				int d=0;
				for(TexSprite s : dx.slots.get(layer))
					d = Math.max(s.depth, d);
				
				depth = d + 1;
			}
			
			m.depth = depth + i;
			
			if(paintFromBehind)
				i--;
			else
				i++;
		}
		
		// Uses rotation 0; the next update applies the current rotation.
		positionPreview(brush, pos, sprites, 0f);
	}
	
	private static void positionPreview(Brush brush, Vector2 position, Array<TexSprite> sprites, float dxRotation) {
		
		int i=0;
		
		// The count comes from the brush, so sprites must hold at least that many entries in
		// texture order.
		int size = brush.textures.length;
		for(int t=0;t<size;t++)
		{
			TexSprite s = sprites.get(i);
			s.position.set(position);
			s.rotation = dxRotation;
			
			i++;
		}
	}
	
	// /////////////////////////////////////////////
	// UTILS
	
	private void setMode(short mode) {
		// Leaving brush mode rebuilds the normal preview, which also clears the picker sprites
		// from the queues.
		if(this.mode == MODE_BRUSH)
			rebuildPreview();
		
		if(mode == MODE_BRUSH) {
			clearPreviewLists();
			
			// The picker is anchored at the camera: with the camera at (0, 0), a layout with base
			// (10, 20) lands at (-380, -210).
			float x = camera.position.x - 390f;
			float y = camera.position.y - 230f;
			
			for(BrushLayout l : packer.layouts) {
				l.x = l.baseX + x;
				l.y = l.baseY + y;
			}
			
			for(BrushLayout l : packer.layouts) {
				shadowSelection.clear();
				tmpVector.set(l.x + (l.getWidth()*.5f), l.y + (l.getHeight()*.5f));
				// Each brush preview is centred on its rectangle, scaled to fit it, and queued on
				// layer 2, the layer drawOverlay draws in brush mode.
				layoutPreview(l.brush, tmpVector, shadowSelection, 2, l.scale);
			}
		}
		
		this.mode = mode;

	}
	
	@Override
	public final PainterType getScreenId() {
		return PainterType.FreeTexturePainter;
	}
}
