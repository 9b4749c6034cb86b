/*
 * Shows a pre-level dialog with the stage title, a rewards badge, a heroic-mode helm toggle and,
 * depending on the level, a bonus spinner wheel, a daily-quest bonus panel or empty space. The
 * phase field drives the bottom row. In phase 0 the Play/Back layout fades in. Pressing Play,
 * after at most one armor reminder, moves to phase 1 and spins the wheel while that layout fades
 * out. Phase 2 then fades in the Start/reroll layout, and Start stores the landed slot and
 * restarts the level through the screen. The heroic toggle writes the stage state and drives a
 * GradientPalette, whose progress fades in a background and a title image and, on roulette levels,
 * adds up to 40 pixels of height exposed through getValue.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.MultiplierTable;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.SlotRanges;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.ui.daily.DailyQuestDialog;
import com.dorsavo.raven.ui.daily.RewardPanel;
import com.dorsavo.raven.screens.hints.GemCollectionDialog;
import com.dorsavo.raven.screens.hints.HeroicModeDialog;
import com.dorsavo.raven.item.effect.SpendType;
import com.dorsavo.raven.hud3.FadingLabel;
import com.dorsavo.raven.hud3.PowerUpButton;
import com.dorsavo.raven.hud3.ResultsPanel;
import com.dorsavo.raven.hud3.StoneBadge;
import com.dorsavo.raven.ui.heroic.HeroicHelmActor;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.tint.TintStack;

/**
 * Allows the player to pick heroic mode and a bonus for the next level.
 * <p>
 * The first layout shows the "Play" and "Back" buttons; once the spinner has
 * been started it switches to the "Start" and reroll buttons.
 */
public final class HeroicRouletteDialog extends BasePanel implements FloatSupplier {
	/**
	 * Alpha of the active bottom layout, clamped to 0..1. Each second adds or removes delta /
	 * SPIN_STEP, so a full fade takes 0.2 seconds; at 60 fps that is about 0.083 per frame, or 12
	 * frames.
	 */
	private float spinTimer = 0.0f;

	private static float SPIN_STEP = 0.2f;
	/** placeholder for the content cell when no bonus content is shown */
	private Actor emptyActor = new Actor();
	/**
	 * 
	 * <pre>
	 * 0: waiting to spin
	 * 1: spinning in
	 * 2: spun in
	 * </pre>
	 */
	int phase = 0;

	/**
	 * Set when a reminder dialog has been pushed instead of spinning. act() starts the spin once
	 * this dialog is on top of the stack again.
	 */
	private boolean pendingReminder = false;
	private boolean reminderShown = false;
	float unusedOffset = 0;

	private UiAssets assets;
	private HeroicHelmActor heroicToggle;
	private Table startLayout, playLayout;
	/**
	 * The stage label's cell, kept so its top padding can switch between 24 and 50.
	 */
	private Cell<?> stageCell;
	/**
	 * Holds the spinner, the daily bonus panel or emptyActor, depending on the level type.
	 */
	private Cell<?> contentCell;
	/**
	 * Holds either startLayout or playLayout; only one of them is shown at a time.
	 */
	private Cell<?> activeCell;

	private GemCollectionDialog rewardDialog;
	private HeroicModeDialog notifyDialog;
	private PowerUpDialog armorDialog;

	/**
	 * Loot the player picked
	 */
	public short selectedBonus;

	private RewardPanel dailyBonusButton;
	private DailyQuestDialog rouletteButton;

	private Image heroicTitle;
	private TextureAtlas.AtlasRegion heroicBackground;
	private GradientPalette pulse;
	private float pulseOffset;
	protected Table mainLayout;
	protected Label stageLabel;
	protected Label subtitleLabel;
	protected FadingLabel startButton;
	protected FadingLabel playButton;
	protected TextButton backButton;
	public PowerUpButton spinner;
	protected MultiplierTable rerollButton;
	public StoneBadge rewardsWidget;
	public ResultsPanel spinnerWidget;
	LevelScreen screenState;
	public Hero gameState;
	public LevelMeta stage;

	public HeroicRouletteDialog(UiAssets assets, Viewport baseSkin, TintStack tints, Hero state, LevelScreen screenState,
			RavenGame game) {
		super(assets, baseSkin, tints, 450, 471);
		this.assets = assets;
		this.screenState = screenState;
		// The isModal override below returns true no matter what this field holds.
		this.modal = true;
		this.gameState = state;
		dailyBonusButton = new RewardPanel(assets);
		rouletteButton = new DailyQuestDialog(assets, baseSkin, tints);

		heroicBackground = assets.findSprite("ui/heroicBg");
		heroicTitle = new Image(assets.findSprite("ui/heroic/heroicText"));
		dailyBonusButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				push(rouletteButton);
			}
		});

		this.spinnerWidget = new ResultsPanel(assets);

		mainLayout = new Table();
		mainLayout.setFillParent(true);
		// Wraps the panel background so heroic mode can blend its colours.
		pulse = new GradientPalette(background);
		stageLabel = new Label("Stage X ",
				new Label.LabelStyle(assets.mediumFont, Color.WHITE));
		subtitleLabel = new Label("Prologue",
				new Label.LabelStyle(assets.smallFont, Color.WHITE));

		startButton = new FadingLabel("Start", assets.fatLargeBlueButton, assets.findSprite("ui/fatLargeButtonGlow"));
		playButton = new FadingLabel("Play", assets.fatLargeBlueButton, assets.findSprite("ui/fatLargeButtonGlow"));
		backButton = new TextButton("Back", assets.fatLargeBlueButton);
		// Clicking the wheel itself goes through the same path as Play, including the armor
		// reminder.
		spinner = new PowerUpButton(assets, state.getSkillHelper());
		spinner.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onPlayPressed();
			}
		});
		rerollButton = assets.createWingsIcon("ui/rerollIcon");
		rerollButton.setMultiplier(SpendType.REROLL.cost);
		rewardsWidget = new StoneBadge(assets);
		heroicToggle = new HeroicHelmActor(assets);
		addActor(rewardsWidget);
		addActor(heroicToggle);

		startLayout = new Table();
		startLayout.add(startButton).padRight(0).padTop(10).padLeft(5);
		startLayout.add(rerollButton).padLeft(0).padTop(10).padRight(15);
		playLayout = new Table();
		playLayout.add(playButton).padRight(0).padTop(10).padLeft(5);
		playLayout.add(backButton).padLeft(0).padTop(10).padRight(15);

		mainLayout.clear();
		// row two
		mainLayout.row();
		stageCell = mainLayout.add(stageLabel).colspan(2).padTop(24).top();
		// row three
		mainLayout.row();
		mainLayout.add(subtitleLabel).colspan(2).padBottom(20).top();
		// row four
		mainLayout.row();
		contentCell = mainLayout.add((Actor) null).colspan(2).bottom().expandY();
		mainLayout.row();
		activeCell = mainLayout.add((Actor) null).padBottom(10).bottom();

		setActiveLayout(startLayout);
		// listeners below
		startButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onStartPressed();
			}
		});
		rerollButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A reroll is ignored while the wheel is moving. When the player can afford one,
				// the purchase is handed to the screen; the javadoc on reroll() describes the
				// follow-up once it has been paid for.
				if (spinner.isBusy()) {
					// prevent re-roll if in motion
					return;
				}
				if (canAffordReroll()) {
					screenState.showStory((SpendType.REROLL));
				}
			}
		});
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// ignored during the spin transition
				if (phase == 0) {
					close();
				}
			}
		});
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With the wheel shown, Play starts or speeds up the spin. On daily or
				// non-roulette levels no bonus applies, so UNSET is committed and the level starts
				// at once.
				boolean showingSpinBonus = contentCell.getActor() == spinner;
				if (showingSpinBonus) {
					onPlayPressed();
				} else {
					selectedBonus = SlotRanges.UNSET;
					commitSelection();
					((FadingLabel) playButton).startFade();
				}

			}
		});

		rewardsWidget.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				push(rewardDialog);
			}
		});
		heroicToggle.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Every branch returns true, so the touch is consumed even when nothing changes.
				// The checks run in order: the stage has no heroic mode, the gate type is not 0,
				// the helm is locked (shows a message), or a daily quest is active (shows a
				// message).
				if (!stage.getHasHeroic()) {
					return true;
				}

				Gate gate = screenState.gate;
				if (gate.type != 0) {
					return true;
				}

				if (heroicToggle.isLocked()) {
					notifyDialog.updateMessage();
					push(notifyDialog);
					return true;
				}

				if (isDailyActive()) {
					// special handling for daily quest
					notifyDialog.message.setText("Complete the daily quest before \nenabling heroic mode.");
					push(notifyDialog);
					return true;
				}

				HeroicHelmActor toggle = heroicToggle;
				// State 0 leaves the helm as it is. Any other state updates the toggle, recomputes
				// the state and schedules primaryTask; reaching state 2 also schedules
				// secondaryTask and restarts the glow from zero.
				if (toggle.state != 0) {
					toggle.toggle.toggle(false);
					toggle.updateState();
					toggle.primaryTask.scheduleNext();
					if (toggle.state == 2) {
						toggle.secondaryTask.scheduleNext();
						toggle.glowPhase = 0.0f;
						toggle.glowAlpha = 0.0f;
					}
				}
				boolean active = heroicToggle.isActive();

				// Stores the choice per stage under gate.index. Passing false lets act fade the
				// heroic effects rather than jump to them.
				gameState.getStageState(gate.index).heroicEnabled = active;
				updateHeroicState(false);
				return true;
			}
		});
		addActor(mainLayout);
		addActor(spinnerWidget);

		// Starts at the default 265 height. heroicTitle is centred from the preferred width at a
		// fixed y of 371.
		layoutDefault();
		armorDialog = new PowerUpDialog(assets, baseSkin, tints, game);
		rewardDialog = new GemCollectionDialog(assets, baseSkin, tints);
		notifyDialog = new HeroicModeDialog(assets, baseSkin, tints);
		heroicTitle.setPosition(getPrefWidth() * 0.5f - heroicTitle.getWidth() * 0.5f, 371);
		addActor(heroicTitle);
	}

	private void positionSpinner() {
		if (spinnerWidget != null) {
			// 225 is half the 450 panel width, so the widget is centred; its y sits 32 below the
			// preferred height.
			spinnerWidget.setPosition(225 - spinnerWidget.getWidth() * 0.5f, getPrefHeight() - 32);
		}
	}

	private void positionRewards() {
		if (rewardsWidget != null) {
			rewardsWidget.setPosition(25, getPrefHeight() - 48);
		}
	}

	private void positionHeroicToggle() {
		if (heroicToggle != null) {
			heroicToggle.setPosition(getPrefWidth() - 114, getPrefHeight() - 72);
		}
	}

	@Override
	public void onReset() {
		super.onReset();
		// Clearing reminderShown lets the armor reminder appear again after a reset.
		spinner.spinning = false;
		pendingReminder = false;
		reminderShown = false;
	}

	private void setActiveLayout(Table layout) {
		activeCell.setActor(layout);
	}

	@Override
	public void onShow() {
		super.onShow();
		Gate gate = screenState.gate;
		// update the rewards badge
		rewardsWidget.update(gate, assets, gameState);
		HeroicHelmActor toggle = heroicToggle;
		boolean daily = isDailyActive();
		// Helm states: 3 when the stage has no heroic mode, 0 when heroic mode is not yet unlocked
		// for this gate. When unlocked, a daily quest forces the helm off; otherwise the stage's
		// saved heroicEnabled is restored.
		if (!stage.getHasHeroic()) {
			toggle.state = 3;
		} else if (gameState.isHeriocUnlocked(gate)) {
			if (daily) {
				toggle.setToggled(false);
				toggle.toggle.requestState(false);
			} else {
				toggle.setToggled(true);
				toggle.toggle.requestState(gameState.getStageState(gate.index).heroicEnabled);
			}
			toggle.updateState();
		} else {
			toggle.state = 0;
		}
		// Immediate mode snaps the palette and spinner glow to their targets, so the dialog opens
		// without a fade.
		updateHeroicState(true);
		Gate stageGate = screenState.gate;
		// Only on type-0 gates with an unlocked helm does golden reflect whether heroic mode was
		// completed on this stage.
		if (stageGate.type == 0 && !heroicToggle.isLocked()) {
			heroicToggle.golden = gameState.getStageState(stageGate.index).heroicCompleted;
		}
	}

	@Override
	public void onClose() {
		super.onClose();
		boolean roulette = stage.getRoulette();
		// On daily or non-roulette levels the dialog returns to phase 0 with both layouts
		// transparent and the play layout active, so act fades it in.
		if (isDailyActive() || !roulette) {
			// Back to phase 0 with both layouts at alpha 0, so the play layout fades in from act()
			// afterwards.
			spinTimer = 0;
			startLayout.setColor(1, 1, 1, 0);
			playLayout.setColor(1, 1, 1, 0);
			setActiveLayout(playLayout);
			phase = 0;
		} else {
			// regular roulette shows spinning animation
			if (gameState.getForcedSpinnerBonus() == -1) {
				this.spinner.spinner.reset();
				spinTimer = 0.0f;
				startLayout.setColor(1, 1, 1, 0);
				playLayout.setColor(1, 1, 1, 0);
				setActiveLayout(playLayout);
				phase = 0;
			} else {
				// stop at the forced bonus
				spinTimer = 0.0f;
				setActiveLayout(startLayout);
				updateStartGlow();
				PowerUpButton spinner2 = spinner;
				int bonusType = gameState.getForcedSpinnerBonus();
				PowerUpButton.SpinnerWheel wheel = spinner2.spinner;
				wheel.reset();
				boolean foundBonus = false;
				for (int tries = 0; tries < 10000; tries++) {
					wheel.step();
					// Check if current landed slot matches what we want
					for (PowerUpButton.SpinnerSlot slot : wheel.slots) {
						if (slot.index == bonusType) {
							wheel.land(slot);
							foundBonus = true;
							break;
						}
					}
					if (foundBonus) {
						break;
					}
				}
				if (!foundBonus) {
					Gdx.app.error("ERROR", "Failed to show specific level bonus type: " + bonusType);
				}
				// Phase becomes 2 even when no slot matched. The Start layout then fades in from
				// spinTimer 0 once the wheel is idle.
				phase = 2;
			}
		}
		// Panel heights differ by level type: 526 with the daily panel, 471 with the wheel, and
		// 265 by default.
		if (isDailyActive()) {
			// daily quests have special UI
			contentCell.setActor(dailyBonusButton);
			RewardPanel bonusPanel = dailyBonusButton;
			int mapNumber = stage.getMapNumber();
			int pickedBonus = gameState.getDailies().getDaily(mapNumber).bonusType;
			bonusPanel.spinner.setFrame(pickedBonus);
			setHeight(526);
			stageCell.padTop(24);
		} else if (roulette) {
			spinner.spinning = true;
			contentCell.setActor(spinner);
			setHeight(471);
			stageCell.padTop(24);
		} else {
			layoutDefault();
		}
		positionRewards();
		positionHeroicToggle();
		positionSpinner();
		spinnerWidget.reset();
		// An unaffordable reroll is dimmed to 35% alpha. Clicks are still filtered separately by
		// canAffordReroll.
		if (canAffordReroll()) {
			rerollButton.setColor(Color.WHITE);
		} else {
			rerollButton.setColor(1, 1, 1, 0.35f);
		}
	}

	boolean canAffordReroll() {
		// True when the game reports at least one affordable and purchasable reroll.
		int amountAfford = gameState.affordableAndPurchasable(SpendType.REROLL);
		return amountAfford > 0;
	}

	/**
	 * stage must be assigned before onShow, onClose or any helm touch, since they read it without
	 * a null check.
	 */
	public void updateTitle() {
		subtitleLabel.setText(stage.getName());
		if (stage.isGauntlet()) {
			stageLabel.setText("Gauntlet");
		} else {
			stageLabel.setText("Stage " + stage.getMapNumber());
		}
	}

	private boolean isDailyActive() {
		// Gauntlet stages never count as daily, whatever the daily list holds.
		if (stage.isGauntlet()) {
			return false;
		}

		int mapNumber = stage.getMapNumber();
		return gameState.getDailies().isActiveDaily(mapNumber);
	}

	private void layoutDefault() {
		contentCell.setActor(emptyActor);
		setHeight(265);
		stageCell.padTop(50);
	}

	/**
	 * When immediate is false, only the targets change, and act() moves pulse.progress by delta
	 * toward smoothing or 0.
	 */
	private void updateHeroicState(boolean immediate) {
		// The helm's active state sets both the palette target and the spinner highlight.
		boolean showHeroicEffects = heroicToggle.isActive();
		pulse.changed = showHeroicEffects;
		if (immediate) {
			if (showHeroicEffects) {
				pulse.progress = pulse.smoothing;
			} else {
				pulse.progress = 0;
			}
		}
		PowerUpButton spinnerWidget = spinner;
		spinnerWidget.highlighted = showHeroicEffects;
		if (immediate) {
			if (showHeroicEffects) {
				spinnerWidget.glow = 0.5f;
			} else {
				spinnerWidget.glow = 0;
			}
		}
		updateRouletteOffset();
		updatePulseGlow();
	}

	private void updatePulseGlow() {
		float pulse2 = pulse.getProgress();
		// The palette progress is squared, so 0.5 becomes an alpha of 0.25. The title is hidden
		// only at exactly 0.
		pulse2 *= pulse2;
		heroicTitle.setVisible(pulse2 != 0);
		heroicTitle.setColor(1, 1, 1, pulse2);
	}

	private void updateRouletteOffset() {
		// only active on roulette levels
		if (stage.getRoulette() && !isDailyActive()) {
			// Progress times 3 is clamped at 1, so the height change completes within the first
			// third of the progress range. For example, progress 0.2 gives 0.6, which is eased and
			// scaled to the 0..40 offset on top of 471.
			float offsetRaw = pulse.getProgress() * 3;
			if (offsetRaw > 1) {
				offsetRaw = 1;
			}
			float easeIn = Easing.easeInSine(offsetRaw);
			pulseOffset = easeIn * 40.0f;
			float offset = 471 + pulseOffset;
			setHeight(offset);
			setHeight(offset);
		}
	}

	@Override
	protected void sizeChanged() {
		// The corner widgets are positioned from preferred sizes, so they are placed again on
		// every resize. Invalidating owner lets it lay out the new size.
		super.sizeChanged();
		positionSpinner();
		positionRewards();
		positionHeroicToggle();
		if (owner != null) {
			owner.invalidate();
		}
	}

	@Override
	public float getValue() {
		return pulseOffset;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// start the spin once the reminder has been closed
		if (pendingReminder) {
			if (isTopOfStack()) {
				beginSpin();
				pendingReminder = false;
			}
		}

		updateRouletteOffset();
		updatePulseGlow();
		GradientPalette gradient = pulse;
		if (gradient.changed) {
			// Progress moves by delta seconds toward smoothing or toward 0. For example, a
			// smoothing of 0.5 gives a half-second fade.
			gradient.progress += delta;
			if (gradient.progress > gradient.smoothing) {
				gradient.progress = gradient.smoothing;
			}
		} else {
			gradient.progress -= delta;
			if (gradient.progress < 0f) {
				gradient.progress = 0;
			}
		}
		gradient.blend(gradient.getProgress());
		gradient.apply();
		if (phase == 0) {
			// waiting to spin
			advanceSpin(delta);
			updatePlayGlow();
		} else if (phase == 1) {
			// spinning in to position
			spinTimer -= delta / SPIN_STEP;
			clampSpinProgress();
			updatePlayGlow();
			if (spinTimer <= 0) {
				phase = 2;
				setActiveLayout(startLayout);
				updateStartGlow();
			}
		} else if (phase == 2) {
			// In phase 2 the Start layout fades in only after the wheel has come to rest.
			if (!spinner.isBusy()) {
				advanceSpin(delta);
				updateStartGlow();
			}
		}
	}

	private void updateStartGlow() {
		startLayout.setColor(1, 1, 1, spinTimer);
	}

	private void updatePlayGlow() {
		playLayout.setColor(1, 1, 1, spinTimer);
	}

	private void advanceSpin(float delta) {
		spinTimer += delta / SPIN_STEP;
		clampSpinProgress();
	}

	private void clampSpinProgress() {
		if (spinTimer < 0) {
			spinTimer = 0;
		}
		if (spinTimer > 1) {
			spinTimer = 1;
		}
	}

	protected void onStartPressed() {
		// can't start while the spinner is still moving
		if (!spinner.isBusy()) {
			// The landed slot index is narrowed to short.
			selectedBonus = (short) spinner.spinner.landedIndex;
			commitSelection();
			((FadingLabel) startButton).startFade();
		}
	}

	private void commitSelection() {
		// Order: record the red-armor stats, copy the heroic choice onto the gate, restart the
		// level, then clear any forced bonus unless a daily quest is active.
		gameState.getGamerStats().recordRedArmorsAtPlay();
		screenState.gate.heroicEnabled = heroicToggle.isActive();
		
		screenState.retryLevel();
		if (!isDailyActive()) {
			gameState.setForcedSpinnerBonus(-1);
		}
	}

	private void onPlayPressed() {
		// remind the player about armor once before the first spin
		if (phase == 0 || phase == 1) {
			if (!spinner.spinner.spinning) {
				if (!reminderShown) {
					if (gameState.shouldShowCollectArmorReminder()) {
						screenState.showOptions();
						pendingReminder = true;
						reminderShown = true;
						return;
					}
					if (gameState.shouldShowBuyArmorReminder()) {
						screenState.showStory(SpendType.ARMOR_CHARGE);
						pendingReminder = true;
						reminderShown = true;
						return;
					}
				}
			}
		}
		beginSpin();
	}

	private void beginSpin() {
		// Phase 0 becomes 1. A press during phase 1 speeds up a wheel that is already turning. In
		// phase 2, once the wheel is idle, the armor dialog opens for the landed slot.
		if (phase == 0) {
			phase = 1;
		}
		// spin only before a bonus is selected
		if (phase == 0 || phase == 1) {
			if (spinner.spinner.spinning) {
				// then this is speed up
				spinner.speedUp();
			} else {
				spinner.startSpin();
			}
		}
		if (phase == 2) {
			if (spinner.isBusy()) {
				// can't continue while the spinner is still moving
				return;
			}
			armorDialog.showPowerUp(spinner.spinner.landedIndex);
			push(armorDialog);
		}
	}

	/**
	 * Spins the wheel again once a reroll has been paid for (BuyXDialog). The play layout fades
	 * out during the spin and the start layout fades in after the new landing.
	 */
	public void reroll() {
		// spinTimer is left as it is, so the play layout starts from the current alpha and fades
		// out during phase 1.
		spinner.spinner.reset();
		setActiveLayout(playLayout);
		phase = 0;
		beginSpin();
	}

	/**
	 * Forces a selection and closes the dialog
	 */
	@Override
	public void dismiss() {
		// In phase 0 the dialog simply closes. Otherwise the wheel is run in steps of 1/60 second
		// until idle, and the landed slot becomes both selectedBonus and the forced bonus, so the
		// next onClose lands the same slot.
		if (phase != 0) {
			if (spinner.spinner.spinning) {
				// if spinning then speed up
				spinner.speedUp();
			} else {
				// if stopped then start a spin
				spinner.startSpin();
			}
			while (spinner.isBusy()) {
				spinner.act(1f / 60f);
			}
			// but we still use whatever was selected
			selectedBonus = (short) spinner.spinner.landedIndex;
			gameState.setForcedSpinnerBonus(spinner.spinner.landedIndex);
		}
		close();
	}

	@Override
	protected void drawContent(Batch batch) {
		// The heroic background is drawn at the palette progress alpha, inset by 4 pixels. The
		// batch colour is then reset to white so later draws are not tinted.
		float pulse2 = pulse.getProgress();
		// heroic background fades in with the pulse
		if (pulse2 != 0) {
			batch.setColor(1, 1, 1, pulse2);
			batch.draw(heroicBackground, getX() + 4, 4 + getY(), getWidth() - 8, getHeight() - 8);
		}
		batch.setColor(Color.WHITE);
	}

	@Override
	public boolean isModal() {
		// The dialog always reports itself as modal.
		return true;
	}
}
