/*
 * Runs the loading screen as a scene2d stage in a fixed 1280x720 layout. A black flash and a logo
 * intro play first. A samurai splash follows, and its flash coincides with a shatter burst that
 * releases the progress bar to rotate upright and bounce. act drives everything each frame, and
 * the intro holds back updateLoading until it ends. Progress is time-driven up to 75% until the
 * caller sets loaded, then ramps to 100% in 0.2 s; isReady and hasFailed expose the outcome.
 * ProgressBar, ShatterActor, SamuraiActor and SpinnerState share package fields that updateLoading
 * reads and sets.
 */
package com.dorsavo.raven.n.loading;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.LoadingAssets;
import com.dorsavo.raven.callbacks.Player;

/**
 * Loading screen stage: intro logo fade, samurai splash and a progress bar that shatters and
 * bounces into place.
 */
public final class LoadingOverlay extends Stage {
	private float totalTime;
	public boolean active;
	private float realElapsed;
	private float progressScale;
	private Label loadingLabel;
	private Label waitingLabel;
	private float animTimer = 0;
	private SamuraiActor samurai;
	private ProgressBar bar;

	private float baseProgress;	// progress reached before loading finished
	public long startMillis;
	public long endMillis;
	
	private float fadeTimer;
	private boolean fadeStarted = false;
	
	private Image flash;
	private Image logo;
	
	private SpinnerState spinner;
	private ShatterActor shatter;
	private Player status;
	
	private float waitTime = 0;
	
	private int dotCount = 0;
	private String dots = "";
	private float dotTimer = 0;
	
	private LoadingAssets assets;
	private Image background;
	
	public boolean loaded = false; // once set, progress runs up to 100%
	
	/**
	 * Counts the frames on which the final ramp overshot 100; isReady needs more than three.
	 */
	private int readyFrames = 0;

	private boolean introPlaying = true;
	private float introTime = 0;

	/** 0: logo fade-in, 1: hold, 2: fade-out */	
	private int introPhase = 0;

	private float stageTime;
	
	/**
	 * progressScale is used only as the smash sound's volume, divided by 100.
	 */
	public LoadingOverlay(Viewport skin, Batch batch, float totalTime, float progressScale, Player status) {
		super(skin, batch);
		this.totalTime = totalTime;
		this.progressScale = progressScale;
		this.status = status;
		
		assets = new LoadingAssets();
		
		loadingLabel = new Label("Loading", new Label.LabelStyle(assets.loadingFont, Color.WHITE));
		waitingLabel = new Label("Waiting for Google Play...", new Label.LabelStyle(assets.loadingFont, new Color(1, 1, 1, .5f)));
		waitingLabel.setFontScale(.8f);
		waitingLabel.setVisible(false);
		// Right-aligns the waiting label 20px from the right edge of the 1280-wide layout.
		waitingLabel.setPosition(1280-20 - waitingLabel.getPrefWidth(), 20);
		loadingLabel.setPosition(20, 60);

		background = new Image(assets.bgRegion);
		background.setSize(1280, 720);
		
		flash = new Image(assets.solidWhite);
		// The 4px oversize and the -2 offset make the flash cover every edge. It starts as opaque
		// black.
		flash.setSize(1280+4, 720+4);
		flash.setPosition(-2, -2);
		flash.setColor(0, 0, 0, 1);
		
		logo = new Image(assets.tinyEpicRegion);
		logo.setPosition(640-logo.getWidth() * .5f, 410-logo.getHeight()*.5f);
		logo.setColor(1, 1, 1, 0);
		
		samurai = new SamuraiActor(assets);
		samurai.setPosition((1280-samurai.getWidth()) * .5f, 350);
		
		bar = new ProgressBar(assets);
		// The percent label starts fading in 3.3 s after the bar begins acting.
		bar.delay = 2.5f + (.8f);
		
		spinner = new SpinnerState();
		bar.fillX = 340;
		bar.fillY = 120;
		bar.setPosition(340, 120);

		shatter = new ShatterActor(assets);
		
		// Actors draw in the order they are added, so the flash and the logo cover everything else
		// during the intro.
		addActor(background);
		addActor(bar);
		addActor(shatter);
		addActor(samurai);
		addActor(waitingLabel);
		addActor(loadingLabel);
		addActor(flash);
		addActor(logo);
		
		// Positions the bar at the spinner's initial 90-degree rotation before the first frame.
		updateLoading(.01f);
	}
	
	
	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			startMillis = System.currentTimeMillis();
		}
	}

	/**
	 * Both loaded and a counted overshoot are needed, so the bar is shown at its top value before
	 * the overlay reports ready.
	 */
	public boolean isReady() {
		// at 100% and held there for a few frames
		return loaded && progress == 100 && readyFrames > 3;
	}
	private float progress;
	
	/**
	 * True when the status reports playing or paused, or once more than 10 s have been spent
	 * waiting after readiness.
	 */
	public boolean hasFailed() {
		if (status.isPlaying()) return true;
		
		if (waitTime > 10) return true;
	
		if (status.isPaused()) return true;

		return false;
	}
	
	@Override
	public void act(float delta){
		
		// clamp long frames
        if (delta > 1 / 30f) delta = 1 / 30f;

		// Acting the children first lets ShatterActor flip fired before updateLoading reads it in
		// the same frame.
		super.act(delta);
		if (!loaded) {
			// time-based progress up to 75% while still loading
			float p = realElapsed / totalTime;
			// For example, with totalTime 4 and 2 s elapsed, p is 0.5 and progress is 37.5.
			if (p > 1) p = 1;

			progress = 75 * p;
			baseProgress = progress;
			realElapsed += delta;
		} else {
			// run up to 100% once loading is done
			progress = baseProgress + 25 * animTimer / 0.2f;
			if (progress > 100) {
				progress = 100;
				readyFrames++;
			}
			animTimer += delta;
		}

		if (introPlaying) {
			introTime += delta;

			// Until two seconds in, the flash stays opaque black behind the logo. It then fades
			// over 0.25 s, and once its alpha drops below zero both the flash and the logo are
			// hidden and the intro ends.
			if (introTime > 2) {
				float al = 1 - (introTime - 2) / .25f;
				if (al < 0) {
					al = 0;
					flash.setVisible(false);
					logo.setVisible(false);
					introPlaying = false;
				}
				flash.setColor(0, 0, 0, al);
			}
			
			stageTime += delta;
			
			// Logo alpha eases in over 0.25 s, holds at 1 for 1.5 s, then eases toward 0 over 0.7
			// s. Each phase resets stageTime, so the fade-out is still under way when the flash
			// ends the intro near 2.25 s.
			float logoAlpha = 0;
			if (introPhase == 0) {
				if (stageTime > 0.25f) {
					introPhase = 1;
					stageTime = 0;
					logoAlpha = 1;
				} else {
					logoAlpha = Easing.easeOutSine(stageTime / 0.25f);
				}
			}
			if (introPhase == 1) {
				// hold for 1.5 seconds
				if (stageTime > 1.5f) {
					introPhase = 2;
					stageTime = 0;
				}
				logoAlpha = 1;
			}
			if (introPhase == 2) {
				float al = 1 - stageTime / 0.7f;
				if (al < 0) al = 0;
				logoAlpha = Easing.easeOutSine(al);
			}
			logo.setColor(1, 1, 1, logoAlpha);
		} else {
			// The bar, dots and shatter timing only advance once the intro is over.
			updateLoading(delta);
		}
	}

	private void updateLoading(float delta) {
		// Waiting time accumulates only while ready, and once it passes 10 s hasFailed turns true
		// and stops the accumulation.
		if (isReady() && !hasFailed()) {
			waitingLabel.setVisible(true);
			waitTime += delta;
		}
		
		fadeTimer += delta;
		// The shatter, the samurai flash and the smash sound all fire together 0.75 s after the
		// intro ends.
		if (!fadeStarted && fadeTimer > 0.75f) {
			fadeStarted = true;
			shatter.triggered = true;
			samurai.flashing = true;
			samurai.flashTime = 0.5f;
			samurai.sagaImage.setColor(1, 1, 1, 1);
			
			assets.smashSound.play(progressScale/100f);
		}
		
		dotTimer += delta;
		// Every 0.2 s the dot count steps on, and the label shows dotCount % 5 dots; for example,
		// count 7 shows two.
		if (dotTimer > 0.2f) {
			dotTimer = 0;
			dotCount++;
			dots = "";
			for (int i = 0; i < dotCount % 5; i++) {
				dots += ".";
			}
		}
		
		// The bar never displays more than 99%.
		bar.setPercent(Math.min(progress, 99));
		loadingLabel.setText("Loading" + dots);

		if (shatter.fired) {
			// Rotation waits half a second after the shatter fires, then eases from 90 to 0
			// degrees over 0.75 s through a doubled easeOutSine.
			if (spinner.age > .5f) {
				spinner.elapsed += delta;
			}

			float rotTime = 0.75f;
			float p = spinner.elapsed / rotTime;
			if (p > 1) p = 1;
			p = Easing.easeOutSine(p);
			p = Easing.easeOutSine(p);

			spinner.angle = 90 - 90 * p;

			// The spring is launched once, when the rotation completes, and its position then
			// drives the vertical offset.
			if (!spinner.started && spinner.elapsed >= rotTime) {
				spinner.started = true;
				spinner.spring.launch(600, 0);
				spinner.spring.restitution = 0.55f;
			}

			spinner.age += delta;

			spinner.spring.update(delta);
			spinner.offsetY = spinner.spring.position;
		}

		bar.setRotation(spinner.angle);
		bar.setPosition(bar.fillX + spinner.offsetX, bar.fillY + spinner.offsetY);
	}	
}
