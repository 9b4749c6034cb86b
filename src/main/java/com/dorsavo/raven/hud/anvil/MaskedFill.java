package com.dorsavo.raven.hud.anvil;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.glutils.o;
import com.badlogic.gdx.math.f;
import com.dorsavo.packing.BufferedSprite;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.tint.TintStack;

public class MaskedFill extends com.badlogic.gdx.f.a.b.a {
	/**
	 * Matches the one-unit padding on each side of the mask buffer.
	 */
	private int maskOffset = -1;
	
	private com.badlogic.gdx.utils.c.c shapeRenderer;
	private k buffer;
	protected int width;
	protected int height;
	float progress;
	private l.a maskRegion;
	private l.a fillRegion;
	private n maskImage;
	private TintStack renderer;
	private int paddedWidth;
	private int paddedHeight;
	private BufferedSprite maskFbo;

	public MaskedFill(l.a region,  l.a mask, com.badlogic.gdx.utils.c.c shaper, TintStack renderer) {
		this.shapeRenderer = shaper;
		this.fillRegion = region;
		this.maskRegion = mask;
		this.renderer = renderer;
		buffer = new k(5);
		width = region.q;
		height = region.r;
		// One unit of padding on each side: a 60-wide fill gets a 62-wide buffer.
		paddedWidth=width+2;
		paddedHeight=height+2;
		
		maskFbo = new BufferedSprite(paddedWidth, paddedHeight);
		m m2 = new m((com.badlogic.gdx.graphics.m) maskFbo.buffer.e());
		m2.a(false, true);
		maskImage = new n(m2);
		
		com.badlogic.gdx.f.a.b.a.a_2 offset = new com.badlogic.gdx.f.a.b.a.a_2(null, null, null);
		offset.g = 0;
		offset.h = 0;
		a(offset);
		com.badlogic.gdx.f.a.b.d image = new com.badlogic.gdx.f.a.b.d(maskImage);
		image.a(maskOffset,maskOffset);
		c(image);
		
		d(width, height);
	}

	/**
	 * Runs after the fill region and before the shaded arc, so whatever a subclass draws is shaded
	 * and masked with it.
	 */
	public void drawBody(com.badlogic.gdx.graphics.g2d.a batch) {
		//Extend to implement your own custom fill.
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		
		// Capped at 1. At 1 the shaded arc spans 0 degrees.
		if (progress >=1) progress = 1;
	}

	/**
	 * Draws fill, subclass body and shade into the offscreen buffer, then cuts the result with the
	 * mask. The steps must stay in this order.
	 */
	@Override
	public final void a(com.badlogic.gdx.graphics.g2d.a batch, float alpha) {
		batch.b();
		
		maskFbo.render(buffer);
		BufferedSprite fbo = maskFbo;
		renderer.a(fbo.projection);
		//Set just color and blending modes
		buffer.a(b_2.c);
		
		//Fill
		buffer.a(fillRegion, 0, 0);
		drawBody(buffer);
		
		buffer.b();
		
		e_2.h.glEnable(3042);
		// 770, 771 are GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA for colour, and alpha is added
		// (GL_ONE, GL_ONE). 32774 is GL_FUNC_ADD.
		e_2.h.glBlendFuncSeparate(770, 771, 1, 1);
		e_2.h.glBlendEquation(32774);
		
		renderer.a(o.a.Filled);
		
		// The unfilled part is darkened with black at 60% alpha.
		renderer.a(0,0,0,0.6f);
		
		//Shade the part that isn't filled yet: an arc starting at 90 degrees
		o shapes = renderer;
		// Integer division: width 61 gives centre 30.
		float centerX = width/2;
		float centerY = height/2;
		float radius = width/2;
		// The shaded part is what remains: progress 0.25 leaves 270 degrees.
		float degrees = 360.0f * (1 - progress);
		// Radius 27 has cube root 3, so a full circle gets 18 segments and 270 degrees gets 13.
		// Math.max keeps it at least 1, so the check below never throws.
		int segments = Math.max(1, (int) (6 * (float) Math.cbrt(radius) * (degrees / 360.0f)));
		if (segments <= 0) {
			throw new IllegalArgumentException("segments must be > 0.");
		}
		float colorBits = shapes.c.a();
		// 6.2831855 is 2π, making this the angle of one segment in radians.
		float theta = degrees / 360.0f * 6.2831855f / segments;
		float cos = f.b(theta);
		float sin = f.a(theta);
		// 1.5707964 is π/2, the start angle.
		float cx = f.b(1.5707964f) * radius;
		float cy = f.a(1.5707964f) * radius;
		if (shapes.d == o.a.Line) {
			shapes.a(o.a.Line, o.a.Filled, segments * 2 + 2);
			shapes.a_3.a(colorBits);
			shapes.a_3.a(centerX, centerY);
			shapes.a_3.a(colorBits);
			shapes.a_3.a(centerX + cx, centerY + cy);
			for (int i = 0; i < segments; i++) {
				shapes.a_3.a(colorBits);
				shapes.a_3.a(centerX + cx, centerY + cy);
				// nextX holds the new x so the y update still uses the old x.
				float nextX = cos * cx - sin * cy;
				cy = cy * cos + cx * sin;
				shapes.a_3.a(colorBits);
				shapes.a_3.a(centerX + nextX, centerY + cy);
				cx = nextX;
			}
			shapes.a_3.a(colorBits);
			shapes.a_3.a(cx + centerX, centerY + cy);
		} else {
			// The filled arc is written as separate triangles, three vertices per segment.
			shapes.a(o.a.Line, o.a.Filled, segments * 3 + 3);
			for (int i = 0; i < segments; i++) {
				shapes.a_3.a(colorBits);
				shapes.a_3.a(centerX, centerY);
				shapes.a_3.a(colorBits);
				shapes.a_3.a(centerX + cx, centerY + cy);
				float nextX = cos * cx - sin * cy;
				cy = cy * cos + cx * sin;
				shapes.a_3.a(colorBits);
				shapes.a_3.a(centerX + nextX, centerY + cy);
				cx = nextX;
			}
			shapes.a_3.a(colorBits);
			shapes.a_3.a(centerX, centerY);
			shapes.a_3.a(colorBits);
			shapes.a_3.a(cx + centerX, centerY + cy);
		}
		shapes.a_3.a(colorBits);
		shapes.a_3.a(0 + centerX, 0 + centerY);
		
		renderer.a();
		SpriteDrawing.endAdditiveGlobal();
		buffer.a();

		//Apply the mask onto the buffer
		buffer.a(b_2.c);
		
		BufferedSprite.beginAlphaBlend(buffer);
		
		buffer.a(b_2.c);
		// Drawn at -1,-1 to cover the padding around the fill.
		buffer.a(maskRegion, -1,-1);
		
		BufferedSprite.endAlphaBlend(buffer);

		shapeRenderer.a(false);
		
		batch.a();
	
		super.a(batch, alpha);
	}
	
	@Override
	public float f() {
		return width;
	}
}
