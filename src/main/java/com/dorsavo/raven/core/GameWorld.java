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
     * Static, so every GameWorld shares one value and a change affects all of them.
     */
    public static float maxSpeed = 600.0f;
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
     * Returned by getAttributes while attributes is null; a single instance shared by every world.
     */
    private static final SoundBank defaultAttributes = new SoundBank((byte) 0);
    public Player state;
    /**
     * update and applyFall read attributes.crash directly, so this must be set before they run;
     * only getAttributes falls back to the default.
     */
    public SoundBank attributes;
    public float elapsedTime;
    public boolean ended;
    public JumpSearch input;
    public float turnTime;
    public boolean paused;
    public Color tint = new Color();
    public MapGrid mapGrid;
    public GroundFinder units;
    public final boolean headless;
    public FrameStats currentStats;
    public FrameStats turnStats;
    public FrameStats totalStats;
    public Spring momentum;
    public Accumulator scoreTally;
    public CameraBounds cameraBounds;
    public TileWalker viewport;
    public StateHolder cameraFollow;
    public TurnClock turnClock;
    public UnitConfigLibrary unitConfig;
    public DelayTimer timer;
    public UnitWorld eventLog;
    public ParticleSystem projectileTypes;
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
    private BodyHolder bodyHolder;

    /**
     * Order matters: currentStats must exist before DelayTimer, which keeps a reference to it.
     * eventLog must exist before TempVectors and BodyHolder, tileMap before BonusManager, and
     * viewport before EntityFactory. TurnClock writes turnTime back through this during its own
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
        this.viewport = new TileWalker(gridIn);
        this.cameraFollow = new StateHolder();
        this.turnClock = new TurnClock(this);
        this.unitConfig = UnitConfigLibrary.load("data/unitConfig.json");
        this.timer = new DelayTimer(this.currentStats);
        this.eventLog = new UnitWorld();

        // Headless worlds skip every sprite lookup, so projectileTypes stays null and
        // getProjectileTypes returns null for them.
        if (!headlessMode)
        {
            (this.projectileTypes = new ParticleSystem(7, assets.pool)).grassDef.regions = assets.findSprites("projectiles/grass");
            this.projectileTypes.dustDef.regions = assets.findSprites("projectiles/dust");
            this.projectileTypes.swordSlashDef.regions = assets.findSprites("projectiles/swordSlash");
            this.projectileTypes.warningCircleDef.regions = assets.findSprites("projectiles/warningMark");
            this.projectileTypes.targetDef.regions = assets.findSprites("projectiles/target");
            this.projectileTypes.throwSlashDef.regions = assets.findSprites("projectiles/throwSlash");
            // Several definitions reuse the same sprite set; each still needs its own assignment.
            this.projectileTypes.throwSlashAltDef.regions = assets.findSprites("projectiles/throwSlash");
            this.projectileTypes.powerShotDef.regions = assets.findSprites("projectiles/powerShot");
            this.projectileTypes.smokeDef.regions = assets.findSprites("projectiles/smokePart");
            this.projectileTypes.orbHighlightDef.regions = assets.findSprites("projectiles/orbHighlight");
            this.projectileTypes.strikeDef.regions = assets.findSprites("projectiles/strike");
            this.projectileTypes.strikeAltDef.regions = assets.findSprites("projectiles/resolve");
            this.projectileTypes.smallArmorDef.regions = assets.findSprites("projectiles/smallRedArmor");
            this.projectileTypes.flatBotExpDef.regions = assets.findSprites("projectiles/flatBottomExplosion");
            this.projectileTypes.flatBotExpAltDef.regions = assets.findSprites("projectiles/fullExplosion");
            this.projectileTypes.hayDef.regions = assets.findSprites("projectiles/hay");
            this.projectileTypes.blueShieldDef.regions = assets.findSprites("projectiles/blueShield");
            this.projectileTypes.lightDef.regions = assets.findSprites("projectiles/light64x64BrightCentre");
            this.projectileTypes.skullDef.regions = assets.findSprites("projectiles/skull");
            this.projectileTypes.cratePartDef.regions = assets.findSprites("projectiles/cratePart");
            this.projectileTypes.flameStreakDef.regions = assets.findSprites("projectiles/flameStreak");
            this.projectileTypes.babySmokeDef.regions = assets.findSprites("projectiles/smokePart");
            this.projectileTypes.flameBallDef.regions = assets.findSprites("projectiles/flameBall");
            this.projectileTypes.snowDef.regions = assets.findSprites("projectiles/snow");
            this.projectileTypes.tinyStarDef.regions = assets.findSprites("projectiles/tinyStar");
            this.projectileTypes.manaBarPartDef.regions = assets.findSprites("projectiles/manaPart");
            this.projectileTypes.dragonDashDef.regions = assets.findSprites("projectiles/dragonStrike");
            this.projectileTypes.tinySparkleDef.regions = assets.findSprites("projectiles/tinySparkle");
            this.projectileTypes.tinySparkleFastDef.regions = assets.findSprites("projectiles/tinySparkle");
            this.projectileTypes.dragonScaleDef.regions = assets.findSprites("projectiles/dragonScale");
            this.projectileTypes.shatterDef.regions = assets.findSprites("projectiles/shatter/s");
            this.projectileTypes.rockChipDef.regions = assets.findSprites("projectiles/rockChip");
            this.projectileTypes.lotusPetalDef.regions = assets.findSprites("projectiles/lotusPetal");
            this.projectileTypes.shieldIconDef.regions = assets.findSprites("projectiles/shieldIcon");
            this.projectileTypes.giantSlashWarningDef.regions = assets.findSprites("ui/giantSlashWarning");
            this.projectileTypes.concStarsDef.regions = assets.findSprites("projectiles/concStars");
            this.projectileTypes.thundHammerDef.regions = assets.findSprites("projectiles/thunderHammer");
            this.projectileTypes.stoneStarBitsDef.regions = assets.findSprites("projectiles/star-shatter/starStoneSplit");
            this.projectileTypes.glassStarBitsDef.regions = assets.findSprites("projectiles/star-shatter/starGlassSplit");
            this.projectileTypes.lineSparkDef.regions = assets.findSprites("projectiles/lineSpark");
            this.projectileTypes.timelapseSparkDef.regions = assets.findSprites("projectiles/timelapse/timelapseShard");
            this.projectileTypes.trophySparkleDef.regions = assets.findSprites("projectiles/tinyStar");
            this.projectileTypes.tinyShineSparkleDef.regions = assets.findSprites("projectiles/tinySparkle");
            this.projectileTypes.meteorPieceDef.regions = assets.findSprites("projectiles/meteorPiece");
            this.projectileTypes.timelapseSparkAltDef.regions = assets.findSprites("projectiles/snow");
            this.projectileTypes.quietBurstDef.regions = assets.findSprites("projectiles/ice-cube/back");
            this.projectileTypes.quietBurstAltDef.regions = assets.findSprites("projectiles/ice-cube/front");
            this.projectileTypes.iceShardDef.regions = assets.findSprites("projectiles/timelapse/timelapseShard");

            // These are static fields, so each non-headless world overwrites the sets for every
            // world.
            ParticleSystem.fireDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_band", "", "_mithril");
            ParticleSystem.iceDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_chip", "", "_mithril");
            ParticleSystem.stoneDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_ring", "", "_mithril");
            ParticleSystem.glassDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_cuirass", "", "_mithril");
            ParticleSystem.lightDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_legPad", "", "_mithril");
            ParticleSystem.trophyDefs = ParticleSystem.createFrameDefs(assets, "projectiles/armor-pieces/ap_pauldron", "", "_mithril");

            // Must run after the matching createFrameDefs call above, since it works on the sets
            // those calls produce.
            ParticleSystem.configureAll(ParticleSystem.fireDefs);
            ParticleSystem.configureAll(ParticleSystem.iceDefs);
            ParticleSystem.configureAll(ParticleSystem.stoneDefs);
            ParticleSystem.configureAll(ParticleSystem.glassDefs);
            ParticleSystem.configureAll(ParticleSystem.lightDefs);
            ParticleSystem.configureAll(ParticleSystem.trophyDefs);

            this.projectileTypes.burstDef1.regions = assets.findSprites("projectiles/sumo-armor/flyingSumoDebrisA");
            this.projectileTypes.burstDef2.regions = assets.findSprites("projectiles/sumo-armor/flyingSumoDebrisB");
            this.projectileTypes.burstDef3.regions = assets.findSprites("projectiles/sumo-armor/flyingSumoDebrisC");
            this.projectileTypes.burstDef4.regions = assets.findSprites("projectiles/sumo-armor/flyingSumoDebrisD");
            this.projectileTypes.burstDef5.regions = assets.findSprites("projectiles/sumo-armor/giantRocketPiece");
            this.projectileTypes.burstDef6.regions = assets.findSprites("projectiles/skeletonBone");
            this.projectileTypes.burstDef7.regions = assets.findSprites("projectiles/skeletonRibs");
            this.projectileTypes.burstDef8.regions = assets.findSprites("projectiles/skeletonSkull");
            this.projectileTypes.burstDef9.regions = assets.findSprites("projectiles/skeletonHorseSkull");
        }

        this.tileMap = new StoneSetup();
        this.spawnQueue = new StoneProgress();
        this.removeQueue = new StoneProgress();
        this.deathQueue = new StoneProgress();
        this.abilityManager = new BonusManager(assets, this.tileMap, this);
        this.tempVectors = new TempVectors(this.eventLog);
        this.scratchVectors = new ScratchVectors(this);
        this.pushState = new PushState(this);
        this.unitSpawner = new EntityFactory(this.viewport, this, assets);
        this.unitSpawner.rebuild();
        this.battleController = new ProjectileFactory(this, assets);
        this.buffManager = new MeshBuilder();
        this.bodyHolder = new BodyHolder(this.eventLog);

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
            this.currentStats.specialSpawns += unit.config.exp;
        }

        return unit;
    }

    public final Entity spawnUnitAndRecord(final EntityType entityType, final boolean countKills)
    {
        final Entity spawned = this.spawnUnit(entityType, countKills);
        this.placeUnit(spawned);
        return spawned;
    }

    /**
     * The spawn position is applied through moveByVector before the unit is placed, so the unit is
     * already positioned when eventLog receives it.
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

    /**
     * Parents the unit to the first body in bodyHolder whose team differs from its own, so the
     * iteration order of units decides which one is chosen. If the holder is empty or every body
     * shares the team, the parent is set to null. The unit is added to eventLog either way.
     */
    public final void placeUnit(final Entity unit)
    {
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
        this.eventLog.add(unit);
    }

    public final TileWalker getViewport() { return this.viewport; }
    public final CameraBounds getCameraBounds() { return this.cameraBounds; }
    public final UnitWorld getEventLog() { return this.eventLog; }
    public final ParticleSystem getProjectileTypes() { return this.projectileTypes; }
    public final EntityFactory getUnitSpawner() { return this.unitSpawner; }
    public final BonusManager getAbilityManager() { return this.abilityManager; }
    public final Player getState() { return this.state; }
    /**
     * state must be set before this is called; there is no null fallback here.
     */
    public final boolean isStateReady() { return this.state.canUseSpecial(); }
    /**
     * TurnClock.reset also writes turnTime, so a reset overrides whatever value was set here.
     */
    public final void setTimeScale(final float val) { this.turnTime = val; }
    public final boolean isEnded() { return this.ended; }
    public final void end() { this.ended = true; }

    /**
     * Pushes the momentum spring by force (a screen bump) and schedules the crash sound. Headless
     * worlds return before attributes is read, so they may leave it null.
     */
    public final void shakeScreen(final float force)
    {
        if (this.headless)
        {
            return;
        }

        this.applyMomentum(force, this.attributes.crash);
    }

    /**
     * Has no effect while the world is inactive or ended.
     */
    public final void applyMomentum(final float dt, final TimedTask crashCallback)
    {
        if (this.active && !this.ended)
        {
            this.momentum.stepWithListener(dt, crashCallback);
        }
    }

    public final void applyFall(final float fallVelocity, final float weightFactor, final boolean softFall)
    {
        if (this.active && !this.ended)
        {
            this.applyFallImpact(fallVelocity, weightFactor, softFall, this.attributes.crash);
        }
    }

    /**
     * Only downward or zero velocity counts: a positive fallVelocity or a weightFactor of 0 leaves
     * momentum unchanged. A soft fall always pushes, and the rate rises past 700. For example,
     * velocity -1000 gives 1000*0.45 + 300*0.6 = 630, and weight 2 scales that by 1.5 to 945. A
     * hard fall pushes only above 1200, so the force jumps from nothing to (1200-700)*1.2 = 600 at
     * the threshold. Velocity -1500 at weight 1 gives 960.
     */
    public final void applyFallImpact(final float fallVelocity, final float weightFactor, final boolean softFall, final TimedTask crashCallback)
    {
        if (!this.active || this.ended)
        {
            return;
        }

        Spring momentum = this.momentum;

        if (weightFactor == 0.0f || fallVelocity > 0.0f)
        {
            return;
        }

        final float dx = -1.0f * fallVelocity;

        if (softFall)
        {
            float force = dx * 0.45f;

            if (dx > 700.0f)
            {
                force += (dx - 700.0f) * 0.6f;
            }

            // Weight 1 leaves the force unchanged, and each unit of weight above 1 adds half:
            // weight 3 gives a scale of 2.0.
            final float scale = 1.0f + (weightFactor - 1.0f) * 0.5f;
            momentum.stepWithListener(force * scale, crashCallback);
        }
        else if (dx > 1200.0f)
        {
            final float force = (dx - 700.0f) * 1.2f;
            final float scale = 1.0f + (weightFactor - 1.0f) * 0.5f;
            momentum.stepWithListener(force * scale, crashCallback);
        }
    }

    public final Spring getMomentum() { return this.momentum; }
    public final TurnClock getTurnClock() { return this.turnClock; }
    public final MeshBuilder getBuffManager() { return this.buffManager; }

    /**
     * Order matters: currentStats is added into totalStats first, then flushInto adds it to
     * turnStats and resets it. Swapping the two calls would add zeros to totalStats.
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
     * keeps only the low 16 bits of action, and state must be non-null.
     */
    public final void repeatAction(final int action, final int times)
    {
        if (action != -1)
        {
            for (int i = 0; i < times; ++i)
            {
                this.state.comboMeter.activate((short)action, this.state);
            }
        }
    }

    public final SoundBank getAttributes()
    {
        return (this.attributes == null) ? defaultAttributes : this.attributes;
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
