/*
 * Drives the in-game HUD built from one Level: the ability buttons, the combo mana bar, the
 * hold-to-fire glow timer, the heroic stone banner, the star progress panel and the hand-gesture
 * stripe. update runs once per frame, clamps its step and advances each widget by writing its
 * fields directly. draw renders from those same fields, so it shows whatever the last update left.
 * reset restores defaults, replays the level's combo slots into the stone tracker and, when a map
 * is loaded, rebinds the banner to the current map.
 */
package com.dorsavo.raven.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.patch.ShapeDrawUtil;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.controls.buttons.ButtonLayout;
import com.dorsavo.raven.hud.ManaBar;
import com.dorsavo.raven.hud.PlayerHud;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.SlotSet;
import com.dorsavo.raven.effects.ComboTracker;
import com.dorsavo.raven.effects.Controller;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.input.GateZones;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.model.IndexHolder;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.worldmap.level.stone.Stone;
import com.dorsavo.raven.worldmap.level.stone.StoneOrbit;
import com.dorsavo.raven.hud3.LevelStar;
import com.dorsavo.raven.hud3.StarRow;
import com.dorsavo.tint.TintStack;

public final class GameHud
{
	public ActionButtons stoneField;
	public PlayerHud rowBoard;
	public GlowTimer glowTimer;
	public HeroicBanner heroicBanner;
	public StarRow progressPanel;
	public HandFrames bonusStripe;
	/**
	 * Gates the automatic special shot fired in update; changed only through
	 * setSpecialShotEnabled.
	 */
	private boolean specialShotEnabled = true;
	/**
	 * The level engine's player, which the constructor casts to Player for the button and HUD
	 * widgets.
	 */
	private Controller world;
	public Level gameState;
	private UiAssets assets;
	/** tracks state of level to detect changes to the stone counters */
	private StoneTracker stoneTracker;
	
	public GameHud(UiAssets assets, GateZones zones, Level game)
	{
		this.world = game.engine.player;
		this.gameState = game;
		this.assets = assets;
		this.stoneField = new ActionButtons(assets, zones, (Player) world);
		this.rowBoard = new PlayerHud(assets, (Player) world);
		this.glowTimer = new GlowTimer();
		this.heroicBanner = new HeroicBanner();
		this.progressPanel = new StarRow(assets, false);
		// The panel is scaled first and then placed against a 1280 by 720 frame, at x = 1280 minus
		// its width minus 110 and y = 720 minus its height plus 18.
		this.progressPanel.setScale(0.75f);
		this.progressPanel.setPosition(1280.0f - this.progressPanel.getWidth() - 110, 
				720.0f - this.progressPanel.getHeight() + 18);
		// The tracker shares this panel, so the star changes it makes show up in what draw
		// renders.
		this.stoneTracker = new StoneTracker(game, this.progressPanel);
		this.bonusStripe = new HandFrames(assets);
	}
	/**
	 * Resets back to default state
	 */
	public final void reset()
	{
		// reset glow timer
		glowTimer.reset();
		
		// reset the score display
		rowBoard.hud.reset();
		
		// reset the action buttons
		stoneField.pressProgress = 0;
		stoneField.cooldownActive = false;
		stoneField.update(0.1f);
		ButtonLayout buttons = stoneField.layout;
		for(PulsingSprite slot : buttons.slots)
			slot.pulsing = false;
		for(ButtonLayout.ButtonSprite button : buttons.buttons)
		{
			// update moves each alpha toward 0.45 at 1 per second, so after a reset the buttons
			// fade in over 0.45 s.
			button.alpha = 0;
		}
		
		// reset the stone tracker
		StoneTracker stones = stoneTracker;
		stones.previousState.reset();
		stones.stonesCollected = 0;
		stones.stoneCount = 0;
		// Puts all three stars back to empty and re-arms their sound and burst flags; hud.stars
		// must hold at least three entries.
		for (int i = 0; i < 3; i++)
		{
			StarRow hud = stones.hud;
			int index = i;
			LevelStar star = hud.stars.get(index);
			star.fillDelay = 0f;
			star.delayTimer = 0f;
			star.playSound = true;
			star.fillTimer = 0f;
			star.shrinkTimer = 0f;
			star.maxAlpha = 1f;
			star.burstPending = true;
			star.phase = 0;
			star.showEmptyStar();
		}
		// previousState was just cleared, so this call replays the whole current slot state onto
		// the stars without animation. Copying afterwards makes later updates react only to new
		// changes.
		stones.updateStones(stones.level.comboSlots, false);
		stones.previousState.copyFrom(stones.level.comboSlots);
		// Hides the panel; update then fades it back in at 1 per second.
		stones.alpha = 0f;
		stones.refreshColor();
		
		// populate reads currentMapInfo, so the banner is rebound only when a map is loaded.
		if(gameState.hasCurrentMap())
		{
			// setup the heroic banner
			HeroicBanner banner = heroicBanner;
			StoneOrbit orbit = banner.glowEffect;
			UiAssets assets = this.assets;
			Level game = gameState;
			orbit.populate(assets, game.currentMapInfo);
			banner.topRegion = assets.findSprite("ui/heroic/largeStoneBacking");
			banner.shineRegion = assets.findSprite("ui/heroic/shineOverlay");
			banner.stoneSet = game.engine;
			banner.visible = false;
			banner.elapsed = 0f;
			// Clearing the shown count lets the next spawn-queue count that differs trigger the
			// banner in update.
			banner.stoneCountShown = 0;
		}
		
		bonusStripe.reset();
		
		// setup the progress panel
		StarRow panel = this.progressPanel;
		// Each star's fill gets -4 in heroic mode, otherwise 0.
		float offset = gameState.engine.heroic ? -4 : 0;
		for(int i = 0; i < 3; i++)
		{
			panel.stars.get(i).fill.setY(offset);
		}
	}
	public final void update(float elapsedSeconds)
	{
		// A long frame, such as 0.1 s after a stall, is treated as 1/30 s, so every rate below
		// advances at most one 30 fps step per call.
		if(elapsedSeconds > (1 / 30f))
			elapsedSeconds = (1 / 30f);
			
		// advance animation for the ability buttons
		ActionButtons actionButtons = stoneField;
		// The button layout hides while the cooldown is active. pressAmount eases toward 1 when
		// visible and toward 0 when hidden at 2 per second, so a full fade takes 0.5 s.
		actionButtons.layout.visible = !actionButtons.cooldownActive;
		ButtonLayout layout = actionButtons.layout;
		if(layout.visible)
			layout.pressAmount += (elapsedSeconds * 2);
		else
			layout.pressAmount -= (elapsedSeconds * 2);
		if(layout.pressAmount > 1)
			layout.pressAmount = 1;
		if(layout.pressAmount < 0)
			layout.pressAmount = 0;
		layout.adrenalineButton.enabled = (layout.getSelectedIndex() == 0) ? false : true;
		for(PulsingSprite slot : layout.slots)
		{
			slot.update(elapsedSeconds, 1.0f);
		}
		// Alpha approaches 0.45 from either side at 1 per second and is clamped so it never
		// overshoots.
		for(ButtonLayout.ButtonSprite button : layout.buttons)
		{
			// advance alpha
			if(button.alpha > 0.45f)
			{
				button.alpha -= elapsedSeconds;
				if(button.alpha < 0.45f)
					button.alpha = 0.45f;
			}
			if(button.alpha < 0.45f)
			{
				button.alpha += elapsedSeconds;
				if(button.alpha > 0.45f)
					button.alpha = 0.45f;
			}
		}
		if(actionButtons.cooldownActive)
		{
			// The phase advances 10 radians per second and is wrapped back into the range 0 to 2π.
			actionButtons.elapsed += (elapsedSeconds * 10f);
			while(actionButtons.elapsed >= MathUtils.PI2)
				actionButtons.elapsed -= MathUtils.PI2;
			actionButtons.update(elapsedSeconds);
		}
		
		// advance rowBoard
		PlayerHud display = rowBoard;
		// Loops from 0 to 1 every 5 s, then drops back to 0.
		display.fadeProgress += (elapsedSeconds * 0.2f);
		if(display.fadeProgress > 1)
			display.fadeProgress = 0;
			
		ComboTracker meter = display.state.comboMeter;
		short slotIndex = meter.lastSkill;
		// For example, meter 30 of 120 gives 0.25, so the fill edge sits a quarter of the way
		// along the bar. With no last skill (-1) the bar shows empty.
		float pct = (meter.meter / meter.maxMeter);
		boolean ready = meter.isActive();
		if(slotIndex == -1)
			pct = 0f;
		ManaBar hud = display.hud;
		float lastPct = hud.displayedAmount;
		hud.displayedAmount = pct;
		hud.edgeOffset = (hud.width * pct);
		// When the fill grows, particles lying past the new edge are flagged.
		if(pct > lastPct)
		{
			for(com.dorsavo.raven.particle.Particle particle : hud.effect.getDefaultPool())
			{
				if(particle.x > hud.edgeOffset)
					particle.attached = true;
			}
		}
		// update the segments explicitly if necessary
		int segments = display.state.comboMeter.multiplier;
		// Segment rectangles are rebuilt only when the multiplier changes. hud.particles must hold
		// at least as many entries as there are segments.
		if(hud.segments != segments)
		{
			hud.segments = segments;
			// Worked example: height 48 gives margin 10. Width 300 with 3 segments gives
			// segmentWidth 100, so segment 1 has x 90, y -10 and width 120 (padded width), with
			// height fixed at 68.
			float margin = (float) (68 - hud.height) * 0.5f;
			float segmentWidth = ((float) hud.width) / segments;
			for(int i = 0; i < segments; i++)
			{
				ManaBar.Particle particle = hud.particles.get(i);
				particle.x = (segmentWidth * i) - margin;
				particle.y = -margin;
				particle.width = segmentWidth + margin * 2;
				particle.height = 68;
			}
		}
		display.hud.flashing = ready;
		// advance animation
		hud.effect.update(elapsedSeconds);
		// This burst is counted in calls, not seconds: after 13 non-flashing updates, each filled
		// segment emits three drops at quarter heights of the bar, drifting left. Their lifetimes
		// range from 1/segments to 3/segments seconds, for example 0.33 to 1 s with 3 segments.
		if(!hud.flashing)
		{
			hud.frame += 1;
			if(hud.frame > 12)
			{
				hud.frame = 0;
				// The loop stops at the first unfilled segment, so only a run of filled segments
				// starting at the left emits.
				for(int i = 0; (i < hud.segments) && hud.isSegmentFilled(i); i++)
				{
					float x = hud.segmentEnd(i);
					float zoneWidth = 1f / hud.segments;
					float angle = 3f / hud.segments;
					for(int j = 1; j < 4; j++)
					{
						float y = (float) hud.height * j / 4f;
						com.dorsavo.raven.particle.Particle drop = hud.effect.spawn(
								ParticleSystem.manaBarPartDef, 0).setLifetime(
								MathUtils.random(zoneWidth, angle));
						drop.bucket = 1;
						drop.setPosition(x, y);
						drop.opacity = 0.6f;
						drop.tint.set(0.1f, 0.75f, 1f, 1f);
						drop.setVelocity(-MathUtils.random(60f, 100f), 0f);
						drop.setScale(MathUtils.random(2.5f, 4.5f));
					}
				}
			}
		}
		if(hud.flashing)
		{
			// While flashing, shake climbs at 4 per second from -1 to 2 and then wraps to -1, a
			// 0.75 s cycle.
			hud.shake += (elapsedSeconds * 4);
			if(hud.shake > 2)
				hud.shake = -1;
		}
		// fadeAlpha moves toward 1 when flashing and toward 0 otherwise, at 2 per second. The tint
		// is recomputed as ACTIVE_COLOR lerped toward IDLE_COLOR only on frames where fadeAlpha
		// changed.
		boolean changed = false;
		if((hud.flashing) && (hud.fadeAlpha != 1))
		{
			hud.fadeAlpha += (elapsedSeconds * 2);
			if(hud.fadeAlpha > 1)
				hud.fadeAlpha = 1;
			changed = true;
		} else if((!hud.flashing) && (hud.fadeAlpha != 0))
		{
			hud.fadeAlpha -= (elapsedSeconds * 2);
			if(hud.fadeAlpha < 0)
				hud.fadeAlpha = 0;
			changed = true;
		}
		if(changed)
		{
			hud.tint.set(ManaBar.ACTIVE_COLOR);
			hud.tint.lerp(ManaBar.IDLE_COLOR, hud.fadeAlpha);
		}
		// Particles that have drifted left past x = -12 are flagged as well.
		for(com.dorsavo.raven.particle.Particle particle : hud.effect.getDefaultPool())
		{
			if(particle.x < -12f)
			{
				particle.attached = true;
			}
		}
		// A segment fires once per fill: the first frame it is seen filled while active starts
		// emission with age 0 and clears active. An unfilled segment re-arms active. Emission ends
		// once age reaches the particle's lifetime.
		for(int i = 0; i < hud.segments; i++)
		{
			if(hud.isSegmentFilled(i))
			{
				ManaBar.Particle particle = hud.particles.get(i);
				if(particle.active)
				{
					particle.emitting = true;
					particle.age = 0f;
					particle.active = false;
				}
			} else
			{
				hud.particles.get(i).active = true;
			}
			ManaBar.Particle particle = hud.particles.get(i);
			if(particle.emitting)
			{
				particle.age += elapsedSeconds;
				if(particle.age >= particle.lifetime)
					particle.emitting = false;
			}
		}
		
		// update glowTimer
		GlowTimer glowTimer = this.glowTimer;
		// The timer runs only while a touch is active, restarts at 0 otherwise and is capped at
		// the duration.
		if(glowTimer.active)
			glowTimer.timer += elapsedSeconds;
		else
			glowTimer.timer = 0f;
		if(glowTimer.timer > glowTimer.duration)
			glowTimer.timer = glowTimer.duration;
		GlowTimer timer = this.glowTimer;
		boolean action = (timer.timer >= timer.duration) ? true : false;
		// After a full hold, the shot fires at the touch point. The point is copied first because
		// unproject writes into the vector it converts. Resetting the timer means the next shot
		// needs another full hold.
		if(action && (world.canUseSpecial() && specialShotEnabled))
		{
			Controller playerState = world;
			glowTimer.targetPosition.set(glowTimer.positionVector);
			glowTimer.endTween.unproject(glowTimer.targetPosition);
			playerState.useSpecial(glowTimer.targetPosition);
			
			this.glowTimer.timer = 0;
		}
		
		// update progressPanel
		if(gameState.hasCurrentMap())
		{
			// update heroicBanner
			HeroicBanner heroic = heroicBanner;
			Level game = gameState;
			// stoneCountShown is updated even when the banner is not shown, so a count change
			// outside the paused first second is consumed silently.
			int stoneCount = game.engine.spawnQueue.totalStones();
			if(heroic.stoneCountShown != stoneCount)
			{

				if((game.engine.paused) && (game.engine.elapsedTime < 1))
				{
					heroic.visible = true;
					heroic.elapsed = 0;
					StoneOrbit glowEffect = heroic.glowEffect;
					GameWorld set = heroic.stoneSet;
					// Every stone is cleared, then death-queue stones are marked collected, and
					// spawn-queue stones are marked collected and highlighted.
					for(Stone stone : glowEffect.stones)
						stone.collected = false;
					glowEffect.clearHighlights();
					for(IndexHolder item : set.deathQueue.collectedStones)
						glowEffect.stones.get(item.getIndex()).collected = true;
					for(IndexHolder item : set.spawnQueue.collectedStones)
					{
						glowEffect.stones.get(item.getIndex()).collected = true;
						glowEffect.highlight(item.getIndex());
					}
				}
				heroic.stoneCountShown = stoneCount;
			}
			if(heroic.visible)
			{
				heroic.elapsed += elapsedSeconds;
				// The banner stays up for 3 s; draw fades it in and out inside that window.
				if(heroic.elapsed > 3)
					heroic.visible = false;
				heroic.glowEffect.update(elapsedSeconds);
			}
			
			// update panel animation
			progressPanel.act(elapsedSeconds);
			
			// update stone tracking progress
			StoneTracker tracker = this.stoneTracker;
			SlotSet slots = tracker.level.comboSlots;
			// The dirty flag is consumed here. The stars animate the change, and the snapshot is
			// then refreshed so the next comparison starts from this state.
			if(slots.dirty)
			{
				slots.dirty = false;
				tracker.updateStones(slots, true);
				tracker.previousState.copyFrom(slots);
			}
			// The panel fades in at 1 per second while the game runs and the player is not solid,
			// and fades out otherwise. Fading in stops refreshing once alpha reaches 1; fading out
			// refreshes every frame.
			if(!tracker.game.finished && !tracker.level.player.isSolid())
			{
				if(tracker.alpha != 1)
				{
					tracker.alpha += elapsedSeconds;
					if(tracker.alpha >= 1)
						tracker.alpha = 1;
					tracker.refreshColor();
				}
			} else
			{
				tracker.alpha -= elapsedSeconds;
				if(tracker.alpha < 0)
					tracker.alpha = 0;
				tracker.refreshColor();
			}
		}
		
		// update bonusStripe
		Vector2 offset = bonusStripe.pressPosition;
		// The press point is the mana bar's current fill edge, shifted by half of display.x and by
		// display.y minus 20.
		offset.set(hud.getLeftOffset() + hud.edgeOffset, 
				hud.getBottomOffset());
		offset.add(display.x * 0.5f, display.y - 20f);

		HandFrames strip = this.bonusStripe;
		if(strip.active)
		{
			// advance the elapsed time
			strip.timer += elapsedSeconds;
			
			// calculate the position
			if(strip.shifted)
			{
				// In shifted mode the hold target follows the press point, offset by (-82, -175).
				strip.holdPosition.set(strip.pressPosition);
				strip.holdPosition.add(-82f, -175f);
			}
			// cursorPos = screenSize + (holdPosition - screenSize) * easeInSine(ratio). At ratio 0
			// the cursor is at screenSize, and at ratio 1 it is at holdPosition. scratch is a
			// shared static vector.
			float progress = strip.holdRatio();
			HandFrames.scratch.set(strip.holdPosition);
			HandFrames.scratch.sub(strip.screenSize);
			HandFrames.scratch.scl(Easing.easeInSine(progress));
			strip.cursorPos.set(strip.screenSize);
			strip.cursorPos.add(HandFrames.scratch);
			
			// advance the frame displayed
			if(strip.state == 0)
			{
				if(strip.playing)
				{
					if((int) strip.frameCursor >= strip.frameSequence.length)
					{
						strip.frameCursor = 0;
						strip.frameIndex = 0;
						strip.playing = false;
					} else
					{
						strip.frameIndex = strip.frameSequence[(int) strip.frameCursor];
						// Frame 14 holds for 2 s while holdProgress ramps to 1 in 0.5 s. The cursor
						// then jumps to 24 to skip the frames in between.
						if(strip.frameIndex == 14)
						{
							strip.pulsePhase += elapsedSeconds;
							strip.holdProgress += (elapsedSeconds * 2f);
							if(strip.holdProgress > 1f)
								strip.holdProgress = 1f;
							if(strip.pulsePhase > 2f)
							{
								strip.pulsePhase = 0;
								strip.frameCursor = 24;
							}
						} else
						{
							strip.frameCursor += (32 * elapsedSeconds);
						}
					}
				} else
				{
					strip.frameCursor = 0;
					strip.idleTimer += elapsedSeconds;
					if(strip.idleTimer >= 1)
						strip.playing = true;
				}
			} else if(strip.state == 1)
			{
				if(strip.holdRatio() >= 1)
				{
					// The cursor is wrapped before indexing, so it never reads past the end of the
					// cycle.
					if((int) strip.frameCursor >= HandFrames.FRAME_CYCLE.length)
						strip.frameCursor = 0;
					strip.frameIndex = HandFrames.FRAME_CYCLE[(int) strip.frameCursor];
					if(strip.frameIndex == 21)
					{
						strip.pulsePhase += elapsedSeconds;
						if(strip.pulsePhase > 1f)
						{
							strip.pulsePhase = 0;
							strip.frameCursor = 7;
						}
					} else
					{
						strip.frameCursor += (16 * elapsedSeconds);
					}
				} else
				{
					strip.frameIndex = 6;
				}
			}
			// Fading counts fadeTimer down and deactivates the stripe when it drops below 0.
			if(strip.fading)
			{
				strip.fadeTimer -= elapsedSeconds;
				if(strip.fadeTimer < 0)
				{
					strip.fadeTimer = 0;
					strip.active = false;
				}
			}
		}
	}
	public final void draw(SpriteBatch batch)
	{
		// fill the mana bar's buffer, which rowBoard draws below
		rowBoard.hud.renderFill(batch);
		
		// render ability buttons
		shape_draw_particle_decl:
		{
			ActionButtons actionButtons = stoneField;
			if(!actionButtons.cooldownActive)
				break shape_draw_particle_decl;
			for(BevelButton particle : actionButtons.buttons)
			{
				// draw the button shape
				TintStack shapes = actionButtons.game.store;
				BevelButton button = particle;
				if(button.alpha != 0)
				{
					Gdx.gl.glEnable(3042);
					SpriteDrawing.beginAdditiveGlobal();
					// Each visible button opens and ends its own shape pass, and its label opens
					// and ends the batch. draw must therefore be called while the batch is not
					// begun.
					shapes.begin(ShapeRenderer.ShapeType.Filled);
					shapes.setColor(Color.WHITE);
					
					// draw the shadow
					if(button.hasTopEdge)
						ShapeDrawUtil.drawQuadSingleColor(shapes, 
								button.left,
								button.bottom,
								button.left + button.cornerSize,
								button.bottom + button.cornerSize,
								button.left + button.width - button.cornerSize,
								button.bottom + button.cornerSize,
								button.left + button.width, 
								button.bottom, 
								button.shadowColor);
					
					// draw the left edge
					if(button.hasLeftEdge)
						ShapeDrawUtil.drawQuadSingleColor(shapes, 
								button.left, 
								button.bottom,
								button.left,
								button.bottom + button.height,
								button.left + button.cornerSize,
								button.bottom + button.height - button.cornerSize,
								button.left + button.cornerSize,
								button.bottom + button.cornerSize,
								button.darkBorderColor);
					
					// draw the top edge
					if(button.hasBottomEdge)
						ShapeDrawUtil.drawQuadSingleColor(shapes, 
								button.left,
								button.bottom + button.height,
								button.left + button.width,
								button.bottom + button.height,
								button.left + button.width - button.cornerSize,
								button.bottom + button.height - button.cornerSize,
								button.left + button.cornerSize,
								button.bottom + button.height - button.cornerSize,
								button.highlightColor);
					
					// draw the right edge
					if(button.hasRightEdge)
						ShapeDrawUtil.drawQuadSingleColor(shapes, 
								button.left + button.width,
								button.bottom + button.height,
								button.left + button.width,
								button.bottom,
								button.left + button.width - button.cornerSize,
								button.bottom + button.cornerSize,
								button.left + button.width - button.cornerSize,
								button.bottom + button.height - button.cornerSize,
								button.lightBorderColor);
					
					// draw inner tint
					if(button.hasGlow)
						ShapeDrawUtil.drawQuad(shapes, 
								button.left + button.cornerSize,
								button.bottom + button.cornerSize,
								button.left + button.cornerSize,
								button.bottom + button.height - button.cornerSize,
								button.left + button.width - button.cornerSize,
								button.bottom + button.height - button.cornerSize,
								button.left + button.width - button.cornerSize,
								button.bottom + button.cornerSize,
								button.glowColor, 
								button.fillColor, 
								button.tintColor,
								button.fillColor);
					
					shapes.end();
					
					// draw the text
					if(button.hasSprite)
					{
						// The label is measured first so it can be centered using the layout's
						// width and height.
						button.sprite.setText(button.font, button.text);
						
						batch.begin();
						button.font.setColor(1, 1, 1, button.fadeSpeed);
						button.font.draw(
								batch, 
								button.text, 
								button.left + button.width * 0.5f - button.sprite.width * 0.5f, 
								button.bottom + button.height * 0.5f + button.sprite.height * 0.5f);
						batch.end();
					}
				}
			}
		}

		batch.begin();
		// draw buttonField background
		ButtonLayout buttons = stoneField.layout;
		for(ButtonLayout.ButtonSprite background : buttons.buttons)
		{
			if(background.enabled)
			{
				// draw the button
				batch.setColor(1, 1, 1, background.alpha * ButtonLayout.getPressAmount(buttons));

				SpriteDrawing.drawRotated(
						batch, background.region, 
						background.bounds.x, background.bounds.y + background.offset,
						1, 1, 
						0);
			}
		}
		// draw the charge count next to the adrenaline button
		if(buttons.getSelectedIndex() > 1)
		{
			BitmapFont font = buttons.game.emptyFont;
			font.setColor(ButtonLayout.tmpColor.set(1, 1, 1, 0.45f * buttons.pressAmount));
			font.draw(
					batch, 
					"x" + buttons.getSelectedIndex(), 
					buttons.adrenalineButton.bounds.x + 30, 
					50);
		}
		
		// reset the batch color
		batch.setColor(Color.WHITE);
		
		// draw rowBoard
		rowBoard.render(batch);
		
		// draw heroic banner, if necessary
		if(gameState.hasCurrentMap())
		{
			HeroicBanner banner = heroicBanner;
			if(banner.visible)
			{
				// Alpha ramps from 0 to 1 over the first 0.15 s, stays at 1 until 2.5 s, then
				// falls to 0 at 3 s, when update hides the banner. For example, elapsed 2.75 gives
				// 0.5.
				float alpha = 1;
				// fade in
				if(banner.elapsed < 0.15f)
					alpha = banner.elapsed / 0.15f;
				// fade out
				if(banner.elapsed > 2.5f)
					alpha = (3f - banner.elapsed) / 0.5f;
				
				// draw the backing and the glow effect
				batch.setColor(1, 1, 1, alpha);
				batch.draw(banner.topRegion, 36, 526);
				// The orbit's scale follows the fade, so the stones grow and shrink with it.
				banner.glowEffect.scale = alpha;
				banner.glowEffect.draw(batch, 40, 530, 0);
				batch.setColor(1, 1, 1, alpha);
				
				// draw the shine overlay
				batch.draw(banner.shineRegion, 36, 526);
				
				// draw overlay lights
				if(banner.elapsed < 0.25f)
				{
					batch.setColor(1, 1, 1, alpha * (1 - (banner.elapsed / 0.25f)));
					SpriteDrawing.beginAdditive(batch);
					
					batch.draw(banner.topRegion, 36, 526);
					batch.draw(banner.shineRegion, 36, 526);
					
					SpriteDrawing.endAdditive(batch);
				}
			}
			
			// draw stone stuff
			progressPanel.draw(batch, 1f);
		}
		
		// draw bonusStripe
		bonusStripe.draw(batch);
		
		// Ends the single batch pass begun before the button backgrounds.
		batch.end();
	}

	/**
	 * Toggles whether a full hold fires the player's special in update, and logs each change.
	 */
	public final void setSpecialShotEnabled(boolean enabled)
	{
		specialShotEnabled = enabled;
		Gdx.app.log("", "setting special shot enabled to:" + enabled);
	}
}
