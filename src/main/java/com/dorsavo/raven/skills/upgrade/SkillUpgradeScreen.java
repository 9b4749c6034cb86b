/*
 * Builds a 1100 by 550 modal panel with a header holding the player level and experience bar, a
 * scrolling list on the left with one SkillPanel per skill, and a right column holding the
 * next-level row, the free diamond-star count with its reset button, and a Back button. The
 * constructor builds every row once, through buildSkillList, and onShow rereads profile.gamerState
 * each time the panel opens to refresh all of these. setOwner passes the ScreenManager down to
 * every skill row and to nextLevelRow so their own dialogs can be shown on it.
 */
package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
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
	private Table skillList;
	private List<SkillPanel> skillRows = new ArrayList<SkillPanel>();
	private RavenGame profile;
	private LevelScreen listener;
	private ScorePanel statsPanel;
	private UpgradeConfirmDialog upgradeConfirm;
	private SkillPreviewPanel upgradePreview;
	private Table root;
	private Label levelLabel;
	private ExpBar expBar;
	private NextLevelRow nextLevelRow;
	private Button starResetButton;
	private Label diamondLabel;

	public SkillUpgradeScreen(UiAssets uiAssets, Viewport stage, TintStack backdrop,
			RavenGame profile, LevelScreen listener) {
		super(uiAssets, stage, backdrop, 1100, 550);
		this.game = uiAssets;
		this.profile = profile;
		this.listener = listener;

		// The stats panel takes the full panel size and is added after root, so it is drawn above
		// the rest.
		statsPanel = new ScorePanel(uiAssets, this.getWidth(), getHeight());

		// These two dialogs are shared by every SkillPanel built in buildSkillList, so they must
		// exist before it runs.
		upgradeConfirm = new UpgradeConfirmDialog(uiAssets, stage, backdrop, profile);
		// canAssign is true here, so this preview's Preview button can appear, while
		// nextLevelRow's own preview below passes false.
		upgradePreview = new SkillPreviewPanel(uiAssets, stage, backdrop, true, profile);
		// Seeded with the first skill only so its SkillPanel can be built; onShow replaces what it
		// shows.
		nextLevelRow = new NextLevelRow(uiAssets, new SkillPreviewPanel(uiAssets, stage, backdrop, false, profile),
				new StarRewardDialog(uiAssets, stage, backdrop), profile.gamerState.getSkills().first(), "Next Level: ");

		root = new Table();
		root.setFillParent(true);

		Table rightColumn = new Table();
		Label label;
		rightColumn.add(nextLevelRow).colspan(2);
		rightColumn.row();

		// Diamond stars row
		Table starRow = new Table();
		// Star resets are not done here; the click hands SpendType.STAR_RESET to the listener.
		starResetButton = new Button();
		starResetButton.setStyle(game.unstarButton);

		diamondLabel = new Label("x0", new Label.LabelStyle(game.mediumFont, Color.WHITE));

		starRow.add(new Image(game.findSprite("ui/progress/starIcon")));
		starRow.add(diamondLabel).padBottom(10);
		starRow.add(starResetButton);
		starResetButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float value, float y) {
				listener.showStory(SpendType.STAR_RESET);
			}
		});

		rightColumn.add(starRow).bottom().left().padBottom(20).padLeft(20).expandX().expandY();

		TextButton backButton = new TextButton("Back", game.fatLargeBlueButton);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float value, float y) {
				close();
			}
		});

		rightColumn.add(backButton).bottom().right().padBottom(5).padRight(20).expandX().expandY();

		Table leftCol = new Table();

		Group stack = new Group();

		// Color the background.
		Image background = new Image(game.transPatch);
		Image lighter = new Image(game.littleWhitePatch);
		lighter.setColor(0.1f, 0.1f, 0.1f, 1.0f);
		ScrollPane scrollPane = buildSkillList();
		// The frame is 505 by 400 and the lighter fill is inset 5 on each side at (5, 5), giving
		// 495 by 390.
		background.setSize(505, 400);
		lighter.setSize(495, 390);
		lighter.setPosition(5, 5);
		scrollPane.setPosition(0, 10);
		scrollPane.setSize(500, 380);
		// The frame and fill ignore touches, so drags over the list fall through to the scroll
		// pane underneath.
		background.setTouchable(Touchable.disabled);
		lighter.setTouchable(Touchable.disabled);
		stack.addActor(lighter);
		stack.addActor(scrollPane);
		stack.addActor(background);
		stack.setSize(500, 400);

		leftCol.add(stack).padLeft(15).padBottom(15);

		leftCol.add(rightColumn).fillY().right().expandX().fillX();

		expBar = new ExpBar(game);
		levelLabel = new Label("Level -", new Label.LabelStyle(game.metalFont, Color.WHITE));
		label = new Label("Exp:", new Label.LabelStyle(game.mediumFont, Color.YELLOW));
		label.setFontScale(1);
		Table columns2 = new Table();
		columns2.add(levelLabel).colspan(2).padBottom(-20).padTop(5);
		columns2.row();
		columns2.add(label).padBottom(12);
		columns2.add(expBar);
		root.add(columns2).top().expandY().expandX();
		root.row();
		root.add(leftCol).colspan(2).fillX();
		root.row();
		addActor(root);
		modal = true;

		addActor(statsPanel);
	}

	@Override
	public boolean isModal() {
		return true;
	}

	@Override
	public void onShow() {
		// The level is recalculated first so the label, the ratio and the next-skill lookup all
		// read the same level.
		profile.gamerState.recalculateLevel();
		int level;
		levelLabel.setText("Level " + profile.gamerState.getPlayerLevel());
		expBar.smoothing = profile.gamerState.getLevelCompleteRatio();
		expBar.setExpCapped(profile.gamerState.expCapped());

		// Find the skill we're going to work on.
		SkillTransitions disc = new SkillTransitions();
		// next returns a skill index, or -2 or -1 when no skill applies; nextLevelRow shows its
		// label and reward icon for -1 and nothing for -2.
		level = disc.next(profile.gamerState.getPlayerLevel());

		// -2 and -1 mean there is no skill to show.
		SkillProgress memento = null;
		// Only a real skill index reaches getSkills().get. For -2 and -1, memento stays null, and
		// setSkillState does not read it in those branches.
		if (level != -2 && level != -1 && level != -1) {
			memento = profile.gamerState.getSkills().get(level);
		}
		nextLevelRow.setSkillState(memento, level);

		// Each row gets the free-star count so it can refresh its state to match what can be
		// spent.
		for (SkillPanel panel : skillRows) {
			panel.refresh(profile.gamerState.getFreeDiamondsStars());
		}

		int freeStars = profile.gamerState.getFreeDiamondsStars();
		int totalStars = profile.gamerState.getTotalDiamondStarsEarnt();
		diamondLabel.setText("x" + freeStars);
		if (freeStars == 0) {
			diamondLabel.setColor(0.5f, 0.5f, 0.5f, 1f);
		} else {
			diamondLabel.setColor(1f, 1f, 1f, 1f);
		}

		// Reset button can't be hit if there are no diamond stars to
		// reset.
		starResetButton.setVisible((freeStars != totalStars));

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
	private ScrollPane buildSkillList() {
		SkillTransitions disc = new SkillTransitions();

		skillList = new Table();
		// Sort keys: the base skill gets 1, a skill found at startStates[e] gets e times 10, a
		// skill found at transitions[e] gets (e plus the startStates length) times 10, and any
		// other skill gets 10000. With three start states, transitions[2] gets 50.
		for (int i = 0; i < profile.gamerState.skillCount; i++) {
			SkillPanel panel = new SkillPanel(game, profile.gamerState.getSkills().get(i), upgradeConfirm,
					upgradePreview);
			// Base skill first, then the start states, then the transitions.
			int ordering;
			if (i == Skill.baseSkillIndex) {
				ordering = 1;
			} else {
				ordering = 10000;
				for (int e = 0; e < disc.startStates.length; e++) {
					if (disc.startStates[e] == i) {
						ordering = e * 10;
						break;
					}
				}

				// 10000 still set means no start state matched, so the transitions are searched
				// next.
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

		// Rows are ordered by SkillPanel's natural ordering before they are added to the table.
		Collections.sort(skillRows);

		boolean isFirst = true;
		for (SkillPanel panel : skillRows) {
			Cell cell = skillList.add(panel).padBottom(10);
			// Only the first row's cell gets the extra padTop(20). Every row is followed by row().
			if (isFirst) {
				cell.padTop(20);
			}
			isFirst = false;
			skillList.row();
		}

		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
		ScrollPane scrollPane = new ScrollPane(skillList, style);
		// Only vertical scrolling stays enabled, since the list is one column wide.
		scrollPane.setScrollingDisabled(true, false);

		return scrollPane;
	}

	@Override
	public void act(float dt) {
		super.act(dt);
	}

	@Override
	public void setOwner(ScreenManager stage) {
		// skillRows is filled in the constructor, so every row already exists when the owner is
		// passed down.
		super.setOwner(stage);
		for (SkillPanel panel : skillRows) {
			panel.dialogHost = stage;
		}
		nextLevelRow.setStage(stage);
	}
}
