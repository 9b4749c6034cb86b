/*
 * Editor screen for building chains of Segment points stored in a PathList. Each frame it
 * unprojects the mouse, picks the stored point nearest the cursor within 50 units as the hover
 * point, and moves any pressed point to the cursor. Clicking a point makes the last segment of its
 * chain, reached by following next links, the chain head. Key releases then act on that chain by
 * walking prev links: they append points, set shared lengths, align heights, flip solid, set
 * alpha, detach, or clear the store. drawOverlay draws the head's chain as yellow lines and every
 * point as a cross.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dorsavo.input.SlotStates;
import com.dorsavo.chain.Segment;
import com.dorsavo.patch.ShapeDrawUtil;
import com.dorsavo.raven.lighting.PathList;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

public final class ShadowPaintTool extends BaseScreen {
	private Camera camera;
	private UiAssets resources;
	private boolean leftDown = false, rightDown = false;
	private Vector2 cursor = new Vector2(0, 0);
	/**
	 * Only update changes this value. It stays within 0 to 1.
	 */
	private float phase = 0;
	private Segment pressedTile = null, hoverTile = null, chainHead = null;

	/**
	 * Holds the last alpha applied to a chain, clamped to 0..1. A newly started chain head takes
	 * it as its alpha.
	 */
	private float brightness = 1;
	private PathList tileStore;

	public ShadowPaintTool(Camera camera, UiAssets resources, PathList tileStore) {
		this.camera = camera;
		this.resources = resources;
		this.tileStore = tileStore;
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		Vector3 world = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		this.camera.unproject(world);
		this.cursor.set(world.x, world.y);

		// find nearest tile
		float nearestSq = Float.MAX_VALUE;
		Segment t;
		// A point replaces the current best only when it is strictly closer, so the first of
		// several equally near points wins.
		for (Segment p : this.tileStore.getPoints()) {
			t = p;
			float distSq = t.position.dst2(this.cursor);
			if (distSq < nearestSq) {
				this.hoverTile = p;
				nearestSq = distSq;
			}
		}

		// 2500 is 50 squared, so comparing squared distances avoids a square root. A point 40
		// units away (1600) stays hovered, while one 60 away (3600) does not. An empty store
		// leaves nearestSq at MAX_VALUE and so clears the hover.
		if (nearestSq > 2500) {
			this.hoverTile = null;
		}

		// While the left button holds a point, that point follows the cursor every frame.
		if (this.pressedTile != null) {
			this.pressedTile.position.set(this.cursor);
		}

		// The phase is wrapped by whole units: 0.9 plus 4 × 0.05 gives 1.1, which becomes 0.1.
		this.phase += 4 * delta;
		while (this.phase > 1)
			this.phase--;
	}

	@Override
	public final void draw(SpriteBatch batch) {

	}

	@Override
	public final void drawOverlay(SpriteBatch batch, TintStack tintMaker) {
		batch.begin();
		tintMaker.begin(ShapeType.Line);
		tintMaker.setProjectionMatrix(this.camera.combined);

		if (this.chainHead != null) {
			// draw chain
			tintMaker.setColor(1, 1, 0, 1);
			Segment t = this.chainHead;

			// The loop stops at the first segment without a prev. Each step draws one line from a
			// segment to its predecessor, so a chain of n segments yields n − 1 lines.
			while (t.prev != null) {
				Vector2 from = t.position, to = t.prev.position;

				tintMaker.line(from.x, from.y, to.x, to.y, tintMaker.getColor(), tintMaker.getColor());
				t = t.prev;
			}
		}

		for (Segment p : this.tileStore.getPoints()) {
			if (hoverTile == p) {
				tintMaker.setColor(1, 0, 1, 1);
				// The hovered point gets a magenta cross of size 10. Every other point gets a
				// white cross of size 5.
				ShapeDrawUtil.drawCross(p.position.x, p.position.y, 10, this.resources.store);
			} else {
				tintMaker.setColor(1, 1, 1, 1);
				ShapeDrawUtil.drawCross(p.position.x, p.position.y, 5, this.resources.store);
			}
		}

		tintMaker.end();
		batch.end();
	}

	@Override
	public final PainterType getScreenId() {
		return PainterType.ShadowPainter;
	}

	@Override
	public final boolean onKeyUp(int keycode, SlotStates states) {
		boolean consumed = true;

		// Keys are handled only when isDone is false for the keycode. In that case the method
		// returns false; otherwise it returns true and does nothing.
		if (!states.isDone(keycode)) {
			consumed = false;

			if (keycode == Keys.P) {
				if (this.chainHead == null) {
					// The first P starts a new chain at the cursor using the current brightness.
					// Each later P adds a point after the head, copying the head's length, solid
					// flag and alpha, while chainHead itself stays the same segment.
					this.chainHead = this.tileStore.addPoint(this.cursor.x, this.cursor.y, true);
					this.chainHead.alpha = this.brightness;
				} else {
					Segment t = this.tileStore.addPointAfter(this.cursor.x, this.cursor.y, this.chainHead, true);
					t.length = this.chainHead.length;
					t.solid = this.chainHead.solid;
					t.alpha = this.chainHead.alpha;
				}
			}

			if (keycode == Keys.L) {
				if (this.chainHead != null) {
					// set the chain's length to the smallest distance from the cursor to one of its points

					Segment head = this.chainHead;
					Segment t = head, closest = null;
					float minDist = Float.MAX_VALUE;
					float d;

					while (t.prev != null) {
						d = t.position.dst(this.cursor);

						if (d < minDist) {
							minDist = d;
							closest = t;
						}

						t = t.prev;
					}

					if (closest != null && t.position.dst(this.cursor) < minDist) {
						minDist = t.position.dst(this.cursor);
					}

					// Example: distances of 30 (head), 10 and 5 (last segment) give every segment
					// length 5.
					if (closest != null) {
						Segment t2 = head;
						t2.length = minDist;

						while (t2.prev != null) {
							t2.prev.length = minDist;
							t2 = t2.prev;
						}
					}
				}
			}

			if (keycode == Keys.T) {
				if (this.chainHead != null) {
					Segment t = this.chainHead;

					// Every earlier segment takes the head's y, lining the chain up horizontally
					// at the head's height. x values are untouched.
					while (t.prev != null) {
						t.prev.position.y = this.chainHead.position.y;
						t = t.prev;
					}
				}
			}

			if (keycode == Keys.F) {
				if (this.chainHead != null) {
					// flip the solid flag of the points in the chain
					boolean t = !this.chainHead.solid;
					Segment t2 = this.chainHead;

					while (t2 != null) {
						t2.solid = t;
						t2 = t2.prev;
					}
				}
			}

			if (keycode == Keys.ENTER) {
				// Dropping the head ends the current chain, so the next P starts a new one.
				this.chainHead = null;
			}

			if (keycode == Keys.DEL) {
				if (this.chainHead != null) {
					Segment removed = this.tileStore.unlinkPoint(this.chainHead);

					// The head is cleared only when unlinkPoint hands back that same segment.
					if (removed == this.chainHead) {
						this.chainHead = null;
					}
				}
			}

			if (keycode == Keys.EQUALS) {
				this.adjustBrightness(0.1f);
			}

			if (keycode == Keys.MINUS) {
				this.adjustBrightness(-0.1f);
			}

			// Holding left Control while releasing keycode 255 empties the store. It also clears
			// every held reference so no removed segment is dragged, hovered or extended
			// afterwards.
			if (states.isActive(Keys.CONTROL_LEFT) && keycode == 255) {
				this.tileStore.getPoints().clear();
				this.chainHead = null;
				this.hoverTile = null;
				this.pressedTile = null;
			}
		}

		return consumed;
	}

	@Override
	public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (button == 0) {
			// When no point is hovered, pressedTile becomes null and chainHead keeps its previous
			// value.
			this.pressedTile = this.hoverTile;

			// if we clicked on a tile, set that tile as the end of our chain
			Segment t = this.hoverTile;

			if (t != null) {
				// Following next links reaches the last segment of the clicked chain, so key
				// actions that walk prev cover the whole chain.
				while (t.next != null) {
					t = t.next;
				}

				this.chainHead = t;
			}

			this.leftDown = true;
		}

		if (button == 1) {
			this.rightDown = true;
		}
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (button == 0) {
			this.pressedTile = null;
			this.leftDown = false;
		}

		if (button == 1) {
			this.rightDown = false;
		}
	}

	/**
	 * The new value starts from the head's alpha, not the stored field, and is clamped. For
	 * example, 0.95 + 0.1 gives 1.05, which becomes 1. The result is written to the head and every
	 * earlier segment.
	 */
	private void adjustBrightness(float amount) {
		if (this.chainHead != null) {
			this.brightness = this.chainHead.alpha;
			this.brightness += amount;

			if (this.brightness < 0) {
				this.brightness = 0;
			}

			if (this.brightness > 1) {
				this.brightness = 1;
			}

			this.chainHead.alpha = this.brightness;
			Segment t = this.chainHead;

			while (t.prev != null) {
				t.prev.alpha = this.brightness;
				t = t.prev;
			}
		}
	}
}
