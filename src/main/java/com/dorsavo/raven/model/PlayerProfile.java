/*
 * Reports which skills are active by reading levels from the SkillProvider, where a skill counts
 * as active once its current level is above zero.
 */
package com.dorsavo.raven.model;

import com.dorsavo.raven.skills.upgrade.Skill;

public final class PlayerProfile {
  private SkillProvider profile;

  public PlayerProfile(SkillProvider profile) {
    this.profile = profile;
  }

  /**
   * The index is offset by Skill.SLOT_BASE, so index 0 reads the skill at that slot.
   */
  public boolean isSkillActive(int index) {
    return profile.getSkills().get(Skill.SLOT_BASE+index).getCurrentLevel() > 0;
  }

  public int countActiveSkills() {
    int activeCount = 0;
    for (int i = 0; i < 4; i++) {
      if (isSkillActive(i)) activeCount++;
    }
    return activeCount;
  }
}
