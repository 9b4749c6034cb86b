package com.dorsavo.raven.d.heroic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.input.SlotStates;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.editor.BaseScreen;
import com.dorsavo.raven.editor.PainterType;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.event.EventType;
import com.dorsavo.raven.level.event.LevelEvent;
import com.dorsavo.raven.level.event.Timeline;
import com.dorsavo.tint.TintStack;

/**
 * Editor screen that places and edits LevelEvent nodes in world.stageData.hudData.events. A node's
 * time is its x position and yPos is its y position.
 */
public final class HeroicPainter extends BaseScreen {
	/**
	 * Indexed by EventType.id. The length of each row is that type's option count, so an empty row
	 * means the type gets no info panel and no adjustable options.
	 */
	private static final String[][] labelsByType = {
		{"bout size",     "bout period"},
		{"pack size",     "bomb freq"},
		{},
		{"bout size",     "bout downtime", "time btw freezes"}
	};
	/**
	 * Indexed by type id, then by option index. Each list is ascending, so index 0 is both the
	 * default and the value that cycling wraps back to.
	 */
	private static final int[][][] optionValues = {
		{{0,1,2,3,4,5,6,7,8}, {2,4,6,8,10,16,20,24,28}},
		{{0,1,2,3,4,5,6,7,8,10,12,14,16}, {2,4,6,8,10,12,20,40,60,100}},
		{{1}},
		{{0,1,2,3,4,5}, {2,4,6,8,10,12,16,20,24}, {3,4,5,6,7,8}}
	};

	private static int getOptionCount (EventType type) {
		return labelsByType[type.id].length;
	}

	private LevelEvent hoveredNode;
	private LevelEvent draggedNode;
	private float rotation;
	private EventType type = EventType.METEOR;

	private Vector2 cursor = new Vector2();
	private Vector2 offset = new Vector2();
	private boolean dragging  = false;
	private boolean pendingDrag  = false;

	/**
	 * Set while this painter is shown and cleared when another painter replaces it. Leaving the
	 * editor while it is set restarts the level in heroic mode (GameController), so the events run.
	 */
	public boolean modified = false;

	private Camera camera;
	private UiAssets        assets;
	private Level             world;
	private ScreenBounds        viewport;
	private Array<TextureAtlas.AtlasRegion> nodeFrames;
	private TextureAtlas.AtlasRegion              disabledFrame;

	public HeroicPainter (Camera camera, UiAssets assets, Level world, ScreenBounds viewport) {
		this.camera = camera;
		this.assets = assets;
		this.world = world;
		this.viewport = viewport;

		nodeFrames    = assets.findSprites("ui/editor/heroicNode");
		disabledFrame = assets.findSprite("ui/editor/heroicNodeDisabled");
	}

	@Override
	public final PainterType getScreenId () {
		return PainterType.HeroicPainter;
	}

	@Override
	public final void onShow () {
		super.onShow();
		modified = true;
	}

	@Override
	public final void onHide () {
		super.onHide();
		modified = false;
	}

	@Override
	public final void drawOverlay (SpriteBatch batch, TintStack tint) {

	}

	public final void drawNodes (SpriteBatch batch) {
		for (LevelEvent event : world.stageData.hudData.events) {
			if (viewport.containsWithMargin(event.getTime(), event.yPos, 100)) {
				float x = event.getTime();
				float y = event.yPos;
				float ui_x = x + 39;
				float ui_y = y + 38;

				// draw info text
				int optionCount = getOptionCount(event.kind);
				if (optionCount != 0) {
					// Each option takes a 16 unit line, so three options give a 48 unit panel that
					// hangs down from ui_y.
					float height = 16 * optionCount;
					assets.darkPatch.draw(batch, ui_x, ui_y - height, 120, height);
					for (int i = 0; i < optionCount; i++) {
						assets.emptyFont.draw(batch, (labelsByType[event.kind.id][i] + ": " + event.params[i]), ui_x + 4, ui_y - 4 - 16*i);
					}
				}

				// draw base node
				SpriteDrawing.drawCentered(batch, nodeFrames.get(event.kind.id), x, y, 1, 1);

				// draw special disabled texture, if necessary
				if (getOptionCount(event.kind) > 0 && event.params[0] == 0) {
					// A first option value of 0 marks the node as disabled.
					SpriteDrawing.drawCentered(batch, disabledFrame, x, y, 1, 1);
				}
			}
		}
	}

	@Override
	public final void draw (SpriteBatch batch) {
		// Shows the cursor x in 32 unit steps, truncated, so 100 shows 3.
		assets.emptyFont.draw(batch, "" + (int) (cursor.x / 32), -400 + 50, 240);
		assets.emptyFont.draw(batch, "" + type.toString(), -400, 190);
	}
	@Override
	public final boolean onKeyUp (int keycode, SlotStates slotStates) {
		// A consumed key is reported as handled without doing anything.
		if (slotStates.isDone(keycode)) {
			return true;
		}

		// check for painting
		if (keycode == Keys.C) {
			// and make copies
			Vector2 position = cursor;
			Timeline t = world.stageData.hudData;
			float time = position.x;
			float y = position.y;
			EventType kind = type;

			// create a new LevelEvent, and check for defaults
			LevelEvent event = new LevelEvent(time, y, kind);
			t.events.add(event);
			int[][] defValues = optionValues[event.kind.id];
			// Only as many params are set as the type has option lists; the rest keep what the
			// constructor gave them.
			for (int i = 0; i < 5; i ++) {
				if (i < defValues.length) {
					int defIndex = 0; // select the min value as default
					event.params[i] = defValues[i][defIndex];
				}
			}
			clearNodes();
			return true;

		} if (keycode == Keys.T) {
			// nothing to do for this key
			return true;
		} else if (keycode == Keys.DEL) {
			// erase the hovered node, if any
			Timeline t = world.stageData.hudData;
			LevelEvent node = hoveredNode;
			if (node != null) {
				t.events.removeValue(node, true);
			}

		} 
		
		// NUM_1 to NUM_5 map to options 0 to 4, so NUM_3 edits option 2. A key past the type's
		// option count does nothing.
		int optionIndex = keycode - Keys.NUM_1;
		if (keycode >= Keys.NUM_1 && keycode <= Keys.NUM_5) { 
			// handle keys 1 - 5
			if (hoveredNode != null) {
				// if hovering a node
				int[][] options = optionValues[hoveredNode.kind.id];
				if (optionIndex < options.length) {
					// and the key number is valid ...
					int[] optionSet = options[optionIndex];
					int oldValue = hoveredNode.params[optionIndex];
					int newIndex = 0;
					boolean found = false;
					// Steps to the first value above the current one. A value not in the list
					// snaps up, so 5 in {2,4,6,...} becomes 6, and the largest value wraps to the
					// smallest.
					for (int i = 0; i < optionSet.length; i ++) {
						// find the next value in the list that's greater than the current value
						if (optionSet[i] > oldValue) {
							found = true;
							newIndex = i;
							break;
						}
					}
					if (!found) newIndex = 0; // select min value as fallback
					// and assign it
					int newValue = optionSet[newIndex];
					hoveredNode.params[optionIndex] = newValue;
				}
			}
		}

		// DEL and NUM_1 to NUM_5 still return false after acting.
		return false;
	}

	@Override
	public final void touchDown (InputEvent e, float px, float py, int pointer, int button) {
		// when the user clicks to pick up nodes, record all relevent info
		draggedNode = hoveredNode;
		if (draggedNode!= null) {
			// calculate the cursor's "offset":
			// in other words, if the user grabs a node from the middle,
			// it should remain in that relative spot while being dragged
			offset.set(draggedNode.getTime(), draggedNode.yPos);
			offset.sub(cursor);
		}
		// Only button 0 drags, although any button picks up the node.
		if (button == 0) {
			dragging = true;
		}
	}

	@Override
	public final void touchUp (InputEvent e, float px, float py, int pointer, int button) {
		if (button == 0) {
			// when the user lets go of the node, drop the current grab
			dragging = false;
		}
	}

	private void clearNodes () {
		world.stageData.hudData.events.sort();
	}

	@Override
	public final void update (float delta) {
		super.update(delta);
		// Advances 720 degrees a second, and the loop keeps a non-negative value within (0, 360].
		rotation += delta * 720;
		while (rotation > 360) rotation -= 360;

		// copy mouse position into a world coordinate
		Vector3 copy = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		// Maps the screen position to world coordinates through the camera; both hover and
		// dragging use the result.
		camera.unproject (copy);
		cursor.set(copy.x, copy.y);

		// The node is moved before the hover search, so a dragged node stays the hovered one.
		if (dragging && draggedNode!= null) {
			// if a node is being dragged, update its position
			draggedNode.time = cursor.x + offset.x;
			draggedNode.yPos = cursor.y + offset.y;
			pendingDrag = true;
		} else if (pendingDrag) {
			clearNodes();
		}

		// Picks the closest node within 64 units. On equal distances the earlier node in the list
		// wins.
		float maxDist = Float.MAX_VALUE;
		LevelEvent nearest = null;
		for (LevelEvent event : world.stageData.hudData.events) {
			// check distance
			float distance = Vector2.dst(event.getTime(), event.yPos, cursor.x, cursor.y);
			// check distance and hover radius
			if (distance < 64
				&& distance < maxDist) {
				// if all tests succeeded, make this node the top contender for hover
				maxDist = distance;
				nearest = event;
			}
		}
		hoveredNode = nearest;
	}

	@Override
	public final boolean onScroll (int amount) {
		// update type selection
		int next = type.id + amount;

		// convert to true index
		int count = EventType.values().length;
		while(next < 0) next += count;
		while (next >= count) next -= count;

		// Type selection wraps both ways: with 4 types, id 3 plus 1 gives 0 and id 0 minus 1 gives
		// 3.
		type = EventType.fromId(next);
		return false;
	}
}
