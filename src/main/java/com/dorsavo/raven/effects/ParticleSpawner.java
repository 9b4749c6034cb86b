/*
 * Throws debris bursts from fixed offsets around the player, aimed along the input target. spawn
 * normalizes the target, falling back to +x when it is shorter than 10 units, and shuffles
 * burstsA. It then emits four particles from burstsA within 75 degrees of that direction: two
 * dimmed ones with spawn argument 0 and two with argument 3. After that it shuffles burstsB and
 * emits one particle per slot in a random direction, with a longer lifetime. The temp vectors are
 * static and shared by every instance.
 */
package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.core.GameWorld;

/**
 * Emits two groups of particle bursts around a player, directed along an input target.
 */
public final class ParticleSpawner
{
	private static Vector2 tmpA = new Vector2();
	private static Vector2 tmpB = new Vector2();
	private static Vector2 tmpC = new Vector2();
	private static Vector2 tmpD = new Vector2();

	/**
	 * A single particle-emitter slot: world offset + pointer to the frame table.
	 */
	private final class Slot
	{
		/**
		 * Offsets are added to the player's position, not rotated by the aim.
		 */
		float offsetX;
		float offsetY;
		/**
		 * Indexed by colorVariant, so the variant must be a valid index into every frame array.
		 */
		ParticleDef[] frames;
	}

	private Array<Slot> burstsA;
	private Array<Slot> burstsB;
	private GameWorld owner;

	public ParticleSpawner(GameWorld owner)
	{
		this.owner = owner;
		this.burstsA = new Array<ParticleSpawner.Slot>();
		this.burstsA.add(this.newSlot(ParticleSystem.fireDefs, 70, 26));
		this.burstsA.add(this.newSlot(ParticleSystem.iceDefs, 81, 49));
		this.burstsA.add(this.newSlot(ParticleSystem.stoneDefs, 81, 57));
		this.burstsB = new Array<ParticleSpawner.Slot>();
		this.burstsB.add(this.newSlot(ParticleSystem.glassDefs, 73, 46));
		this.burstsB.add(this.newSlot(ParticleSystem.lightDefs, 63, 35));
		this.burstsB.add(this.newSlot(ParticleSystem.trophyDefs, 72, 61));
	}

	/**
	 * Emits the bursts at the player's position with the given frame variant,
	 * directed along the input target.
	 */
	public final void spawn(Player player, int colorVariant, Input input)
	{
		tmpB.set(input.target);

		// len2 under 100 means a length under 10 units.
		if (tmpB.len2() < 100.0f)
		{
			tmpB.set(1.0f, 0.0f);
		}

		tmpB.nor();
		this.burstsA.shuffle();
		int particleGroup = 0;

		Slot slot;
		Particle particle;
		int sign1;

		for (int i = 0; i < 2; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				// particleGroup counts 0 to 3 over both loops and is taken modulo burstsA.size to
				// pick the slot.
				slot = this.burstsA.get(particleGroup % this.burstsA.size);
				sign1 = i == 0 ? 0 : 3;
				particle = this.owner.particles.spawn(slot.frames[colorVariant], sign1);
				particleGroup++;
				particle.setPosition(slot.offsetX + player.position.x, slot.offsetY + player.position.y);
				tmpC.set(tmpB).rotate(MathUtils.random(-75, 75));
				// Speed is random between 200 and 600 along the rotated direction.
				tmpD.set(tmpC).scl(MathUtils.random(200.0f, 600.0f));
				particle.setVelocity(tmpD);
				particle.frame = MathUtils.random(0, 2);
				particle.setLifetime(3.0f);

				if (i == 0)
				{
					// The i == 0 pass is tinted half grey; the second pass keeps the default tint.
					particle.tint.set(0.5f, 0.5f, 0.5f, 1.0f);
				}
			}
		}

		this.burstsB.shuffle();

		for (int g = 0; g < this.burstsB.size; g++)
		{
			Slot slot1 = this.burstsB.get(g);
			sign1 = 3;
			Particle particle1 = this.owner.particles.spawn(slot1.frames[colorVariant], sign1);
			particle1.setPosition(slot1.offsetX + player.position.x, slot1.offsetY + player.position.y);
			// Any direction over a full turn, at speed 150 to 400.
			tmpC.set(tmpB).rotate(MathUtils.random(0, 360)).scl(MathUtils.random(150.0f, 400.0f));
			particle1.setVelocity(tmpC);
			particle1.frame = MathUtils.random(0, 1);
			particle1.setLifetime(10.0f);
		}
	}

	private Slot newSlot(ParticleDef[] frames, int x, int y)
	{
		Slot b = new Slot();
		b.offsetX = (float) x;
		b.offsetY = (float) y;
		b.frames = frames;
		return b;
	}
}
