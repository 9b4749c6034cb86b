package com.dorsavo.raven.unit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;

public class Sprite {
	final static public Color transparent = new Color();
	static public Color defaultTint = new Color(1, 1, 1, 0.8f);
	/**
	 * One shared instance: getOffset() returns it for every sprite, so changing it moves them all.
	 */
	private static com.badlogic.gdx.math.Vector2 offset = new com.badlogic.gdx.math.Vector2();
	/**
	 * Shared scratch space that drawFrames overwrites on every call.
	 */
	public static com.badlogic.gdx.math.Vector2 scratch = new com.badlogic.gdx.math.Vector2();
	final static public com.badlogic.gdx.math.Vector2 scratchPos = new com.badlogic.gdx.math.Vector2();

	public com.badlogic.gdx.math.Vector2 position = new com.badlogic.gdx.math.Vector2();
	public Array<l.a> frames;
	public int layer;
	public float frameIndex;
	public short type = 3;
	public com.badlogic.gdx.math.Vector2 velocity = new com.badlogic.gdx.math.Vector2();
	public com.badlogic.gdx.math.Vector2 displacement = new com.badlogic.gdx.math.Vector2();
	public boolean removed = false;
	public boolean dead;
	public CameraBounds world;
	public double elapsed;
	public float rotation;
	public int spawnIndex;

	public Sprite(CameraBounds world_) {
		this.world = world_;
	}

	public void reset() {
		this.elapsed = 0;
		this.removed = false;
		this.frameIndex = 0;
		this.displacement.a(0, 0);
		this.layer = 0;
		this.velocity.a(0, 0);
		this.dead = false;
		this.rotation = 0;
	}

	/**
	 * With no frames, returns position unchanged. Otherwise adds half of frame 0's size: a 64x32
	 * frame adds (32, 16).
	 */
	public com.badlogic.gdx.math.Vector2 positionOn(com.badlogic.gdx.math.Vector2 out) {
		if (this.isDetached()) {
			return out.a(position);
		}
		return out.a(this.position.d + frames.a(0).g * 0.5f, this.position.e + frames.a(0).h * 0.5f);
	}

	final public float frameWidth() {
		return this.frames.a(0).g;
	}

	final public float frameHeight() {
		return this.frames.a(0).h;
	}

	/**
	 * Half the diagonal of frame 0, so a 60x80 frame gives 50. With no frames it returns 0.
	 */
	final public float radius() {
		float dx = 0, dy = 0;
		if (this.frames != null && this.frames.b != 0) {
			dx = this.frameWidth();
			dy = this.frameHeight();
			return (float) Math.sqrt(dx * dx * 0.25f + dy * dy * 0.25f);
		}
		return (float) Math.sqrt(dx * dx * 0.25f + dy * dy * 0.25f);
	}

	final public com.badlogic.gdx.math.Vector2 position() {
		return this.position;
	}

	public void copyTo(Sprite sprite) {
		sprite.velocity.a(this.velocity);
		sprite.position.a(this.position);
	}

	/**
	 * The cast selects the a-typed drawAt overload. A batch that is not an a throws
	 * ClassCastException.
	 */
	public void draw(k batch) {
		drawAt((a) batch, this.position.d, this.position.e);
	}

	public void drawAfter(k batch) {
	}

	/**
	 * -1 keeps the sprite out of every additive bucket in EntityLayers.
	 */
	public int getLayerAdditive() {
		return -1;
	}

	public void drawAt(a ctx, float x, float y) {
		// Zero rotation takes the plain path. Otherwise the frame is drawn rotated about half its
		// size.
		if (this.rotation == 0) {
			SpriteDrawing.drawPacked(ctx, this.currentFrame(), x, y);
		} else {
			SpriteDrawing.drawPackedSized(ctx, this.currentFrame(), x, y, this.getHalfWidth(), this.getHalfHeight(), 1, 1, this.rotation);
		}
	}

	/**
	 * This resolves to the k-typed drawAt, which draws nothing unless a subclass overrides it.
	 */
	public void drawAtPosition(k batch) {
		this.drawAt(batch, this.position.d, this.position.e);
	}

	public void drawAt(k batch, float x, float y) {

	}

	public void drawOverlay(k batch) {
		this.drawOverlayAt(batch, this.position.d, this.position.e);
	}

	public void drawOverlayAt(k batch, float x, float y) {
	}

	public void drawBatch(a ctx) {

	}

	final public l.a currentFrame() {
		// frameIndex is truncated, so 2.7 shows frame 2.
		return this.frames.a((int) this.frameIndex);
	}

	final public boolean isDetached() {
		return this.frames == null;
	}

	final public l.a getFrame(int index) {
		return this.frames.a(index);
	}

	final public void setFrames(Array<l.a> frames_) {
		this.frames = frames_;
	}

	public int getLayer() {
		return this.layer;
	}

	/**
	 * Subclasses override onUpdate, not update. Displacement is the position change across
	 * onUpdate, measured before elapsed advances.
	 */
	public void update(float delta) {
		float prevX = position.d;
		float prevY = position.e;
		this.onUpdate(delta);
		displacement.a(position.d - prevX, position.e - prevY);
		this.elapsed += delta;
	}

	public void onUpdate(float delta) {
	}

	public void setLayer(int idx) {
		this.layer = idx;
	}

	public short getType() {
		return this.type;
	}

	final public float verticalDistance(Sprite other) {
		return Math.abs(position.e - other.position.e);
	}

	final public boolean isAheadOf(Sprite other, float margin) {
		return other != null && position.d > other.position.d + margin;
	}

	public void remove() {
		this.removed = true;
	}

	public Color getTint() {
		return Sprite.defaultTint;
	}

	public com.badlogic.gdx.math.Vector2 getOffset() {
		return Sprite.offset;
	}

	public float getDrawSize() {
		return 4;
	}

	/**
	 * Uses index 1, so frames needs at least two entries.
	 */
	public l.a selectFrame(Array<l.a> frames) {
		return frames.a(1);
	}

	public void drawFrames(k batch, Array<l.a> frames) {
		positionOn(Sprite.scratch);
		batch.a(getTint());
		com.badlogic.gdx.math.Vector2 off = getOffset();
		SpriteDrawing.drawCentered(batch, selectFrame(frames), Sprite.scratch.d + off.d, Sprite.scratch.e + off.e, getDrawSize(), getDrawSize());
	}

	public void onAdded() {
	}

	public boolean isVisible() {
		return true;
	}

	public boolean hasOverlay() {
		return false;
	}

	public boolean hasEffect() {
		return false;
	}

	public float getHalfWidth() {
		return this.currentFrame().g * 0.5f;
	}

	public float getHalfHeight() {
		return this.currentFrame().h * 0.5f;
	}

	/**
	 * Puts the centre of the current frame at (x, y).
	 */
	final public void setCenter(float x, float y) {
		this.position.a(x - this.getHalfWidth(), y - this.getHalfHeight());
	}
}
