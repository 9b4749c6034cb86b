/*
 * Displays one resource as an icon, an "x" count and a plus button, with a shine sweep and an icon
 * flash when the count rises. setLevel stores the value in a LifeCounter and updates the label
 * only when the effective value changes. It calls playCollect when the value rises and sounds are
 * on. playCollect starts a streak from the ShineSweep pool. act advances the streaks, and draw
 * renders them behind the table.
 */
package com.dorsavo.raven.hud2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dorsavo.easing.Easing;
import com.dorsavo.geom.GeometryUtil;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.hud3.FadingImage;
import com.dorsavo.raven.store.GlowPulseImage;

public final class ResourceButton extends Table {
	/**
	 * Starts at -1 so the constructor's first setLevel always counts as a change and sets the
	 * label.
	 */
	private int level = -1;
	public LifeCounter counter;
	/**
	 * While non-zero, act lowers it by 3 per second and flickers the label's alpha; only outside
	 * code sets it.
	 */
	public float flashTime = 0;
	private TimedTask listener;
	private GlowPulseImage heartImage;
	ShineSweep shine;
	private Label label;
	public FadingImage glow;
	private Cell labelCell;

	public ResourceButton(UiAssets ui, String fileName, TimedTask listener) {
		super();
	
		this.listener = listener;
		counter = new LifeCounter();
		shine = new ShineSweep(ui.findSprite("ui/resources/backShine"));
		heartImage = new GlowPulseImage(ui.findSprite(fileName), ui.findSprite(fileName+"Shine"));
		label = new Label("x", new Label.LabelStyle(ui.mediumFont, Color.WHITE));
		
		heartImage.repeat = false;
		shine.duration = 0.5f;
		heartImage.fadeDuration = 0.75f;
	
		add(heartImage);
		labelCell = add(label).padLeft(4).padRight(12).padBottom(8).left();
	
		glow = new FadingImage(ui.plusButton, ui.findSprite("ui/plusButtonGlow"));
		Group glowHolder = new Group();
		glowHolder.addActor(glow);
		glow.validate();
		glowHolder.setSize(glow.getWidth(), glow.getHeight());
		// The negative padding pulls the plus button 20 units to the left, over the label's right
		// padding.
		add(glowHolder).padLeft(-20);
		
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float delta, float y) {
			}
		});
		setLevel(1, false);
	}

	public void playCollect() {
		// The task is scheduled once per collect, even when no streak is free.
		if (listener!=null) listener.scheduleNext();
		ShineSweep.Streak next = null;
		// Takes the first idle streak; if all ten are running, no new sweep starts.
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
	public void act(float delta) {
		super.act(delta);
		
		for (ShineSweep.Streak s : shine.streaks) {
			if (!s.active) continue;
			
			s.elapsed += delta;
			// Ends a streak once it has run longer than the sweep duration, which frees it for
			// reuse.
			if (s.elapsed>shine.duration) s.active = false;
		}
		
		if (flashTime!=0) {
			flashTime -= 3*delta;
			if (flashTime<0) {
				flashTime = 0;
				label.setColor(1,1,1,1);
			}
			else {
				// Uses the fractional part of flashTime for the pulse; a wave of 1 gives full
				// alpha, and a wave of 0 gives 0.2.
				float p = (float)GeometryUtil.signedMod(flashTime,1.0);
				float wave = 1 - Easing.pulseSine(p);
				label.setColor(1,1,1, 0.80f*wave+0.19999999f);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(Color.WHITE);
		shine.spread = getWidth()-130;
		ShineSweep sweep = shine;
		float x = getX() - 35;
		float y = getY() + 10;
		for (ShineSweep.Streak s : sweep.streaks) {
			if (!s.active) continue;
			
			//Fade in over the first 20%, hold, then fade out after 40%
			float p = s.elapsed / sweep.duration;
			// Example: at p = 0.1 the alpha is 0.5, between 0.2 and 0.4 it is 1, and at p = 0.7 it
			// is 0.5.
			batch.setColor(1, 1, 1, p < 0.2f ? p / 0.2f : p > 0.39999998f ? 1 - (p - 0.39999998f) / 0.6f : 1);
			float regionWidth = sweep.region.getRegionWidth();
			float regionHeight = sweep.region.getRegionHeight();
			// The whole region is squeezed into a width that shrinks linearly to zero. Its left
			// edge moves right by the width lost, so its right edge keeps pace with the eased
			// travel alone.
			float visibleWidth = regionWidth * (1 - s.elapsed / sweep.duration);
			TextureAtlas.AtlasRegion region = sweep.region;
			float eased = Easing.easeInOutSine(s.elapsed / sweep.duration);
			batch.draw(region, regionWidth - visibleWidth + (sweep.spread * eased + x), y, visibleWidth, regionHeight);
		}
		
		super.draw(batch, parentAlpha);
	}

	public void setLevel(int level, boolean playSounds) {
		counter.current = level;
		int effectiveLevel = counter.getEffective();
		
		if (effectiveLevel!=this.level) {
			// Only increases play the effect, and never while the bonus value is shown.
			if (playSounds && !counter.useBonus && effectiveLevel>this.level) {
				playCollect();
			}
	
			String s = "x"+effectiveLevel;
			// A string of 8s of the same length is measured first and the cell is fixed to that
			// width. "x17" and "x11" then take the same space, and the button resizes only when
			// the number of digits changes.
			label.setText(buildMask(s));
			label.validate();
			float width = label.getPrefWidth(); //How much space we -need-
			label.setText(s);
			labelCell.width(width);
	
			this.level = effectiveLevel;
		}
	}
	
	//Used to tell the label how much space to reserve. 
	//Aka, set-size to largest number of digits to avoid button size change.
	private static String buildMask(String prefix) {
		StringBuilder builder = new StringBuilder();
		builder.append("x");
		// Example: "x250" gives "x888", one 8 for each character after the first.
		for (int i=0;i<prefix.length()-1;i++) builder.append("8");
		return builder.toString();
	}

	public void setGlow(boolean isActive) {
		// Dimmed to 35% alpha when inactive, and full white when active.
		if (!isActive) glow.setColor(1,1,1,0.35f);
		else glow.setColor(Color.WHITE);
	}
}
