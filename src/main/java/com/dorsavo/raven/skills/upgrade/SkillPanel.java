/*
 * Draws one skill as a clickable panel. With no upgrades achieved it shows a locked background and
 * a faded icon; otherwise it shows the icon, the name, an optional star button and a gauge row
 * with one segment per rank. The constructor builds the actors once and calls setSkill, while
 * refresh resets drawables, visibility and the gauge from the current SkillProgress. The star
 * button fills the shared UpgradeConfirmDialog with a copy of the skill plus one diamond star, and
 * a panel click opens the SkillPreviewPanel; both open through dialogHost.
 */
package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.dorsavo.packing.AdditiveBlendDrawable;
import com.dorsavo.raven.n.dialog.ScreenManager;
import com.dorsavo.raven.hud3.FadingImage;

/** A visual representation of a skill, plus some controls for upgrading.
 */
public final class SkillPanel extends Group
	implements Comparable
{
	private Label nameLabel;
	public int order;
  /**
   * Recomputed on each refresh and never set for a locked skill.
   */
  private boolean canAssignDiamond = false;
	private SkillProgress skill;
  /**
   * This and the next two fields are copies taken in refresh; the click listeners test
   * achievedUpgrades, so they follow the last refresh rather than the live skill.
   */
  private int achievedUpgrades;
  private int maxRank;
  private int allocatedStars;
  /**
   * Gauge weights for ranks 1 to 10 of scaled skills; levelCost reads index rank - 1, so a scaled
   * maxRank above 10 throws ArrayIndexOutOfBoundsException.
   */
  private float[] levelScale =
    new float[] { 100, 80, 60, 40, 30, 25, 23, 22, 21, 20 };
  private Button upgradeButton;
  /**
   * Not assigned in this class; the owner must set it before an unlocked panel or its star button
   * is clicked.
   */
  ScreenManager dialogHost;
  private Image fadedChip, chip;
  private Group chipGroup;
  private Table mainLayout;
  private Table starsLayout;
  private Image panel = new Image();
  Image hitButton;
  FadingImage plusButton;
	private UpgradeConfirmDialog confirmDialog;
	private SkillPreviewPanel upgradeAction;
	private com.dorsavo.raven.alternating.UiAssets assets;
  private static boolean debugLayout = false;

	@Override
	public final int compareTo(Object other)
	{
		SkillPanel that = (SkillPanel)other;
		// Ascending by order, with equal orders comparing as 0; the cast throws ClassCastException
		// for any object that is not a SkillPanel.
		return order > that.order ? 1 : order < that.order ? -1 : 0;
	}

	public SkillPanel(com.dorsavo.raven.alternating.UiAssets assets,
    SkillProgress skill, UpgradeConfirmDialog confirmBox,
    SkillPreviewPanel summaryBox)
	{
		this.assets = assets;
    this.skill = skill;
    this.confirmDialog = confirmBox;
    this.upgradeAction = summaryBox;

    this.upgradeButton = new Button();
		this.panel = new Image(
			new SpriteDrawable(
        new Sprite(
          assets.findSprite("ui/progress/panel"))));
		// The group takes the panel sprite's size, and the absolute positions below assume that
		// size.
		setWidth(panel.getWidth());
		setHeight(panel.getHeight());
    this.fadedChip = new Image(
      (TextureRegion)this.assets.findSprites("ui/progress/skills/skillChipFaded").get(
        skill.type.iconIndex));
    this.fadedChip.setPosition(10f, 13f);
		// Added before panel, so it draws beneath the panel image; actors draw in the order they
		// are added.
		addActor(fadedChip);
    addActor(panel);

		mainLayout = new Table();
		mainLayout.setFillParent(true);
		starsLayout = new Table();
		nameLabel = new Label(skill.type.name,
			new Label.LabelStyle(assets.mediumFont,
      Color.WHITE));

    // skill icon framed by its border
		Group group = new Group();
    Image border = new Image(
			this.assets.findSprite("ui/progress/skills/skillBorder"));
		chip = new Image(
			(TextureRegion)this.assets.findSprites(
        "ui/progress/skills/skillChip").get(skill.type.iconIndex));
    group.setSize(border.getWidth(), border.getHeight());
		group.addActor(border);
		group.addActor(chip);
		this.chipGroup = group;

		mainLayout.add(chipGroup).left().padLeft(8f).padTop(11f);
    mainLayout.add(nameLabel).left().expandX().padLeft(5f);

    mainLayout.add(upgradeButton).right().padTop(11f).padRight(8f);
		mainLayout.row();

		// adjust the layout flags of the star row
		starsLayout.align(starsLayout.getAlign() | Align.bottom);
		starsLayout.align(starsLayout.getAlign() & ~Align.top);
    // colspan(3) spans the icon, name and button columns of the first row.
    mainLayout.add(starsLayout).expandY().fillY().colspan(3);

		TextureAtlas.AtlasRegion p =
			this.assets.findSprite("ui/progress/tinyHitButton");
		hitButton = new Image(p);
		// Disabled actors are skipped by hit testing, so clicks fall through to the actors
		// underneath, such as the panel image.
		hitButton.setTouchable(Touchable.disabled);
		hitButton.setPosition(98f, 8f);
		hitButton.setPosition(20f, getHeight() - hitButton.getHeight() - 23f);

		plusButton = new FadingImage(assets.plusButton,
      assets.findSprite("ui/plusButtonGlow"));
		plusButton.setTouchable(Touchable.disabled);
		plusButton.setPosition(365f, 30f);
		// The glow starts fading but stays hidden; a panel click turns the fade off.
		plusButton.mode = 1;
		plusButton.fadeInTime = 0.5f;
		plusButton.startFade();
		plusButton.setVisible(false);

		// setSkill calls refresh(0), so the star button starts hidden even when a star could be
		// assigned, until a later refresh with a non-zero argument.
		setSkill(skill);

		// Added after panel and fadedChip so the layout draws over them; hitButton and plusButton
		// are added later still and draw on top.
		addActor(mainLayout);

    // input reponses **********************************************************

    this.upgradeButton.addListener(new ClickListener() {
      @Override public void clicked(
        InputEvent e, float x, float y)
      {
        if (achievedUpgrades != 0)
        {
          confirmDialog.skill = SkillPanel.this.skill;
          // The dialog works on a copy, leaving the real skill unchanged until the player
          // confirms; the increment makes the label name the level reached with one more star.
          confirmDialog.upgrade.copyFrom(SkillPanel.this.skill);
          confirmDialog.upgrade.diamondStarsAllocated++;
          confirmDialog.label.setText(
						"Upgrade to " + confirmDialog.upgrade.getFullName() + "?");
          dialogHost.show(confirmDialog);
          // The event is cancelled, stopped and marked handled, so listeners further up the actor
          // chain do not act on this click.
          e.cancel();
          e.stop();
          e.handle();
        }
      }
    });

		chipGroup.setTouchable(Touchable.disabled);
		nameLabel.setTouchable(Touchable.disabled);
		starsLayout.setTouchable(Touchable.disabled);

		panel.addListener(new ClickListener() {
			@Override public void clicked(
				InputEvent e, float x, float y)
			{
        if (achievedUpgrades != 0) // is unlocked?
        {
          upgradeAction.setSkill(SkillPanel.this.skill);
          dialogHost.show(upgradeAction);
        }
				// Any panel click, locked or not, stops the plus button's fade and hides its
				// image.
				plusButton.fading = false;
				plusButton.image.setVisible(false);
			}
		});

		addActor(hitButton);
		addActor(plusButton);

    // debugging
		if (SkillPanel.debugLayout)
			mainLayout.debug();
	}

	public final void setSkill(
		SkillProgress skill)
	{
		this.skill = skill;
		refresh(0);
	}

  /** Updates the view to match the state of the skill. A non-zero parameter
   * lets the upgrade button show when a diamond star can be assigned.
   */
	public final void refresh(
    int refetch)
	{
    int c, x;
    // chip and faded chip icons for the skill
    this.chip.setDrawable(
      new TextureRegionDrawable(
        (TextureRegion)assets.findSprites(
          "ui/progress/skills/skillChip").get(skill.type.iconIndex)));
    this.fadedChip.setDrawable(
      new TextureRegionDrawable(
        (TextureRegion)assets.findSprites(
          "ui/progress/skills/skillChipFaded").get(skill.type.iconIndex)));
		this.nameLabel.setText(skill.getFullName());
		this.maxRank = skill.type.maxRank;
    this.achievedUpgrades = skill.upgradesAchieved;
    this.allocatedStars = skill.diamondStarsAllocated;
		this.upgradeButton.setStyle(this.assets.starButton);

		// determine the lock state
		if (this.achievedUpgrades == 0)
    {
    	// Locked: the gauge is emptied and only the faded chip and the locked background remain
    	// visible.
    	this.starsLayout.clear();
    	this.upgradeButton.setVisible(false);
    	this.chipGroup.setVisible(false);
			this.fadedChip.setVisible(true);
			this.setPanelBackground(this.assets.findSprite("ui/progress/lockedPanel"));
			this.nameLabel.setVisible(false);
			this.hitButton.setVisible(false);

    }
    else
    {
			this.chipGroup.setVisible(true);
			this.fadedChip.setVisible(false);
			this.nameLabel.setVisible(true);
			this.setPanelBackground(this.assets.findSprite("ui/progress/panel"));

    	// Both must hold: the skill allows an assignment and the caller passed a non-zero
    	// argument.
    	this.canAssignDiamond = this.skill.canAssignDiamond() && refetch != 0;
    	if (this.canAssignDiamond) this.upgradeButton.setVisible(true);
    	else this.upgradeButton.setVisible(false);

    	// The gauge is rebuilt from scratch on each refresh; without this clear, segments from
    	// earlier calls would pile up.
    	this.starsLayout.clear();
    	if (SkillPanel.debugLayout)
    		this.starsLayout.debug();

      // sum the upgrade weights
    	float sum = 0;
    	// Example: a scaled skill with maxRank 10 sums to 421, so rank 1 is 100 / 421 * 445, about
    	// 105.7 wide; with maxRank 5 the sum is 310 and rank 1 is about 143.5 wide.
    	for (int r = 1; r <= maxRank; r++)
    		sum += levelCost(r);

      // add any upgrades purchased and allocated diamond stars
	    for (x = 0, c = this.maxRank; x < c; x++)
      {
        float s = levelCost(x + 1) / sum;
        // The first achievedUpgrades segments are yellow (1), the next allocatedStars are white
        // with a star (2), and the rest are empty (0); for maxRank 3, one upgrade and one star
        // this gives yellow, white, empty.
        int state = x < achievedUpgrades ? 1
          : x < achievedUpgrades + this.allocatedStars ? 2 : 0;
        Image patch =
            		new Image(
										state == 0 ? assets.emptyUpgradePatch
            			: state == 1 ? assets.yellowUpgradePatch
            			: state == 2 ? assets.whiteUpgradePatch
            			: null);
            	patch.setWidth(s * 445);

            	// each gauge segment sits in its own group
              Group cell = new Group();
	            cell.setSize(patch.getWidth(), patch.getHeight());
            	cell.addActor(patch);

            	if (state == 2)
            	{
              	// floating diamond star
              	Image sprite =
									new AdditiveBlendDrawable(
										assets.findSprite("ui/progress/tinyAlphaStar"));
              	// The star is centred horizontally in its segment at height 17.
              	sprite.setPosition(patch.getWidth() * 0.5f, 17f, Align.center);
              	cell.addActor(sprite);
            	}

            	if (state != 0)
            	{
              	// add the level patch lamp effect
              	AdditiveBlendDrawable lamp = new AdditiveBlendDrawable(
                	assets.lightUpgradePatch);
              	if (state == 1)
                	lamp.setColor(
										1f,
										1f,
										0f, 0.6f); // yellow
              	else if (state == 2)
                	lamp.setColor(
										0.7f,
										0.7f,
										1f, 0.6f); // blue
              	// The lamp is 12 wider than its segment and centred on it, so it overhangs each
              	// side by 6.
              	lamp.setWidth(patch.getWidth() + 12f);
              	lamp.setHeight(24f);
              	lamp.setPosition(patch.getX() + patch.getWidth() / 2f,
									patch.getY() + patch.getHeight() / 2f, Align.center);
              	cell.addActor(lamp);
            	}

              starsLayout.add(cell).padBottom(11f);
            }
      this.hitButton.setVisible(true);
    }
	}

	private float levelCost(int level)
	{
		// level is 1-based; unscaled skills weigh 1 per rank, which makes every segment the same
		// width.
		return skill.type.scaled ? levelScale[level - 1] : 1;
	}

	private void setPanelBackground(
  	TextureAtlas.AtlasRegion p)
	{
  	panel.setDrawable(new SpriteDrawable(
    	new Sprite(p)));
	}
}
