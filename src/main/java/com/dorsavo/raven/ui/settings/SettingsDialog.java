/*
 * Shows a settings panel with sound and music sliders, hint and share toggles and buttons for
 * defaults, gameplay settings and Okay, all editing the Settings object read from the game state.
 * onShow loads the widgets from settings. act then polls them every frame, compares each with the
 * value seen the frame before, and for each change writes it to settings and calls the matching
 * SettingsApplier method. Changing the sound volume also schedules the coin collect effect, at
 * most once per half second. An almost transparent debug button can open the daily panel.
 */
package com.dorsavo.raven.ui.settings;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Settings;
import com.dorsavo.raven.model.SettingsApplier;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.raven.hud3.SwipeHint;
import com.dorsavo.tint.TintStack;
import com.dorsavo.widgets.ShadowRenderer;

/**
 * Lets the player change various settings for the game.
 *
 */
public final class SettingsDialog extends BasePanel
{
	/**
	 * The first act() call only records widget values, so the initial widget state is never written
	 * to settings.
	 */
	private boolean firstFrame = true;
	/**
	 * Widget values seen in the previous act(), used to detect changes.
	 */
	private float lastSoundVolume, lastMusicVolume;
	private boolean lastShowHints = true, lastShowShare = true;
	
	/**
	 * Set false while widgets are changed from code and true afterwards; act plays the sound
	 * preview only when it is true.
	 */
	private boolean ready = false;
	/**
	 * Seconds until another sound preview may play; it keeps falling below zero between previews.
	 */
	private float saveCooldown = 0;
	/**
	 * Counts taps on the debug button; onShow sets it back to 0.
	 */
	private int debugTapCount = 0;
	
	private GameplaySettingsDialog gameplaySettings;
	private LevelScreen parentMenu;
	private RavenGame gameContext;
	
	protected Table content;
	private SoundSection soundSection;
	private HintsSection hintsSection;
	private Label titleLabel;
	private SwipeHint statsView;
	
	private Button signInButton;
	private TextButton debugButton;
	private TextButton gameplayButton;
	private TextButton okayButton;
	private TextButton defaultsButton;
	private Settings settings;
	UiAssets assets;
	
	/**
	 * Creates a settings dialog.
	 */
	public SettingsDialog(UiAssets assets, Viewport stage, TintStack tintStack, RavenGame gameContext,
			LevelScreen parentMenu)
	{
		super(assets, stage, tintStack, 560, 480);
		this.parentMenu = parentMenu;
		this.gameContext = gameContext;
		this.assets = assets;
		this.settings = gameContext.gamerState.getGameSettings();
		// Created once here and shown through owner from the Gameplay button.
		gameplaySettings = new GameplaySettingsDialog(assets, stage, tintStack, gameContext);
		content = new Table();
		content.setFillParent(true);
		soundSection = new SoundSection();
		hintsSection = new HintsSection();
		titleLabel = new Label("Settings", new Label.LabelStyle(assets.mediumFont, Color.WHITE));
		statsView = new SwipeHint(assets);
		
		signInButton = new TextButton("Sign In", assets.largeBlueButton);
		signInButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				SettingsDialog.this.gameContext.lifecycleHook.release();
			}
		});
		
		defaultsButton = new TextButton("Defaults", assets.mediumBlueSmallButton);
		defaultsButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				ready = false;
				
				// Defaults are both volumes at 75 on the 0 to 100 scale and both toggles on; act
				// writes them to settings on the next frame as ordinary changes.
				soundSection.soundSlider.setValue(75);
				soundSection.musicSlider.setValue(75);
				
				hintsSection.hintsToggle.setChecked(true);
				hintsSection.shareToggle.setChecked(true);
				
				ready = true;
			}
		});
		
		debugButton = new TextButton("debug", assets.largeBlueButton);
		debugButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				debugTapCount++;
				// Opens the daily panel on the sixth tap and on every tap after it, until onShow
				// resets the count.
				if (debugTapCount > 5)
				{
					SettingsDialog.this.parentMenu.screenStack.show(
							SettingsDialog.this.parentMenu.dailyPanel);
				}
			}
		});
		
		gameplayButton = new TextButton("Gameplay", assets.largeBlueSmallButton);
		gameplayButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				owner.show(gameplaySettings);
			}
		});
		
		okayButton = new TextButton("Okay", assets.mediumBlueButton);
		okayButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				close();
			}
		});
		
		content.clear();
		content.add(titleLabel).colspan(3).padTop(30);
		content.row();
		content.add(soundSection).colspan(3).padTop(20);
		content.row();
		content.add((Actor) null).height(40);
		content.row();
		content.add(hintsSection).colspan(3).width(554);
		content.row();
		content.add(defaultsButton).padBottom(20).padLeft(20).left().bottom().expand().colspan(1);
		content.add(gameplayButton).padBottom(20).padRight(-20).right().bottom().expand().colspan(1);
		content.add(okayButton).padRight(20).padBottom(20).right().bottom().expand().colspan(1);
		content.row();
		addActor(content);
		// Added only when enabled, at (350, -100) and 5% opacity, so it is barely visible.
		if (gameContext.settings.enableDebugButton)
		{
			debugButton.setPosition(350, -100);
			debugButton.setColor(1, 1, 1, 0.05f);
			addActor(debugButton);
		}
		// Added last, so it is drawn above the content and the debug button.
		addActor(statsView);
	}
	
	@Override
	public void onShow()
	{
		super.onShow();
		ready = false;
		// If these differ from the last values act recorded, the next act sees them as changes and
		// writes the same values back through the applier.
		soundSection.soundSlider.setValue(settings.soundVolume);
		soundSection.musicSlider.setValue(settings.musicVolume);
		hintsSection.hintsToggle.setChecked(settings.showHints);
		hintsSection.shareToggle.setChecked(settings.showShareButtons);
		ready = true;
		
		debugTapCount = 0;
		SwipeHint stats = statsView;
		// Resetting these on every show starts the hint from the same values each time instead of
		// where the last visit left it.
		stats.timer = 0;
		stats.alpha = 0;
		stats.phase = 0;
		stats.x = 1280;
	}
	
	/**
	 * A participant in the layout.
	 *
	 */
	private final class SoundSection extends Table
	{
		Label soundLabel;
		Label musicLabel;
		Slider soundSlider;
		Slider musicSlider;
		
		public SoundSection()
		{
			Label.LabelStyle style = new Label.LabelStyle(assets.smallFont, Color.WHITE);
			soundLabel = new Label("Sound Effects", style);
			musicLabel = new Label("Music", style);
			soundSlider = createSlider();
			musicSlider = createSlider();
			
			add(soundLabel).left().padLeft(-10);
			row();
			add(soundSlider).width(400);
			row();
			add((Actor) null).height(20);
			row();
			add(musicLabel).left().padLeft(-10);
			row();
			add(musicSlider).width(400);
		}
		
		private Slider createSlider()
		{
			// Zero side widths keep the slider from insetting the knob's travel by the patch
			// borders.
			Drawable frontDrawable = new NinePatchDrawable(assets.sliderPatch);
			frontDrawable.setLeftWidth(0);
			frontDrawable.setRightWidth(0);
			
			Drawable fillDrawable = new NinePatchDrawable(assets.sliderFullPatch);
			fillDrawable.setLeftWidth(0);
			fillDrawable.setRightWidth(0);
			
			TextureRegionDrawable knobDrawable = new TextureRegionDrawable(
					assets.findSprite("ui/sliderKnob"));
			
			Slider.SliderStyle style = new Slider.SliderStyle(frontDrawable,
					knobDrawable);
			// knobBefore draws the filled patch left of the knob, so the bar fills up to the
			// current value.
			style.knobBefore = fillDrawable;
			// Range 0 to 100 in steps of 1, horizontal; these are the units stored in soundVolume
			// and musicVolume.
			return new Slider(0, 100, 1, false, style);
		}
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		float newSoundVolume = soundSection.soundSlider.getValue();
		float newMusicVolume = soundSection.musicSlider.getValue();
		boolean newShowHints = hintsSection.hintsToggle.isChecked();
		boolean newShowShare = hintsSection.shareToggle.isChecked();
		SettingsApplier applier = gameContext.tutorialController;
		
		// The cooldown runs down every frame, including the first and frames with no change.
		saveCooldown -= delta;
		if (!firstFrame)
		{
			if (newSoundVolume != lastSoundVolume)
			{
				settings.soundVolume = newSoundVolume;
				applier.applySoundVolume();
				// The volume is applied on every frame it changes, but the preview is throttled:
				// dragging for one second schedules it about twice.
				if (ready && saveCooldown <= 0)
				{
					assets.effects.coinCollect.scheduleNext();
					saveCooldown = 0.5f;
				}
			}
			
			if (newMusicVolume != lastMusicVolume)
			{
				settings.musicVolume = newMusicVolume;
				applier.applyMusicVolume();
			}
			
			if (newShowHints != lastShowHints)
			{
				settings.showHints = newShowHints;
				applier.applyHints();
			}
			
			if (newShowShare != lastShowShare)
			{
				settings.showShareButtons = newShowShare;
				applier.applyShareButtons();
			}
		}
		// Recorded after the checks, so each change is applied once; on the first frame this only
		// seeds them.
		lastSoundVolume = newSoundVolume;
		lastMusicVolume = newMusicVolume;
		lastShowHints = newShowHints;
		lastShowShare = newShowShare;
		firstFrame = false;
	}
	
	/**
	 * A participant in the layout.
	 *
	 */
	private final class HintsSection extends Table
	{
		Button hintsToggle;
		Button shareToggle;
		
		public HintsSection()
		{
			ShadowRenderer shadow = new ShadowRenderer(this, assets.solidWhitePatch);
			shadow.resetShadow();
			setBackground(shadow);
			
			Label.LabelStyle style = new Label.LabelStyle(assets.smallFont, Color.WHITE);
			Label hintsLabel = new Label("Hints ", style);
			Label shareLabel = new Label("Share Buttons", style);
			
			hintsToggle = new Button(assets.radioButton);
			shareToggle = new Button(assets.radioButton);
			
			add(hintsLabel).left().expand().padLeft(40);
			add(hintsToggle).padRight(40);
			row();
			add((Actor) null).height(8);
			row();
			add(shareLabel).left().expand().padLeft(40);
			add(shareToggle).padRight(40);
			row();
			
		}
	}
	
	@Override
	public boolean isModal()
	{
		// Always modal, whatever the base panel would report.
		return true;
	}
}
