package com.dorsavo.widgets;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.e;

public final class ShadowRenderer implements g {
	private l layout;
	private e bottomLayer;
	private e topLayer;
	private Color evenColor = new Color(Color.c);
	private Color oddColor = new Color(Color.c);
	
	public ShadowRenderer(l layout, e bgTop) {
		this.layout = layout;
		this.topLayer = bgTop;
		this.bottomLayer = null;
		evenColor.K = 0.15f; 
		oddColor.K = 0.15f; 
	}
	
	/**
	 * Only evenColor changes. oddColor keeps what the constructor set.
	 */
	public void resetShadow() {
		evenColor.a(1, 1, 1, 0.05f);
	}
	
	@Override
	public float a() { return 0; }
	@Override
	public void b() { }
	@Override
	public float c() { return 0; }
	@Override
	public void d() { }
	@Override
	public float e() { return 0; }
	@Override
	public float f() { return 0; }
	@Override
	public float g() { return 0; }
	@Override
	public float h() { return 0; }

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a of, float x, float y, float width, float height) {
		float hSum = 0;
		int rows = layout.A;
		// Parity is counted from the last row, which always gets topLayer and evenColor. With 3
		// rows, rows 0 and 2 use them.
		for(int i = 0; i < rows; ++i) {
			float rHeight = layout.B[i];
			// Alternate rows between the top layer and the bottom layer.
			e layer = (rows - i + 1) % 2 == 0 ? topLayer : bottomLayer;
			Color c = (rows - i + 1) % 2 == 0 ? evenColor : oddColor;
			
			// bottomLayer is only ever null, so those rows are not drawn, yet their height still
			// advances hSum.
			if(layer != null) {
				of.a(c);
				layer.a(of, x, y + hSum, layout.f(), rHeight);
			}
			hSum += rHeight;
		}
		// Always leaves the batch at Color.c, whatever it held before.
		of.a(Color.c);
	}
}
