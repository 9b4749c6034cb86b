/*
 * Exposes a player's per-skill progress list to code needing only skills.
 */
package com.dorsavo.raven.model;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.skills.upgrade.SkillProgress;

public interface SkillProvider {
	public Array<SkillProgress> getSkills();
}
