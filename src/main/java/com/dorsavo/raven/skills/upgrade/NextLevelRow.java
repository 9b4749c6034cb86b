/*
 * A table that shows one of three layouts picked by setSkillState's stage code: nothing for -2,
 * the label above a clickable reward icon for -1, or a SkillPanel for a skill for any other value.
 * displaySkill is one private copy, passed to both the SkillPanel and the preview panel, so both
 * show the same values after each call. setStage supplies the ScreenManager that the reward icon's
 * click handler shows the star dialog on.
 */
package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.n.dialog.ScreenManager;

/**
 * The text / icon combination for the next level (skill upgrade) window.
 *
 */
public final class NextLevelRow extends Table {
	private Image rewardIcon;
	private Label label;
	private StarRewardDialog skillRef;
	private SkillPreviewPanel preview;
	private ScreenManager stage;
	
	SkillPanel skillRow;
	private SkillProgress displaySkill;
	
	boolean compact = false;
	
	public NextLevelRow(UiAssets uiAssets, SkillPreviewPanel previewPanel, StarRewardDialog skillStarRef, 
			SkillProgress seedSkill, String label) {
		this.preview = previewPanel;
		this.skillRef = skillStarRef;
		
		if (label != null) {
			this.label = new Label(label, new Label.LabelStyle(uiAssets.mediumFont, Color.WHITE));
		}
		
		rewardIcon = new Image(uiAssets.findSprite("ui/progress/starReward"));
		rewardIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float value, float y) {
				if (skillRef != null) {
					stage.show(skillRef);
				}
			}
		});
		
		// Copying the seed keeps setSkillState's upgradesAchieved increment off the caller's skill
		// record.
		displaySkill = new SkillProgress();
		displaySkill.copyFrom(seedSkill);
		skillRow = new SkillPanel(uiAssets, displaySkill, null, preview);
	}
	
	public void setSkillState(SkillProgress skill, int stage) {
		// Clearing first rebuilds the row from scratch on each call, so repeated calls never stack
		// children.
		clear();
		switch (stage) {
		case -2:
			break;
		case -1:
			this.add(label);
			this.row();
			this.add(rewardIcon);
			break;
		default:
			displaySkill.copyFrom(skill);
			// Non-compact rows preview the next rank: a skill with upgradesAchieved 2 is shown at
			// 3.
			if (!compact) {
				displaySkill.upgradesAchieved++;
			}
			skillRow.setSkill(displaySkill);
			
			preview.setSkill(displaySkill);
			
			if (label != null) {
				this.add(label);
				this.row();
			}
			this.add(skillRow);
		}
	}
	
	public void setStage(ScreenManager stage) {
		this.stage = stage;
		skillRow.dialogHost = stage;
	}
}
