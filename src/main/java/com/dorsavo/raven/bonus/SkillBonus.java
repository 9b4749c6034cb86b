/*
 * Floating bonus tied to one skill id, which also picks its frame. It can be activated only when
 * the player's combo meter last recorded that same skill. On collect it plays a sound and
 * activates the combo meter with the id. Its value is derived from the player's DAMAGE skill, and
 * it trails sparkles that target it.
 */
package com.dorsavo.raven.bonus;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.skills.upgrade.Skill;
import com.dorsavo.raven.skills.upgrade.SkillProgress;

public final class SkillBonus
extends FloatingBonus {

	public short skillId;

	public SkillBonus(final GameWorld game, final short skillId) {
		super(game);

		this.skillId = skillId;
		this.frameIndex = skillId;
	}
	
	@Override
	protected boolean isActivatable(final Player player) {
		// Only an id matching comboMeter.lastSkill allows activation.
		return this.skillId == player.comboMeter.lastSkill;
	}

	@Override public void onCollect(final Player player) {
		super.onCollect(player);
		game.getSounds().orbCollect.scheduleNext();
		player.comboMeter.activate(this.skillId, player);
	}

	@Override public float getValue() {
		float base = ((SkillProgress) game.player.getSkills().get(Skill.DAMAGE)).getCurrentValue();
		// Extra is 0 while DAMAGE is at level 0. Otherwise it is 140 plus base percent of 140, so
		// base 50 gives 210.
		float extra = ((SkillProgress) game.player.getSkills().get(Skill.DAMAGE)).getCurrentLevel() == 0 ? 0 :
			(140 + 140 * base / 100f);

		// The value is the square of extra; 210 gives 44100.
		return extra*extra;
	}

	@Override
	protected void updateExtra(final float delta) {
		this.spawnTimer -= delta;

		if (this.spawnTimer < 0) {
			final Particle particle = this.game.particles.spawn(
					ParticleSystem.tinySparkleDef, 3).setLifetime(.5f);
			particle.opacity = 1;
			particle.bucket = 1;
			particle.target = this;
			particle.rotation = MathUtils.random(360f);
			particle.spin = MathUtils.random(.5f, 1f) * 400;
			this.spawnTimer = MathUtils.random(.25f, .35f);
		}
	}
}
