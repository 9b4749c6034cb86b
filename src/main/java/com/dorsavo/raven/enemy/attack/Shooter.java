package com.dorsavo.raven.enemy.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.ProjectileSpawner;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.weapon.ammo.Ammo;
import com.dorsavo.raven.weapon.ammo.AmmoSource;
import com.dorsavo.raven.unit.Sprite;

/**
 * Base class for shooters. Once enough ammo has built up and a target is in
 * range, the shooter warns, cools down, and then fires.
 */
public abstract class Shooter extends ProjectileSpawner {

	private static float defaultDelay = 0.25f;

	public Vector2 muzzleOffset = new Vector2(30, 40);
	private float shotDelay = defaultDelay;
	private boolean cooling = false;
	private float cooldownTimer = 0;
	public float cooldownTime = defaultDelay;
	public boolean consumesAmmo = true;
	public boolean enabled = true;

	public Stageable listener;

	protected static final Vector2 tmpVector = new Vector2();

	protected float aimOffset = -50;

	private float shotTimer;
	private Ammo ammo;
	private boolean ownsAmmo;

	/**
	 * If the parent is an AmmoSource, its Ammo is shared and must not be null. Otherwise this
	 * shooter owns a private Ammo and refills it itself.
	 */
	public Shooter(GameWorld world, Sprite parent) {
		super(world, parent);

		if ( parent instanceof AmmoSource ) {
			ammo = ((AmmoSource)parent).getAmmo();
			if ( ammo == null ) throw new NullPointerException();

			ownsAmmo = false;
		} else {
			ammo = new Ammo();
			ownsAmmo = true;
		}
	}

	/**
	 * Advances the ammo, shot and cooldown timers.
	 */
	public void update(float delta) {
		// Shared ammo is never advanced here, so its count only grows where its source advances
		// it.
		if ( ownsAmmo ) {

			// increment ammo count for ourselves
			ammo.count += delta;

		}

		if ( ! cooling ) {
			shotTimer += delta;
			// Count and capacity are in the same unit as delta, so capacity is the time between
			// shots.
			if ( ammo.count >= ammo.capacity ) {
				// The range check is retried every shotDelay. The timer resets even when the shot
				// is refused.
				if ( shotTimer >= shotDelay ) {
					// just reset the timer here, and then let the enemy cool off
					shotTimer = 0;

					// The owner must be an Entity, or this cast throws ClassCastException.
					Entity entity = (Entity) owner;
					if ( canFireAt(entity) && enabled ) {
						if ( listener != null ) {
							listener.finish();
						}

						if ( consumesAmmo ) {
							entity.showWarning();
						}
						// With shared ammo, this also empties the count for every shooter using
						// it.
						ammo.count = 0;
						cooling = true;
					}
				}
			}
		} else {
			// if the shooter is currently cooling down, then it
			// can't fire; check if it's ready to fire again

			cooldownTimer += delta;
			// fire() runs only after begin(), in the same update that ends the cooldown.
			if ( cooldownTimer > cooldownTime ) {

				if ( listener != null ) {
					listener.begin();
				}

				cooldownTimer = 0;
				cooling = false;

				fire();
			}
		}
	}

	public void setAimOffset(float offset) {
		aimOffset = offset;
	}

	/**
	 * Sets the ammo capacity, which is the time between shots.
	 */
	public final void setShotInterval(float interval) {
		if ( ownsAmmo ) ammo.capacity = interval;
		else Gdx.app.error("WARNING_SHOOTER", "Could not set delay between shots"); 
	}

	/**
	 * Sets the ammo count so that the first shot occurs after
	 * the given delay.
	 */
	public final void setInitialDelay(float delay) {
		// Example: capacity 1.75 and delay 0.5 give a count of 1.25, so ammo is full after 0.5.
		// Capacity must already be set, so call this after setShotInterval.
		if ( ownsAmmo ) ammo.count = ammo.capacity - delay;
		else Gdx.app.error("WARNING_SHOOTER", "Could not set time until first shot");
	}

	public final void setMuzzleOffset(float x, float y) {
		muzzleOffset.set(x, y);
	}

	///////////
	// hooks
	///////////

	/**
	 * Called when the cooldown is over and this shooter should fire.
	 */
	public abstract void fire();

	/**
	 * Returns whether the shooter may start a shot for the given entity.
	 */
	public abstract boolean canFireAt(Entity entity);

}
