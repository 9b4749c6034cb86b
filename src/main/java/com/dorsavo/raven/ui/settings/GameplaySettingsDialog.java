/*
 * Builds a panel with auto-cast toggles, a play time line and an Okay button, all bound to the
 * Settings object read once from the game state in the constructor. onShow loads the toggles from
 * those settings and formats the play time. act then polls the ravens and tesla toggles each frame
 * and, when one differs from its setting, stores the new value and calls applyAutocast. The Okay
 * button applies auto-cast once more before closing.
 */
package com.dorsavo.raven.ui.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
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
	
	private Table content;
	private Label title;
	private Label playTimeLabel;
	
	private GameplaySection section;
	
	private TextButton okayButton;
	private Settings settings;
	
	/**
	 * Creates a dialog for gameplay settings.
	 */
	public GameplaySettingsDialog(UiAssets assets, Viewport stage, TintStack tintStack,
			RavenGame gameContext)
	{
		super(assets, stage, tintStack, 520, 400);
		this.gameContext = gameContext;
		this.assets = assets;
		// Held by reference: act writes toggle changes straight into this object.
		this.settings = gameContext.gamerState.getGameSettings();
		
		content = new Table();
		content.setFillParent(true);
		title = new Label("Gameplay Settings", new Label.LabelStyle(assets.mediumFont, Color.WHITE));
		section = new GameplaySection();
		playTimeLabel = new Label("", new Label.LabelStyle(assets.smallFont, new Color(1, 1, 1, 0.25f)));
		
		okayButton = new TextButton("Okay", assets.mediumBlueButton);
		okayButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Applies auto-cast from the current settings, which act has already kept in step
				// with the toggles, then closes.
				GameplaySettingsDialog.this.gameContext.tutorialController.applyAutocast();
				close();
			}
		});
		
		content.clear();
		content.add(title).colspan(1).padTop(30);
		content.row();
		// An empty cell 40 units tall serves as a spacer between title and section.
		content.add((Actor) null).height(40);
		content.row();
		content.add(section).colspan(1).width(514);
		content.row();
		content.add(playTimeLabel).right().padRight(40).padTop(50);
		content.row();
		content.add(okayButton).padRight(20).padBottom(20).right().bottom().expand().colspan(1);
		content.row();
		addActor(content);
	}
	
	/**
	 * A participant in the layout.
	 *
	 */
	private final class GameplaySection extends Table
	{
		Button ravensToggle;
		Button teslaToggle;
		Button powershotToggle;
		
		public GameplaySection()
		{
			// The shadow renderer becomes the section's background drawable, built from the solid
			// white patch.
			ShadowRenderer shadow = new ShadowRenderer(this, assets.solidWhitePatch);
			shadow.resetShadow();
			setBackground(shadow);
			
			Label.LabelStyle style = new Label.LabelStyle(assets.smallFont, Color.WHITE);
			Label ravensLabel = new Label("Auto-cast Ravens", style);
			Label teslaLabel = new Label("Auto-cast Tesla", style);
			Label powershotLabel = new Label("Auto-cast Powershot", style);
			
			ravensToggle = new Button(assets.radioButton);
			teslaToggle = new Button(assets.radioButton);
			powershotToggle = new Button(assets.radioButton);
			
			// Each row pairs a label that expands to the left with its toggle on the right; an
			// empty 8-unit row separates the rows.
			add(ravensLabel).left().expand().padLeft(40);
			add(ravensToggle).padRight(40);
			row();
			add((Actor) null).height(8);
			row();
			add(teslaLabel).left().expand().padLeft(40);
			add(teslaToggle).padRight(40);
			row();
			
		}
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		// Only these two toggles are read; each one that differs calls applyAutocast, so flipping
		// both in one frame calls it twice.
		boolean newRavens = section.ravensToggle.isChecked();
		boolean newTesla = section.teslaToggle.isChecked();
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
		
		// The toggles are loaded from settings, so until the player flips one, act() finds no
		// difference and applies nothing.
		section.ravensToggle.setChecked(settings.autocastRavens);
		section.teslaToggle.setChecked(settings.autocastTesla);
		
		long time = gameContext.gamerState.getMsPlayed();
		Gdx.app.log("msplayed", String.valueOf(time));
		long hours = time / 3600000L;
		// Minutes come from total minutes less the whole hours: 5,430,000 ms gives hours 1 and
		// minutes 90 - 60 = 30, shown as 1:30.
		long minutes = time / 60000L - 60L * hours;
		String text = "Play time: " + hours + ":" + minutes;
		playTimeLabel.setText(text);
	}
	
}
