package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.packing.AdditiveBlendDrawable;
import com.dorsavo.raven.n.dialog.ScreenManager;
import com.dorsavo.raven.hud3.FadingImage;

/** A visual representation of a skill, plus some controls for upgrading.
 */
public final class SkillPanel extends com.badlogic.gdx.f.a.e
	implements Comparable
{
	private com.badlogic.gdx.f.a.b.e nameLabel;
	public int order;
  private boolean canAssignDiamond = false;
	private SkillProgress skill;
  private int achievedUpgrades;
  private int maxRank;
  private int allocatedStars;
  /**
   * Gauge weights for scaled skills, read by levelCost at index rank - 1. The ten entries cover a
   * maxRank of up to 10; a scaled skill with a higher maxRank would index past the end.
   */
  private float[] levelScale =
    new float[] { 100, 80, 60, 40, 30, 25, 23, 22, 21, 20 };
  private com.badlogic.gdx.f.a.b.a upgradeButton;
  ScreenManager dialogHost;
  private com.badlogic.gdx.f.a.b.d fadedChip, chip;
  private com.badlogic.gdx.f.a.e chipGroup;
  private com.badlogic.gdx.f.a.b.l mainLayout;
  private com.badlogic.gdx.f.a.b.l starsLayout;
  private com.badlogic.gdx.f.a.b.d panel = new com.badlogic.gdx.f.a.b.d();
  com.badlogic.gdx.f.a.b.d hitButton;
  FadingImage plusButton;
	private UpgradeConfirmDialog confirmDialog;
	private SkillPreviewPanel upgradeAction;
	private com.dorsavo.raven.alternating.UiAssets assets;
  private static boolean debugLayout = false;

	@Override
	public final int compareTo(Object other)
	{
		SkillPanel that = (SkillPanel)other;
		// Sorts ascending by order. It compares rather than subtracts, so extreme order values
		// cannot overflow. The cast throws ClassCastException if the other object is not a
		// SkillPanel.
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

    this.upgradeButton = new com.badlogic.gdx.f.a.b.a();
		this.panel = new com.badlogic.gdx.f.a.b.d(
			new com.badlogic.gdx.f.a.c.m(
        new com.badlogic.gdx.graphics.g2d.j(
          assets.findSprite("ui/progress/panel"))));
		c(panel.f());
		d(panel.j_3);
    this.fadedChip = new com.badlogic.gdx.f.a.b.d(
      (com.badlogic.gdx.graphics.g2d.m)this.assets.findSprites("ui/progress/skills/skillChipFaded").a(
        skill.type.iconIndex));
    this.fadedChip.a(10f, 13f);
		c(fadedChip);
    c(panel);

		mainLayout = new com.badlogic.gdx.f.a.b.l();
		mainLayout.af = true;
		starsLayout = new com.badlogic.gdx.f.a.b.l();
		nameLabel = new com.badlogic.gdx.f.a.b.e(skill.type.name,
			new com.badlogic.gdx.f.a.b.e.a(assets.mediumFont,
      b_2.c));

    // skill icon framed by its border
		com.badlogic.gdx.f.a.e group = new com.badlogic.gdx.f.a.e();
    com.badlogic.gdx.f.a.b.d border = new com.badlogic.gdx.f.a.b.d(
			this.assets.findSprite("ui/progress/skills/skillBorder"));
		chip = new com.badlogic.gdx.f.a.b.d(
			(com.badlogic.gdx.graphics.g2d.m)this.assets.findSprites(
        "ui/progress/skills/skillChip").a(skill.type.iconIndex));
    group.d(border.f(), border.j_3);
		group.c(border);
		group.c(chip);
		this.chipGroup = group;

		mainLayout.e(chipGroup).g().d(8f).c(11f);
    mainLayout.e(nameLabel).g().k().d(5f);

    mainLayout.e(upgradeButton).i().c(11f).f(8f);
		mainLayout.w();

		// adjust the layout flags of the star row
		starsLayout.G |= 4;
		starsLayout.G &= ~2;
    mainLayout.e(starsLayout).l().d().a(3);

		com.badlogic.gdx.graphics.g2d.l.a p =
			this.assets.findSprite("ui/progress/tinyHitButton");
		hitButton = new com.badlogic.gdx.f.a.b.d(p);
		hitButton.d_3 = com.badlogic.gdx.f.a.i.b;
		hitButton.a(98f, 8f);
		hitButton.a(20f, j_3 - hitButton.j_3 - 23f);

		plusButton = new FadingImage(assets.plusButtonBase,
      assets.findSprite("ui/plusButtonGlow"));
		plusButton.d_3 = com.badlogic.gdx.f.a.i.b;
		plusButton.a(365f, 30f);
		plusButton.mode = 1;
		plusButton.fadeSpeed = 0.5f;
		plusButton.startFade();
		plusButton.e_3 = false;

		// This must run after chip, fadedChip, nameLabel, starsLayout, upgradeButton and hitButton
		// exist, because refresh touches all of them. It passes 0, so the upgrade button starts
		// hidden until refresh is called with a non-zero value.
		setSkill(skill);

		c(mainLayout);

    // input reponses **********************************************************

    this.upgradeButton.a(new com.badlogic.gdx.f.a.c.e() {
      @Override public void a(
        com.badlogic.gdx.f.a.f e, float x)
      {
        // Locked skills, with no upgrades achieved, ignore the button.
        if (achievedUpgrades != 0)
        {
          confirmDialog.skill = SkillPanel.this.skill;
          // The dialog gets this skill's state plus one allocated star, so the prompt names the
          // level the upgrade would reach. This skill's own diamondStarsAllocated is not changed
          // here.
          confirmDialog.upgrade.copyFrom(SkillPanel.this.skill);
          confirmDialog.upgrade.diamondStarsAllocated++;
          confirmDialog.label.a(
						"Upgrade to " + confirmDialog.upgrade.getFullName() + "?");
          // dialogHost is not set in this class; the owner has to assign it before any click
          // reaches here.
          dialogHost.show(confirmDialog);
          e.h = true;
          e.g = true;
          e.f = true;
        }
      }
    });

		chipGroup.d_3 = com.badlogic.gdx.f.a.i.b;
		nameLabel.d_3 = com.badlogic.gdx.f.a.i.b;
		starsLayout.d_3 = com.badlogic.gdx.f.a.i.b;

		panel.a(new com.badlogic.gdx.f.a.c.e() {
			@Override public void a(
				com.badlogic.gdx.f.a.f e, float x)
			{
        if (achievedUpgrades != 0) // is unlocked?
        {
          upgradeAction.setSkill(SkillPanel.this.skill);
          dialogHost.show(upgradeAction);
        }
				// This runs for locked and unlocked panels alike, so any tap stops the plus button
				// glow.
				plusButton.fading = false;
				plusButton.image.e_3 = false;
			}
		});

		c(hitButton);
		c(plusButton);

    // debugging
		if (SkillPanel.debugLayout)
			mainLayout.z();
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
    this.chip.a(
      new com.badlogic.gdx.f.a.c.n(
        (com.badlogic.gdx.graphics.g2d.m)assets.findSprites(
          "ui/progress/skills/skillChip").a(skill.type.iconIndex)));
    this.fadedChip.a(
      new com.badlogic.gdx.f.a.c.n(
        (com.badlogic.gdx.graphics.g2d.m)assets.findSprites(
          "ui/progress/skills/skillChipFaded").a(skill.type.iconIndex)));
		this.nameLabel.a(skill.getFullName());
		this.maxRank = skill.type.maxRank;
    this.achievedUpgrades = skill.upgradesAchieved;
    this.allocatedStars = skill.diamondStarsAllocated;
		this.upgradeButton.a(this.assets.starButton);

		// determine the lock state
		if (this.achievedUpgrades == 0)
    {
    	// Cleared so that segments from a previously shown skill do not stay on a locked panel.
    	this.starsLayout.c();
    	this.upgradeButton.e_3 = false;
    	this.chipGroup.e_3 = false;
			this.fadedChip.e_3 = true;
			this.setPanelBackground(this.assets.findSprite("ui/progress/lockedPanel"));
			this.nameLabel.e_3 = false;
			this.hitButton.e_3 = false;

    }
    else
    {
			this.chipGroup.e_3 = true;
			this.fadedChip.e_3 = false;
			this.nameLabel.e_3 = true;
			this.setPanelBackground(this.assets.findSprite("ui/progress/panel"));

    	// setSkill passes 0, so only an explicit refresh with a non-zero value can show the
    	// button.
    	this.canAssignDiamond = this.skill.canAssignDiamond() && refetch != 0;
    	if (this.canAssignDiamond) this.upgradeButton.e_3 = true;
    	else this.upgradeButton.e_3 = false;

    	// Cleared before rebuilding; otherwise each refresh would append another full set of
    	// segments.
    	this.starsLayout.c();
    	if (SkillPanel.debugLayout)
    		this.starsLayout.z();

      // sum the upgrade weights
    	float sum = 0;
    	// With maxRank 0 the sum stays 0, but the segment loop below then runs zero times, so
    	// nothing divides by it.
    	for (int r = 1; r <= maxRank; r++)
    		sum += levelCost(r);

      // add any upgrades purchased and allocated diamond stars
	    for (x = 0, c = this.maxRank; x < c; x++)
      {
        // Share of the gauge for rank x + 1. For a scaled skill with maxRank 10 the weights total
        // 421, so rank 1 gets 100 / 421 ≈ 0.238 of 445, about 106 units. An unscaled skill with
        // maxRank 3 gets 445 / 3 ≈ 148 per rank.
        float s = levelCost(x + 1) / sum;
        // Segments run in order: achieved ranks first (state 1), then ranks covered by allocated
        // diamond stars (state 2), then empty ones (0). state never falls outside 0..2, so the
        // null branch is never taken.
        int state = x < achievedUpgrades ? 1
          : x < achievedUpgrades + this.allocatedStars ? 2 : 0;
        com.badlogic.gdx.f.a.b.d patch =
            		new com.badlogic.gdx.f.a.b.d(
										state == 0 ? assets.emptyUpgradePatch
            			: state == 1 ? assets.yellowUpgradePatch
            			: state == 2 ? assets.whiteUpgradePatch
            			: null);
            	// Segment widths always add up to 445, whatever maxRank is.
            	patch.c(s * 445);

            	// each gauge segment sits in its own group
              com.badlogic.gdx.f.a.e cell = new com.badlogic.gdx.f.a.e();
	            cell.d(patch.f(), patch.j_3);
            	cell.c(patch);

            	if (state == 2)
            	{
              	// floating diamond star
              	com.badlogic.gdx.f.a.b.d sprite =
									new AdditiveBlendDrawable(
										assets.findSprite("ui/progress/tinyAlphaStar"));
              	sprite.b(patch.f() * 0.5f, 17f);
              	cell.c(sprite);
            	}

            	if (state != 0)
            	{
              	// add the level patch lamp effect
              	AdditiveBlendDrawable lamp = new AdditiveBlendDrawable(
                	assets.lightUpgradePatch);
              	if (state == 1)
                	lamp.b(
										1f,
										1f,
										0f, 0.6f); // yellow
              	else if (state == 2)
                	lamp.b(
										0.7f,
										0.7f,
										1f, 0.6f); // blue
              	lamp.c(patch.f() + 12f);
              	lamp.d(24f);
              	lamp.b(patch.g_3 + patch.i_3 / 2f,
									patch.h_3 + patch.j_3 / 2f);
              	cell.c(lamp);
            	}

              starsLayout.e(cell).e(11f);
            }
      // Reached by unlocked skills only; the locked branch keeps it off.
      this.hitButton.e_3 = true;
    }
	}

	private float levelCost(int level)
	{
		// level is 1-based. Unscaled skills weigh every rank as 1, so their segments are equal.
		// Scaled skills need level within 1..10.
		return skill.type.scaled ? levelScale[level - 1] : 1;
	}

	private void setPanelBackground(
  	com.badlogic.gdx.graphics.g2d.l.a p)
	{
  	panel.a(new com.badlogic.gdx.f.a.c.m(
    	new com.badlogic.gdx.graphics.g2d.j(p)));
	}
}
