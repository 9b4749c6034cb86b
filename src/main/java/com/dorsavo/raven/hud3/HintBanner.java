package com.dorsavo.raven.hud3;

import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.UiAssets;

public final class HintBanner extends com.badlogic.gdx.f.a.e {
	/**
	 * The constructor shows hints[6], so reordering this array changes the first hint.
	 */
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
	private com.badlogic.gdx.graphics.g2d.e			frame;
	private com.badlogic.gdx.f.a.b.d		topBar, bottomBar;
	private com.badlogic.gdx.f.a.b.e			hintLabel;

	{
		// This runs before the constructor body, which sizes both bars from these values.
		d(1130, 32);
	}

	public HintBanner(UiAssets assets) {
		super();

		com.badlogic.gdx.graphics.g2d.b font = assets.smallFont;
		frame = assets.solidWhitePatch;

		topBar = new com.badlogic.gdx.f.a.b.d(frame);
		topBar.b(0.15f, 0.15f, 0.65f, 0.5f);
		topBar.d(f(), j_3);

		bottomBar = new com.badlogic.gdx.f.a.b.d(frame);
		bottomBar.b(1, 1, 1, 0.25f);
		bottomBar.d(f(), j_3 * .45f);
		bottomBar.a(0, j_3 * .5f);

		// The shared smallFont is left at true after this, whatever it was before.
		font.a(false);
		hintLabel = new com.badlogic.gdx.f.a.b.e("", new com.badlogic.gdx.f.a.b.e.a(font, com.badlogic.gdx.graphics.b_2.c));
		font.a(true);

		layoutHint();
		hintLabel.a(com.badlogic.gdx.graphics.b_2.c);
		setHint(hints[6]);
		c(topBar);
		c(hintLabel);
		c(bottomBar);
	}

	private void layoutHint() {
		float v;
		if (isFadingOut()) {
			// Between 9 s and 10 s the label slides from x 50 to -250 while fading. It keeps
			// moving left after that.
			v = Easing.easeOutSine(fadeProgress()) * 150 * 2;
			v = -v;
		} else {
			// The slide-in runs 0.75 s, from x 200 down to 50.
			float t = slideTime / .75f;
			if (t > 1)
				t = 1;
			v = 1 - Easing.easeInSine(t);
			v *= 150;
		}
		// 50 is the resting x position for the hint text.
		v += 50;
		hintLabel.a(v, 16);
	}

	public final void setHint(String hintText) {
		String text = "Hint:  " + hintText;
		hintLabel.a(text);
		hintLabel.r.a(hintLabel.q.a, text);
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		time += delta;
		slideTime += delta;
		updateFade();
		layoutHint();
	}

	public final void updateFade() {
		// time and slideTime are never reset in this class. Past 10 s the alpha branch is skipped
		// entirely.
		if (time > 10) {
			e_3 = false;
		} else {
			e_3 = true;
			if (isFadingOut())
				b(1, 1, 1, 1 - fadeProgress());
			else
				b(1, 1, 1, 1);
		}
	}

	/**
	 * This is 0 at 9 s and 1 at 10 s, and it keeps growing past 1 after that.
	 */
	private float fadeProgress() {
		float t = (time - 9f) / (1f);
		return t;
	}

	private boolean isFadingOut() {
		return time > 9f;
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		frame.a(com.badlogic.gdx.graphics.b_2.c);
		super.a(batch, parentAlpha);
	}
}
