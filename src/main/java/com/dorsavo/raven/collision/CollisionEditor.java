/*
 * Edits the collision data of one unit, tile by tile. Each tile has a triangle mesh over corner
 * points, a wall frame of points and flagged control points, and a marker track, all held in one
 * Animation that is read from the unit's collision file. The constructor and setUnit build the
 * atlas and tile board, load that Animation and fit the camera to one cell. Each frame, update
 * unprojects the mouse and drives hover, pulse and drag on the three renderers. onKeyUp and the
 * touch handlers change the selected tile's data according to mode, and drawOverlay draws that
 * mode's view. Modes 0, 2 and 3 draw nothing until loaded is set by picking a tile in mode 1.
 */
package com.dorsavo.raven.collision;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.anim.Animation;
import com.dorsavo.anim.Frame;
import com.dorsavo.anim.FrameList;
import com.dorsavo.anim.Marker;
import com.dorsavo.anim.Mesh;
import com.dorsavo.anim.MeshSet;
import com.dorsavo.anim.Triangle;
import com.dorsavo.packing.GridAtlas;
import com.dorsavo.patch.ShapeDrawUtil;
import com.dorsavo.input.SlotStates;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.editor.BaseScreen;
import com.dorsavo.raven.editor.PainterType;
import com.dorsavo.raven.editor.TileBoard;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityFactory;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.unit.config.UnitConfig;
import com.dorsavo.tint.TintStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen for the collision triangles, walls and markers of each tile of a unit
 */
public final class CollisionEditor extends BaseScreen {
	
	/**
	 * The size of regions sets how many tiles exist, and the cell size is what the camera is
	 * fitted to.
	 */
	GridAtlas levelData; // references data inside tiled sets
	
	// basic game data and config
	private Camera camera;
	/**
	 * Tile board shown in mode 1 to pick a tile; loadCollision builds a new one for each unit.
	 */
	private TileBoard history;
	private UiAssets context;
	private GameWorld gameState;
	
	// Collision data and its file access
	BinaryFileIO collisionIo = new BinaryFileIO();
	/**
	 * Holds one mesh, one frame and one marker track per tile, indexed by tile; ensureSize pads it
	 * so each region index has an entry.
	 */
	private Animation collisionData;
	private UnitConfig unit;

	// Renders something for each mode
	private TriangleRenderer triangleRenderer;
	private WallPainter pointRenderer;
	private SelectionRenderer selectionRenderer;
	
	// Editor state
	private Vector2 cursor = new Vector2(0,0); // cursor position in world coordinates
	/**
	 * currentShape, selectionSequence and selectionList are the entries of collisionData at
	 * selectedIndex, set together by selectTile, so editing them edits collisionData directly.
	 */
	private Mesh currentShape;
	private Frame selectionSequence;
	private Array<Marker> selectionList;
	/**
	 * Set when a tile is picked on the board; cleared by setUnit until a tile is picked again.
	 */
	private boolean loaded = false;
	private int mode; // 0 corner points, 1 tile board, 2 walls, 3 markers
	/**
	 * offsetX and offsetY sum every shiftAll move since onShow, and numpad 0 replays that sum.
	 */
	private float offsetX;
	private float offsetY;
	
	// selection indices
	private int selectedIndex = -1;
	
	/**
	 * Order matters: the renderers must exist before fitCamera hands them the camera, and
	 * loadCollision must run before fitCamera because it creates levelData.
	 */
	public CollisionEditor(UiAssets context, GameWorld gameState, Viewport viewport) {
		this.context = context;
		this.gameState = gameState;
		this.uiRoot = new UnitSelector(gameState, viewport, this, context);
		
		// The editor starts on the config named "mainChar" until UnitSelector switches units.
		unit = gameState.unitConfig.findConfigAndAttachTextures("mainChar", context);
		
		// all renderers
		triangleRenderer = new TriangleRenderer(context);
		pointRenderer = new WallPainter(context);
		selectionRenderer = new SelectionRenderer(context);
		
		// load the collision data for the unit
		loadCollision();
		fitCamera(levelData.cellWidth, levelData.cellHeight);
		
		// start off in mode 0 -- corner point select
		mode = 0;
	}

	/**
	 * Fits one cell into the window, with 20 units of margin on the tighter axis, then 1.2 zoom,
	 * centred on the cell. Example: an 800x600 window gives aspect 0.75; an 80x80 cell has ratio 1
	 * > 0.75, so height is 100 and width 133.3, or 160x120 after zoom.
	 */
	private void fitCamera(final int referenceWidth, final int referenceHeight) {
		float aspectRatio = (float)Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		float adjustedHeight, adjustedWidth;
		
		// camera dimensions, relative to disparity between bitmap and window
		if ((float) referenceHeight / referenceWidth > aspectRatio) {
			adjustedHeight = referenceHeight+20f;
			adjustedWidth = adjustedHeight * (1f/aspectRatio);
		} else {
			adjustedWidth = referenceWidth+20f;
			adjustedHeight = adjustedWidth * aspectRatio;
		}
		
		// pad the view up a little for room to watch
		float zoom = 1.2f;
		adjustedWidth *= zoom;
		adjustedHeight *= zoom;
		camera = new OrthographicCamera(adjustedWidth, adjustedHeight);
		camera.position.set(referenceWidth*0.5f, referenceHeight*0.5f,0);
		camera.update();
		
		// pass camera to renderers
		triangleRenderer.camera = camera;
		pointRenderer.camera = camera;
		selectionRenderer.camera = camera;
		
	}
	
	@Override
	public final void update(final float delta) {
		super.update(delta);
		// Unprojecting turns y-down screen pixels into world units, so hover distances and new
		// points are in cell coordinates.
		Vector2 adjustedCursor = new Vector2();
		Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		camera.unproject(touch);
		adjustedCursor.set(touch.x, touch.y);
		// A new vector each frame, so a dragOffset taken from the previous cursor object is not
		// overwritten here.
		cursor = adjustedCursor;
		
		history.update(delta);
		
		// hover, pulse and drag of the corner points
		TriangleRenderer triangles = this.triangleRenderer;
		Mesh shape = this.currentShape;
		Vector2 pointer = cursor;
		// Picks the nearest corner, starting from a distance of 10000, then drops it if farther
		// than 4 world units.
		if(shape!=null) {
			triangles.hoverPoint = null;
			float closest = 10000f;
			for(Vector2 point : shape.vertices) {
				float distance = point.dst(pointer);
				if(distance<closest) {
					triangles.hoverPoint = point;
					closest = distance;
				}
			}
			if(closest>4f) triangles.hoverPoint = null;
		}
		if(shape!=null) {
			triangles.selectedTriangle = null;
			// If triangles overlap, the last one in the list that contains the cursor wins.
			for(Triangle triangle : shape.triangles) {
				if(triangle.contains(pointer.x, pointer.y)) triangles.selectedTriangle = triangle;
			}
		}
		// Phase advances four cycles per second and wraps into 0..1. Pulse is (sin+1)/2, so phase
		// 0.25 gives pulse 1 and phase 0.75 gives 0.
		triangles.phase += 4f*delta;
		while(triangles.phase>1f) {
			triangles.phase -= 1f;
		}
		triangles.pulse = (float)(Math.sin(triangles.phase*Math.PI*2.0)+1.0)*0.5f;
		// Vector2.sub changes pointer, which is cursor, in place; the dragged point becomes mouse
		// minus grab offset, so it keeps its distance from the mouse.
		if(triangles.dragPoint!=null) triangles.dragPoint.set(pointer.sub(triangles.dragOffset));
		
		// hover, pulse and drag of the wall points
		WallPainter walls = this.pointRenderer;
		Frame frame = this.selectionSequence;
		if(frame!=null) {
			float closest = 10000f;
			walls.hoverPoint = null;
			// Both wall points and control points compete for hover, so either kind can be
			// dragged.
			for(int index = 0; index<frame.getPointCount(); index++) {
				Vector2 point = frame.getPoint(index);
				float distance = point.dst(pointer);
				if(distance<closest) {
					walls.hoverPoint = point;
					closest = distance;
				}
			}
			for(int index = 0; index<frame.getControlPointCount(); index++) {
				Vector2 point = frame.getControlPoint(index);
				float distance = point.dst(pointer);
				if(distance<closest) {
					walls.hoverPoint = point;
					closest = distance;
				}
			}
			if(closest>4f) walls.hoverPoint = null;
		}
		walls.phase += 4f*delta;
		while(walls.phase>1f) {
			walls.phase -= 1f;
		}
		walls.pulse = (float)(Math.sin(walls.phase*Math.PI*2.0)+1.0)*0.5f;
		if(walls.dragPoint!=null) walls.dragPoint.set(pointer.sub(walls.dragOffset));
		
		// hover, pulse and drag of the markers
		SelectionRenderer selection = this.selectionRenderer;
		// Markers use the same 4 unit hover radius as corners and wall points.
		Array<Marker> markers = this.selectionList;
		if(markers!=null) {
			selection.hoverPoint = null;
			float closest = 10000f;
			for(Marker marker : markers) {
				Vector2 position = marker.position;
				float distance = position.dst(pointer);
				if(distance<closest) {
					selection.hoverPoint = position;
					closest = distance;
				}
			}
			if(closest>4f) selection.hoverPoint = null;
		}
		selection.phase += 4f*delta;
		while(selection.phase>1f) {
			selection.phase -= 1f;
		}
		selection.pulse = (float)(Math.sin(selection.phase*Math.PI*2.0)+1.0)*0.5f;
		if(selection.dragPoint!=null) selection.dragPoint.set(pointer.sub(selection.dragOffset));

	}
	
	/**
	 * Draws the unit at the selected tile and moves its markers onto the collision markers
	 */
	private void drawBackground(SpriteBatch batch) {
		// The entity is found by unit name in the spawner, and its frameIndex follows the selected
		// tile so the sprite matches the edited tile.
		batch.begin();
		EntityFactory factory = gameState.unitSpawner;
		String name = unit.name;
		Entity entity;
		if(factory.entities.containsKey(name)) {
			entity = factory.entities.get(name);
		} else {
			entity = null;
		}
		entity.getOffset().set(0f, 0f);
		entity.frameIndex = selectedIndex;
		entity.draw(batch);
		
		// copy over data from collision when available
		Animation hitAnim = entity.collision;
		Animation colAnim = collisionData;
		// Marker positions are copied by track and index, bounded by the shorter side at both
		// levels, so extra markers on either side are left untouched.
		int trackCount = Math.min(hitAnim.tracks.size, colAnim.tracks.size);
		for(int lx = 0; lx<trackCount; lx++) {
			Array<Marker> hitTrack = hitAnim.tracks.get(lx);
			Array<Marker> colTrack = colAnim.tracks.get(lx);
			int markerCount = Math.min(hitTrack.size, colTrack.size);
			for(int ly = 0; ly<markerCount; ly++) {
				Marker hit = hitTrack.get(ly);
				Marker col = colTrack.get(ly);
				hit.position.set(col.position);
			}
		}
		
		batch.end();
		
	}
	
	// Draws the view of the current mode
	@Override
	public final synchronized void drawOverlay(SpriteBatch batch, TintStack shapeRenderer) {
		
		// Tile board to pick a tile
		if(mode==1) {
			// The board is drawn even before any tile is loaded.
			history.draw(batch);
		}
		
		// Triangles and corner points
		if(mode==0 && loaded) {
			batch.setProjectionMatrix(camera.combined);
			// Wall normals are drawn in two passes, with false before the unit sprite and with
			// true after it, so the sprite sits between them.
			pointRenderer.drawNormals(selectionSequence, false, 0.4f);
			drawBackground(batch);
			pointRenderer.drawNormals(selectionSequence, true, 0.4f);
			
			// Guide lines for the triangle that is being built
			TriangleRenderer builder = triangleRenderer;
			Vector2 pointer = cursor;
			if(builder.firstPoint!=null) {
				builder.shapeRenderer.setProjectionMatrix(builder.camera.combined);
				builder.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
				builder.shapeRenderer.setColor(0.5f, 1f, 0f, 1f);
				// Guide path: first corner, second corner, then either the hovered third corner
				// closing back to the first, or the cursor. With first and second set and a new
				// corner hovered, it traces the closed preview triangle.
				List<Vector2> path = new ArrayList<Vector2>();
				if(builder.firstPoint!=null) {
					path.add(builder.firstPoint);
				}
				if(builder.secondPoint!=null) {
					path.add(builder.secondPoint);
				}
				if(builder.hoverPoint!=builder.firstPoint && builder.hoverPoint!=builder.secondPoint && builder.hoverPoint!=null) {
					path.add(builder.hoverPoint);
					path.add(builder.firstPoint);
				} else {
					path.add(pointer);
				}
				for(int index = 1; index<path.size(); index++) {
					builder.shapeRenderer.line(path.get(index-1).x, path.get(index-1).y, path.get(index).x,
							path.get(index).y);
				}
				builder.shapeRenderer.end();
			}
			// Full-strength mesh with material numbers shown.
			triangleRenderer.render(currentShape, batch, 1f, true);
			
			// Highlight the hovered corner point
			TriangleRenderer hover = triangleRenderer;
			// The hovered corner gets a cross whose yellow brightness follows pulse.
			if(hover.hoverPoint!=null) {
				hover.shapeRenderer.setProjectionMatrix(hover.camera.combined);
				hover.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
				hover.shapeRenderer.setColor(hover.pulse, hover.pulse, 0f, 1f);
				ShapeDrawUtil.drawCross(hover.hoverPoint.x, hover.hoverPoint.y, 1f, hover.shapeRenderer);
				hover.shapeRenderer.end();
			}
		}
		
		// Draw polygon shape and guide wires
		if(mode==2 && loaded) {
			// In wall mode the mesh is dimmed to 0.2 and unlabelled so the walls stand out.
			pointRenderer.drawNormals(selectionSequence, false, 1f);
			batch.setProjectionMatrix(camera.combined);
			drawBackground(batch);
			triangleRenderer.render(currentShape, batch, 0.2f, false);
			pointRenderer.drawNormals(selectionSequence, true, 1f);
			pointRenderer.drawPolygon(selectionSequence);
		}
		
		// Markers
		if(mode==3 && loaded) {
			batch.setProjectionMatrix(camera.combined);
			drawBackground(batch);
			selectionRenderer.drawSelection(selectionList);
		}
		
			
	}

	@Override
	public final void draw(SpriteBatch batch) {
	}
	
	@Override
	public final boolean onKeyDown(int keycode) {
		// Key presses are ignored; all handling happens on release.
		return false;
	}
	
	@Override
	public final boolean onKeyUp(final int keycode, final SlotStates cells) {
		if(cells.isDone(keycode)) return true;
		
		// numpad 4, 6, 8 and 5 move everything of the current tile
		if(keycode==Keys.NUMPAD_4) shiftAll(-1,0);
		if(keycode==Keys.NUMPAD_6) shiftAll(1,0);
		if(keycode==Keys.NUMPAD_8) shiftAll(0,1);
		if(keycode==Keys.NUMPAD_5) shiftAll(0,-1);
		
		// number keys pick the material
		if(keycode>=Keys.NUM_0 && keycode<=Keys.NUM_9) {
			// NUM_0..NUM_9 map to materials 0..9. NUM_2, for example, gives material 2.
			short material = (short)(keycode-Keys.NUM_0);
			// The chosen material is kept on the renderer and, if a triangle is under the cursor,
			// written to that triangle as well.
			triangleRenderer.selectedIndex = material;
			if(triangleRenderer.selectedTriangle!=null) triangleRenderer.selectedTriangle.material = material;
		}
		
		// T: tile board
		if(keycode==Keys.T) {
			// Returns at once so nothing below reacts to T.
			if(this.mode!=1) {
				this.mode = 1;
			}
			return true;
		}
		
		// J: markers
		if(keycode==Keys.J) {
			// J toggles between marker mode and corner mode; S below does the same for wall mode.
			if(this.mode==3) {
				this.mode = 0;
			} else {
				this.mode = 3;
			}
		}
		
		// S without ctrl: walls
		if(keycode==Keys.S && !cells.isActive(Keys.CONTROL_LEFT)) {
			if(this.mode==2) {
				this.mode = 0;
			}
			else {
				this.mode = 2;
			}
		}
		
		// [ and ]: previous and next tile
		if(this.mode!=1) {
			// Tile stepping wraps. With 5 regions, ] from tile 4 gives 0 and [ from 0 gives 4.
			// From the initial -1, [ gives the last tile and ] gives 0.
			if(keycode == Keys.LEFT_BRACKET) {
				int next = selectedIndex - 1;
				if(next < 0) next = levelData.regions.size() - 1;
				selectTile(next);
			}
			
			if(keycode == Keys.RIGHT_BRACKET) {
				int next = selectedIndex + 1;
				if(next == levelData.regions.size()) next = 0;
				selectTile(next);
			}
		}
		
		if(this.mode==0) {
			// P: new corner point at the cursor
			if(keycode==Keys.P && loaded) {
				Mesh shape = currentShape;
				Vector2 point = new Vector2(cursor.x, cursor.y);
				shape.vertices.add(point);
			}
			
			// L: pick corners and build a new triangle from three of them
			if(keycode==Keys.L) {
				TriangleRenderer builder = triangleRenderer;
				Mesh shape = currentShape;
				if(builder.hoverPoint!=null) {
					if(builder.firstPoint==null) {
						builder.firstPoint = builder.hoverPoint;
					} else if(builder.secondPoint==null && builder.hoverPoint!=builder.firstPoint) {
						builder.secondPoint = builder.hoverPoint;
					} else if(builder.hoverPoint!=builder.firstPoint && builder.hoverPoint!=builder.secondPoint) {
						Triangle triangle = new Triangle();
						shape.triangles.add(triangle);
						triangle.vertexA = builder.firstPoint;
						triangle.vertexB = builder.secondPoint;
						triangle.vertexC = builder.hoverPoint;
						triangle.ensureWinding();
						builder.firstPoint = null;
						builder.secondPoint = null;
					}
				} else {
					builder.firstPoint = null;
					builder.secondPoint = null;
				}
			}
			
			// Numpad 0: move by the accumulated offset again (back with ctrl), keeping the offset
			if(keycode==Keys.NUMPAD_0) {
				// shiftAll adds to the offset, so it is saved and restored to let repeated presses
				// replay the same move.
				float tx = offsetX;
				float ty = offsetY;
				if(!cells.isActive(Keys.CONTROL_LEFT)) shiftAll(offsetX,offsetY); else shiftAll(-offsetX,-offsetY);
				offsetX = tx;
				offsetY = ty;
			}
			
			// Keyboard control scheme for active shape
			if(cells.isActive(Keys.CONTROL_LEFT)) {
				
				// ctrl + V: copy the corner points and triangles of the previous tile
				if(keycode==Keys.V && selectedIndex>0) {
					// Triangles are copied first while still pointing at the source corners. Each
					// source corner is then cloned and matching triangle references are swapped by
					// identity. Example: a source triangle on A, B, C becomes one on the clones
					// A', B', C'. Only corners listed in source.vertices are swapped.
					Mesh target = currentShape;
					Mesh source = collisionData.meshes.getMesh(selectedIndex-1);
					target.vertices.clear();
					target.triangles.clear();
					for(Triangle triangle : source.triangles) {
						Triangle copy = new Triangle();
						target.triangles.add(copy);
						copy.vertexA = triangle.vertexA;
						copy.vertexB = triangle.vertexB;
						copy.vertexC = triangle.vertexC;
						copy.material = triangle.material;
					}
					for(Vector2 point : source.vertices) {
						Vector2 copy = new Vector2(point);
						target.vertices.add(copy);
						for(Triangle triangle : target.triangles) {
							if(triangle.vertexA==point) {
								triangle.vertexA = copy;
							}
							if(triangle.vertexB==point) {
								triangle.vertexB = copy;
							}
							if(triangle.vertexC==point) {
								triangle.vertexC = copy;
							}
						}
					}
				}

				// ctrl + backspace: delete the last corner point
				if(keycode==Keys.DEL) {
					// Removes through removeVertex rather than the list, on the last corner added.
					if(currentShape!=null && currentShape.vertices.size() != 0) currentShape.removeVertex(currentShape.vertices.get(currentShape.vertices.size()-1));
				}
			} else if(keycode==Keys.DEL) {
				// backspace: delete the hovered corner point
				if(triangleRenderer.hoverPoint!=null) currentShape.removeVertex(triangleRenderer.hoverPoint);
			}

		}
		
		if(this.mode==2) {
			// F: toggle the flag of the hovered wall point
			if(keycode==Keys.F && this.selectionSequence!=null) {
				WallPainter walls = this.pointRenderer;
				Frame frame = this.selectionSequence;
				// The hovered point is matched by identity against control points only, and flags
				// are indexed in parallel with control points.
				for(int index = 0; index<frame.getControlPointCount(); index++) {
					if(frame.getControlPoint(index)==walls.hoverPoint) {
						boolean flipped = !frame.isFlagged(index);
						frame.flags.set(index, flipped);
					}
				}
			}
			
			if(keycode==Keys.P) {
				// P appends a wall point at the cursor and DEL removes the last one.
				WallPainter.addPoint(this.selectionSequence, cursor);
			}
			if(keycode==Keys.DEL && this.selectionSequence!=null) {
				WallPainter.removeLastPoint(this.selectionSequence);
			}
			
			// ctrl + V: copy the walls of the previous tile
			if(cells.isActive(Keys.CONTROL_LEFT) && keycode==Keys.V && selectedIndex>0) {
				// Points and control points are copied as new vectors so the two tiles can be
				// edited separately, and one flag is copied per control point to keep the lists
				// parallel.
				Frame target = this.selectionSequence;
				Frame source = collisionData.frames.getFrame(selectedIndex-1);
				target.points.clear();
				target.controlPoints.clear();
				target.flags.clear();
				for(int index = 0; index<source.points.size(); index++) {
					target.points.add(new Vector2(source.getPoint(index)));
				}
				for(int index = 0; index<source.controlPoints.size(); index++) {
					target.controlPoints.add(new Vector2(source.getControlPoint(index)));
					target.flags.add(new Boolean(source.isFlagged(index)));
				}
			}

		}
		
		if(this.mode==3) {
			// P adds a marker at the cursor position; DEL pops the most recent one.
			if(keycode==Keys.P) {
				Array<Marker> markers = this.selectionList;
				Vector2 c = cursor;
				if(markers!=null) {
					Marker marker = new Marker();
					marker.position.set(c);
					markers.add(marker);
				}
			}
			if(keycode==Keys.DEL) {
				Array<Marker> markers = this.selectionList;
				if(markers!=null && markers.size!=0) {
					markers.pop();
				}
			}
		}

		// [ and ] without ctrl: page through the tile board
		if(!cells.isActive(Keys.CONTROL_LEFT) && this.mode==1) {
			// Bracket stepping of tiles above is skipped in mode 1, so here brackets page the
			// board instead.
			if(keycode==Keys.LEFT_BRACKET) {
				this.history.previousFrame();
				return true;
			}
			
			if(keycode==Keys.RIGHT_BRACKET) {
				this.history.nextFrame();
				return true;
			}
		}

		// Returning false leaves the key unclaimed for other handlers.
		return false;
	}
	
	@Override
	public final void touchDown (final InputEvent event, final float x, final float y, final int pointer, final int button) {
		// the left button grabs the hovered point of the current mode
		if(this.mode==0 && button == 0) {
			TriangleRenderer triangles = triangleRenderer;
			Vector2 position = cursor;
			if(triangles.hoverPoint!=null) {
				triangles.dragPoint = triangles.hoverPoint;
				triangles.dragOffset = position.sub(triangles.dragPoint);
			}
		}
		if(this.mode==2 && button == 0) {
			WallPainter walls = pointRenderer;
			Vector2 position = cursor;
			if(walls.hoverPoint!=null) {
				walls.dragPoint = walls.hoverPoint;
				walls.dragOffset = position.sub(walls.dragPoint);
			}
		}
		if(this.mode==3 && button == 0) {
			SelectionRenderer selection = selectionRenderer;
			Vector2 position = cursor;
			if(selection.hoverPoint!=null) {
				selection.dragPoint = selection.hoverPoint;
				selection.dragOffset = position.sub(selection.dragPoint);
			}
		}
	}
	
	@Override
	public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		// Raw screen coordinates go to the board's hover test; the stage-local x and y are not
		// used.
		int screenX = Gdx.input.getX();
		int screenY = Gdx.input.getY();
		// Releasing the left button ends the drag for the current mode.
		if(this.mode==0 && button == 0) triangleRenderer.dragPoint = null;
		if(this.mode==2 && button == 0) pointRenderer.dragPoint = null;
		if(this.mode==3 && button == 0) selectionRenderer.dragPoint = null;
		
		if(this.mode==1) {
			// Picking a tile that has collision data switches to corner point mode
			history.updateHoverTile(screenX, screenY);
			short mark = history.hoverTile;
			// A tile is accepted only if it is below both the mesh count and the region count, so
			// selectTile gets a valid index.
			if(mark!=-1 && mark<collisionData.meshes.getMeshCount() && mark<levelData.regions.size()) { 
				this.mode = 0;
				selectTile(mark);
				loaded=true;
			}
			
		}

	}
	/**
	 * Callers pass an index that exists in meshes, frames and tracks; the bracket wrap and the
	 * board check keep within region count.
	 */
	private void selectTile(int tile) {
		this.selectedIndex = tile;
		this.currentShape = collisionData.meshes.getMesh(selectedIndex);
		this.selectionSequence = collisionData.frames.getFrame(selectedIndex);
		this.selectionList = collisionData.tracks.get(selectedIndex);

	}
	
	/**
	 * Clears the accumulated offset
	 */
	@Override
	public final void onShow() {
		super.onShow();
		offsetX = 0;
		offsetY = 0;
	}

	/**
	 * Moves the walls, corner points and markers of the current tile and adds the move to the offset
	 * @param x horizontal distance
	 * @param y vertical distance
	 */
	private void shiftAll(final float x, final float y) {		
		// Nothing is selected until a tile is picked; selectTile sets currentShape,
		// selectionSequence and selectionList together, so the list is present here.
		if(currentShape==null) return;
		WallPainter.translate(selectionSequence, x,y);
		
		for(Vector2 point : currentShape.vertices) {
			point.set(point.x+x,point.y+y);
		}
		
		for(Marker marker : selectionList) {
			marker.position.set(marker.position.x+x, marker.position.y+y);
		}
		
		// Accumulates for onShow's reset and numpad 0's replay.
		offsetX += x;
		offsetY += y;
	}
	
	@Override
	public final PainterType getScreenId() {
		return PainterType.CollisionPainter;
	}

	// ------------------------------------------------------------------------------
	// File access
	// ------------------------------------------------------------------------------

	private void loadCollision() {
		// Rebuilds the atlas and tile board for the current unit, so tile count follows its
		// regions.
		levelData = new GridAtlas(context.atlas, unit.atlasName);
		int tileCount = levelData.regions.size();
		history = new TileBoard();
		history.setup(new Grid(), levelData);
		
		// read geometries from file if it exists, or create one of the appropriate size (the file
		// is read from the game's data, where a save lands too)
		if (!Gdx.files.internal(unit.collisionFile).exists()) {
			// The file is checked and read through Gdx.files.internal but created and written
			// through collisionFile, a local handle.
			FileHandle src = collisionFile();
			this.collisionData = new Animation();
			ensureSize(collisionData, tileCount);
			try {
				src.file().createNewFile();
				saveCollision(src);
			} catch (Exception e) {
				// Failures are logged and loading goes on to the read below.
				Gdx.app.log("ERROR", e.getMessage() +" "+ e.getStackTrace());
			}
		}
		
		collisionData = new Animation();
		FileHandle file = Gdx.files.internal(unit.collisionFile);
		// Padding after the read gives each region an entry even when the file holds fewer tiles.
		BinaryFileIO.read(file, collisionData);
		ensureSize(collisionData, tileCount);
	}
	
	public final FileHandle collisionFile() {
		return Gdx.files.local(unit.collisionFile);
	}

	public final void saveCollision(final FileHandle dest) {
		BinaryFileIO.write(dest, collisionData);
	}
	
	//----------------------------------------------------------------------------------------------------------
	// Utility
	//----------------------------------------------------------------------------------------------------------
	
	/**
	 * Pads the collision data to one entry per tile
	 */
	private static void ensureSize(Animation data, int size) {
		// Only appends empty entries and never shrinks data with more entries than tiles.
		MeshSet mesh = data.meshes;
		while(mesh.meshes.size()<size) {
			mesh.meshes.add(new Mesh());
		}
		FrameList frame = data.frames;
		while(frame.frames.size()<size) {
			frame.frames.add(new Frame());
		}
		data.ensureTracks(size);
		
	}
	
	/**
	 * Clears the selection and loaded flag, reloads and refits for the new unit, and drops to the
	 * tile board so a tile must be picked before editing. Synchronized like drawOverlay, so a
	 * switch does not interleave with a draw.
	 */
	public final synchronized void setUnit(UnitConfig selection) {
		selectedIndex = -1;
		currentShape = null;
		loaded = false;
		triangleRenderer.selectedTriangle = null;
		unit = selection;
		loadCollision();
		fitCamera(levelData.cellWidth, levelData.cellHeight);
		mode = 1;
	}
}
