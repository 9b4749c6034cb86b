/*
 * Holds the state of one running level and builds its subsystems, passing itself to those that
 * reach back into it. Units are made by the spawn methods through EntityFactory and recorded in
 * eventLog by placeUnit, which first links each unit to a body of another team. Fall impacts and
 * screen shakes push the momentum spring only while active is true and ended is false. Period
 * counters gather in currentStats and are merged into totalStats and turnStats by flushStats.
 * TurnClock keeps turnTime, and setHeroic keeps heroic and comboSlots.flagged equal.
 */
package com.dorsavo.raven.core;

import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.alternating.SoundBank;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.BonusManager;
import com.dorsavo.raven.scene.effects.EffectSet;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.entity.BodyHolder;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityFactory;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.GroundFinder;
import com.dorsavo.raven.ai.behaviour.scan.JumpSearch;
import com.dorsavo.raven.map.MapGrid;
import com.dorsavo.raven.model.StoneProgress;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.physics.Spring;
import com.dorsavo.raven.physics.TileWalker;
import com.dorsavo.raven.state.holder.StateHolder;
import com.dorsavo.raven.render.mesh.MeshBuilder;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.UnitWorld;
import com.dorsavo.raven.unit.config.UnitConfigLibrary;
import com.dorsavo.raven.worldmap.StoneSetup;

public final class GameWorld
{
    /**
     * Static, so one value is shared by every GameWorld; changing it affects all worlds at once.
     */
    public static float maxSpeed = 600.0f;
    /**
     * Together with ended, gates applyMomentum, applyFall and applyFallImpact: they act only while
     * this is true and ended is false.
     */
    public boolean active = true;
    /**
     * The power-up slot chosen for this run (see bonus.SlotRanges); -1 when none. -1 is also the
     * value repeatAction treats as "no action" and ignores.
     */
    public short equippedSlot = -1;
    public boolean locked = false;
    public boolean heroic = false;
    public JumpReachData jumpReaches;
    /**
     * Returned by getSounds while sounds is null; a single instance shared by every world.
     */
    private static final SoundBank defaultSounds = new SoundBank((byte) 0);
    public Player player;
    /**
     * update and applyFall read sounds.crash directly, so this must be set before they run;
     * only getSounds falls back to the default.
     */
    public SoundBank sounds;
    public float elapsedTime;
    public boolean ended;
    public JumpSearch jumpSearch;
    /**
     * Written by TurnClock when it is built, on reset and on every update call, and by
     * setTimeScale.
     */
    public float turnTime;
    public boolean paused;
    /**
     * The no-argument libGDX Color starts with all four channels at 0.
     */
    public Color tint = new Color();
    public MapGrid mapGrid;
    public GroundFinder units;
    /**
     * Fixed at construction; when true, no particle system is built and shakeScreen does nothing.
     */
    public final boolean headless;
    /**
     * Counters for the period in progress; timer holds this same object, so assigning a new
     * FrameStats here would leave timer with the old one.
     */
    public FrameStats currentStats;
    /**
     * Receives currentStats' counters in flushStats; this class only merges into turnStats and
     * totalStats and never resets them.
     */
    public FrameStats turnStats;
    public FrameStats totalStats;
    /**
     * Spring stepped by every shake and fall impact; see applyMomentum and applyFallImpact.
     */
    public Spring momentum;
    public Accumulator scoreTally;
    public CameraBounds cameraBounds;
    public TileWalker tileWalker;
    public StateHolder cameraFollow;
    public TurnClock turnClock;
    public UnitConfigLibrary unitConfig;
    public DelayTimer timer;
    public UnitWorld eventLog;
    public ParticleSystem particles;
    /**
     * Shared with BonusManager, which receives it at construction.
     */
    public StoneSetup tileMap;
    public StoneProgress spawnQueue;
    public StoneProgress removeQueue;
    public StoneProgress deathQueue;
    public BonusManager abilityManager;
    public TempVectors tempVectors;
    public ScratchVectors scratchVectors;
    public PushState pushState;
    public EntityFactory unitSpawner;
    public ProjectileFactory battleController;
    public MeshBuilder buffManager;
    public SlotSet comboSlots;
    public EffectSet actionPlanner;
    /**
     * The scene director of the level on screen; it sets itself here when it is built. The death
     * knight's speech bubbles are built through it.
     */
    public com.dorsavo.raven.world.Provider hud;
    /**
     * Built over eventLog; placeUnit scans its body.units to choose a parent.
     */
    private BodyHolder bodyHolder;

    /**
     * Order matters: currentStats must exist before DelayTimer, which keeps a reference to it.
     * eventLog must exist before TempVectors and BodyHolder, tileMap before BonusManager, and
     * tileWalker before EntityFactory. TurnClock writes turnTime back through this during its own
     * construction.
     */
    public GameWorld(final Grid gridIn, final UiAssets assets, final boolean headlessMode)
    {
        this.headless = headlessMode;
        this.currentStats = new FrameStats();
        this.turnStats = new FrameStats();
        this.totalStats = new FrameStats();
        this.momentum = new Spring();
        this.scoreTally = new Accumulator();
        this.cameraBounds = new CameraBounds();
        this.tileWalker = new TileWalker(gridIn);
        this.cameraFollow = new StateHolder();
        this.turnClock = new TurnClock(this);
        // Loaded from a fixed data path each time a world is built.
        this.unitConfig = UnitConfigLibrary.load("data/unitConfig.json");
        this.timer = new DelayTimer(this.currentStats);
        this.eventLog = new UnitWorld();

        // Headless worlds skip every sprite lookup, so particles stays null and
        // getParticles returns null for them.
        if (!headlessMode)
        {
            (this.particles = new ParticleSystem(7, assets.pool)).grassDef.regions = assets.findSprites("projectiles/grass");
            this.particles.dustDef.regions = assets.findSprites("projectiles/dust");
            this.particles.swordSlashDef.regions = assets.findSprites("projectiles/swordSlash");
            this.particles.warningCircleDef.regions = assets.findSprites("projectiles/warningMark");
            this.particles.targetDef.regions = assets.findSprites("projectiles/target");
            this.particles.throwSlashDef.regions = assets.findSprites("projectiles/throwSlash");
            this.particles.throwSlashAltDef.regions = assets.findSprites("projectiles/throwSlash");
            this.particles.powerShotDef.regions = assets.findSprites("projectiles/powerShot");
            this.particles.smokeDef.regions = assets.findSprites("projectiles/smokePart");
            this.particles.orbHighlightDef.regions = assets.findSprites("projectiles/orbHighlight");
            this.particles.strikeDef.regions = assets.findSprites("projectiles/strike");
            this.particles.strikeAltDef.regions = assets.findSprites("projectiles/resolve");
            this.particles.smallArmorDef.regions = assets.findSprites("projectiles/smallRedArmor");
            this.particles.flatBotExpDef.regions = assets.findSprites("projectiles/flatBottomExplosion");
            this.particles.flatBotExpAltDef.regions = assets.findSprites("projectiles/fullExplosion");
            this.particles.hayDef.regions = assets.findSprites("projectiles/hay");
            this.particles.blueShieldDef.regions = assets.findSprites("projectiles/blueShield");
            this.particles.lightDef.regions = assets.findSprites("projectiles/light64x64BrightCentre");
            this.particles.skullDef.regions = assets.findSprites("projectiles/skull");
            this.particles.cratePartDef.regions = assets.findSprites("projectiles/cratePart");
            this.particles.flameStreakDef.regions = assets.findSprites("projectiles/flameStreak");
            this.particles.babySmokeDef.regions = assets.findSprites("projectiles/smokePart");
            this.particles.flameBallDef.regions = assets.findSprites("projectiles/flameBall");
            this.particles.snowDef.regions = assets.findSprites("projectiles/snow");
            this.particles.tinyStarDef.regions = assets.findSprites("projectiles/tinyStar");
            this.particles.manaBarPartDef.regions = assets.findSprites("projectiles/manaPart");
            this.particles.dragonDashDef.regions = assets.findSprites("projectiles/dragonStrike");
            this.particles.tinySparkleDef.regions = assets.findSprites("projectiles/tinySparkle");
            this.particles.tinySparkleFastDef.regions = assets.findSprites("projectiles/tinySparkle");
            this.particles.dragonScaleDef.regions = assets.findSprites("projectiles/dragonScale");
            this.particles.shatterDef.regions = assets.findSprites("projectiles/shatter/s");
            this.particles.rockChipDef.regions = assets.findSprites("projectiles/rockChip");
            this.particles.lotusPetalDef.regions = assets.findSprites("projectiles/lotusPetal");
            this.particles.shieldIconDef.regions = assets.findSprites("projectiles/shieldIcon");
            this.particles.giantSlashWarningDef.regions = assets.findSprites("ui/giantSlashWarning");
            this.particles.concStarsDef.regions = assets.findSprites("projectiles/concStars");
            this.particles.thundHammerDef.regions = assets.findSprites("projectiles/thunderHammer");
            this.particles.stoneStarBitsDef.regions = assets.findSprites("projectiles/star-shatter/starStoneSplit");
            this.particles.glassStarBitsDef.regions = assets.findSprites("projectiles/star-shatter/starGlassSplit");
            this.particles.lineSparkDef.regions = assets.findSprites("projectiles/lineSpark");
            this.particles.timelapseSparkDef.regions = assets.findSprites("projectiles/timelapse/timelapseShard");
            this.particles.trophySparkleDef.regions = assets.findSprites("projectiles/tinyStar");
            this.particles.tinyShineSparkleDef.regions = assets.findSprites("projectiles/tinySparkle");
            this.particles.meteorPieceDef.regions = assets.findSprites("projectiles/meteorPiece");
            this.particles.timelapseSparkAltDef.regions = assets.findSprites("projectiles/snow");
            this.particles.quietBurstDef.regions = assets.findSprites("projectiles/ice-cube/back");
            this.particles.quietBurstAltDef.regions = assets.findSprites("projectiles/ice-cube/front");
            this.particles.iceShardDef.regions = assets.findSprites("projectiles/timelapse/timelapseShard");

            // These six sets are static on ParticleSystem, so building another non-headless world
            // replaces the sets that every world uses.
            ParticleSystem.fireDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_band", "", "_mithril");
            ParticleSystem.iceDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_chip", "", "_mithril");
            ParticleSystem.stoneDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_ring", "", "_mithril");
            ParticleSystem.glassDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_cuirass", "", "_mithril");
            ParticleSystem.lightDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_legPad", "", "_mithril");
            ParticleSystem.trophyDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_pauldron", "", "_mithril");

            // Each set is configured only after all six have been created from the atlas.
            ParticleSystem.configureAll(ParticleSystem.fireDefs);
            ParticleSystem.configureAll(ParticleSystem.iceDefs);
            ParticleSystem.configureAll(ParticleSystem.stoneDefs);
            ParticleSystem.configureAll(ParticleSystem.glassDefs);
            ParticleSystem.configureAll(ParticleSystem.lightDefs);
            ParticleSystem.configureAll(ParticleSystem.trophyDefs);

            // Nine numbered burst defs get armour debris and skeleton sprites.
            this.particles.burstDef1.regions = assets.findSprites("projectiles/sumo-armor/flyingSumoDebrisA");
            this.particles.burstDef2.regions = assets.findSprites("projectiles/sumo-armor/flyingSumoDebrisB");
            this.particles.burstDef3.regions = assets.findSprites("projectiles/sumo-armor/flyingSumoDebrisC");
            this.particles.burstDef4.regions = assets.findSprites("projectiles/sumo-armor/flyingSumoDebrisD");
            this.particles.burstDef5.regions = assets.findSprites("projectiles/sumo-armor/giantRocketPiece");
            this.particles.burstDef6.regions = assets.findSprites("projectiles/skeletonBone");
            this.particles.burstDef7.regions = assets.findSprites("projectiles/skeletonRibs");
            this.particles.burstDef8.regions = assets.findSprites("projectiles/skeletonSkull");
            this.particles.burstDef9.regions = assets.findSprites("projectiles/skeletonHorseSkull");
        }

        // Three separate StoneProgress objects; getDeathQueue hands out only the last.
        this.tileMap = new StoneSetup();
        this.spawnQueue = new StoneProgress();
        this.removeQueue = new StoneProgress();
        this.deathQueue = new StoneProgress();
        this.abilityManager = new BonusManager(assets, this.tileMap, this);
        // TempVectors and BodyHolder both receive this same eventLog.
        this.tempVectors = new TempVectors(this.eventLog);
        this.scratchVectors = new ScratchVectors(this);
        this.pushState = new PushState(this);
        this.unitSpawner = new EntityFactory(this.tileWalker, this, assets);
        // Rebuilt once right after construction, before any spawn method can call createEntity on
        // it.
        this.unitSpawner.rebuild();
        // Built after the spawner is rebuilt; receives this world and the assets.
        this.battleController = new ProjectileFactory(this, assets);
        this.buffManager = new MeshBuilder();
        this.bodyHolder = new BodyHolder(this.eventLog);

        // Starts with flagged false, matching heroic's initial value.
        this.comboSlots = new SlotSet();
        this.actionPlanner = new EffectSet(this, assets);
    }

    /**
     * Creates the entity and sets override state 1 but does not add it to eventLog; use
     * spawnUnitAndRecord or placeUnit for that. When countKills is set, the unit's exp is added to
     * currentStats.specialSpawns.
     */
    public final Entity spawnUnit(final EntityType entityType, final boolean countKills)
    {
        final Entity unit = this.unitSpawner.createEntity(entityType);
        unit.setOverrideState((short) 1);

        if (countKills)
        {
            // Example: a unit whose config.exp is 5 raises specialSpawns by 5; flushStats later
            // moves the counter on and zeroes it.
            this.currentStats.specialSpawns += unit.config.exp;
        }

        return unit;
    }

    public final Entity spawnUnitAndRecord(final EntityType entityType, final boolean countKills)
    {
        // Records through placeUnit, so the unit gets a parent before it enters eventLog.
        final Entity spawned = this.spawnUnit(entityType, countKills);
        this.placeUnit(spawned);
        return spawned;
    }

    /**
     * Unlike spawnUnit, never adds exp to currentStats. The unit is moved by the plan's position
     * and prepared before placeUnit records it, so it enters eventLog already prepared.
     */
    public final Entity spawnFromSpec(final ActorSpawn spawnPlan)
    {
        final Entity unit = this.unitSpawner.createEntity(spawnPlan.kind);
        unit.setOverrideState((short) 1);
        unit.moveByVector(spawnPlan.position);
        unit.prepare();
        this.placeUnit(unit);
        return unit;
    }

    public final void placeUnit(final Entity unit)
    {
        // Stays null when every unit in the holder shares the new unit's team, or the holder has
        // none; setParent then receives null.
        Actor parent = null;

        // first body on another team, or none
        for (Actor candidate : this.bodyHolder.body.units)
        {
            if (candidate.getTeam() != unit.getTeam())
            {
                parent = candidate;
                break;
            }
        }

        unit.setParent(parent);
        // Added only after its parent is set.
        this.eventLog.add(unit);
    }

    public final TileWalker getTileWalker() { return this.tileWalker; }
    public final CameraBounds getCameraBounds() { return this.cameraBounds; }
    public final UnitWorld getEventLog() { return this.eventLog; }
    public final ParticleSystem getParticles() { return this.particles; }
    public final EntityFactory getUnitSpawner() { return this.unitSpawner; }
    public final BonusManager getAbilityManager() { return this.abilityManager; }
    public final Player getPlayer() { return this.player; }
    /**
     * player must be set before this is called; there is no null fallback here.
     */
    public final boolean isPlayerReady() { return this.player.canUseSpecial(); }
    /**
     * Temporary: TurnClock.update writes turnTime on every call, replacing this value.
     */
    public final void setTimeScale(final float val) { this.turnTime = val; }
    public final boolean isEnded() { return this.ended; }
    /**
     * One-way here: nothing in this class clears ended, so momentum and fall calls stay inert
     * afterwards.
     */
    public final void end() { this.ended = true; }

    /**
     * Pushes the momentum spring by force (a screen bump) and schedules the crash sound. Headless
     * worlds return before sounds is read, so they may leave it null.
     */
    public final void shakeScreen(final float force)
    {
        if (this.headless)
        {
            return;
        }

        // The force goes in as applyMomentum's first argument, which is passed straight to the
        // spring.
        this.applyMomentum(force, this.sounds.crash);
    }

    /**
     * Skips the step when inactive or ended; otherwise steps the spring by dt and hands it
     * crashCallback.
     */
    public final void applyMomentum(final float dt, final TimedTask crashCallback)
    {
        if (this.active && !this.ended)
        {
            this.momentum.stepWithListener(dt, crashCallback);
        }
    }

    /**
     * Checks the gate before reading sounds.crash, so an inactive or ended world never touches
     * sounds here; applyFallImpact checks the same gate again.
     */
    public final void applyFall(final float fallVelocity, final float weightFactor, final boolean softFall)
    {
        if (this.active && !this.ended)
        {
            this.applyFallImpact(fallVelocity, weightFactor, softFall, this.sounds.crash);
        }
    }

    /**
     * Turns a downward fall velocity into a spring push. A soft fall always pushes, a hard fall
     * only past 1200 of speed; both are scaled by weight. Returns with no push when inactive,
     * ended, weightless or moving upward.
     */
    public final void applyFallImpact(final float fallVelocity, final float weightFactor, final boolean softFall, final TimedTask crashCallback)
    {
        if (!this.active || this.ended)
        {
            return;
        }

        Spring momentum = this.momentum;

        // A fallVelocity of exactly 0 passes this test; a soft fall then pushes with force 0.
        if (weightFactor == 0.0f || fallVelocity > 0.0f)
        {
            return;
        }

        // Downward velocity is negative, so dx is the fall speed as a positive number.
        final float dx = -1.0f * fallVelocity;

        if (softFall)
        {
            // Example: fallVelocity -1000 and weightFactor 2 give dx 1000 and force 450, plus
            // (1000 - 700) * 0.6 = 180 for 630, times scale 1.5 for 945.
            float force = dx * 0.45f;

            if (dx > 700.0f)
            {
                force += (dx - 700.0f) * 0.6f;
            }

            // Halves the distance of weightFactor from 1: weight 1 gives 1.0, weight 3 gives 2.0,
            // weight 0.5 gives 0.75.
            final float scale = 1.0f + (weightFactor - 1.0f) * 0.5f;
            momentum.stepWithListener(force * scale, crashCallback);
        }
        else if (dx > 1200.0f)
        {
            // Hard falls push only when dx exceeds 1200, from the excess over 700: dx 1500 gives
            // (1500 - 700) * 1.2 = 960, times 1.0 at weight 1; dx 1200 or less pushes nothing.
            final float force = (dx - 700.0f) * 1.2f;
            final float scale = 1.0f + (weightFactor - 1.0f) * 0.5f;
            momentum.stepWithListener(force * scale, crashCallback);
        }
    }

    public final Spring getMomentum() { return this.momentum; }
    public final TurnClock getTurnClock() { return this.turnClock; }
    public final MeshBuilder getBuffManager() { return this.buffManager; }

    /**
     * Order matters: addInto leaves currentStats intact for totalStats, then flushInto adds it to
     * turnStats and zeroes it; swapping the calls would give totalStats only zeros.
     */
    public final void flushStats()
    {
        this.currentStats.addInto(this.totalStats);
        this.currentStats.flushInto(this.turnStats);
    }

    public final StoneProgress getDeathQueue() { return this.deathQueue; }
    public final boolean isPaused() { return this.paused; }

    /**
     * Adds the action times times; a times value of 0 or less adds nothing. The cast to short
     * keeps only the low 16 bits of action, and player must be non-null.
     */
    public final void repeatAction(final int action, final int times)
    {
        // -1 is the no-action value, the same one equippedSlot uses for no slot.
        if (action != -1)
        {
            for (int i = 0; i < times; ++i)
            {
                // Each pass calls activate separately, so times 3 triggers three activations.
                this.player.comboMeter.activate((short)action, this.player);
            }
        }
    }

    public final SoundBank getSounds()
    {
        // Null-safe only here; shakeScreen and applyFall read sounds directly.
        return (this.sounds == null) ? defaultSounds : this.sounds;
    }

    public final SlotSet getCombo() { return this.comboSlots; }
    public final Accumulator getScoreTally() { return this.scoreTally; }
    public final boolean isHeroic() { return this.heroic; }

    /**
     * Also copies the flag into comboSlots.flagged; change heroic through this method so the two
     * stay equal.
     */
    public final void setHeroic(final boolean val)
    {
        this.heroic = val;
        this.comboSlots.flagged = val;
    }
}
