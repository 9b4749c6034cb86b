package com.dorsavo.raven.effects;

import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.scene.effects.ParticleRenderer;

/**
 * Reacts to strong forces applied to the player: updates the world, spawns
 * hammer effects while enabled, and breaks the ice cube of a frozen player that lands hard.
 */
public final class Launcher implements Listener, com.dorsavo.raven.unit.Listener
{
	private GameWorld world;
	private Player player;
	Sequencer predictor;
	float time;
	public boolean enabled = false;
	private Input input;
	int frames;

	public Launcher(GameWorld world, Player player)
	{
		this.world = world;
		this.player = player;
		// Passing this as the listener routes the predictor's events to onEvent.
		this.predictor = new Sequencer(player, player.body, world.tileWalker, this);
		this.input = new Input();
	}

	@Override
	public final void onLand(float x, float y)
	{
		boolean noThunderHammer = false;

		if (this.enabled && !this.player.isInIceCube())
		{
			// When enabled and not in the ice cube, x below -1000 qualifies while time is under 0.3,
			// otherwise only below -1400. In every other case the limit is -1300. onEvent resets
			// time to 0.
			noThunderHammer = this.time < 0.3f && x < -1000.0f || x < -1400.0f;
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

			if (this.enabled && !this.player.isInIceCube())
			{
				ParticleRenderer output = this.world.actionPlanner.particleRenderer;
				output.render(output.world.getSounds().crash, 1.0f);
				// The origin is 10 right of the player and 15 below y. Both hammer particles share
				// it: one faint and long-lived, one bright and short-lived.
				float originX = -10.0f + this.player.position.x + 20.0f;
				float originY = y + 60.0f - 75.0f;
				Particle p = this.world.particles.spawn(ParticleSystem.thundHammerDef, 3);
				p.frame = 1.0f;
				p.setPosition(originX, originY).setLifetime(3.0f).opacity = 0.4f;
				Particle pNew = this.world.particles.spawn(ParticleSystem.thundHammerDef, 3);
				pNew.frame = 2.0f;
				pNew.setPosition(originX, originY).setLifetime(0.5f).opacity = 1.0f;
			}
		}

		if (this.player.isInIceCube() && x < -800.0f)
		{
			this.player.shatterIceCube();

			if (this.player.isAlive())
			{
				// The flags are set after reset() so they override it. The same Input object is
				// reused on every call.
				this.input.reset();
				this.input.down = false;
				this.input.tracksTarget = true;
				this.input.glancing = false;
				this.input.target.set(this.player.velocity.x, this.player.velocity.y);

				if (!this.player.isSolid())
				{
					this.player.takeDamage(1000.0f, this.input, null, null);
				}
			}
		}
	}

	@Override
	public final void onEvent(FrameData frameData)
	{
		if (this.enabled && frameData.speed < -1300.0f && frameData.time < 0.2f && !this.player.isInIceCube())
		{
			this.time = 0.0f;
			// Lifetime follows elapsed: an elapsed of 0.1 gives 0.16.
			float launchTime = 0.06f + frameData.time;
			Particle p = this.world.particles.spawn(ParticleSystem.thundHammerDef, 3)
				.setPosition(-10.0f, 85.0f).setLifetime(launchTime);
			p.target = this.player;
			p.opacity = 0.4f;
			p.setVelocity(0.0f, -100.0f).spin = -300.0f;
		}
	}
}
