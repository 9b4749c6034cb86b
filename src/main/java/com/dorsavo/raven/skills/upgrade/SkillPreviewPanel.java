package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.tint.TintStack;

/**
 * Panel used to show a preview of a skill description, after upgrading it.
 *
 */
public final class SkillPreviewPanel extends BasePanel {
	/**
	 * This is the base height. refreshLayout adds the description label's getPrefHeight() to it.
	 */
	private static int PREVIEW_HEIGHT = 275;

	private UiAssets game;
	private RavenGame profile;
	private boolean canAssign;
	private Label descriptionLabel;
	private Label nameLabel;
	private Table contentTable;
	private Image skillIcon;
	private TextButton previewButton;
	private SkillProgress previewSkill;

	public SkillPreviewPanel(UiAssets uiAssets, Viewport stage, TintStack backdrop, boolean canAssign,
			RavenGame profile) {
		super(uiAssets, stage, backdrop, 600, PREVIEW_HEIGHT);
		this.game = uiAssets;
		this.canAssign = canAssign;
		this.profile = profile;

		nameLabel = new Label("-", new Label.LabelStyle(uiAssets.mediumFont, Color.WHITE));
		descriptionLabel = new Label("-", new Label.LabelStyle(uiAssets.smallFont, Color.WHITE));
		descriptionLabel.setWrap(true);
		descriptionLabel.setAlignment(8);

		contentTable = new Table();

		contentTable.setFillParent(true);
		contentTable.top();

		Table skillRow = new Table();

		// Create the background and skill icon.
		Group background = new Group();
		Image frame = new Image(game.findSprite("ui/progress/skills/skillBorder"));

		// Chip 0 is shown until setSkill picks the skill's own iconIndex.
		skillIcon = new Image(game.findSprites("ui/progress/skills/skillChip").get(0));

		background.setSize(frame.getWidth(), frame.getHeight());
		background.addActor(frame);
		background.addActor(skillIcon);

		skillRow.add(background);
		skillRow.add(nameLabel).padLeft(20);

		contentTable.add(skillRow).padTop(20).left().expandX().padLeft(5).colspan(2);
		contentTable.row();
		contentTable.add(descriptionLabel).left().width(540).padLeft(20).colspan(2);
		contentTable.row();

		previewButton = new TextButton("Preview", game.fatLargeBlueButton);
		previewButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float value, float y) {
				// Toggling changes only the local copy: on adds one upgrade, off removes one. An
				// on/off pair leaves the copy as it was.
				if (previewButton.isChecked()) {
					previewSkill.upgradesAchieved++;
					refreshLabels();
					refreshLayout();
				} else {
					previewSkill.upgradesAchieved--;
					refreshLabels();
					refreshLayout();
				}
			}
		});
		contentTable.add(previewButton).bottom().left().padBottom(0).padRight(20).expandX().expandY();

		TextButton backButton = new TextButton("Back", game.fatLargeBlueButton);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float value, float y) {
				close();
			}
		});
		contentTable.add(backButton).bottom().right().padBottom(0).padRight(10).expandX().expandY();
		// type stays null until setSkill copies a skill in. refreshLabels reads type.name, so
		// setSkill must run before the panel is shown.
		previewSkill = new SkillProgress();

		addActor(contentTable);
	}

	@Override
	public void onShow() {
		previewButton.setChecked(false);
		// The button is visible only when assigning is allowed, the skill is below its cap, and at least one
		// free star exists.
		if (canAssign && previewSkill.canAssignDiamond() && profile.gamerState.getFreeDiamondsStars() != 0) {
			previewButton.setVisible(true);
		} else {
			previewButton.setVisible(false);
		}

		refreshLabels();
		refreshLayout();
	}

	/**
	 * Recompute the location of various elements in the layout.
	 */
	private void refreshLayout() {
		contentTable.validate();
		// For example, with getPrefHeight() = 60 the panel height becomes 275 + 60 = 335.
		float height = PREVIEW_HEIGHT + descriptionLabel.getPrefHeight();
		setHeight(height);
	}

	/**
	 * Update the icon and text on this panel based on the given skill.
	 * 
	 * @param skill  Skill to preview.
	 */
	public void setSkill(SkillProgress skill) {
		// The preview works on a copy, so the upgrade toggles never change the caller's record.
		previewSkill.copyFrom(skill);
		skillIcon.setDrawable(
				new TextureRegionDrawable(game.findSprites("ui/progress/skills/skillChip").get(skill.type.iconIndex)));

		refreshLabels();
	}

	private void refreshLabels() {
		nameLabel.setText(previewSkill.type.name + " " + previewSkill.romanLevel());
		descriptionLabel.setText(previewSkill.getCurrentDescription());
	}
}
