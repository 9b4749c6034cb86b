package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.b_2;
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
	 * This is the base height. refreshLayout adds the description label's q() to it.
	 */
	private static int PREVIEW_HEIGHT = 275;

	private UiAssets game;
	private RavenGame profile;
	private boolean canAssign;
	private com.badlogic.gdx.f.a.b.e descriptionLabel;
	private com.badlogic.gdx.f.a.b.e nameLabel;
	private com.badlogic.gdx.f.a.b.l contentTable;
	private com.badlogic.gdx.f.a.b.d skillIcon;
	private com.badlogic.gdx.f.a.b.m previewButton;
	private SkillProgress previewSkill;

	public SkillPreviewPanel(UiAssets uiAssets, com.badlogic.gdx.utils.c.c stage, TintStack backdrop, boolean canAssign,
			RavenGame profile) {
		super(uiAssets, stage, backdrop, 600, PREVIEW_HEIGHT);
		this.game = uiAssets;
		this.canAssign = canAssign;
		this.profile = profile;

		nameLabel = new com.badlogic.gdx.f.a.b.e("-", new com.badlogic.gdx.f.a.b.e.a(uiAssets.mediumFont, b_2.c));
		descriptionLabel = new com.badlogic.gdx.f.a.b.e("-", new com.badlogic.gdx.f.a.b.e.a(uiAssets.smallFont, b_2.c));
		descriptionLabel.l();
		descriptionLabel.a(8);

		contentTable = new com.badlogic.gdx.f.a.b.l();

		contentTable.af = true;
		contentTable.b_();

		com.badlogic.gdx.f.a.b.l skillRow = new com.badlogic.gdx.f.a.b.l();

		// Create the background and skill icon.
		com.badlogic.gdx.f.a.e background = new com.badlogic.gdx.f.a.e();
		com.badlogic.gdx.f.a.b.d frame = new com.badlogic.gdx.f.a.b.d(game.findSprite("ui/progress/skills/skillBorder"));

		// Chip 0 is shown until setSkill picks the skill's own chipIndex.
		skillIcon = new com.badlogic.gdx.f.a.b.d(game.findSprites("ui/progress/skills/skillChip").a(0));

		background.d(frame.f(), frame.j_3);
		background.c(frame);
		background.c(skillIcon);

		skillRow.e(background);
		skillRow.e(nameLabel).d(20);

		contentTable.e(skillRow).c(20).g().k().d(5).a(2);
		contentTable.w();
		contentTable.e(descriptionLabel).g().a(540).d(20).a(2);
		contentTable.w();

		previewButton = new com.badlogic.gdx.f.a.b.m("Preview", game.previewButtonStyle);
		previewButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float value) {
				// Toggling changes only the local copy: on adds one upgrade, off removes one. An
				// on/off pair leaves the copy as it was.
				if (previewButton.s) {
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
		contentTable.e(previewButton).h().g().e(0).f(20).k().l();

		com.badlogic.gdx.f.a.b.m backButton = new com.badlogic.gdx.f.a.b.m("Back", game.fatLargeBlueButton);
		backButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float value) {
				close();
			}
		});
		contentTable.e(backButton).h().i().e(0).f(10).k().l();
		// type stays null until setSkill copies a skill in. refreshLabels reads type.name, so
		// setSkill must run before the panel is shown.
		previewSkill = new SkillProgress();

		c(contentTable);
	}

	@Override
	public void onShow() {
		previewButton.b(false);
		// e_3 is true only when assigning is allowed, the skill is below its cap, and at least one
		// free star exists.
		if (canAssign && previewSkill.canAssignDiamond() && profile.gamerState.getFreeDiamondsStars() != 0) {
			previewButton.e_3 = true;
		} else {
			previewButton.e_3 = false;
		}

		refreshLabels();
		refreshLayout();
	}

	/**
	 * Recompute the location of various elements in the layout.
	 */
	private void refreshLayout() {
		contentTable.d_();
		// For example, with q() = 60 the panel height becomes 275 + 60 = 335.
		float height = PREVIEW_HEIGHT + descriptionLabel.q();
		d(height);
	}

	/**
	 * Update the icon and text on this panel based on the given skill.
	 * 
	 * @param skill  Skill to preview.
	 */
	public void setSkill(SkillProgress skill) {
		// The preview works on a copy, so the upgrade toggles never change the caller's record.
		previewSkill.copyFrom(skill);
		skillIcon.a(
				new com.badlogic.gdx.f.a.c.n(game.findSprites("ui/progress/skills/skillChip").a(skill.type.chipIndex)));

		refreshLabels();
	}

	private void refreshLabels() {
		nameLabel.a(previewSkill.type.name + " " + previewSkill.romanLevel());
		descriptionLabel.a(previewSkill.getCurrentDescription());
	}
}
