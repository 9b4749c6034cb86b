package com.dorsavo.raven.entity;

import com.dorsavo.anim.Mesh;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.FrameAnimator;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.bird.CameraController;

/**
 * Two modes: while animated, the camera controller drives motion and the animator drives frames;
 * otherwise GroundEntity physics and walker frames apply.
 */
public abstract class HoverEntity extends GroundEntity {

	public CameraController camera;
	public FrameAnimator	animator;

	public boolean			animated	= true;

	public HoverEntity (GameWorld world) {
		super(world);
	}

	@Override
	public void init () {
		super.init();
		this.createCamera();
		this.animator = new FrameAnimator();
		this.hover.setFrames(6, 8, 10, 10);
	}

	public void createCamera () {
		this.camera = new CameraController(this);
	}

	@Override
	public void update (float delta) {
		super.update(delta);
		this.updateWalkSpeed();
		if (this.animated) {
			this.animator.update(delta);
			this.frameIndex = this.animator.frame;
		}
		else {
			// Returns to animated mode only when the bird is recoiling, velocity.y is negative and
			// the entity is airborne.
			if (this.bird.recoiling && this.velocity.y < 0 && this.isAirborne()) this.animated = true;
			this.updateWalker(delta);
		}
	}

	@Override
	public final void onUpdate (float delta) {
		// Final so subclasses cannot bypass the mode switch.
		if (this.animated) this.camera.update(delta);
		else super.onUpdate(delta);
	}

	@Override
	public final boolean usesHover () {
		// False keeps GroundEntity.stunFor from starting the hover controller.
		return false;
	}

	@Override
	public void takeDamage (float amount, Input mov, Projectile throwable, Mesh.Vertex vertex) {
		super.takeDamage(amount, mov, throwable, vertex);
		// Any hit that leaves the entity dead drops it into walker mode.
		if (!this.isAlive()) this.animated = false;
	}

	@Override
	public final void setParent (Actor parent) {
		super.setParent(parent);
		// camera is created in init(), so setParent must not be called before init().
		this.camera.focus = parent;
	}

	public final void resetFrames () {
		this.animator.setFrames(0, 6);
	}

	/**
	 * Flying while the camera controller moves it.
	 */
	@Override
	public boolean isFlying () {
		return this.animated;
	}

}
