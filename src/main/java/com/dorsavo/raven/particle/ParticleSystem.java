/*
 * Owns a static catalogue of particle defs and emitter presets, built once in the static
 * initialiser, plus per-instance buckets of live particles, one per layer. spawn takes a Particle
 * from the supplied pool, points its style at a def and puts it in the first empty slot of a
 * layer's bucket, growing the bucket when none is free. update walks every slot each frame,
 * scaling, aging, animating and moving each particle; an expired particle is flagged attached and
 * freed back to the pool on the next update. recycleAll frees every particle and empties every
 * slot, and ParticleRenderer reads the same buckets through the pools field.
 */
package com.dorsavo.raven.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.spatial.IterableArray;

public final class ParticleSystem
{
	/**
	 * Presets searched by name in indexOf; the static block adds grassy, dusty and snowy in that
	 * order, so they take indices 0, 1 and 2.
	 */
	public static Array<EmitterConfig> configs;
	public static ParticleDef grassDef, dustDef, snowDef, flameStreakDef, babySmokeDef, flameBallDef,
			dragonDashDef, dragonScaleDef, lotusPetalDef;
	public static ParticleDef[] fireDefs, iceDefs, stoneDefs, glassDefs;
	public static ParticleDef orbHighlightDef, smallArmorDef, hayDef, lineSparkDef, timelapseSparkDef,
			trophySparkleDef, tinyShineSparkleDef;
	public static ParticleDef[] trophyDefs;
	public static ParticleDef throwSlashDef, throwSlashAltDef, flatBotExpDef, flatBotExpAltDef, burstDef1, burstDef2,
			burstDef3, burstDef4, burstDef5, burstDef6, burstDef7, burstDef8, burstDef9, quietBurstDef,
			quietBurstAltDef, lightDef, skullDef, strikeDef, strikeAltDef;
	public static ParticleDef powerShotDef, swordSlashDef, smokeDef, shatterDef, rockChipDef, targetDef,
			giantSlashWarningDef, iceShardDef;
	public static ParticleDef shieldIconDef, blueShieldDef, warningCircleDef, tinySparkleDef, tinySparkleFastDef;
	public static ParticleDef meteorPieceDef, thundHammerDef, glassStarBitsDef, stoneStarBitsDef, concStarsDef;
	public static ParticleDef manaBarPartDef, timelapseSparkAltDef, cratePartDef, tinyStarDef;
	public static ParticleDef[] lightDefs;
	public static EmitterConfig grassyPreset, dustyPreset, snowyPreset, smokePreset, fadingSmokePreset;

	/**
	 * Always builds two defs from the first two sprite names, labelled baseName but with regions
	 * looked up under baseName plus that name; e.g. baseName x with names A and B looks up xA and
	 * xB. Fewer than two names throws ArrayIndexOutOfBoundsException, extra names are ignored, and
	 * size, life and delay stay zero.
	 */
	public static ParticleDef[] createFrameDefs(UiAssets paths, String baseName, String... spriteNames)
	{
		ParticleDef[] defs = new ParticleDef[2];
		for (int i = 0; i < 2; i++)
		{
			String label = baseName + spriteNames[i];
			ParticleDef def = new ParticleDef(baseName, 0f, 0f, 0f, 0f);
			def.regions = paths.findSprites(label);
			defs[i] = def;
		}
		return defs;
	}

	/**
	 * Applies the burst settings to each def in place.
	 */
	public static void configureAll(ParticleDef[] ds)
	{
		for (ParticleDef def : ds)
		{
			configureBurst(def);
		}
	}

	/**
	 * Linear search by exact name. A miss also returns 0, so a miss and a match on the first
	 * preset give the same result.
	 */
	public static short indexOf(String label)
	{
		for (short i = 0; i < configs.size; i++)
		{
			EmitterConfig p = configs.get(i);
			if (p.name.equals(label))
			{
				return i;
			}
		}
		return 0;
	}

	/**
	 * Returns the following index, or -1 once past the end; e.g. with three presets, 1 gives 2 and
	 * 2 gives -1.
	 */
	public static short nextIndex(short current)
	{
		short next = (short) (current + 1);
		return (next >= configs.size) ? -1 : next;
	}

	/**
	 * Burst settings first, then overrides: this order matters because configureBurst would
	 * otherwise overwrite lifetime and animatesFrames.
	 */
	private static ParticleDef configureGlow(ParticleDef def)
	{
		configureBurst(def);
		def.animatesFrames = false;
		def.lifetime = 0.5f;
		def.trails = true;
		return def;
	}

	/**
	 * Overwrites the given def and returns it, so it can wrap a constructor inline. In update,
	 * width 0.25 damps velocity and height 0.45 damps spin.
	 */
	private static ParticleDef configureBurst(ParticleDef def)
	{
		def.width = 0.25f;
		def.height = 0.45f;
		def.lifetime = 0.4f;
		def.startDelay = 0f;
		def.gravity = -800f;
		def.animatesFrames = true;
		def.loopsAnim = true;
		def.loopSpeed = 40f;
		def.drawOrder = 1;
		return def;
	}

	/**
	 * Runs once at class load. spawn stores a reference to the def, so changing a field on any of
	 * these shared defs alters every particle whose style points at it.
	 */
	static
	{
		configs = new Array<EmitterConfig>();
		grassDef = new ParticleDef("grass", 4.25f, 5.45f, 0.4f, 0f);
		dustDef = new ParticleDef("dust", 4.25f, 5.45f, 0.4f, 0f);
		snowDef = new ParticleDef("snow", 4.25f, 5.45f, 0.4f, 0f);
		snowDef.trails = true;
		swordSlashDef = new ParticleDef("sword slash", 0, 0f, 0.65f, 0f);
		swordSlashDef.additive = true;
		swordSlashDef.drawOrder = 3;
		warningCircleDef = new ParticleDef("warning circle", 0, 0f, 0.5f, 0f);
		targetDef = new ParticleDef("target", 0, 2.4f, 0.2f, 0.8f);
		targetDef.drawOrder = 1;
		targetDef.trails = true;
		targetDef.trailsUnowned = true;
		throwSlashDef = new ParticleDef("throwSlash", 24, 0f, 0.5f, 0f);
		throwSlashDef.drawOrder = 1;
		throwSlashAltDef = new ParticleDef("throwSlash", 24, 0f, 0.5f, 0.5f);
		throwSlashAltDef.drawOrder = 1;
		throwSlashAltDef.wobble = 0.08f;
		powerShotDef = new ParticleDef("power shot", 0, -1.4f, 1, 0);
		powerShotDef.drawOrder = 2;
		powerShotDef.additive = true;
		smokeDef = new ParticleDef("smoke", 4.25f, 5.45f, 0.3f, 0);
		// Mode 3 grows scale to five times startScale by the end of life.
		smokeDef.animMode = 3;
		smokeDef.rotates = true;
		smokeDef.colorTint.set(1, 1, 1, 1);
		smokeDef.drawOrder = 1;
		orbHighlightDef = new ParticleDef("orbHighlight", 0, -1.4f, 0.2f, 0.2f);
		orbHighlightDef.drawOrder = 1;
		orbHighlightDef.additive = true;
		strikeDef = new ParticleDef("strike", 0, -1.4f, 1, 0f);
		strikeDef.drawOrder = 1;
		strikeDef.additive = true;
		strikeAltDef = new ParticleDef("strike", 0, 2.4f, 0.8f, 0.2f);
		strikeAltDef.drawOrder = 1;
		strikeAltDef.additive = true;
		smallArmorDef = new ParticleDef("smallArmor", 0.25f, 0.45f, 0.4f, 0f);
		smallArmorDef.gravity = -800f;
		smallArmorDef.drawOrder = 1;
		flatBotExpDef = new ParticleDef("flatBotExp", 0, 0f, 0.9f, 0.2f);
		flatBotExpDef.drawOrder = 3;
		flatBotExpDef.additive = true;
		flatBotExpAltDef = new ParticleDef("flatBotExp", 0, 0f, 0.9f, 0.2f);
		flatBotExpAltDef.drawOrder = 1;
		flatBotExpAltDef.additive = true;
		hayDef = new ParticleDef("hay", 4.25f, 0.45f, 0.4f, 0f);
		hayDef.drawOrder = 1;
		hayDef.gravity = -800f;

		blueShieldDef = new ParticleDef("blueShield", 0, 2.4f, 0.8f, 0.2f);
		blueShieldDef.drawOrder = 1;
		blueShieldDef.additive = true;
		lightDef = new ParticleDef("light", 0, 2.4f, 0.8f, 0.2f);
		lightDef.drawOrder = 1;
		lightDef.additive = true;
		skullDef = new ParticleDef("skull", 0, 0f, 0.4f, 0f);
		skullDef.gravity = -800f;
		skullDef.drawOrder = 1;

		cratePartDef = new ParticleDef("cratePart", 1.25f, 0.15f, 0.4f, 0f);
		cratePartDef.drawOrder = 1;
		cratePartDef.gravity = -800f;
		flameStreakDef = new ParticleDef("flameStreak", 7, -1.4f, 1, 0);
		flameStreakDef.drawOrder = 2;
		flameStreakDef.additive = true;
		babySmokeDef = new ParticleDef("babySmoke", 4.25f, 5.45f, 0.6f, 0.2f);
		babySmokeDef.animMode = 3;
		babySmokeDef.drawOrder = 1;
		babySmokeDef.rotates = true;
		babySmokeDef.colorTint.set(0.5f, 0.5f, 0.5f, 1);
		flameBallDef = new ParticleDef("flameBall", 4.25f, 0.45f, 0.2f, 0f);
		flameBallDef.drawOrder = 1;
		flameBallDef.gravity = 200f;
		flameBallDef.additive = true;
		flameBallDef.animatesFrames = true;
		// Mode 6 grows scale by half, e.g. startScale 2 ends near 3.
		flameBallDef.animMode = 6;
		tinyStarDef = new ParticleDef("tinyStar", 4.25f, 5.45f, 0.4f, 0f);
		tinyStarDef.drawOrder = 1;
		tinyStarDef.gravity = -200f;
		tinyStarDef.trails = true;
		tinyStarDef.additive = true;
		manaBarPartDef = new ParticleDef("manaBarPart", -0.55f, 5.45f, 0.4f, 0.2f);
		manaBarPartDef.drawOrder = 1;
		manaBarPartDef.gravity = 0f;
		manaBarPartDef.trails = false;
		manaBarPartDef.additive = true;
		dragonDashDef = new ParticleDef("dragonDash", 2.5f, 3.0f, 0.65f, 0f);
		dragonDashDef.additive = true;
		dragonDashDef.drawOrder = 1;
		tinySparkleDef = new ParticleDef("tinySparkle", 2.5f, 6.0f, 0.65f, 0.3f);
		tinySparkleDef.additive = true;
		tinySparkleDef.drawOrder = 1;
		tinySparkleFastDef = new ParticleDef("tinySparkleFast", 0.2f, 0.4f, 0.65f, 0.3f);
		tinySparkleFastDef.additive = true;
		tinySparkleFastDef.drawOrder = 1;
		tinySparkleFastDef.gravity = -300f;
		dragonScaleDef = new ParticleDef("dragonScale", 2.5f, 6.0f, 0.65f, 0);
		dragonScaleDef.drawOrder = 1;
		dragonScaleDef.trails = true;
		shatterDef = new ParticleDef("shatter", 0.25f, 0.45f, 0.4f, 0f);
		shatterDef.gravity = -800f;
		shatterDef.additive = true;
		shatterDef.drawOrder = 1;
		rockChipDef = new ParticleDef("rockChip", 0.25f, 0.45f, 0.4f, 0f);
		rockChipDef.gravity = -1000f;
		rockChipDef.additive = false;
		rockChipDef.drawOrder = 1;
		lotusPetalDef = new ParticleDef("lotusPetal", 4.25f, 0.45f, 0.4f, 0f);
		lotusPetalDef.drawOrder = 1;
		lotusPetalDef.gravity = -800f;
		lotusPetalDef.stickyOwner = true;
		shieldIconDef = new ParticleDef("shieldIcon", 0, 0f, 0.1f, 0f);
		shieldIconDef.trailsUnowned = true;
		shieldIconDef.framesPerSide = 1;
		shieldIconDef.scrollRate = 0.1f;
		shieldIconDef.drawOrder = 1;
		shieldIconDef.swayX = 0.5f;
		giantSlashWarningDef = new ParticleDef("giantSlashWarning", 0, 2.4f, 0.2f, 0.2f);
		giantSlashWarningDef.trails = true;
		giantSlashWarningDef.trailsUnowned = true;
		giantSlashWarningDef.framesPerSide = 1;
		giantSlashWarningDef.scrollRate = 0.5f;

		concStarsDef = new ParticleDef("concStars", 0.25f, 0.45f, 0.4f, 0f);
		concStarsDef.drawOrder = 1;
		concStarsDef.animatesFrames = true;
		concStarsDef.loopsAnim = true;
		concStarsDef.loopSpeed = 20f;
		concStarsDef.followsOwner = true;
		thundHammerDef = new ParticleDef("thundHammer", 0.25f, 0.45f, 0.4f, 0.1f);
		thundHammerDef.drawOrder = 4;
		thundHammerDef.followsOwner = true;
		thundHammerDef.additive = true;
		stoneStarBitsDef = new ParticleDef("stoneStarBits", 0.25f, 0.45f, 0.4f, 0f);
		stoneStarBitsDef.gravity = 0f;
		stoneStarBitsDef.additive = false;
		stoneStarBitsDef.gravity = -1000f;
		stoneStarBitsDef.drawOrder = 1;
		glassStarBitsDef = new ParticleDef("glassStarBits", 0.25f, 0.45f, 0.4f, 0f);
		glassStarBitsDef.gravity = 0f;
		glassStarBitsDef.additive = true;
		glassStarBitsDef.gravity = -1000f;
		glassStarBitsDef.drawOrder = 1;
		lineSparkDef = new ParticleDef("lineSpark", 4.25f, 5.45f, 0.4f, 0f);
		lineSparkDef.drawOrder = 1;
		lineSparkDef.gravity = -200f;
		lineSparkDef.trails = true;
		lineSparkDef.additive = true;
		timelapseSparkDef = new ParticleDef("timelapseSpark", 0.55f, 5.45f, 0.2f, 0.5f);
		timelapseSparkDef.drawOrder = 1;
		timelapseSparkDef.gravity = 0;
		timelapseSparkDef.trails = true;
		timelapseSparkDef.additive = true;
		trophySparkleDef = new ParticleDef("trophySparkle", 1.25f, 5.45f, 0.6f, 0f);
		trophySparkleDef.drawOrder = 1;
		trophySparkleDef.gravity = -200f;
		trophySparkleDef.trails = true;
		trophySparkleDef.additive = true;
		tinyShineSparkleDef = new ParticleDef("tinyShineSparkle", 2.5f, 0f, 0.65f, 0.3f);
		tinyShineSparkleDef.additive = true;
		tinyShineSparkleDef.drawOrder = 1;
		meteorPieceDef = new ParticleDef("meteorPiece", 0.25f, 0.45f, 0.4f, 0f);
		meteorPieceDef.gravity = -1000f;
		meteorPieceDef.additive = false;
		meteorPieceDef.drawOrder = 1;
		timelapseSparkAltDef = new ParticleDef("timelapseSpark", 0.55f, -0.8f, 0.1f, 0.4f);
		timelapseSparkAltDef.drawOrder = 1;
		timelapseSparkAltDef.gravity = 0;
		timelapseSparkAltDef.trails = true;
		// startFrame 1 selects the orbit motion in update, so this def circles its stored centre
		// instead of moving freely.
		timelapseSparkAltDef.startFrame = 1;
		timelapseSparkAltDef.additive = true;
		timelapseSparkAltDef.followsOwner = true;
		iceShardDef = new ParticleDef("iceShard", 0.25f, 0.45f, 0.4f, 0f);
		iceShardDef.gravity = -1000f;
		iceShardDef.additive = false;
		iceShardDef.drawOrder = 1;
		iceShardDef.trails = true;

		burstDef1 = configureBurst(new ParticleDef());
		burstDef2 = configureBurst(new ParticleDef());
		burstDef3 = configureBurst(new ParticleDef());
		burstDef4 = configureBurst(new ParticleDef());
		burstDef5 = configureBurst(new ParticleDef());
		// burstDef5 and burstDef6 keep the burst physics, but update never advances their frame.
		burstDef5.animatesFrames = false;

		burstDef6 = configureBurst(new ParticleDef());
		burstDef7 = configureBurst(new ParticleDef());
		burstDef8 = configureBurst(new ParticleDef());
		burstDef9 = configureBurst(new ParticleDef());
		burstDef6.animatesFrames = false;

		quietBurstDef = configureGlow(new ParticleDef());

		quietBurstAltDef = configureGlow(new ParticleDef());

		grassyPreset = new EmitterConfig("grassy");
		grassyPreset.spriteSource = grassDef;
		grassyPreset.offset.set(50f, 0f);
		dustyPreset = new EmitterConfig("dusty");
		dustyPreset.spriteSource = dustDef;
		dustyPreset.offset.set(50f, 0f);
		snowyPreset = new EmitterConfig("snowy");
		snowyPreset.spriteSource = snowDef;
		snowyPreset.offset.set(50f, 0f);
		snowyPreset.tintByAngle = true;
		snowyPreset.tint.set(0.4f, 0.4f, 0.7f, 1f);
		smokePreset = new EmitterConfig();
		smokePreset.spriteSource = smokeDef;
		smokePreset.offset.set(0, 0);
		smokePreset.angle = 0;
		smokePreset.minSpeed = 100f;
		smokePreset.maxSpeed = 200f;
		smokePreset.minCount = 1;
		smokePreset.maxCount = 1;
		smokePreset.minScale = 0.04f;
		smokePreset.maxScale = 0.08f;
		smokePreset.minLife = 1;
		smokePreset.maxLife = 1.2f;
		fadingSmokePreset = new EmitterConfig();
		fadingSmokePreset.spriteSource = smokeDef;
		fadingSmokePreset.offset.set(0, 0);
		fadingSmokePreset.angle = 0;
		fadingSmokePreset.minSpeed = 400f;
		fadingSmokePreset.maxSpeed = 600f;
		fadingSmokePreset.minCount = 1;
		fadingSmokePreset.maxCount = 1;
		fadingSmokePreset.minScale = 0.04f;
		fadingSmokePreset.maxScale = 0.08f;
		fadingSmokePreset.minLife = 1;
		fadingSmokePreset.maxLife = 1.2f;
		fadingSmokePreset.tints.add(new Color(1, 1, 1, 1));
		fadingSmokePreset.tints.add(new Color(0.1f, 0.1f, 0.1f, 1));
		fadingSmokePreset.tints.add(new Color(0.4f, 0.4f, 0.4f, 1));
		fadingSmokePreset.tints.add(new Color(0.7f, 0.7f, 0.7f, 1));

		// Only these three presets are searchable; the smoke presets are reached through their
		// static fields.
		configs.add(grassyPreset);
		configs.add(dustyPreset);
		configs.add(snowyPreset);
	}

	/**
	 * One bucket per layer, indexed by the layer passed to spawn and render. Slots may be null,
	 * and spawn, update and recycleAll walk the raw items array.
	 */
	protected Array<IterableArray<Particle>> pools;
	/**
	 * Number of layers; update and recycleAll loop up to it, and it matches pools.size after
	 * construction.
	 */
	private int poolCount = 0;
	/**
	 * Supplied by the caller. spawn obtains from it, and update and recycleAll free into it.
	 */
	protected ParticlePool particlePool;

	/**
	 * Creates one bucket per layer, each with capacity argument 64. A count of zero or less leaves
	 * no layers, so getDefaultPool and spawn then throw.
	 */
	public ParticleSystem(int layers, ParticlePool shared)
	{
		pools = new Array<IterableArray<Particle>>();
		this.poolCount = layers;
		this.particlePool = shared;
		for (int i = 0; i < layers; i++)
		{
			pools.add(new IterableArray<Particle>(64));
		}
	}

	/**
	 * Frees each particle the bucket yields, then nulls every raw slot so spawn sees them as empty
	 * again. Freeing must come first because clearing drops the references.
	 */
	public final void recycleAll()
	{
		for (int c = 0; c < poolCount; c++)
		{
			for (Particle p : pools.get(c))
			{
				particlePool.free(p);
			}
			// Raw type: items is an Object[] at run time, which a Particle[]-typed read would fail
			// to cast.
			IterableArray pool = pools.get(c);
			for (int i = 0; i < pool.items.length; i++)
			{
				pool.items[i] = null;
			}
		}
	}

	/**
	 * Reuses the first null slot. The particle is obtained before the search, so a layer out of
	 * range throws with that particle already taken from the pool.
	 */
	public final Particle spawn(ParticleDef def, int layer)
	{
		Particle p = (Particle) particlePool.obtain();
		IterableArray bucket = pools.get(layer);
		for (int i = 0; i < bucket.items.length; i++)
		{
			if (bucket.items[i] == null)
			{
				bucket.items[i] = p;
				p.style = def;
				return p;
			}
		}
		// no free slot: grow the bucket and put the particle in the first new slot
		int s = bucket.items.length;
		// Growth example: a full 64-slot bucket becomes 112 slots and the particle lands in slot
		// 64; an empty-length bucket becomes 8 slots with the particle in slot 0.
		int n = Math.max(8, (int) (s * 1.75f));
		Object[] items = bucket.items;
		Object[] newItems = (Object[]) java.lang.reflect.Array.newInstance(items.getClass().getComponentType(), n);
		// n is always larger than the old length, so the whole old array is copied.
		System.arraycopy(items, 0, newItems, 0, Math.min(items.length, newItems.length));
		bucket.items = newItems;
		bucket.items[s] = p;
		p.style = def;
		return p;
	}

	/**
	 * Each pass first frees particles flagged on the previous pass, so an expired particle stays
	 * in its bucket, where it can still be rendered, until the next update.
	 */
	public final void update(float delta)
	{
		for (int c = 0; c < poolCount; c++)
		{
			IterableArray bucket = pools.get(c);
			for (int q = 0; q < bucket.items.length; q++)
			{
				Particle p = (Particle) bucket.items[q];
				if (p == null)
				{
					continue;
				}
				if (p.attached)
				{
					particlePool.free(p);
					bucket.items[q] = null;
					continue;
				}
				// A bucket value other than -1 overrides the def's animMode for this particle
				// alone; e.g. -1 with smokeDef uses mode 3.
				int anim = ((p.bucket == -1) ? p.style.animMode : p.bucket);
				switch (anim)
				{
					case 1:
						// Mode 1 shrinks linearly to nothing; e.g. lifeLeft 0.3 of lifeTotal 0.6
						// gives half of startScale.
						p.scale = p.startScale * p.lifeLeft / p.lifeTotal;
						break;
					// Modes 2 to 6 grow linearly toward 3, 5, 9, 17 and 1.5 times startScale.
					// Scale uses lifeLeft before this frame's subtraction, so it trails life by
					// one frame.
					case 2:
						p.scale = p.startScale + (1f - p.lifeLeft / p.lifeTotal) * (p.startScale * 2);
						break;
					case 3:
						p.scale = p.startScale + (1f - p.lifeLeft / p.lifeTotal) * (p.startScale * 4);
						break;
					case 4:
						p.scale = p.startScale + (1f - p.lifeLeft / p.lifeTotal) * (p.startScale * 8);
						break;
					case 5:
						p.scale = p.startScale + (1f - p.lifeLeft / p.lifeTotal) * (p.startScale * 16);
						break;
					case 6:
						p.scale = p.startScale + (1f - p.lifeLeft / p.lifeTotal) * (p.startScale * 0.5f);
						break;
					case 7:
						// The cosine runs swayY cycles over the life and adds between 0 and
						// startScale * swayX; with the defaults 1 and 4, scale reaches twice
						// startScale four times.
						p.scale = p.startScale + (1f - MathUtils
								.cosDeg(360f * p.style.swayY * (p.lifeLeft / p.lifeTotal))) * (p.startScale * p.style.swayX * 0.5f);
						break;
					// Mode 0 and unlisted modes leave scale unchanged.
					default:
						break;
				}
				// A particle reaching zero life is clamped and flagged here, but it still animates
				// and moves during this pass.
				p.lifeLeft -= delta;
				if (p.lifeLeft <= 0f)
				{
					p.lifeLeft = 0f;
					p.attached = true;
					// the next update iteration frees particles that have finished their life
				}
				if (p.style.animatesFrames)
				{
					// A def with animatesFrames needs regions set, since its size is read here.
					int frames = p.style.regions.size;
					if (p.style.loopsAnim)
					{
						p.frame += p.style.loopSpeed * delta;
						// Whole cycles are subtracted so the frame stays below frames; e.g. 3
						// frames, loopSpeed 40 and delta 0.1 take frame 0 to 4, then back to 1.
						while ((int) p.frame >= frames)
						{
							p.frame -= frames;
						}
					}
					else
					{
						// Otherwise frame follows elapsed life. At zero life it would equal
						// frames, so it is pulled just under, e.g. 3.9999 for 4 frames, keeping
						// the truncated index in range.
						p.frame = frames * (p.lifeTotal - p.lifeLeft) / p.lifeTotal;
						if (p.frame >= frames)
						{
							p.frame = frames - 0.0001f;
						}
					}
				}
				// motion mode: 0 moves freely under gravity and damping, 1 circles around the stored origin
				switch (p.style.startFrame)
				{
					case 0:
						// Position advances with the old velocity before gravity is added, then
						// both components decay by delta times the def's width; e.g. width 0.25
						// and delta 0.1 remove 2.5%.
						p.x += p.velocityX * delta;
						p.y += p.velocityY * delta;
						p.velocityY += p.style.gravity * delta;
						p.velocityX -= p.velocityX * delta * p.style.width;
						p.velocityY -= p.velocityY * delta * p.style.width;
						break;
					case 1:
						// Orbit motion reuses fields: velocityX and velocityY hold the centre,
						// accelerationY the radius and accelerationX the angle. The cast below
						// requires target to be an Actor.
						float LTPercent = p.getAge() / p.lifeTotal;
						// drag is read as a time span; e.g. drag 0.2 and lifeTotal 1 put the split
						// at 0.8 of life.
						float dragPercent = 1f - p.drag / p.lifeTotal;
						float distance = p.accelerationY;
						float baseAngle = p.accelerationX;
						// While the actor is alive, the radius factor rises from 0.9 to 1 up to
						// the split point, then falls to 0 along a cubic of the eased remainder.
						// When the actor is not alive, wobble keeps its last value.
						if (((Actor) p.target).isAlive())
						{
							if (LTPercent < dragPercent)
							{
								p.wobble = 0.90f + 0.100000024f * Easing.easeInSine(LTPercent / dragPercent);
							}
							else
							{
								// Age past the split is remapped to 0..1 over the remaining span
								// before easing.
								LTPercent = (LTPercent - dragPercent) / (1f - dragPercent);
								LTPercent = Easing.easeOutSine(LTPercent);
								p.wobble = 1f - LTPercent * LTPercent * LTPercent;
							}
						}

						// Position is assigned rather than added: the point at the current angle
						// and scaled radius around the centre.
						distance *= p.wobble;
						p.x = p.velocityX + distance * MathUtils.cos(baseAngle);
						p.y = p.velocityY + distance * MathUtils.sin(baseAngle);
						// The angle advances by spin, so spin sets the orbit speed.
						p.accelerationX += p.spin * delta;
						break;
					default:
						break;
				}
				// Spin decays by delta times the def's height, so a height of 0 keeps it constant.
				p.rotation += p.spin * delta;
				p.spin -= p.spin * delta * p.style.height;
				// After a quarter second, accelerationX serves as a phase that rises 0.75 per
				// second. Its integer part picks a push of minus or plus 200 per second, so the
				// push flips about every 1.33 seconds.
				if (p.style.stickyOwner && p.getAge() > 0.25f)
				{
					p.accelerationX += 0.75f * delta;
					p.velocityX += ((int) p.accelerationX % 2 == 0 ? -1f : 1f) * delta * 200f;
				}
				// Once the owning Actor is no longer alive, remaining life is cut down to
				// getFadeLength(), so the particle starts fading out.
				if (p.style.followsOwner)
				{
					if (p.target != null && p.target instanceof Actor)
					{
						if (!((Actor) p.target).isAlive())
						{
							// This only shortens life: a particle already closer to its end than
							// getFadeLength keeps its lifeLeft.
							if (p.lifeLeft > p.getFadeLength())
							{
								p.lifeLeft = p.getFadeLength();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Layer 0's bucket; this throws when the system has no layers.
	 */
	public final IterableArray<Particle> getDefaultPool()
	{
		return pools.get(0);
	}
}
