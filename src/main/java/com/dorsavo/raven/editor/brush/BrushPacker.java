/*
 * Lays out all brushes for the picker once, at construction. Each brush's size is the largest
 * scaled atlas region among its textures, shrunk when it exceeds 64 units. The brush then gets a
 * spot found by scanning a 10-unit grid column by column under a 600-unit height cap. The painter
 * reads the resulting layouts list directly, both for drawing and for hit tests.
 */
package com.dorsavo.raven.editor.brush;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.sprite.freetex.FreeTexConfig;
import com.dorsavo.raven.sprite.freetex.FreeTexManager;

import java.util.List;

public final class BrushPacker {
	
	private static float MAX_HEIGHT = 600f;
	
	private FreeTexManager config;
	private List<Brush> brushes;
	
	Array<BrushLayout> layouts;
	
	public BrushPacker(FreeTexManager config, List<Brush> brushes) {
		this.config = config;
		this.brushes = brushes;
		
		layouts = new Array<>();
		
		packBrushes();
	}

	private void packBrushes() {
		
		l1:for(Brush b : brushes) {
			
			BrushLayout l = new BrushLayout();
			l.brush = b;
			
			float width = 0f;
			
			for(short tex : b.textures) {
				FreeTexConfig c = config.getConfig(tex);
				float w = c.atlasRegion.getRegionWidth();
				width = Math.max(c.scaleX * w, width);
			}
			
			float height = 0f;
			
			for(short tex : b.textures) {
				FreeTexConfig c = config.getConfig(tex);
				float h = c.atlasRegion.getRegionHeight();
				height = Math.max(c.scaleY * h, height);
			}
			
			l.width = width;
			l.height = height;
			
			float recommendedScale = 1f;
			
			// Sizes above 64 keep 64 plus a quarter of the excess along the longer side: a
			// 320-wide brush targets 64 + 256/4 = 128, so its scale is 0.4.
			if(l.getWidth() >= l.getHeight() && l.getWidth() > 64f) {
				float prefWidth = 64f + ((l.getWidth() - 64f)/4f);
				recommendedScale = prefWidth/l.getWidth();
			} else if(l.getHeight() >= l.getWidth() && l.getHeight() > 64f) {
				float prefHeight = 64f + ((l.getHeight() - 64f)/4f);
				recommendedScale = prefHeight/l.getHeight();
			}
			
			l.scale = recommendedScale;
			
			// The layout joins the list before its search, so the overlap test must skip itself;
			// if no free spot turns up, it keeps the last position tried.
			layouts.add(l);
			
			for(float ox=0;ox<10000;ox+=10f) {
				for(float oy=0;oy<10000;oy+=10f) {
					
					l.baseX = ox;
					l.baseY = oy;
					l.x = l.baseX;
					l.y = l.baseY;
					
					// Once the bottom edge passes MAX_HEIGHT the column is full, and the search
					// moves on to the next x.
					if(l.y + l.getHeight() > MAX_HEIGHT)
						break;
					
					boolean overlap = false;
					
					for(BrushLayout o : layouts) {
						if(o == l) continue;
						
						// The comparisons are inclusive, so rectangles that only touch count as
						// overlapping.
						if(l.x + l.getWidth() >= o.x && l.x <= o.x + o.getWidth() && l.y + l.getHeight() >= o.y && l.y <= o.y + o.getHeight()) {
							overlap = true;
							break;
						}
					}
					
					// Continuing the labelled outer loop keeps this spot and moves to the next
					// brush.
					if(!overlap) continue l1;
				}
			}
		}
	}

}
