/*
 * Base class for climbers that start out raised: init sets raised, and while raised they report
 * invincible and targetable whatever the parent class says. update calls enterAttack on a grounded
 * frame if canStrike allows it, which it never does by default. Once attackStarted is set, a
 * raised fall ends the attack through exitAttack, which clears raised and gives the body to
 * game.tileWalker.
 */
package com.dorsavo.raven.entity.heroic;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;

public abstract class AbstractRaisingEnemy extends Climber {

	protected boolean raised;
	protected boolean attackStarted = false;

	public AbstractRaisingEnemy(GameWorld game) {
		super(game);
	}

	@Override
	public void init() {
		super.init();
		raised = true;
	}
	@Override
	public void update(float dt) {
		super.update(dt);

		// exitAttack needs attackStarted, so a fall with velocity.y below zero ends the attack
		// only after enterAttack has run.
		if (raised && bird.grounded && canStrike()) {
			enterAttack();
		}
		if (raised && !bird.grounded && velocity.y < 0 && attackStarted) {
			exitAttack();
		}
	}
	@Override
	public final boolean isInvincible2() {
		return raised || super.isInvincible2();
	}
	@Override
	public final boolean canBeTargeted() {
		return raised || super.canBeTargeted();
	}

	protected boolean canStrike() {
		return false;
	}

	final public boolean isRaised() {
		return raised;
	}

	protected void exitAttack() {
		this.type = 6;
		raised = false;
		bird.setHolder(game.tileWalker);
	}
	protected void enterAttack() {
		bird.onTouch();
		attackStarted = true;
	}
}
