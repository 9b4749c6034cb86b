package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.item.FadeOverlay;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.raven.hud3.ParticleHolder;
import com.dorsavo.raven.hud3.WavingLabel;
import com.dorsavo.tint.TintStack;

/**
 * Level-up popup.
 *
 */
public final class LevelUpPopup extends BasePanel {
	UiAssets game;
	private FadeOverlay effectBatch;
	private Table contentTable;
	ParticleHolder particleEmitter;
	public SkillProgress skill;
	public boolean useSkill = false;
	WavingLabel levelLabel;
	private NextLevelRow skillRow;
	private RavenGame ravenGame;
	private float fadeTimer;
	private float phase = 0;

	/** Reusable vector. */
	private static final Vector2 tmpVector = new Vector2();

	@SuppressWarnings("null")
	public LevelUpPopup(UiAssets uiAssets, float width2, Viewport stage, TintStack backdrop,
			RavenGame ravenGame, String header, String subheader) {
		super(uiAssets, stage, backdrop, 550, width2);
		this.game = uiAssets;
		this.ravenGame = ravenGame;

		modal = true;

		effectBatch = new FadeOverlay(stage, uiAssets.solidWhitePatch);
		effectBatch.debugOutline = true;
		effectBatch.setColor(1, 1, 1, 1);
		effectBatch.reverseDuration = 2;

		skillRow = new NextLevelRow(uiAssets, new SkillPreviewPanel(uiAssets, stage, backdrop, false, ravenGame),
				new StarRewardDialog(uiAssets, stage, backdrop), ravenGame.gamerState.getSkills().first(), subheader);
		// Compact mode shows the skill as it is, without adding the extra upgrade that
		// NextLevelRow applies otherwise.
		skillRow.compact = true;

		contentTable = new Table();
		contentTable.setFillParent(true);
		contentTable.add(new Label(header, new Label.LabelStyle(uiAssets.titleFont, Color.WHITE))).padTop(50);
		contentTable.row();
		contentTable.add(skillRow);
		contentTable.row();

		TextButton backButton = new TextButton("Done", this.game.fatLargeBlueButton);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float value, float y) {
				close();
			}
		});
		contentTable.add(backButton).bottom().right().padBottom(5).padRight(20).expandX().expandY();

		addActor(contentTable);
	}

	@Override
	public boolean isModal() {
		return true;
	}

	/** Update the label for the current level. */
	public void refreshLevelText() {
		if (hasLabel()) {
			levelLabel.setText("Level " + ravenGame.gamerState.getPlayerLevel());
			positionLabel();
		}
	}

	/**
	 * Position axis center for level label.
	 */
	private void positionLabel() {
		float width = levelLabel.getPrefWidth();
		// Centers the label horizontally. For example, getWidth() = 550 and width = 150 give x = 200. y
		// is 375 plus 10 times pulseSine(phase).
		levelLabel.setPosition(((getWidth() - width) * 0.5f), 75 + 300 + (float) (10 * Easing.pulseSine(phase)));
	}

	private boolean hasLabel() {
		return levelLabel != null;
	}

	/**
	 * Replays the level-up effect and rebuilds the content each time the popup is reset.
	 */
	@Override
	public void onReset() {
		game.effects.levelUp.scheduleNext();
		effectBatch.reset();
		effectBatch.startReverse();
		skillRow.setStage(owner);
		// Content input is disabled here and enabled again once fadeTimer's 0.75 seconds have run
		// out in updates.
		contentTable.setTouchable(Touchable.disabled);
		fadeTimer = 0.75f;

		SkillProgress memento = null;
		int stage = 0;
		// A skill supplied by the caller is shown through stage 1, which takes NextLevelRow's
		// default branch, so skill must be non-null.
		if (useSkill) {
			memento = skill;
			stage = 1;
		} else {
			SkillTransitions disc = new SkillTransitions();
			// The lookup uses the level below the current one, while the upgrade screen passes the
			// current level.
			stage = disc.next(ravenGame.gamerState.getPlayerLevel() - 1);
			// -2 and -1 mean there is no skill to show.
			if (stage != -2 && stage != -1 && stage != -1) {
				memento = ravenGame.gamerState.getSkills().get(stage);
			}
		}

		skillRow.setSkillState(memento, stage);

		/*
		 * Start the particle effects.
		 */
		if (hasLabel()) {
			particleEmitter.particles.recycleAll();
			// A burst of 300 radial particles is spawned over the label area, only when a label
			// exists.
			spawnParticles((int) (300 * 1.0), 5.0f, 1.5f, levelLabel.getX(), levelLabel.getY(),
					levelLabel.getPrefWidth(), levelLabel.getPrefHeight(), ParticleSystem.tinySparkleFastDef, true);
		}
		
		// Adjust contents.
		refreshLevelText();

		skillRow.skillRow.plusButton.setVisible(true);
		skillRow.skillRow.hitButton.setVisible(false);
		skillRow.skillRow.plusButton.startFade();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		effectBatch.act(delta);
		if (fadeTimer > 0) {
			fadeTimer -= delta;
			if (fadeTimer <= 0) {
				// Setting -1 stops this block from running again until the next reset sets the
				// timer.
				fadeTimer = -1;

				// Let the content take input once the fade has completed.
				contentTable.setTouchable(Touchable.enabled);

			}
		}

		if (hasLabel()) {
			float force = 1.0f;
			float scale = 1.0f;

			// One sparkle is added per frame while the label exists.
			spawnParticles(1, 2.0f * force, 1.0f * scale, levelLabel.getX(), levelLabel.getY(), levelLabel.getPrefWidth(),
					levelLabel.getPrefHeight(), ParticleSystem.tinySparkleDef, false);

			positionLabel();

			// One full phase cycle takes 4 seconds. The loop wraps any overshoot, so a long frame
			// of 9 seconds subtracts 1 twice from 2.25.
			phase += (delta / 4.0f);
			while (phase > 1) {
				phase -= 1.0f;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		effectBatch.draw(batch, parentAlpha);
	}

	/**
	 * Spawn a given number of particles with the specified qualities, within the
	 * given region.
	 * 
	 * @param maxSpawn Number of particles to spawn.
	 * @param force    Force / speed initial multiplier.
	 * @param scale    Size initial multiplier.
	 * @param x        X of particle region.
	 * @param y        Y of particle region.
	 * @param width    Width to spawn within.
	 * @param height   Height to spawn within.
	 */
	private void spawnParticles(int maxSpawn, float force, float scale, float x, float y, float width, float height,
			ParticleDef particle, boolean radial) {
		for (int i = 0; i < maxSpawn; i++) {
			Particle item = particleEmitter.particles.spawn(particle, 0).setLifetime(MathUtils.random(1.5f, 2.5f));

			// Pick a position somewhere in the region.
			item.bucket = 1;
			item.setPosition(MathUtils.random(width) + x, MathUtils.random(height) + y);
			item.opacity = MathUtils.random(0.3f, 0.5f);

			// Give it a random rotation.
			item.rotation = MathUtils.random(360.0f);
			item.spin = MathUtils.random(0.5f, 1.0f) * 600;
			item.tint.set(1, 1, 1, 1);

			float angle = 0f;
			if (radial) {
				// Make it travel radially, away from the center
				tmpVector.set(item.x, item.y);
				// The angle is taken from the region's center to the particle's position, so
				// radial particles move outward.
				tmpVector.sub(x + width * 0.5f, y + height * 0.5f);
				angle = tmpVector.angle();
			} else {
				// Otherwise pick a random direction.
				angle = MathUtils.random(360);
			}
			float speed = MathUtils.random(50.0f, 100.0f) * force;
			item.setVelocity(MathUtils.cosDeg(angle) * speed, MathUtils.sinDeg(angle) * speed);

			// Random size.
			float partScale = MathUtils.random(1.0f, 1.5f);
			item.setScale(partScale * scale);
		}
	}

}
