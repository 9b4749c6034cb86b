package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.item.effect.SpendType;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.raven.n.dialog.ScreenManager;
import com.dorsavo.raven.ui.score.ScorePanel;
import com.dorsavo.tint.TintStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The skill upgrade screen.
 */
public final class SkillUpgradeScreen extends BasePanel {
	private UiAssets game;
	private com.badlogic.gdx.f.a.b.l skillList;
	private List<SkillPanel> skillRows = new ArrayList<SkillPanel>();
	private RavenGame profile;
	private LevelScreen listener;
	private ScorePanel statsPanel;
	private UpgradeConfirmDialog upgradeConfirm;
	private SkillPreviewPanel upgradePreview;
	private com.badlogic.gdx.f.a.b.l root;
	private com.badlogic.gdx.f.a.b.e levelLabel;
	private ExpBar expBar;
	private NextLevelRow nextLevelRow;
	private com.badlogic.gdx.f.a.b.a starResetButton;
	private com.badlogic.gdx.f.a.b.e diamondLabel;

	public SkillUpgradeScreen(UiAssets uiAssets, com.badlogic.gdx.utils.c.c stage, TintStack backdrop,
			RavenGame profile, LevelScreen listener) {
		super(uiAssets, stage, backdrop, 1100, 550);
		this.game = uiAssets;
		this.profile = profile;
		this.listener = listener;

		statsPanel = new ScorePanel(uiAssets, this.f(), j_3);

		upgradeConfirm = new UpgradeConfirmDialog(uiAssets, stage, backdrop, profile);
		upgradePreview = new SkillPreviewPanel(uiAssets, stage, backdrop, true, profile);
		nextLevelRow = new NextLevelRow(uiAssets, new SkillPreviewPanel(uiAssets, stage, backdrop, false, profile),
				new StarRewardDialog(uiAssets, stage, backdrop), profile.gamerState.getSkills().c(), "Next Level: ");

		root = new com.badlogic.gdx.f.a.b.l();
		root.af = true;

		com.badlogic.gdx.f.a.b.l rightColumn = new com.badlogic.gdx.f.a.b.l();
		com.badlogic.gdx.f.a.b.e label;
		rightColumn.e(nextLevelRow).a(2);
		rightColumn.w();

		// Diamond stars row
		com.badlogic.gdx.f.a.b.l starRow = new com.badlogic.gdx.f.a.b.l();
		starResetButton = new com.badlogic.gdx.f.a.b.a();
		starResetButton.a(game.unstarButton);

		diamondLabel = new com.badlogic.gdx.f.a.b.e("x0", new com.badlogic.gdx.f.a.b.e.a(game.mediumFont, b_2.c));

		starRow.e(new com.badlogic.gdx.f.a.b.d(game.findSprite("ui/progress/starIcon")));
		starRow.e(diamondLabel).e(10);
		starRow.e(starResetButton);
		starResetButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float value) {
				listener.showStory(SpendType.STAR_RESET);
			}
		});

		rightColumn.e(starRow).h().g().e(20).d(20).k().l();

		com.badlogic.gdx.f.a.b.m backButton = new com.badlogic.gdx.f.a.b.m("Back", game.fatLargeBlueButton);
		backButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float value) {
				close();
			}
		});

		rightColumn.e(backButton).h().i().e(5).f(20).k().l();

		com.badlogic.gdx.f.a.b.l leftCol = new com.badlogic.gdx.f.a.b.l();

		com.badlogic.gdx.f.a.e stack = new com.badlogic.gdx.f.a.e();

		// Color the background.
		com.badlogic.gdx.f.a.b.d background = new com.badlogic.gdx.f.a.b.d(game.transPatch);
		com.badlogic.gdx.f.a.b.d lighter = new com.badlogic.gdx.f.a.b.d(game.littleWhitePatch);
		lighter.b(0.1f, 0.1f, 0.1f, 1.0f);
		com.badlogic.gdx.f.a.b.h scrollPane = buildSkillList();
		// The lighter patch is offset by 5 and is 10 smaller than the background: 5 + 495 = 500 of
		// the 505 width, and 5 + 390 = 395 of the 400 height.
		background.d(505, 400);
		lighter.d(495, 390);
		lighter.a(5, 5);
		scrollPane.a(0, 10);
		scrollPane.d(500, 380);
		background.d_3 = com.badlogic.gdx.f.a.i.b;
		lighter.d_3 = com.badlogic.gdx.f.a.i.b;
		stack.c(lighter);
		stack.c(scrollPane);
		stack.c(background);
		stack.d(500, 400);

		leftCol.e(stack).d(15).e(15);

		leftCol.e(rightColumn).d().i().k().c();

		expBar = new ExpBar(game);
		levelLabel = new com.badlogic.gdx.f.a.b.e("Level -", new com.badlogic.gdx.f.a.b.e.a(game.metalFont, b_2.c));
		label = new com.badlogic.gdx.f.a.b.e("Exp:", new com.badlogic.gdx.f.a.b.e.a(game.mediumFont, b_2.s));
		label.f(1);
		com.badlogic.gdx.f.a.b.l columns2 = new com.badlogic.gdx.f.a.b.l();
		columns2.e(levelLabel).a(2).e(-20).c(5);
		columns2.w();
		columns2.e(label).e(12);
		columns2.e(expBar);
		root.e(columns2).f().l().k();
		root.w();
		root.e(leftCol).a(2).c();
		root.w();
		c(root);
		modal = true;

		c(statsPanel);
	}

	@Override
	public boolean isModal() {
		return true;
	}

	@Override
	public void onShow() {
		// Recalculate first. The label, exp bar and next-skill lookup below all read the player
		// level.
		profile.gamerState.recalculateLevel();
		int level;
		levelLabel.a("Level " + profile.gamerState.getPlayerLevel());
		expBar.smoothing = profile.gamerState.getLevelCompleteRatio();
		expBar.b(profile.gamerState.expCapped());

		// Find the skill we're going to work on.
		SkillTransitions disc = new SkillTransitions();
		level = disc.next(profile.gamerState.getPlayerLevel());

		// -2 and -1 mean there is no skill to show.
		SkillProgress memento = null;
		// Only a real skill index reaches getSkills().a. For -2 and -1, memento stays null, and
		// setSkillState does not read it in those branches.
		if (level != -2 && level != -1 && level != -1) {
			memento = profile.gamerState.getSkills().a(level);
		}
		nextLevelRow.setSkillState(memento, level);

		for (SkillPanel panel : skillRows) {
			// Every row is refreshed with the same free star count, so they agree on what can be
			// afforded.
			panel.refresh(profile.gamerState.getFreeDiamondsStars());
		}

		int freeStars = profile.gamerState.getFreeDiamondsStars();
		int totalStars = profile.gamerState.getTotalDiamondStarsEarnt();
		diamondLabel.a("x" + freeStars);
		// With no free stars, the count is drawn grey at half brightness.
		if (freeStars == 0) {
			diamondLabel.b(0.5f, 0.5f, 0.5f, 1f);
		} else {
			diamondLabel.b(1f, 1f, 1f, 1f);
		}

		// Reset button can't be hit if there are no diamond stars to
		// reset.
		starResetButton.e_3 = (freeStars != totalStars);

		statsPanel.starCount.setValue(profile.gamerState.countTotalStars());
		statsPanel.diamondCount.setValue(profile.gamerState.countTotalDiamonds());
		statsPanel.stoneCount.setValue(profile.gamerState.countTotalStones());
		statsPanel.heroicTokenCount.setValue(profile.gamerState.countTotalHeroicTokens());
	}

	@Override
	public void onReset() {
		super.onReset();
		statsPanel.reset();
	}

	@SuppressWarnings("null")
	private com.badlogic.gdx.f.a.b.h buildSkillList() {
		SkillTransitions disc = new SkillTransitions();

		skillList = new com.badlogic.gdx.f.a.b.l();
		for (int i = 0; i < profile.gamerState.skillCount; i++) {
			SkillPanel panel = new SkillPanel(game, profile.gamerState.getSkills().a(i), upgradeConfirm,
					upgradePreview);
			// Base skill first, then the start states, then the transitions.
			int ordering;
			if (i == Skill.baseSkillIndex) {
				ordering = 1;
			} else {
				// 10000 marks "not found yet". A skill that is in neither array keeps it.
				ordering = 10000;
				for (int e = 0; e < disc.startStates.length; e++) {
					if (disc.startStates[e] == i) {
						ordering = e * 10;
						break;
					}
				}

				// A start-state match takes priority. Transitions are searched only when no start
				// state matched.
				if (ordering == 10000) {
					for (int e = 0; e < disc.transitions.length; e++) {
						if (disc.transitions[e] == i) {
							ordering = (e + disc.startStates.length) * 10;
							break;
						}
					}
				}
			}

			panel.order = ordering;
			skillRows.add(panel);
		}

		Collections.sort(skillRows);

		boolean isFirst = true;
		for (SkillPanel panel : skillRows) {
			com.badlogic.gdx.f.a.b.c cell = skillList.e(panel).e(10);
			// Only the first row's cell gets the extra c(20) call. Every row is followed by w().
			if (isFirst) {
				cell.c(20);
			}
			isFirst = false;
			skillList.w();
		}

		com.badlogic.gdx.f.a.b.h.a style = new com.badlogic.gdx.f.a.b.h.a();
		com.badlogic.gdx.f.a.b.h scrollPane = new com.badlogic.gdx.f.a.b.h(skillList, style);
		scrollPane.e_();

		return scrollPane;
	}

	@Override
	public void a(float dt) {
		super.a(dt);
	}

	@Override
	public void setOwner(ScreenManager stage) {
		super.setOwner(stage);
		for (SkillPanel panel : skillRows) {
			panel.dialogHost = stage;
		}
		nextLevelRow.setStage(stage);
	}
}
