package com.dorsavo.raven.ui.settings;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Settings;
import com.dorsavo.raven.model.SettingsApplier;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.tint.TintStack;
import com.dorsavo.widgets.ShadowRenderer;

/**
 * Lets the player configure gameplay settings.
 *
 */
public final class GameplaySettingsDialog extends BasePanel
{
	UiAssets assets;
	private RavenGame gameContext;
	
	private l content;
	private e title;
	private e playTimeLabel;
	
	private GameplaySection section;
	
	private m okayButton;
	private Settings settings;
	
	/**
	 * Creates a dialog for gameplay settings.
	 */
	public GameplaySettingsDialog(UiAssets assets, c stage, TintStack tintStack,
			RavenGame gameContext)
	{
		super(assets, stage, tintStack, 520, 400);
		this.gameContext = gameContext;
		this.assets = assets;
		this.settings = gameContext.gamerState.getGameSettings();
		
		content = new l();
		content.af = true;
		title = new e("Gameplay Settings", new e.a(assets.mediumFont, b_2.c));
		section = new GameplaySection();
		playTimeLabel = new e("", new e.a(assets.smallFont, new b_2(1, 1, 1, 0.25f)));
		
		okayButton = new m("Okay", assets.mediumBlueButton);
		okayButton.a(new com.badlogic.gdx.f.a.c.e()
		{
			@Override
			public void a(f event, float x)
			{
				// Autocast is applied once more on Okay, whether or not a toggle changed.
				GameplaySettingsDialog.this.gameContext.tutorialController.applyAutocast();
				close();
			}
		});
		
		content.c();
		content.e(title).a(1).c(30);
		content.w();
		content.e(null).b(40);
		content.w();
		content.e(section).a(1).a(514);
		content.w();
		content.e(playTimeLabel).i().f(40).c(50);
		content.w();
		content.e(okayButton).f(20).e(20).i().h().j().a(1);
		content.w();
		c(content);
	}
	
	/**
	 * A participant in the layout.
	 *
	 */
	private final class GameplaySection extends l
	{
		com.badlogic.gdx.f.a.b.a ravensToggle;
		com.badlogic.gdx.f.a.b.a teslaToggle;
		com.badlogic.gdx.f.a.b.a powershotToggle;
		
		public GameplaySection()
		{
			ShadowRenderer shadow = new ShadowRenderer(this, assets.solidWhitePatch);
			shadow.resetShadow();
			a(shadow);
			
			e.a style = new e.a(assets.smallFont, b_2.c);
			e ravensLabel = new e("Auto-cast Ravens", style);
			e teslaLabel = new e("Auto-cast Tesla", style);
			e powershotLabel = new e("Auto-cast Powershot", style);
			
			ravensToggle = new com.badlogic.gdx.f.a.b.a(assets.radioButton);
			teslaToggle = new com.badlogic.gdx.f.a.b.a(assets.radioButton);
			powershotToggle = new com.badlogic.gdx.f.a.b.a(assets.radioButton);
			
			e(ravensLabel).g().j().d(40);
			e(ravensToggle).f(40);
			w();
			e(null).b(8);
			w();
			e(teslaLabel).g().j().d(40);
			e(teslaToggle).f(40);
			w();
			
		}
	}
	
	@Override
	public void a(float delta)
	{
		super.a(delta);
		
		// The toggles are polled every frame. applyAutocast runs only on a change, and it runs
		// twice in one frame if both toggles changed.
		boolean newRavens = section.ravensToggle.s;
		boolean newTesla = section.teslaToggle.s;
		SettingsApplier applier = gameContext.tutorialController;
		
		if (settings.autocastRavens != newRavens)
		{
			settings.autocastRavens = newRavens;
			applier.applyAutocast();
		}
		
		if (settings.autocastTesla != newTesla)
		{
			settings.autocastTesla = newTesla;
			applier.applyAutocast();
		}
		
	}
	
	@Override
	public void onShow()
	{
		super.onShow();
		
		// The toggles are loaded from settings, so until the player flips one, a() finds no
		// difference and applies nothing.
		section.ravensToggle.b(settings.autocastRavens);
		section.teslaToggle.b(settings.autocastTesla);
		
		long time = gameContext.gamerState.getMsPlayed();
		com.badlogic.gdx.e_2.a.a("msplayed", String.valueOf(time));
		// This uses integer division. For example, 5,430,000 ms gives hours 1, and minutes 90 - 60
		// = 30. Minutes are not zero-padded, so 1 h 5 min shows as 1:5.
		long hours = time / 3600000L;
		long minutes = time / 60000L - 60L * hours;
		String text = "Play time: " + hours + ":" + minutes;
		playTimeLabel.a(text);
	}
	
}
