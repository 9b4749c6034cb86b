/*
 * Banner that shows one "Hint:" line for ten seconds. act advances time and slideTime, updateFade
 * sets visibility and group alpha from time, and layoutHint slides the label in from the right
 * and, during the last second, out to the left. Both timers are public fields that nothing here
 * resets, so a caller restarts the banner by zeroing them and picking a text with setHint.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.UiAssets;

public final class HintBanner extends Group {
	public String[]				hints		= new String[] {
			"you can slide under ninja-stars, lunging sumos and many other attacks",
			"shoot while sliding to aim your shurikens upwards",
			"when crossing a waypoint, aim high for extra experience",
			"when airborne, tap down to fast-fall",
			"blue gems are hidden on levels, red gems drop from enemies",
			"defeating a goblin will always drop a red gem, if there are any to be had",
			"powershot and dragon dash are active-only skills - hold shoot to use them",
			"a new daily is unlocked after every five levels", "adrenaline counters flying monks, if your aim is on",
			"try to destroy banners first", "you can boost skill levels using silver stars",
			"Slide level III gives a small speed boost!", "you can turn hints off in settings",
			"fast-fall can help trigger thunderclap", "you can aim your shurikens freely when adrenaline is active",
			"enemies hit by thunderclap drop their banners",
			"unlike gems, your gold star rating must be achieved in a single attempt", "embers damage through shields",
			"hitting three bells in succession is ri-dong-ulous", "Remember to use your adrenaline potion!",
			"It's worth saving for Silver Armor", "[Heroic Mode] Jumping over skeletons is not good for your health",
			"Try to save up your shurikens for burst attacks"
	};
	public float				slideTime;
	public float				time;
	private NinePatch			frame;
	private Image		topBar, bottomBar;
	private Label			hintLabel;

	{
		// The instance initializer runs before the constructor body, so the bar sizes below can
		// read the 1130×32 size.
		setSize(1130, 32);
	}

	public HintBanner(UiAssets assets) {
		super();

		BitmapFont font = assets.smallFont;
		frame = assets.solidWhitePatch;

		topBar = new Image(frame);
		topBar.setColor(0.15f, 0.15f, 0.65f, 0.5f);
		topBar.setSize(getWidth(), getHeight());

		bottomBar = new Image(frame);
		bottomBar.setColor(1, 1, 1, 0.25f);
		bottomBar.setSize(getWidth(), getHeight() * .45f);
		bottomBar.setPosition(0, getHeight() * .5f);

		// Integer positioning is turned off only while the label is built and is then restored,
		// because this font object comes from the shared assets.
		font.setUseIntegerPositions(false);
		hintLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
		font.setUseIntegerPositions(true);

		layoutHint();
		hintLabel.setColor(Color.WHITE);
		setHint(hints[6]);
		// Add order sets draw order: the translucent white band over the upper half is drawn on
		// top of the text.
		addActor(topBar);
		addActor(hintLabel);
		addActor(bottomBar);
	}

	private void layoutHint() {
		float v;
		// While sliding in, x = 50 + 150·(1 − easeInSine(t)), with t reaching 1 after 0.75 s.
		// While fading, x = 50 − 300·easeOutSine(progress). With easings that run from 0 to 1, the
		// text moves from x=200 to 50 and then on to −250.
		if (isFadingOut()) {
			v = Easing.easeOutSine(fadeProgress()) * 150 * 2;
			v = -v;
		} else {
			float t = slideTime / .75f;
			if (t > 1)
				t = 1;
			v = 1 - Easing.easeInSine(t);
			v *= 150;
		}
		v += 50;
		hintLabel.setPosition(v, 16);
	}

	public final void setHint(String hintText) {
		String text = "Hint:  " + hintText;
		hintLabel.setText(text);
		// The glyph layout is refilled from the style's font right away, so it measures the new
		// text at once.
		hintLabel.getGlyphLayout().setText(hintLabel.getStyle().font, text);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;
		slideTime += delta;
		updateFade();
		layoutHint();
	}

	public final void updateFade() {
		// Timeline: up to 9 s fully opaque, from 9 to 10 s alpha falls linearly (0.5 at 9.5 s),
		// and after 10 s hidden.
		if (time > 10) {
			setVisible(false);
		} else {
			setVisible(true);
			if (isFadingOut())
				setColor(1, 1, 1, 1 - fadeProgress());
			else
				setColor(1, 1, 1, 1);
		}
	}

	private float fadeProgress() {
		float t = (time - 9f) / (1f);
		return t;
	}

	private boolean isFadingOut() {
		return time > 9f;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		frame.setColor(Color.WHITE);
		super.draw(batch, parentAlpha);
	}
}
