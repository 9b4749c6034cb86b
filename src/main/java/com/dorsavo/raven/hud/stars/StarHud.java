/*
 * Editor screen for placing star pickups, which are kept as Triangles in the level's spawn
 * tracker. Each frame, update turns the mouse position into a world cursor, drags the grabbed
 * point while the left button is down, and picks the nearest point as target. touchDown grabs that
 * target, and the C and T keys add a star or move the hovered one. draw shows how many of the
 * three stars exist, and drawPickupStars draws every point with a label.
 */
package com.dorsavo.raven.hud.stars;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dorsavo.input.SlotStates;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.editor.BaseScreen;
import com.dorsavo.raven.editor.PainterType;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.path.Triangle;
import com.dorsavo.tint.TintStack;

import java.util.Iterator;

public final class StarHud extends BaseScreen {

	private UiAssets assets;
	private Vector2 cursor;
	private TextureAtlas.AtlasRegion starRegion;
	/**
	 * Offset from the cursor to the dragged point, kept so that a drag does not snap the point
	 * onto the cursor.
	 */
	private Vector2 dragOffset;
	/**
	 * The point nearest the cursor within 32 units, recomputed in update; null when no point is in
	 * range.
	 */
	private Vector2 target;
	private Camera camera;
	private Level levelState;
	private boolean pressed;
	/**
	 * The point being dragged, taken from target at touch-down; it stays set after release but
	 * moves only while pressed.
	 */
	private Vector2 dragTarget;
	private float spinAngle;

	public StarHud(Camera camera2, UiAssets assets, Level levelState) {
		this.cursor = new Vector2();
		this.dragOffset = new Vector2();
		this.pressed = false;
		this.camera = camera2;
		this.assets = assets;
		this.levelState = levelState;
		this.starRegion = (TextureAtlas.AtlasRegion) assets.findSprites("bonus/goldStar").get(0);
	}

	@Override
	public final PainterType getScreenId() {
		return PainterType.PickupPainter;
	}

	@Override
	public final void drawOverlay(SpriteBatch batch, TintStack tint) {
	}

	public final void drawPickupStars(SpriteBatch batch) {
		int coinIndex = 0;
		Iterator iter = this.levelState.stageData.spawnTracker.items.iterator();

		while (iter.hasNext()) {
			Triangle tri = (Triangle) iter.next();

			boolean first = true;
			int pointIndex = 0;
			Iterator pIter = tri.points.iterator();

			while (pIter.hasNext()) {
				Vector2 point = (Vector2) pIter.next();

				// The first point of each star is drawn at full size and the rest at half size.
				float scale = first ? 1.0F : 0.5F;
				SpriteDrawing.drawCentered(batch, this.starRegion, point.x, point.y, scale, scale);

				// The label is the 1-based star number plus a letter per point, so the second
				// point of the first star reads 1-B.
				String label = coinIndex + 1 + "-" + (char) (65 + pointIndex);
				this.assets.smallFont.draw(batch, label, point.x, point.y + 30.0F);
				pointIndex++;
				first = false;
			}
			coinIndex++;
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		Level currentLevel = this.levelState;
		if (currentLevel.hasCurrentMap()) {
			BitmapFont font;
			int coins = currentLevel.stageData.spawnTracker.items.size;

			// Any count other than three is drawn in the medium font tinted red, and the colour is
			// reset to white afterwards.
			if (coins == 3) {
				font = this.assets.emptyFont;
			} else {
				font = this.assets.mediumFont;
				font.setColor(1.0F, 0.5F, 0.5F, 1.0F);
			}

			font.draw(batch, "Stars: " + coins + "/3", -400.0F, 190.0F);
			font.setColor(Color.WHITE);
		}

		// Shows cursor x divided by 32 and truncated; x 100 shows 3.
		this.assets.emptyFont.draw(batch, "" + (int) (this.cursor.x / 32.0F), -350.0F, 240.0F);
	}

	@Override
	public final boolean onKeyUp(int keycode, SlotStates states) {
		boolean done = true;

		// Keys that states.isDone reports are consumed without any action.
		if (states.isDone(keycode)) {
			done = true;
		} else if (keycode == Keys.C) {
			Vector2 pos = this.cursor;
			Level currentLevel = this.levelState;
			// No more than three stars are ever added here.
			if (currentLevel.stageData.spawnTracker.items.size < 3) {
				currentLevel.stageData.spawnTracker.items.add(new Triangle(pos.x, pos.y));
			}

			done = true;
		} else if (keycode == Keys.T) {
			Vector2 pos = this.cursor;
			Iterator iter = this.levelState.stageData.spawnTracker.items.iterator();

			while (iter.hasNext()) {
				Triangle tri = (Triangle) iter.next();
				Iterator pIter = tri.points.iterator();

				while (pIter.hasNext()) {
					Vector2 point = (Vector2) pIter.next();
					// Matches by reference against target, so nothing moves when no point is
					// hovered.
					if (point == this.target) {
						tri.setPoints(pos.x, pos.y);
						break;
					}
				}
			}

			done = true;
		} else {
			done = false;
		}

		return done;
	}

	@Override
	public final void touchDown(InputEvent event, float clientX, float clientY, int pointer, int button) {
		// The offset is target minus cursor, so update can keep the point at cursor + offset. Any
		// button grabs the point, but only the left one starts a drag.
		this.dragTarget = this.target;
		if (this.dragTarget != null) {
			this.dragOffset.set(this.dragTarget);
			this.dragOffset.sub(this.cursor);
		}

		if (button == 0) {
			this.pressed = true;
		}
	}

	@Override
	public final void touchUp(InputEvent event, float clientX, float clientY, int pointer, int button) {
		if (button == 0) {
			this.pressed = false;
		}
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		// Advances two full turns per second and wraps back into 0..360.
		this.spinAngle += 720.0F * delta;

		while (this.spinAngle > 360.0F) {
			this.spinAngle -= 360.0F;
		}

		// Mouse coordinates are unprojected through the camera into world space before any hit
		// test.
		Vector3 screen = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
		this.camera.unproject(screen);
		this.cursor.set(screen.x, screen.y);

		// Dragging runs before the nearest-point search, so the dragged point is already at its
		// new position when target is picked.
		if (this.pressed && this.dragTarget != null) {
			this.dragTarget.set(this.cursor).add(this.dragOffset);
		}

		// nearest star point within 32 units of the cursor
		float bestDist = 3.4028235E38F;
		Vector2 bestPoint = null;
		Iterator iter = this.levelState.stageData.spawnTracker.items.iterator();

		while (iter.hasNext()) {
			Triangle tri = (Triangle) iter.next();
			Iterator pIter = tri.points.iterator();

			while (pIter.hasNext()) {
				Vector2 point = (Vector2) pIter.next();
				float dist = Vector2.dst(point.x, point.y, this.cursor.x, this.cursor.y);
				// On equal distances the earlier point is kept.
				if (dist < 32.0F && dist < bestDist) {
					bestDist = dist;
					bestPoint = point;
				}
			}
		}

		this.target = bestPoint;
	}
}
