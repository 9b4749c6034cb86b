/*
 * Base class for an updatable, drawable game object with a position, velocity, per-tick
 * displacement, an atlas frame list indexed by a float frameIndex and a removal flag that
 * EntityLayers reads after update. Subclasses fill the empty hooks and override the query methods
 * EntityLayers uses to sort sprites into layers. Size methods read frame 0 or the current frame,
 * so they need frames set; getCenter and radius also cope with none. The static scratch vectors
 * are shared by all sprites and are overwritten on each use.
 */
package com.dorsavo.raven.unit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;

public class Sprite {
	final static public Color transparent = new Color();
	static public Color defaultTint = new Color(1, 1, 1, 0.8f);
	private static com.badlogic.gdx.math.Vector2 offset = new com.badlogic.gdx.math.Vector2();
	public static com.badlogic.gdx.math.Vector2 scratch = new com.badlogic.gdx.math.Vector2();
	final static public com.badlogic.gdx.math.Vector2 scratchPos = new com.badlogic.gdx.math.Vector2();

	public com.badlogic.gdx.math.Vector2 position = new com.badlogic.gdx.math.Vector2();
	public Array<TextureAtlas.AtlasRegion> frames;
	public int layer;
	public float frameIndex;
	public short type = 3;
	public com.badlogic.gdx.math.Vector2 velocity = new com.badlogic.gdx.math.Vector2();
	public com.badlogic.gdx.math.Vector2 displacement = new com.badlogic.gdx.math.Vector2();
	public boolean removed = false;
	public boolean flipped;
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
		this.displacement.set(0, 0);
		this.layer = 0;
		this.velocity.set(0, 0);
		this.flipped = false;
		this.rotation = 0;
	}

	/**
	 * Without frames the position itself is the center; otherwise half of frame 0's size is added
	 * to position.
	 */
	public com.badlogic.gdx.math.Vector2 getCenter(com.badlogic.gdx.math.Vector2 out) {
		if (this.isDetached()) {
			return out.set(position);
		}
		return out.set(this.position.x + frames.get(0).originalWidth * 0.5f, this.position.y + frames.get(0).originalHeight * 0.5f);
	}

	final public float frameWidth() {
		return this.frames.get(0).originalWidth;
	}

	final public float frameHeight() {
		return this.frames.get(0).originalHeight;
	}

	/**
	 * Gives half of frame 0's diagonal; for example, 60 by 80 gives 50. With no frames, dx and dy
	 * stay 0 and the result is 0.
	 */
	final public float radius() {
		float dx = 0, dy = 0;
		if (this.frames != null && this.frames.size != 0) {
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
		sprite.velocity.set(this.velocity);
		sprite.position.set(this.position);
	}

	public void draw(SpriteBatch batch) {
		// The cast selects the Batch overload of drawAt, which draws the frame; without it the
		// call would bind to the empty SpriteBatch overload.
		drawAt((Batch) batch, this.position.x, this.position.y);
	}

	public void drawAfter(SpriteBatch batch) {
	}

	public int getLayerAdditive() {
		return -1;
	}

	public void drawAt(Batch ctx, float x, float y) {
		if (this.rotation == 0) {
			SpriteDrawing.drawPacked(ctx, this.currentFrame(), x, y);
		} else {
			SpriteDrawing.drawPackedSized(ctx, this.currentFrame(), x, y, this.getHalfWidth(), this.getHalfHeight(), 1, 1, this.rotation);
		}
	}

	public void drawAtPosition(SpriteBatch batch) {
		// Here the SpriteBatch argument binds to the SpriteBatch overload of drawAt, which draws
		// nothing unless a subclass overrides it.
		this.drawAt(batch, this.position.x, this.position.y);
	}

	public void drawAt(SpriteBatch batch, float x, float y) {

	}

	public void drawOverlay(SpriteBatch batch) {
		this.drawOverlayAt(batch, this.position.x, this.position.y);
	}

	public void drawOverlayAt(SpriteBatch batch, float x, float y) {
	}

	public void drawBatch(Batch ctx) {

	}

	final public TextureAtlas.AtlasRegion currentFrame() {
		// The float index is truncated, so 2.7 shows frame 2; it must stay below frames.size.
		return this.frames.get((int) this.frameIndex);
	}

	final public boolean isDetached() {
		return this.frames == null;
	}

	final public TextureAtlas.AtlasRegion getFrame(int index) {
		return this.frames.get(index);
	}

	final public void setFrames(Array<TextureAtlas.AtlasRegion> frames_) {
		this.frames = frames_;
	}

	public int getLayer() {
		return this.layer;
	}

	public void update(float delta) {
		// displacement is measured across onUpdate only, so it is the movement the subclass made
		// this tick.
		float prevX = position.x;
		float prevY = position.y;
		this.onUpdate(delta);
		displacement.set(position.x - prevX, position.y - prevY);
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

	/**
	 * The player's team is 0; entities play against it.
	 */
	public int getTeam() {
		return 0;
	}

	/**
	 * 1 facing right, -1 when flipped.
	 */
	public int getDirection() {
		return flipped ? -1 : 1;
	}

	/**
	 * True when other's position lies within distance of this position.
	 */
	final public boolean isNear(Sprite other, float distance) {
		// Squared distances avoid a square root; a sprite exactly distance away does not count as
		// near.
		return position.dst2(other.position) < distance * distance;
	}

	final public float verticalDistance(Sprite other) {
		return Math.abs(position.y - other.position.y);
	}

	final public boolean isAheadOf(Sprite other, float margin) {
		// Returns false for a null other.
		return other != null && position.x > other.position.x + margin;
	}

	public void remove() {
		this.removed = true;
	}

	public Color getTint() {
		return Sprite.defaultTint;
	}

	public com.badlogic.gdx.math.Vector2 getOffset() {
		// Returns the one shared static vector, so any change to it affects every sprite using
		// this default.
		return Sprite.offset;
	}

	public float getDrawSize() {
		return 4;
	}

	public TextureAtlas.AtlasRegion selectFrame(Array<TextureAtlas.AtlasRegion> frames) {
		return frames.get(1);
	}

	public void drawFrames(SpriteBatch batch, Array<TextureAtlas.AtlasRegion> frames) {
		// getCenter writes into the shared scratch vector, and the batch keeps this tint after the
		// call; by default selectFrame needs at least two frames.
		getCenter(Sprite.scratch);
		batch.setColor(getTint());
		com.badlogic.gdx.math.Vector2 off = getOffset();
		SpriteDrawing.drawCentered(batch, selectFrame(frames), Sprite.scratch.x + off.x, Sprite.scratch.y + off.y, getDrawSize(), getDrawSize());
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
		return this.currentFrame().originalWidth * 0.5f;
	}

	public float getHalfHeight() {
		return this.currentFrame().originalHeight * 0.5f;
	}

	final public void setCenter(float x, float y) {
		// Uses the current frame's size, while getCenter uses frame 0's.
		this.position.set(x - this.getHalfWidth(), y - this.getHalfHeight());
	}
}
