/*
 * Draws a round progress fill through a mask, using an offscreen buffer. Each draw ends the
 * caller's batch and renders the fill image and the subclass body into the buffer. It then shades
 * the unfilled arc with the shape renderer and stamps the mask region over the result. Finally it
 * restores the screen viewport and batch and lets the child Image show the buffer's texture.
 * progress sets the size of the shaded arc, and act caps it at 1.
 */
package com.dorsavo.raven.hud.anvil;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.packing.BufferedSprite;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.tint.TintStack;

public class MaskedFill extends Button {
	/**
	 * Shifts the shown buffer one unit left and down, matching the one-unit padding on each side
	 * of the buffer.
	 */
	private int maskOffset = -1;
	
	private com.badlogic.gdx.utils.viewport.Viewport shapeRenderer;
	private SpriteBatch buffer;
	protected int width;
	protected int height;
	float progress;
	private TextureAtlas.AtlasRegion maskRegion;
	private TextureAtlas.AtlasRegion fillRegion;
	private TextureRegionDrawable maskImage;
	private TintStack renderer;
	/**
	 * The buffer is two units larger than the fill region, leaving a one-unit border on each side.
	 */
	private int paddedWidth;
	private int paddedHeight;
	private BufferedSprite maskFbo;

	public MaskedFill(TextureAtlas.AtlasRegion region,  TextureAtlas.AtlasRegion mask, com.badlogic.gdx.utils.viewport.Viewport shaper, TintStack renderer) {
		this.shapeRenderer = shaper;
		this.fillRegion = region;
		this.maskRegion = mask;
		this.renderer = renderer;
		buffer = new SpriteBatch(5);
		width = region.getRegionWidth();
		height = region.getRegionHeight();
		paddedWidth=width+2;
		paddedHeight=height+2;
		
		maskFbo = new BufferedSprite(paddedWidth, paddedHeight);
		TextureRegion m2 = new TextureRegion((Texture) maskFbo.buffer.getColorBufferTexture());
		// The buffer texture is flipped vertically so it shows the same way up as the content
		// drawn into it.
		m2.flip(false, true);
		maskImage = new TextureRegionDrawable(m2);
		
		Button.ButtonStyle offset = new Button.ButtonStyle(null, null, null);
		// Zero offsets keep the fill from shifting while it is pressed.
		offset.pressedOffsetX = 0;
		offset.pressedOffsetY = 0;
		setStyle(offset);
		Image image = new Image(maskImage);
		image.setPosition(maskOffset,maskOffset);
		addActor(image);
		
		setSize(width, height);
	}

	public void drawBody(Batch batch) {
		//Extend to implement your own custom fill.
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (progress >=1) progress = 1;
	}

	@Override
	public final void draw(Batch batch, float alpha) {
		// The caller's batch is ended before drawing with the other batches and begun again at the
		// end, so the caller can carry on drawing.
		batch.end();
		
		maskFbo.render(buffer);
		BufferedSprite fbo = maskFbo;
		// The shape renderer takes the buffer's projection so the arc lands in buffer coordinates.
		renderer.setProjectionMatrix(fbo.projection);
		//Set just color and blending modes
		buffer.setColor(Color.WHITE);
		
		//Fill
		buffer.draw(fillRegion, 0, 0);
		// Subclasses draw here, above the fill image and below the shading and the mask.
		drawBody(buffer);
		
		buffer.end();
		
		Gdx.gl20.glEnable(3042);
		Gdx.gl20.glBlendFuncSeparate(770, 771, 1, 1);
		Gdx.gl20.glBlendEquation(32774);
		
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		
		renderer.setColor(0,0,0,0.6f);
		
		//Shade the part that isn't filled yet: an arc starting at 90 degrees
		ShapeRenderer shapes = renderer;
		// width and height are ints, so halving truncates: a width of 55 gives a centre and a
		// radius of 27.
		float centerX = width/2;
		float centerY = height/2;
		float radius = width/2;
		// The shaded sweep is the unfilled share: progress 0.25 shades 270 degrees, and progress 1
		// shades 0 degrees, which the floor of one segment still allows.
		float degrees = 360.0f * (1 - progress);
		// Radius 27 has cube root 3, so a full circle gets 18 segments and 270 degrees gets 13.
		// Math.max keeps it at least 1, as arc requires.
		int segments = Math.max(1, (int) (6 * (float) Math.cbrt(radius) * (degrees / 360.0f)));
		// The filled arc from 90 degrees, as ShapeRenderer draws it.
		shapes.arc(centerX, centerY, radius, 90, degrees, segments);
		
		renderer.end();
		SpriteDrawing.endAdditiveGlobal();
		buffer.begin();

		//Apply the mask onto the buffer
		buffer.setColor(Color.WHITE);
		
		BufferedSprite.beginAlphaBlend(buffer);
		
		buffer.setColor(Color.WHITE);
		// Drawn at -1,-1 so the mask also covers the buffer's padding.
		buffer.draw(maskRegion, -1,-1);
		
		BufferedSprite.endAlphaBlend(buffer);

		// Reapplies the screen viewport, without recentring its camera, before the caller's batch
		// resumes.
		shapeRenderer.apply(false);
		
		batch.begin();
	
		// Draws the child Image, which shows the buffer texture composed above.
		super.draw(batch, alpha);
	}
	
	@Override
	public float getWidth() {
		// Reports the fill region's width, which AnvilBar uses to centre the fill.
		return width;
	}
}
