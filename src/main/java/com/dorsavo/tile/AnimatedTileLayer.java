package com.dorsavo.tile;

/**
 * Wrapping tile map whose tiles in rows at or above {@code startRow} cycle
 * back and forth through {@code frameCount} frames, each frame shifting the
 * tile value by {@code frameOffset}.
 */
public final class AnimatedTileLayer extends WrappingTileMap {

	public short frameOffset;

	private int frame;
	private float timer;

	public int frameCount = 1;
	public float speed = 1;
	private short direction = 1;

	public int startRow = Integer.MAX_VALUE;

	public AnimatedTileLayer(int mapWidth, int mapHeight, int tileWidth, int tileHeight) {
		super(mapWidth, mapHeight, tileWidth, tileHeight);
	}

	@Override
	public final short getTile(int column, int row) {
		short retval = super.getTile(column, row);
		// Empty cells (-1) are never shifted, and neither are rows below startRow; with the
		// default startRow nothing is shifted.
		if (retval != -1 && isAnimated() && row >= startRow)
			return (short) (retval + frame * frameOffset);
		return retval;
	}

	public final void advance(float delta) {
		if (isAnimated()) {
			// A frame step happens every speed/frameCount time units, e.g. 0.25 for speed 1 and 4
			// frames, and at most one step per call.
			timer += delta / speed;
			if (timer >= 1f / frameCount) {
				timer -= 1f / frameCount;
				frame += direction;
				// On overflow it reverses and steps back, so the end frames repeat: with 3 frames
				// the order is 0,1,2,2,1,0,0,1.
				if (frame < 0 || frame >= frameCount) {
					direction *= -1;
					frame += direction;
				}
			}
		}
	}

	private boolean isAnimated() {
		return frameCount != 1;
	}
}
