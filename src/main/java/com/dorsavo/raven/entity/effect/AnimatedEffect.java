/*
 * Plays a frame list at an offset from an attached sprite. update advances a fractional position
 * at frameRate frames per second, and draw uses its integer part to pick the region. attach must
 * run before draw, since draw reads the owner's position.
 */
package com.dorsavo.raven.entity.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.unit.Sprite;

public class AnimatedEffect implements Effect {
	protected Sprite owner;
	
	protected float frameProgress = 0, offsetX, offsetY, frameRate = 12;
	protected boolean playing = true, looping = true;

	protected Array<TextureAtlas.AtlasRegion> frames;
	
	public AnimatedEffect(float x, float y, Array<TextureAtlas.AtlasRegion> frames) {
		this.frames = frames;
		offsetX = x;
		offsetY = y;
	}

	@Override
	public final void update(float delta) {
		//advance effects
		if(playing) {
			// At the default 12 frames per second, a 0.05 s delta advances 0.6 frames.
			frameProgress += frameRate * delta;
			if(looping) {
				// Wraps to 0 instead of subtracting, so overshoot is lost; with 5 frames, 5.3
				// restarts at 0.
				if(frameProgress >= frames.size) {
					frameProgress = 0;
				}
			}else {
				// Holds on index frames.size-1, but playing stays true, so isActive stays true.
				if(frameProgress >= frames.size-1) {
					frameProgress = frames.size-1;
				}
			}
		}
	}

	@Override
	public final void attach(Sprite entity) {
		owner = entity;
	}
	
	protected final TextureAtlas.AtlasRegion currentFrame() {
		// The cast truncates, so progress 2.9 shows frame 2.
		return (frames.get((int)frameProgress));
	}
	
	@Override
	public void draw(Batch batch) {
		TextureAtlas.AtlasRegion portion = currentFrame();
		batch.draw(portion, owner.position.x + offsetX, owner.position.y + offsetY);
	}

	@Override
	public final void reset() {
		//reset the variables
		frameProgress = 0;
	}

	public final void setPlaying(boolean playing) {
		this.playing = playing;
	}
	
	public final void setOffset(float x,float y) {
		offsetX = x;
		offsetY = y;
	}

	@Override
	public final boolean isActive() {
		return playing;
	}

	public final void disableLooping() {
		looping = false;
	}
}
