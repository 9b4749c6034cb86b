package com.dorsavo.raven.hud2;

import com.badlogic.gdx.f.a.b.l;
import com.dorsavo.easing.Easing;
import com.dorsavo.geom.GeometryUtil;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.hud3.FadingImage;
import com.dorsavo.raven.store.GlowPulseImage;

public final class ResourceButton extends l {
	/**
	 * Starts at -1 so the first setLevel call always sees a change and builds the label.
	 */
	private int level = -1;
	public LifeCounter counter;
	public float flashTime = 0;
	private TimedTask listener;
	private GlowPulseImage heartImage;
	ShineSweep shine;
	private com.badlogic.gdx.f.a.b.e label;
	public FadingImage glow;
	private com.badlogic.gdx.f.a.b.c labelCell;

	public ResourceButton(UiAssets ui, String fileName, TimedTask listener) {
		super();
	
		this.listener = listener;
		counter = new LifeCounter();
		shine = new ShineSweep(ui.findSprite("ui/resources/backShine"));
		heartImage = new GlowPulseImage(ui.findSprite(fileName), ui.findSprite(fileName+"Shine"));
		label = new com.badlogic.gdx.f.a.b.e("x", new com.badlogic.gdx.f.a.b.e.a(ui.mediumFont, com.badlogic.gdx.graphics.b_2.c));
		
		heartImage.repeat = false;
		shine.duration = 0.5f;
		heartImage.fadeDuration = 0.75f;
	
		e(heartImage);
		labelCell = e(label).d(4).f(12).e(8).g();
	
		glow = new FadingImage(ui.plusButton, ui.findSprite("ui/plusButtonGlow"));
		com.badlogic.gdx.f.a.e glowHolder = new com.badlogic.gdx.f.a.e();
		glowHolder.c(glow);
		glow.d_();
		glowHolder.d(glow.f(), glow.j_3);
		e(glowHolder).d(-20);
		
		a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f actor, float delta) {
			}
		});
		// Sounds are off so the initial value never plays the collect effect.
		setLevel(1, false);
	}

	/**
	 * Starts the first idle streak. When all ten are running no new streak starts, but the
	 * listener and the flash still fire.
	 */
	public void playCollect() {
		if (listener!=null) listener.scheduleNext();
		ShineSweep.Streak next = null;
		for (ShineSweep.Streak s : shine.streaks) if (!s.active) {
			next = s;
			break;
		}
		if (next!=null) {
			next.elapsed = 0;
			next.active = true;
		}
		heartImage.startFlash(true);
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		
		for (ShineSweep.Streak s : shine.streaks) {
			if (!s.active) continue;
			
			s.elapsed += delta;
			if (s.elapsed>shine.duration) s.active = false;
		}
		
		// flashTime falls by 3 per second, so a value of 1 flashes for about a third of a second.
		// Exactly 0 means idle. Once it drops below zero it is snapped to 0 and the label is made
		// fully opaque again.
		if (flashTime!=0) {
			flashTime -= 3*delta;
			if (flashTime<0) {
				flashTime = 0;
				label.b(1,1,1,1);
			}
			else {
				float p = (float)GeometryUtil.signedMod(flashTime,1.0);
				float wave = 1 - Easing.pulseSine(p);
				// Alpha runs from 0.2 at wave 0 to 1.0 at wave 1.
				label.b(1,1,1, 0.80f*wave+0.19999999f);
			}
		}
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		batch.a(com.badlogic.gdx.graphics.b_2.c);
		shine.spread = f()-130;
		ShineSweep sweep = shine;
		float x = g_3 - 35;
		float y = h_3 + 10;
		for (ShineSweep.Streak s : sweep.streaks) {
			if (!s.active) continue;
			
			//Fade in over the first 20%, hold, then fade out after 40%
			float p = s.elapsed / sweep.duration;
			// Example: p = 0.1 gives 0.5, p = 0.3 gives 1, p = 0.7 gives 1 - 0.3/0.6 = 0.5, and p
			// = 1 gives 0.
			batch.a(1, 1, 1, p < 0.2f ? p / 0.2f : p > 0.39999998f ? 1 - (p - 0.39999998f) / 0.6f : 1);
			float regionWidth = sweep.region.q;
			float regionHeight = sweep.region.r;
			// Shrinks linearly to zero by the end of the streak.
			float visibleWidth = regionWidth * (1 - s.elapsed / sweep.duration);
			com.badlogic.gdx.graphics.g2d.l.a region = sweep.region;
			float eased = Easing.easeInOutSine(s.elapsed / sweep.duration);
			// Shifting x by the cut width keeps the right edge at regionWidth + spread*eased + x.
			batch.a(region, regionWidth - visibleWidth + (sweep.spread * eased + x), y, visibleWidth, regionHeight);
		}
		
		super.a(batch, parentAlpha);
	}

	public void setLevel(int level, boolean playSounds) {
		counter.current = level;
		int effectiveLevel = counter.getEffective();
		
		// Only rebuilds when the effective value changes. The collect effect plays only for an
		// increase outside bonus mode.
		if (effectiveLevel!=this.level) {
			if (playSounds && !counter.useBonus && effectiveLevel>this.level) {
				playCollect();
			}
	
			String s = "x"+effectiveLevel;
			// Measure the all-8s mask first, then show the real text, so the cell width depends
			// only on the digit count: "x42" reserves the width of "x88".
			label.a(buildMask(s));
			label.d_();
			float width = label.p(); //How much space we -need-
			label.a(s);
			labelCell.a(width);
	
			this.level = effectiveLevel;
		}
	}
	
	//Used to tell the label how much space to reserve. 
	//Aka, set-size to largest number of digits to avoid button size change.
	private static String buildMask(String prefix) {
		StringBuilder builder = new StringBuilder();
		builder.append("x");
		// prefix already includes the leading "x", hence length-1: "x150" gives "x888".
		for (int i=0;i<prefix.length()-1;i++) builder.append("8");
		return builder.toString();
	}

	public void setGlow(boolean isActive) {
		// An inactive glow stays visible at 35% alpha.
		if (!isActive) glow.b(1,1,1,0.35f);
		else glow.a(com.badlogic.gdx.graphics.b_2.c);
	}
}
