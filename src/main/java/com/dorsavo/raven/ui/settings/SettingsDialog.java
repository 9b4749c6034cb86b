package com.dorsavo.raven.ui.settings;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.k;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.c.c;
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
	 * The first a() call only records widget values, so the initial widget state is never written
	 * to settings.
	 */
	private boolean firstFrame = true;
	private float lastSoundVolume, lastMusicVolume;
	private boolean lastShowHints = true, lastShowShare = true;
	
	private boolean ready = false;
	private float saveCooldown = 0;
	private int debugTapCount = 0;
	
	private GameplaySettingsDialog gameplaySettings;
	private LevelScreen parentMenu;
	private RavenGame gameContext;
	
	protected l content;
	private SoundSection soundSection;
	private HintsSection hintsSection;
	private e titleLabel;
	private SwipeHint statsView;
	
	private com.badlogic.gdx.f.a.b.a signInButton;
	private m debugButton;
	private m gameplayButton;
	private m okayButton;
	private m defaultsButton;
	private Settings settings;
	UiAssets assets;
	
	/**
	 * Creates a settings dialog.
	 */
	public SettingsDialog(UiAssets assets, c stage, TintStack tintStack, RavenGame gameContext,
			LevelScreen parentMenu)
	{
		super(assets, stage, tintStack, 560, 480);
		this.parentMenu = parentMenu;
		this.gameContext = gameContext;
		this.assets = assets;
		this.settings = gameContext.gamerState.getGameSettings();
		gameplaySettings = new GameplaySettingsDialog(assets, stage, tintStack, gameContext);
		content = new l();
		content.af = true;
		soundSection = new SoundSection();
		hintsSection = new HintsSection();
		titleLabel = new e("Settings", new e.a(assets.mediumFont, b_2.c));
		statsView = new SwipeHint(assets);
		
		signInButton = new m("Sign In", assets.largeBlueButton);
		signInButton.a(new com.badlogic.gdx.f.a.c.e()
		{
			@Override
			public void a(f event, float x)
			{
				SettingsDialog.this.gameContext.lifecycleHook.signIn();
			}
		});
		
		defaultsButton = new m("Defaults", assets.mediumBlueSmallButton);
		defaultsButton.a(new com.badlogic.gdx.f.a.c.e()
		{
			@Override
			public void a(f event, float x)
			{
				ready = false;
				
				soundSection.soundSlider.f(75);
				soundSection.musicSlider.f(75);
				
				hintsSection.hintsToggle.b(true);
				hintsSection.shareToggle.b(true);
				
				ready = true;
			}
		});
		
		debugButton = new m("debug", assets.largeBlueButton);
		debugButton.a(new com.badlogic.gdx.f.a.c.e()
		{
			@Override
			public void a(f event, float x)
			{
				debugTapCount++;
				// The daily panel opens on the sixth tap and on every tap after it. onShow resets
				// the count.
				if (debugTapCount > 5)
				{
					SettingsDialog.this.parentMenu.screenStack.show(
							SettingsDialog.this.parentMenu.dailyPanel);
				}
			}
		});
		
		gameplayButton = new m("Gameplay", assets.largeBlueSmallButton);
		gameplayButton.a(new com.badlogic.gdx.f.a.c.e()
		{
			@Override
			public void a(f event, float x)
			{
				owner.show(gameplaySettings);
			}
		});
		
		okayButton = new m("Okay", assets.mediumBlueButton);
		okayButton.a(new com.badlogic.gdx.f.a.c.e()
		{
			@Override
			public void a(f event, float x)
			{
				close();
			}
		});
		
		content.c();
		content.e(titleLabel).a(3).c(30);
		content.w();
		content.e(soundSection).a(3).c(20);
		content.w();
		content.e(null).b(40);
		content.w();
		content.e(hintsSection).a(3).a(554);
		content.w();
		content.e(defaultsButton).e(20).d(20).g().h().j().a(1);
		content.e(gameplayButton).e(20).f(-20).i().h().j().a(1);
		content.e(okayButton).f(20).e(20).i().h().j().a(1);
		content.w();
		c(content);
		// The debug button is added only when enabled. It sits offset outside the content and is
		// nearly invisible at alpha 0.05.
		if (gameContext.settings.enableDebugButton)
		{
			debugButton.a(350, -100);
			debugButton.b(1, 1, 1, 0.05f);
			c(debugButton);
		}
		c(statsView);
	}
	
	@Override
	public void onShow()
	{
		super.onShow();
		ready = false;
		soundSection.soundSlider.f(settings.soundVolume);
		soundSection.musicSlider.f(settings.musicVolume);
		hintsSection.hintsToggle.b(settings.showHints);
		hintsSection.shareToggle.b(settings.showShareButtons);
		ready = true;
		
		// Each show starts the debug tap count from zero and rewinds the stats view to its start.
		debugTapCount = 0;
		SwipeHint stats = statsView;
		stats.offset = 0;
		stats.velocity = 0;
		stats.index = 0;
		stats.width = 1280;
	}
	
	/**
	 * A participant in the layout.
	 *
	 */
	private final class SoundSection extends l
	{
		e soundLabel;
		e musicLabel;
		k soundSlider;
		k musicSlider;
		
		public SoundSection()
		{
			e.a style = new e.a(assets.smallFont, b_2.c);
			soundLabel = new e("Sound Effects", style);
			musicLabel = new e("Music", style);
			soundSlider = createSlider();
			musicSlider = createSlider();
			
			e(soundLabel).g().d(-10);
			w();
			e(soundSlider).a(400);
			w();
			e(null).b(20);
			w();
			e(musicLabel).g().d(-10);
			w();
			e(musicSlider).a(400);
		}
		
		private k createSlider()
		{
			g frontDrawable = new j(assets.sliderPatch);
			frontDrawable.b();
			frontDrawable.d();
			
			g fillDrawable = new j(assets.sliderFullPatch);
			fillDrawable.b();
			fillDrawable.d();
			
			n knobDrawable = new n(
					assets.findSprite("ui/sliderKnob"));
			
			k.a style = new k.a(frontDrawable,
					knobDrawable);
			style.e = fillDrawable;
			return new k(style);
		}
	}
	
	@Override
	public void a(float delta)
	{
		super.a(delta);
		
		float newSoundVolume = soundSection.soundSlider.s;
		float newMusicVolume = soundSection.musicSlider.s;
		boolean newShowHints = hintsSection.hintsToggle.s;
		boolean newShowShare = hintsSection.shareToggle.s;
		SettingsApplier applier = gameContext.tutorialController;
		
		// The cooldown keeps falling while no effect plays, so the first change after a pause
		// always plays the effect.
		saveCooldown -= delta;
		if (!firstFrame)
		{
			if (newSoundVolume != lastSoundVolume)
			{
				// Each changed frame writes and applies the volume at once. Only the volume effect
				// is throttled, to at most once every 0.5 s.
				settings.soundVolume = newSoundVolume;
				applier.applySoundVolume();
				if (ready && saveCooldown <= 0)
				{
					assets.effects.volumeEffect.scheduleNext();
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
		// The values are recorded every frame, including the first, so each check compares against
		// the previous frame.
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
	private final class HintsSection extends l
	{
		com.badlogic.gdx.f.a.b.a hintsToggle;
		com.badlogic.gdx.f.a.b.a shareToggle;
		
		public HintsSection()
		{
			ShadowRenderer shadow = new ShadowRenderer(this, assets.solidWhitePatch);
			shadow.resetShadow();
			a(shadow);
			
			e.a style = new e.a(assets.smallFont, b_2.c);
			e hintsLabel = new e("Hints ", style);
			e shareLabel = new e("Share Buttons", style);
			
			hintsToggle = new com.badlogic.gdx.f.a.b.a(assets.radioButton);
			shareToggle = new com.badlogic.gdx.f.a.b.a(assets.radioButton);
			
			e(hintsLabel).g().j().d(40);
			e(hintsToggle).f(40);
			w();
			e(null).b(8);
			w();
			e(shareLabel).g().j().d(40);
			e(shareToggle).f(40);
			w();
			
		}
	}
	
	@Override
	public boolean isModal()
	{
		// This dialog is always modal.
		return true;
	}
}
