package com.dorsavo.raven.effects;

import com.dorsavo.raven.actors.ForceHandler;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.world.action.ActionOutput;

/**
 * Reacts to strong forces applied to the player: updates the world, spawns
 * hammer effects while armed and passes the player's aim point on as input.
 */
public final class Launcher implements Listener, ForceHandler
{
	private GameWorld world;
	private Player player;
	Sequencer sequencer;
	float glideTime;
	public boolean armed = false;
	private Input input;
	int launchCount;

	public Launcher(GameWorld world, Player player)
	{
		this.world = world;
		this.player = player;
		// Passing this as the listener routes the sequencer's events to onEvent.
		this.sequencer = new Sequencer(player, player.body, world.viewport, this);
		this.input = new Input();
	}

	@Override
	public final void applyForce(float x, float y)
	{
		boolean noThunderHammer = false;

		if (this.armed && !this.player.isClimbing())
		{
			// When armed and not climbing, x below -1000 qualifies while glideTime is under 0.3,
			// otherwise only below -1400. In every other case the limit is -1300. onEvent resets
			// glideTime to 0.
			noThunderHammer = this.glideTime < 0.3f && x < -1000.0f || x < -1400.0f;
		}
		else
		{
			noThunderHammer = x < -1300.0f;
		}

		if (noThunderHammer)
		{
			// The amount grows with the force beyond 700: x = -1500 gives (1500 - 700) * 1.2 =
			// 960.
			this.world.shakeScreen((-x - 700.0f) * 1.2f);

			if (this.armed && !this.player.isClimbing())
			{
				ActionOutput output = this.world.actionPlanner.output;
				output.render(output.world.getAttributes().hammerSound, 1.0f);
				// The origin is 10 right of the player and 15 below y. Both hammer particles share
				// it: one faint and long-lived, one bright and short-lived.
				float originX = -10.0f + this.player.position.d + 20.0f;
				float originY = y + 60.0f - 75.0f;
				Particle p = this.world.projectileTypes.spawn(ParticleSystem.thundHammerDef, 3);
				p.frame = 1.0f;
				p.setPosition(originX, originY).setLifetime(3.0f).opacity = 0.4f;
				Particle pNew = this.world.projectileTypes.spawn(ParticleSystem.thundHammerDef, 3);
				pNew.frame = 2.0f;
				pNew.setPosition(originX, originY).setLifetime(0.5f).opacity = 1.0f;
			}
		}

		if (this.player.isClimbing() && x < -800.0f)
		{
			this.player.cancelDodge();

			if (this.player.isStunned())
			{
				// The flags are set after reset() so they override it. The same Input object is
				// reused on every call.
				this.input.reset();
				this.input.held = false;
				this.input.released = true;
				this.input.cancelled = false;
				this.input.target.set(this.player.aimPoint.d, this.player.aimPoint.e);

				if (!this.player.isBusy())
				{
					this.player.performMove(1000.0f, this.input, null, null);
				}
			}
		}
	}

	@Override
	public final void onEvent(FrameData frameData)
	{
		if (this.armed && frameData.velocityX < -1300.0f && frameData.elapsed < 0.2f && !this.player.isClimbing())
		{
			this.glideTime = 0.0f;
			// Lifetime follows elapsed: an elapsed of 0.1 gives 0.16.
			float launchTime = 0.06f + frameData.elapsed;
			Particle p = this.world.projectileTypes.spawn(ParticleSystem.thundHammerDef, 3)
				.setPosition(-10.0f, 85.0f).setLifetime(launchTime);
			p.target = this.player;
			p.opacity = 0.4f;
			p.setVelocity(0.0f, -100.0f).spin = -300.0f;
		}
	}
}
