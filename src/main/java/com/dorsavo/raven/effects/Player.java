package com.dorsavo.raven.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dorsavo.raven.entity.GroundEntity;
import com.dorsavo.raven.skills.upgrade.SkillProgress;
import com.dorsavo.raven.item.skill.SkillIds;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.enemy.Dragon;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.unit.Grapple;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.bird.BirdController;
import com.dorsavo.raven.bird.HoverController;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.WalkAnimator;

import java.util.Iterator;

/**
 * Player unit combining ground, free and grapple movement, the orb ammunition queue, the charge
 * time warp, combo specials and the counter window. Most helper objects are advanced inline from
 * update(). The local flag decides whether walker, spawner, emitter and reloader exist. As for every
 * Actor, isAlive() means the health is above zero; isInIceCube() is the ice-cube freeze.
 */
public final
class Player extends Actor
implements Pool.Poolable, com.dorsavo.raven.model.SkillProvider, Controller, com.dorsavo.raven.bird.BirdEvents {
    /**
     * Shared by all Player instances; the contact-hit code resets it and fills it in again right
     * before passing it to takeDamage.
     */
    private static Input input = new Input();
    /**
     * Muzzle offset used by getWorldCentre and spawnMuzzle while not boosting: the shot origin
     * sits 83 right and 48 up from the base centre.
     */
    private static Vector2 sizeVec = new Vector2(83.0F, 48.0F);
    /**
     * Length of the parry window that onSpawn opens; drawBody divides the remaining parryTimer by
     * it to get progress from 0 to 1.
     */
    private static float parryWindow = 0.35F;
    /**
     * Starting health used by the constructor and by reset; it is static, so a change affects
     * every player built or reset afterwards.
     */
    public static int maxHealth = 100;
    /**
     * Launch speed for thrown shots, passed both to the charged aim search and to
     * launchWithVelocity, so the aim is computed for the speed actually used.
     */
    private static float launchSpeed = 1500.0F;
    /**
     * Target colour the body is blended towards during the ice-cube flash.
     */
    private static final Color WHITE = new Color(1.0F, 1.0F, 1.0F, 1.0F);
    // Body colour for the current frame; draw sets it from the light tint.
    private final Color drawColor = new Color();
    // frames in which the hair sprite is hidden
    private static final int[] hitSlots = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
    /**
     * Flips after each shot so the two muzzle particle layers and frames swap sides from one throw
     * to the next.
     */
    private boolean leftSide;
    /**
     * Created in setEffectFactory; drawPose anchors it to the first collision marker each frame,
     * and update raises its tail to 15 while dead.
     */
    private com.dorsavo.raven.entity.effect.SwayEffect hairSprite;
    /**
     * Indexed by SkillIds constants; every getCurrentValue and getCurrentLevel read in this class
     * goes through this list.
     */
    public Array<SkillProgress> skills;
    /**
     * Set by resolve and cleared by reset; while set, takeDamage lets hits through without
     * countering and isDown stays false.
     */
    public boolean invulnerable;
    /**
     * Set only when a specialActive counter fires in takeDamage.
     */
    public boolean dodged;
    /**
     * Set only when a queued-attack counter fires in takeDamage.
     */
    public boolean parrying;
    /**
     * Ammunition queue: shoot needs count() above zero, and update spawns, shifts, launches and
     * retires its orbs.
     */
    public WaitOverlay orbs = new WaitOverlay();
    /**
     * Scratch vector reused by the contact-hit distance check and by drawPose for the hair anchor,
     * so its value does not survive between those uses.
     */
    private Vector2 aimVec = new Vector2();
    private Vector2 targetVec = new Vector2();
    /**
     * Set to 0.5 by a counter; while above zero drawBody skips the parry trail pose and draws the
     * live pose.
     */
    private float hitStunTimer = 0.0F;
    /**
     * Only holdAttack raises it, and only to a larger value; update counts it down to zero, and
     * any positive value makes isAttacking true.
     */
    private float attackTimer = 0.0F;
    /**
     * Counts up while attacking and drops to zero otherwise; afterimageAlpha uses it to fade the
     * afterimages in over the first 0.25.
     */
    private float idleTimer = 0.0F;
    /**
     * Ring of recent poses fed once per update; drawBody and drawOverlay sample it by how far back
     * in time to look.
     */
    private TrailBuffer afterimage = new TrailBuffer();
    /**
     * Opened to parryWindow by onSpawn and counted down to zero in update; a positive value also
     * counts as attacking.
     */
    private float parryTimer = 0.0F;
    /**
     * Initial body top speed set in the constructor; 400 is also the floor the charge-meter speed
     * decays back to in update.
     */
    private float cooldownTime = 400.0F;
    /**
     * While true, takeDamage neither applies damage nor counters, though an incoming projectile is
     * still deactivated.
     */
    public boolean locked = false;
    /**
     * One of the two counter flags read by canCounter; a counter that uses it clears it and sets
     * parrying.
     */
    public boolean attackQueued = false;
    /**
     * The other counter flag; it is checked before attackQueued and, when used, is cleared and
     * sets dodged.
     */
    public boolean specialActive = false;
    /**
     * Multiplies delta in updateMovement only, so it speeds or slows movement without touching the
     * other timers in update.
     */
    public float timeScale = 1.0F;
    /**
     * Nonzero while the ice cube is in effect; isInIceCube and flashAlpha both read it, and reset
     * and shatterIceCube set it back to 0.
     */
    public float iceCubeTimer = 0.0F;
    /**
     * Stun overlay countdown; drawOverlay treats 5.5 minus this value as elapsed time.
     */
    public float stunTimer = 0.0F;
    public com.dorsavo.raven.core.GameWorld game;
    /**
     * Fixed at construction; it decides whether spawner, animator, walker and reloader are
     * created, and reset touches them only under the same flag.
     */
    private boolean local;
    public BirdController body;
    /**
     * Takes over movement once the player is dead, from the point onDeath starts it.
     */
    private HoverController hover;
    /**
     * Grapple state used by updateMovement for the pull, by the arc and sweep effects, by
     * contact-hit rules and by the dash special.
     */
    Grapple mover;
    /**
     * Adrenaline charges: activateCharge starts one, update ends it after totalTime, and shoot and
     * the fire-rate bonus read its active flag.
     */
    public Cooldown charge;
    private Stage targetAssigner;
    public ComboTracker comboMeter;
    private Context specialAbilityHolder;
    private ParticleSpawner counterAttackHolder;
    private Aimer meleeHandler;
    private TargetTracker arcAttack;
    private Mover sweepAttack;
    public com.dorsavo.raven.model.PlayerProfile profile;
    public Sensor aura;
    public Launcher trailEffect;
    public Timer chargeMeter;
    private com.dorsavo.raven.enemy.ProjectileSpawner spawner;
    private com.dorsavo.raven.particle.ParticleEmitter animator;
    public WalkAnimator walker;
    private WaveSpawner reloader;

    /**
     * Every helper is bound to this player and the world's tile walker; the probe layout below
     * must precede the grapple height offset that reads it.
     */
    public Player(com.dorsavo.raven.core.GameWorld game, boolean isLocal) {
        super(game.cameraBounds);
        this.game = game;
        local = isLocal;
        this.body = new BirdController(this, game.tileWalker);
        this.hover = new HoverController(this, game.tileWalker);
        this.mover = new Grapple(this, game.tileWalker);
        this.charge = new Cooldown(game);
        this.targetAssigner = new Stage(this.game);
        this.comboMeter = new ComboTracker();
        this.specialAbilityHolder = new Context(this.game, this);
        this.counterAttackHolder = new ParticleSpawner(this.game);
        this.meleeHandler = new Aimer(this.game, this);
        this.arcAttack = new TargetTracker(game, this, this.mover);
        this.sweepAttack = new Mover(game, this, this.mover);
        this.profile = new com.dorsavo.raven.model.PlayerProfile(this);
        this.aura = new Sensor(this.game, this);
        this.trailEffect = new Launcher(this.game, this);
        this.chargeMeter = new Timer(this.game);
        // Probes sit at x 75: front at height 6, middle at 4, and back half the body height
        // further left at 4.
        BirdController motion = this.body;
        motion.offsetX = 75.0F;
        motion.frontProbe.setPosition(motion.offsetX, 6.0F);
        motion.midProbe.setPosition(motion.offsetX, 4.0F);
        motion.backProbe.setPosition(motion.offsetX - motion.halfHeight, 4.0F);
        // The body and hover controllers share one ballistics object with trailEffect, so the
        // landing predictor works for either movement mode.
        this.body.ballistics = this.trailEffect;
        // Starts at 400, the same value the charge meter later decays towards when inactive.
        this.body.setTopSpeed(this.cooldownTime, true);
        this.hover.ballistics = this.trailEffect;
        // Must follow the probe assignments above, because it reads the front probe height.
        this.mover.heightOffset = this.body.frontProbe.getY();
        BirdController ownMotion = this.body;
        // Player implements BirdEvents, so when the controller's owner is this player the
        // controller is told to send event callbacks.
        if (ownMotion.owner instanceof com.dorsavo.raven.bird.BirdEvents) {
            ownMotion.notifyEvents = true;
        }

        this.trailEffect.predictor.reset();
        this.setState(0);
        this.type = 6;
        // Health begins full; isAlive depends on it staying above zero.
        this.health = maxHealth;
        if (isLocal) {
            // The walker is given this condition, built from the body and grapple, together with
            // the hover controller and a base rate of 20.
            Condition aim = new Condition(this.body, this.mover);
            this.spawner = new com.dorsavo.raven.enemy.ProjectileSpawner(game, this);
            this.animator = new com.dorsavo.raven.particle.ParticleEmitter(game, this, ParticleSystem.grassyPreset);
            this.walker = new WalkAnimator(this, aim, this.hover, 20.0F, false);
            // Reads walker, so it must come after the walker is created.
            this.syncWalkerSpeed();
            this.reloader = new WaveSpawner(game, this.walker, this);
        }

    }

    public Player(com.dorsavo.raven.core.GameWorld game) {
        // Convenience form that always builds a local player with the full set of local-only
        // helpers.
        this(game, true);
    }

    @Override
    public final void setEffectFactory(com.dorsavo.raven.entity.effect.ParachuteFactory context) {
        // The hair sprite's frames come from the world's sprite lookup, and addEffect registers it
        // with this actor's effects.
        this.hairSprite = new com.dorsavo.raven.entity.effect.SwayEffect(51.0F, 24.0F, 0.0F, 0.0F, 0.0F, context.game.findSprites("units/player/playerHair"));
        // 0.05 per frame gives 20 frames per second; maxLagY bounds how far the hair may trail
        // vertically.
        this.hairSprite.frameDuration = 0.05F;
        this.hairSprite.maxLagY = 60.0F;
        this.addEffect(this.hairSprite);
    }

    @Override
    public final void reset() {
        // The base reset runs before the fields below are overwritten, so these values win over
        // anything it restores.
        super.reset();
        this.iceCubeTimer = 0.0F;
        this.stunTimer = 0.0F;
        this.timeScale = 1.0F;
        // Every reset puts the player back at x 200 with no velocity and full health.
        this.position.x = 200.0F;
        this.velocity.x = 0.0F;
        this.velocity.y = 0.0F;
        this.health = (float) maxHealth;
        BirdController motion = this.body;
        // Probe caches are cleared together with every body state flag and timer, so no stale
        // contact or dash survives into the next life.
        motion.frontProbe.clearCache();
        motion.midProbe.clearCache();
        motion.backProbe.clearCache();
        motion.grounded = false;
        motion.bouncing = false;
        motion.bounceTimer = 0.0F;
        motion.recoiling = false;
        motion.recoilTimer = 0.0F;
        motion.boosting = false;
        motion.boostTimer = 0.0F;
        motion.diving = false;
        motion.diveTimer = 0.0F;
        motion.dashing = false;
        motion.dashTimer = 0.0F;
        motion.flapping = false;
        motion.flapTimer = 0.0F;
        motion.airTime = 0.0F;
        motion.airborne = false;
        motion.jumpLatch = false;
        motion.landed = false;
        motion.contact = null;
        // The hover controller used after death is reset as well, so a revived player does not
        // resume a death bob.
        this.hover.reset();
        WaitOverlay orbs = this.orbs;
        // Orbs go back to the pool before the active list is cleared; clearing first would lose
        // them without freeing.
        for (JumpState orb : orbs.active) {
            orbs.pool.free(orb);
        }

        orbs.active.clear();
        orbs.emptyFeedback.reset();
        orbs.jammed = false;
        // Charge state is cleared and the grapple, arc and sweep effects are stopped before the
        // charge count is refilled.
        this.frameIndex = 0.0F;
        Cooldown charge = this.charge;
        charge.active = false;
        charge.triggered = false;
        charge.elapsed = 0.0F;
        this.mover.reset();
        this.arcAttack.active = false;
        this.sweepAttack.reset();
        Cooldown ownCharge = this.charge;
        // Charges come from the CHARGES skill of game.player rather than this instance; while the
        // world has no player the old count is kept.
        if (ownCharge.game.player != null) {
            ownCharge.charges = (int) ownCharge.game.player.getSkills().get(SkillIds.CHARGES).getCurrentValue();
        }

        // The aura, trail predictor and charge meter restart from zero so autocast, landing
        // prediction and the speed boost all start fresh.
        this.aura.timer = 0.0F;
        Launcher trail = this.trailEffect;
        trail.time = 0.0F;
        trail.frames = 0;
        this.chargeMeter.remaining = 0.0F;
        // The animator, walker and reloader exist only for local players, and the constructor creates
        // them under the same flag.
        if (this.local) {
            this.animator.reset();
            this.walker.tilt = 0.0F;
            WaveSpawner reloader = this.reloader;
            reloader.spawned = false;
            reloader.timer = 0.0F;
            reloader.index = 0;
            this.animator.setEmitter(ParticleSystem.grassyPreset);
            this.hairSprite.setTailHeight(0.0F);
        }

        // The combo meter restarts full at baseCap with no chain, no last skill and no active
        // time, and the multiplier is recomputed from that.
        ComboTracker combo = this.comboMeter;
        combo.lastSkill = -1;
        combo.chain = 0;
        combo.meter = ComboTracker.baseCap;
        combo.maxMeter = ComboTracker.baseCap;
        combo.comboSkill = -1;
        combo.activeTime = 0.0F;
        combo.updateMultiplier();
        // Clearing all three timers together ends any attack, parry or afterimage in progress, so
        // isAttacking turns false.
        this.attackTimer = 0.0F;
        this.idleTimer = 0.0F;
        this.hitStunTimer = 0.0F;
        this.invulnerable = false;
        this.parryTimer = 0.0F;
        this.specialActive = false;
        this.attackQueued = false;
        this.dodged = false;
        this.parrying = false;
    }

    @Override
    public final void activateCharge() {
        // The check covers life, warm-up time and readiness; only then does the sound play and the
        // ice cube break.
        if (this.canActivateCharge()) {
            this.game.getSounds().adrenaline.scheduleNext();
            if (this.isInIceCube()) {
                // Activating a charge shatters the ice cube first.
                this.shatterIceCube();
            }

            Cooldown charge = this.charge;
            // For example, a CHARGE_DURATION value of 2 gives a duration of BASE_DURATION plus 2;
            // that sum feeds both the warp schedule and totalTime.
            if (charge.isReady()) {
                charge.triggered = true;
                float baseDuration = Cooldown.BASE_DURATION;
                charge.duration = charge.game.player.getSkills().get(SkillIds.CHARGE_DURATION).getCurrentValue() + baseDuration;
                // The turn clock restarts from zero before the new warp is scheduled.
                charge.game.turnClock.clockTime = 0.0F;
                // totalTime below comes from an Action built with the same four arguments as
                // schedule(), so change them together.
                charge.game.turnClock.schedule(0.0025F, 0.045F, charge.duration, 0.005F);
                com.dorsavo.raven.core.TurnClock timeWarp = charge.game.turnClock;
                float duration = charge.duration;
                charge.totalTime = timeWarp.new Action(0.0025F, 0.045F, duration, 0.005F).remainingTime();
                charge.active = true;
                // One stored charge is spent per activation, and elapsed restarts so update times
                // the new warp from zero.
                --charge.charges;
                charge.elapsed = 0.0F;
                // With CHARGE_AFTERIMAGE learned, attack is held for the skill's value, so the
                // player counts as attacking and solid during that span.
                if (charge.game.player.getSkills().
                        get(SkillIds.CHARGE_AFTERIMAGE).getCurrentLevel() != 0) {
                    charge.game.player.holdAttack(charge.game.player.getSkills().
                            get(SkillIds.CHARGE_AFTERIMAGE).getCurrentValue());
                }
            }
        }

    }

    public final boolean canActivateCharge() {
        // Needs a living player, more than 1 of the inherited elapsed time, and a ready charge;
        // activateCharge checks the same condition first.
        return this.isAlive() && this.elapsed > 1.0 && this.charge.isReady();
    }

    private void syncWalkerSpeed() {
        // The walker rate follows body speed: 400 gives 20 and 700 gives 35.
        this.walker.speed = this.body.topSpeed / 20.0F;
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        // The stun countdown stops at zero, and zero is the value drawOverlay treats as no stun.
        if (this.stunTimer != 0.0F) {
            this.stunTimer -= delta;
            if (this.stunTimer < 0.0F) {
                this.stunTimer = 0.0F;
            }
        }

        if (this.iceCubeTimer != 0.0F) {
            // stunTimer counts down from 5.5, and drawOverlay reads 5.5 - stunTimer as elapsed
            // time. While iceCubeTimer runs, stunTimer is held at no less than 0.5, which is the start
            // of the final 0.5 s fade-out, so the overlay stays close to full strength.
            if (5.5F - this.stunTimer > 5.0F) {
                this.stunTimer = 0.5F;
            }

            // A timer of 2 first spends 0.12 flashing white before isInIceCube becomes true at
            // 1.88, so the freeze itself lasts the remaining 1.88.
            this.iceCubeTimer -= delta;
            if (this.iceCubeTimer <= 0.0F) {
                // On expiry while the body is grounded the cube shatters; if isAirborne also
                // holds, a reload wave starts and attack is held for 1.
                if (this.body.grounded) {
                    this.shatterIceCube();
                    if (this.isAirborne()) {
                        this.startReload();
                        this.holdAttack(1.0F);
                    }
                } else {
                    // Without jump held the ice cube does not shatter. The timer is parked at 0.1 and
                    // checked again every 0.1 s, so isInIceCube stays true and the player stays
                    // frozen until jump is held.
                    this.iceCubeTimer = 0.1F;
                }
            }
        }

        Cooldown adrenaline = this.charge;
        // A running adrenaline charge lasts as long as the time-warp curve activateCharge measured
        // into totalTime; afterwards the next charge can be drunk.
        if (adrenaline.active) {
            adrenaline.elapsed += delta;
            if (adrenaline.elapsed >= adrenaline.totalTime) {
                adrenaline.active = false;
            }
        }

        // Autocast is checked every 0.5; at 60 frames per second that is about every 30 frames,
        // and the timer restarts whether or not a special was cast.
        Sensor aura = this.aura;
        aura.timer += delta;
        if (aura.timer > 0.5F) {
            if (aura.emitter.canUseSpecial()) {
                // Only combo skills 0 and 2 can autocast, each behind its own flag and a target
                // ahead of the player; other skills wait for a manual useSpecial.
                switch (aura.game.player.comboMeter.lastSkill) {
                    case 0:
                        if (aura.autocastRavens && aura.hasTargetAhead()) {
                            aura.emitter.useSpecial(aura.game.player.position);
                        }
                        break;
                    case 2:
                        if (aura.autocastTesla && aura.hasTargetAhead()) {
                            aura.emitter.useSpecial(aura.game.player.position);
                        }
                        break;
                    default:
                        break;
                }
            }

            aura.timer = 0.0F;
        }

        Mover sweep = this.sweepAttack;
        // sweep.active follows the grapple's engaged state, and resetting on the rising edge
        // clears leftover carry and position from an earlier grapple.
        if (sweep.mover.isEngaged()) {
            if (!sweep.active) {
                sweep.reset();
                sweep.active = true;
            }
        } else {
            sweep.active = false;
        }

        if (sweep.active) {
            Vector2 current = sweep.player.getCenter(Mover.CENTER);
            // The first active frame records a start point, so no streaks appear for the jump from
            // wherever the last sweep ended.
            if (!sweep.started) {
                sweep.lastPosition.set(current);
                sweep.started = true;
            }

            Mover.DELTA.set(current).sub(sweep.lastPosition);
            float length = Mover.DELTA.len();
            // Distance left over from the previous frame is added in. For example, carry 5 and a
            // move of 20 give 25: rows land 7 and 19 along the move, and 1 carries over.
            float remaining = sweep.carry + length;
            float travelled = -sweep.carry;

            // one row of streaks every 12 units travelled
            for (; remaining > 12.0F; remaining -= 12.0F) {
                travelled += 12.0F;
                Mover.POINT.set(sweep.lastPosition);
                Mover.POINT.lerp(current, travelled / length);
                Vector2 point = Mover.POINT;
                Vector2 direction = Mover.DELTA;
                ++sweep.count;
                float angle = direction.angle();
                Mover.NORMAL.set(direction).rotate(90.0F);
                Mover.NORMAL.nor();
                // Lane count grows with each row up to 4: the first row has 1 lane, the second 2,
                // the third 3, and every later row 4.
                int lanes = 4;
                if (sweep.count < 4) {
                    lanes = sweep.count;
                }

                float shift = 0.0F;
                if (sweep.alternate) {
                    shift = 5.0F;
                }

                // Lanes are 10 apart and centred on the path. With 4 lanes the span is 30 and
                // offsets are 15, 5, -5 and -15, moved 5 further on alternate rows.
                float span = (float) (lanes - 1) * 10.0F;

                for (int lane = 0; lane < lanes; ++lane) {
                    float offset = 0.5F * span - (float) lane * 10.0F + shift;
                    Mover.OFFSET.set(Mover.NORMAL);
                    Mover.OFFSET.scl(offset);
                    Mover.OFFSET.add(point);
                    Vector2 spot = Mover.OFFSET;
                    Particle streak = sweep.game.particles.spawn(ParticleSystem.dragonScaleDef, 0).setLifetime(0.35F);
                    streak.setPosition(spot);
                    Particle spark = null;
                    // Each lane gets its own frame, and alternate rows use frames 4 higher, so
                    // neighbouring rows look different.
                    streak.frame = (float) lane;
                    if (sweep.alternate) {
                        streak.frame += 4.0F;
                    }

                    // Only the first two lanes of a row also get a spark, which copies the
                    // streak's velocity, rotation and opacity below.
                    if (lane <= 1) {
                        Vector2 sparkSpot = Mover.OFFSET;
                        spark = sweep.game.particles.spawn(ParticleSystem.tinySparkleDef, 1).setLifetime(MathUtils.random(0.15F, 0.3F));
                        spark.setPosition(sparkSpot);
                        spark.spin = MathUtils.random(600.0F, 900.0F);
                    }

                    streak.rotation = angle;
                    // After the grapple lets go, streaks fade as recoverTime grows over its 0.4
                    // window: recoverTime 0.2 gives opacity 0.5.
                    if (!sweep.mover.grappling) {
                        streak.opacity = 1.0F - sweep.mover.recoverTime / 0.4F;
                    }

                    Mover.OFFSET.set(Mover.NORMAL);
                    Mover.OFFSET.scl(offset * 2.0F);
                    // Velocity is twice the lane offset along the normal, so outer lanes spread
                    // fastest and the centre lane barely moves.
                    streak.setVelocity(Mover.OFFSET);
                    if (spark != null) {
                        spark.velocityX = streak.velocityX;
                        spark.velocityY = streak.velocityY;
                        spark.rotation = streak.rotation;
                        spark.opacity = streak.opacity;
                    }
                }

                sweep.alternate = !sweep.alternate;
            }

            // The leftover distance under 12 and the current centre carry over to the next frame's
            // streak spacing.
            sweep.carry = remaining;
            sweep.lastPosition.set(current);
        }

        TargetTracker arc = this.arcAttack;
        // When a grapple starts, the starting distance to the target is recorded once; the floor
        // of 1 keeps the later division away from zero.
        if (!arc.active && arc.mover.grappling) {
            arc.active = false;
            arc.active = true;
            arc.player.getCenter(TargetTracker.START);
            arc.distance = TargetTracker.DELTA.set(arc.mover.target).sub(TargetTracker.START).len();
            if (arc.distance < 1.0F) {
                arc.distance = 1.0F;
            }

            // One arc particle per grapple, tinted red, with zero velocity because update
            // repositions it every frame.
            Particle arcParticle = arc.game.particles.spawn(ParticleSystem.dragonDashDef, 3).setLifetime(0.5F);
            arcParticle.frame = 0.0F;
            arcParticle.setVelocity(0.0F, 0.0F);
            arcParticle.tint.set(1.0F, 0.25F, 0.25F, 1.0F);
            arc.particle = arcParticle;
        }

        if (arc.active) {
            // While pulling, the particle follows the player's anchor point and faces along the
            // player's velocity.
            if (arc.mover.grappling) {
                arc.player.getCenter(TargetTracker.START);
                Vector2 toTarget = TargetTracker.DELTA.set(arc.mover.target).sub(TargetTracker.START);
                float progress = toTarget.len() / arc.distance;
                toTarget.nor();
                Vector2 bend = toTarget.scl(progress * 0.0F);
                if (arc.hasParticle()) {
                    Vector2 spot = arc.player.getCenter(TargetTracker.ANCHOR).sub(bend);
                    arc.particle.setPosition(spot);
                    arc.particle.rotation = arc.player.velocity.angle();
                }
            } else if (arc.mover.isEngaged()) {
                if (arc.hasParticle()) {
                    Vector2 spot = arc.player.getCenter(TargetTracker.DELTA);
                    arc.particle.setPosition(spot);
                    arc.particle.rotation = arc.player.velocity.angle();
                }
            } else {
                arc.active = false;
            }
        }

        WaveSpawner reloader = this.reloader;
        // Only a running wave is timed; spawnWave elsewhere is what sets spawned.
        if (reloader.spawned) {
            reloader.timer += delta;
            // The reloader switches itself off once waveInterval has passed.
            if (reloader.timer > WaveSpawner.waveInterval) {
                reloader.spawned = false;
                reloader.timer = 0.0F;
                reloader.index = 0;
            }
        }

        // The pose is tagged with the current frame index; the flag passed along is true only
        // while alive and not airborne.
        this.afterimage.push(this.position.x, this.position.y, this.rotation, !this.body.airborne && this.isAlive(), (int) this.frameIndex, delta);
        this.attackTimer -= delta;
        if (this.attackTimer < 0.0F) {
            this.attackTimer = 0.0F;
        }

        // idleTimer measures how long the current attack has lasted, and drops to zero as soon as
        // isAttacking turns false.
        if (this.isAttacking()) {
            this.idleTimer += delta;
        } else {
            this.idleTimer = 0.0F;
        }

        this.parryTimer -= delta;
        if (this.parryTimer < 0.0F) {
            this.parryTimer = 0.0F;
        }

        this.hitStunTimer -= delta;
        if (this.hitStunTimer < 0.0F) {
            this.hitStunTimer = 0.0F;
        }

        Context special = this.specialAbilityHolder;
        // The slide tackle needs SLIDE_TACKLE learned and a boost in its middle part: with
        // maxBoost 1, only boostTimer between 0.15 and 0.85 counts.
        if (special.game.player.getSkills().get(SkillIds.SLIDE_TACKLE).getCurrentLevel() != 0) {
            BirdController slideMotion = special.player.body;
            if (slideMotion.boosting && slideMotion.boostTimer > 0.15F && slideMotion.boostTimer < slideMotion.maxBoost - 0.15F) {
                int team = special.player.getTeam();
                for (Actor unit : special.game.eventLog.units) {
                    // Targets are non-flying ground enemies of another team whose x plus 10 is
                    // still ahead of the player.
                    if (unit.getTeam() != team && !unit.isFlying() && unit instanceof GroundEntity &&
                            special.player.position.x < unit.position.x + 10.0F) {
                        GroundEntity enemy = (GroundEntity) unit;
                        // Pinning makes isPinned true, so the same enemy is not tackled again on
                        // later frames.
                        if (!enemy.isPinned() && enemy.collidesWith(special.player)) {
                            if (enemy.hasLaunchableActors()) {
                                special.game.getSounds().dropKickWhip.scheduleNext();
                            } else {
                                special.game.getSounds().dropKick.scheduleNext();
                            }

                            // The pinned enemy is thrown forward at 500 and up at 230, and any
                            // actors it carries are launched.
                            enemy.pin();
                            HoverController enemyMotion = enemy.hover;
                            enemyMotion.tracking = false;
                            enemyMotion.finished = false;
                            enemyMotion.owner.velocity.x = 500.0F;
                            enemyMotion.owner.velocity.y = 230.0F;
                            enemy.launchActors();
                        }
                    }
                }
            }
        }

        ComboTracker combo = this.comboMeter;
        if (combo.isActive()) {
            // This is integer division. activeTime 7.9 gives 7 / 4 = 1, so activeTime drains at 2 per second;
            // activeTime 9 drains at 3.
            float decay = 1.0F + (int) combo.activeTime / 4;
            combo.activeTime -= decay * delta;
            if (combo.activeTime < 0.0F) {
                combo.activeTime = 0.0F;
            }
        }

        float energy = combo.meter;
        // The meter refills only while activeTime is 0, and more slowly with a higher multiplier:
        // 1, 0.75 or 2/3 per second for a multiplier of 1, 2, or 3 and more.
        combo.meter = (combo.isActive() ? 0.0F : (combo.multiplier == 1 ? 1.0F : (combo.multiplier == 2 ? 0.75F : 0.6666667F))) * delta + energy;
        // readyTime grows every frame but is capped at readyThreshold; useSpecial sets it back to
        // zero.
        combo.readyTime += delta;
        combo.clampMeter();
        if (combo.readyTime > combo.readyThreshold) {
            combo.readyTime = combo.readyThreshold;
        }

        // periodically assigns free feathers to enemies that are not yet covered
        Stage assigner = this.targetAssigner;
        // timer is static, so every Stage shares one countdown.
        if ((Stage.timer += delta) > Stage.INTERVAL) {
            // Incoming damage is rebuilt from scratch each interval: targets and feathers are
            // gathered again and every target's tally starts at zero.
            Stage.timer = 0.0F;
            int team = assigner.game.player.getTeam();
            assigner.targets.clear();
            assigner.projectiles.clear();
            for (Actor unit : assigner.game.eventLog.units) {
                if (unit.getTeam() != team) {
                    assigner.targets.add(unit);
                }
            }

            for (com.dorsavo.raven.enemy.Projectile projectile : assigner.game.eventLog.projectiles) {
                if (projectile instanceof Dragon) {
                    assigner.projectiles.add((Dragon) projectile);
                }
            }

            Iterator<Actor> iterator = assigner.targets.iterator();
            while (iterator.hasNext()) {
                iterator.next().incomingDamage = 0;
            }

            // A live feather already locked on counts towards its target's incoming damage until
            // its centre passes 60 to the right of the target's centre.
            for (Dragon feather : assigner.projectiles) {
                Actor target = feather.lockedTarget;
                if (target != null && feather.isLive()) {
                    target.getCenter(assigner.targetPos);
                    if (feather.getCenterX() < assigner.targetPos.x + 60.0F) {
                        Actor hitTarget = feather.lockedTarget;
                        int incoming = hitTarget.incomingDamage;
                        hitTarget.incomingDamage = feather.getDamage() + incoming;
                    }
                }
            }

            // Each unlocked feather takes at most one target, the first in list order whose health
            // still exceeds the damage already heading its way.
            for (Dragon feather : assigner.projectiles) {
                if (feather.lockedTarget == null) {
                    for (Actor unit : assigner.targets) {
                        unit.getCenter(assigner.targetPos);
                        if (feather.getCenterX() < assigner.targetPos.x - Stage.MIN_DISTANCE
                                && feather.getCenterX() > assigner.targetPos.x - Stage.MAX_DISTANCE
                                && feather.getCenterY() > assigner.targetPos.y - Stage.RANGE_BELOW
                                && feather.getCenterY() < assigner.targetPos.y + Stage.RANGE_ABOVE
                                && unit.isAlive() && unit.health > unit.incomingDamage
                                && !unit.canBeTargeted() && !unit.isInvincible()
                                && feather.state == Dragon.STATE_READY) {
                            feather.state = Dragon.STATE_ATTACK;
                            feather.lockedTarget = unit;
                            unit.getCenter(assigner.predictedPos);
                            assigner.startPos.set(assigner.predictedPos);
                            assigner.targetVelocity.set(unit.velocity);
                            float startX = feather.position.x;
                            float startY = feather.position.y;
                            float bestAngle = 0.0F;
                            float bestDistance = 100000.0F;
                            // simulate each launch angle and keep the one passing closest to the target
                            for (int step = -8; step < 11; step++) {
                                float angle = 0.0F - step * 8;
                                int ticks = 0;
                                feather.launchWithVelocity(Stage.LAUNCH_SPEED, angle, startX, startY);
                                assigner.predictedPos.set(assigner.startPos);
                                // Each trial runs until the feather passes 50 beyond the predicted
                                // target x or 1000 steps; the target is predicted to move only
                                // along x.
                                for (; feather.position.x < assigner.predictedPos.x + 50.0F && ticks < 1000; ticks++) {
                                    feather.onUpdate(Stage.SIM_STEP);
                                    assigner.predictedPos.x += assigner.targetVelocity.x * Stage.SIM_STEP;
                                    assigner.targetPos.set(feather.getCenterX(), feather.getCenterY());
                                    float distance = assigner.targetPos.sub(assigner.predictedPos).len2();
                                    if (distance < bestDistance) {
                                        bestAngle = angle;
                                        bestDistance = distance;
                                    }
                                }
                            }

                            // The trials moved the real feather, so it is put back at its start
                            // before the final launch at the best angle, which stays 0 if no trial
                            // came within the starting bound.
                            feather.position.set(startX, startY);
                            feather.launchWithVelocity(Stage.LAUNCH_SPEED, bestAngle, feather.position.x, feather.position.y);
                            // The new lock adds this feather's damage to the target's tally at
                            // once, so later feathers in the same pass see it.
                            int incoming = unit.incomingDamage;
                            unit.incomingDamage = feather.getDamage() + incoming;
                            break;
                        }
                    }
                }
            }
        }

        this.walker.update(delta);
        // The charge meter below changes body speed later in the same frame, so a speed change
        // reaches the walker rate on the next frame.
        this.syncWalkerSpeed();
        // Landing prediction runs on every second frame, once the trail has been enabled for more
        // than 1, and only while falling faster than 200.
        Launcher trail = this.trailEffect;
        if (trail.enabled) {
            ++trail.frames;
            if (trail.frames % 2 == 0 && trail.time > 1.0F) {
                Sequencer predictor = trail.predictor;
                if (predictor.player.velocity.y < -200.0F) {
                    Sequencer.POSITION.set(predictor.player.position);
                    Sequencer.PREVIOUS.set(Sequencer.POSITION);
                    Sequencer.VELOCITY.set(predictor.player.velocity);
                    FrameData hit = Sequencer.HIT;
                    hit.hit = false;
                    hit.time = 0.0F;

                    // Up to 14 steps of 1/30 look about 0.47 ahead; a step's segment is traced
                    // against the map, and the first hit stops the loop.
                    for (int step = 0; step < 14; ++step) {
                        Sequencer.HIT.time += 0.033333335F;
                        Sequencer.PREVIOUS.set(Sequencer.POSITION);
                        Sequencer.POSITION.x = Sequencer.POSITION.x + Sequencer.VELOCITY.x * 0.033333335F;
                        Sequencer.POSITION.y = Sequencer.POSITION.y + Sequencer.VELOCITY.y * 0.033333335F;
                        predictor.tracer.trace(Sequencer.PREVIOUS.x, Sequencer.PREVIOUS.y,
                                Sequencer.POSITION.x, Sequencer.POSITION.y);
                        if (predictor.tracer.hit) {
                            Sequencer.HIT.hit = true;
                            // A hit records the vertical speed at impact and the next row's y as
                            // the landing surface before the listener is told.
                            Sequencer.HIT.speed = Sequencer.VELOCITY.y;
                            Sequencer.HIT.surface = predictor.tracer.getNextRowY();
                        }

                        com.dorsavo.raven.core.CameraBounds environment = predictor.player.world;
                        // Gravity and air resistance from the world are applied per step, then the
                        // velocity is clamped, in the same order as the body uses for real
                        // movement.
                        Sequencer.VELOCITY.y += environment.gravity * 0.033333335F;
                        Sequencer.VELOCITY.y -= Sequencer.VELOCITY.y * 0.033333335F * environment.airResistance;
                        environment.clampPosition(Sequencer.VELOCITY);
                        if (Sequencer.HIT.hit) {
                            break;
                        }
                    }

                    if (Sequencer.HIT.hit) {
                        predictor.listener.onEvent(Sequencer.HIT);
                    }
                }
            }

            trail.time += delta;
        }

        Timer meter = this.chargeMeter;
        Player player = meter.game.player;
        float speed = player.body.topSpeed;
        if (meter.isActive()) {
            meter.sparkTimer -= delta;
            if (meter.sparkTimer < 0.0F) {
                // Each spark burst spawns 4 sparks within 20 units left or right of the player's
                // centre, then waits a random interval before the next.
                for (int i = 0; i < 4; ++i) {
                    Particle spark = meter.game.particles.spawn(ParticleSystem.tinySparkleDef, 1).setLifetime(MathUtils.random(0.2F, 0.6F));
                    spark.bucket = 0;
                    spark.tint.set(Color.WHITE);
                    player.getCenter(Timer.SPOT);
                    Timer.SPOT.x += (float) MathUtils.random(-20, 20);
                    spark.setPosition(Timer.SPOT);
                    spark.opacity = MathUtils.random(0.4F, 0.8F);
                    spark.rotation = MathUtils.random(360.0F);
                    spark.spin = MathUtils.random(0.5F, 1.0F) * 600.0F;
                    float direction = MathUtils.random(360);
                    float force = MathUtils.random(50.0F, 250.0F);
                    spark.setVelocity(MathUtils.cos(direction) * force, MathUtils.sin(direction) * force);
                    spark.setScale(MathUtils.random(0.4F, 1.0F));
                }

                meter.sparkTimer = MathUtils.random(Timer.MIN_SPARK_INTERVAL, Timer.MAX_SPARK_INTERVAL);
            }

            meter.remaining -= delta;
            // While the meter runs, top speed climbs 1200 per second up to 700, so going from 400
            // to 700 takes 0.25.
            if (speed < 700.0F) {
                float raised = 1200.0F * delta + speed;
                float capped = raised > 700.0F ? 700.0F : raised;
                meter.game.player.body.setTopSpeed(capped, true);
            }
        } else if (speed > 400.0F) {
            float lowered = speed - 300.0F * delta;
            float capped = lowered < 400.0F ? 400.0F : lowered;
            meter.game.player.body.setTopSpeed(capped, true);
        }

        if (this.isAlive()) {
            com.dorsavo.raven.physics.Cell surface = this.body.contact;
            // A contact cell value of -1 means no surface particles; otherwise the value picks the
            // emitter config.
            if (surface != null && surface.value != -1) {
                this.animator.setEmitter(ParticleSystem.configs.get(surface.value));
                this.animator.setVisible(true);
                this.animator.update(delta);
            } else {
                this.animator.setVisible(false);
            }

            WaitOverlay overlay = this.orbs;
            float fireRate = this.skills.get(SkillIds.FIRE_RATE).getCurrentValue();
            // For example, FIRE_RATE 20 gives a bonus of 0.2 and an interval of
            // BASE_SPAWN_INTERVAL / 1.2; charged with CHARGED_FIRE_RATE 30 it is (30 + 50 + 20) /
            // 100 = 1, halving the interval.
            float rateBonus = (this.charge.active ? this.skills.get(SkillIds.CHARGED_FIRE_RATE).getCurrentValue() + (50.0F + fireRate) : fireRate)
                    / 100.0F;
            overlay.spawnInterval = WaitOverlay.BASE_SPAWN_INTERVAL / (rateBonus + 1.0F);
            WaitOverlay queue = this.orbs;
            if (queue.jamTimer > 0.0F) {
                queue.jamTimer -= delta;
            }

            if (queue.jamTimer < 0.0F) {
                queue.jamTimer = 0.0F;
            }

            queue.emptyFeedback.step(delta);
            queue.spawnTimer += delta;
            // A new orb appears only after a full interval and below capacity; idle orbs shift at
            // once, and busy ones queue a shift for when they are free.
            if (queue.spawnTimer > queue.spawnInterval && queue.count() < queue.capacity) {
                for (JumpState orb : queue.active) {
                    if (!orb.shifting && !orb.spawning && !orb.launching) {
                        orb.shift();
                        continue;
                    }
                    orb.pendingShifts++;
                }

                queue.spawnTimer = 0.0F;
                JumpState orb = (JumpState) queue.pool.obtain();
                queue.active.add(orb);
                orb.x = 0.0F;
                orb.startX = 0.0F;
                orb.y = 0.0F;
                orb.startY = 0.0F;
                orb.spawning = true;
                orb.spawnTime = 0.0F;
            }

            for (JumpState orb : queue.active) {
                // Shift, rise and launch all last one spawnInterval, so a higher fire rate also
                // speeds up the orb animation.
                float interval = queue.spawnInterval;
                if (orb.shifting) {
                    orb.shiftTime += delta;
                    if (orb.shiftTime < interval) {
                        // Cosine easing: halfway through the interval the orb has moved half of
                        // SHIFT_DISTANCE, slowing at both ends.
                        orb.x = (float) (orb.startX + JumpState.SHIFT_DISTANCE * (1.0 - Math.cos(Math.PI * orb.shiftTime / interval)) * 0.5);
                    } else {
                        orb.startX = orb.x = orb.startX + JumpState.SHIFT_DISTANCE;
                        orb.shifting = false;
                    }
                } else if (orb.pendingShifts > 0) {
                    orb.pendingShifts--;
                    orb.shift();
                }

                if (orb.spawning) {
                    orb.spawnTime += delta;
                    if (orb.spawnTime < interval) {
                        if (orb.spawnTime < 0.5F * interval) {
                            // Alpha reaches 1 halfway through the spawn; y rises with a sine ease
                            // and snaps to RISE_HEIGHT when the interval ends.
                            orb.alpha = orb.spawnTime / (0.5F * interval);
                        } else {
                            orb.alpha = 1.0F;
                        }
                        orb.y = (float) (orb.startY + JumpState.RISE_HEIGHT * Math.sin(1.5707963267948966 * orb.spawnTime / interval));
                    } else {
                        orb.startY = orb.y = orb.startY + JumpState.RISE_HEIGHT;
                        orb.spawning = false;
                    }
                }

                if (orb.launching) {
                    orb.launchTime += delta;
                    if (orb.launchTime < interval) {
                        // A launched orb moves linearly, fades out and grows over one interval; at
                        // the end it is marked finished.
                        float progress = orb.launchTime / interval;
                        orb.x = orb.startX + JumpState.LAUNCH_DISTANCE * progress;
                        orb.alpha = 1.0F - progress;
                        float startScale = JumpState.LAUNCH_START_SCALE;
                        orb.scale = progress * JumpState.LAUNCH_SCALE_GROWTH + startScale;
                        continue;
                    }
                    orb.alpha = 0.0F;
                    orb.finished = true;
                }
            }

            // Only the head of the queue is retired, and at most one orb per frame.
            if (!queue.active.isEmpty() && queue.active.peek().finished) {
                queue.pool.free(queue.active.poll());
            }
        }

        if (this.isAlive()) {
            Grapple grapple = this.mover;
            // Contact hits are skipped in the ice cube, and while grappling unless the player is
            // near the target.
            if ((!grapple.grappling || grapple.near) && !this.isInIceCube()) {
                for (Actor unit : this.game.eventLog.units) {
                    if (unit.getTeam() != this.getTeam()) {
                        this.getCenter(this.aimVec);
                        unit.getCenter(this.targetVec);
                        // 3600 is 60 squared, so only enemy centres within 60 of the player's
                        // centre count.
                        if (this.aimVec.sub(this.targetVec).len2() < 3600.0F && unit instanceof com.dorsavo.raven.entity.HoverEntity) {
                            com.dorsavo.raven.entity.HoverEntity enemy = (com.dorsavo.raven.entity.HoverEntity) unit;
                            if (enemy.isFlying() && enemy.isInPlay()) {
                                // Critical hits are possible only while the grapple is engaged,
                                // with CRIT_CHANCE as a percentage.
                                boolean critical = this.mover.isEngaged()
                                        && MathUtils.randomBoolean(this.skills.get(SkillIds.CRIT_CHANCE).getCurrentValue() / 100.0F);
                                this.reloader.spawnWave();
                                // The hit direction is the reloader's velocity after spawnWave; a
                                // critical scales it by 0.75, sets dash and lifts the speed cap.
                                input.reset();
                                input.tracksTarget = true;
                                input.target.set(this.reloader.velocity);
                                input.down = true;
                                input.glancing = false;
                                this.chargeMeter.isActive();
                                if (critical) {
                                    input.target.scl(0.75F);
                                    input.dash = true;
                                    input.capSpeed = false;
                                }

                                // Base damage 1000 is raised by the damage bonus percentage: a
                                // bonus of 25 gives 1250.
                                enemy.takeDamage(1000.0F * (1.0F + this.getDamageBonus() / 100.0F), input, null, null);
                                // A critical hit that leaves the enemy no longer flying also sets
                                // enemy.hover.finished, triggers game.buffManager.flash and switches the arc particle
                                // to frame 1.
                                if (critical && !enemy.isFlying()) {
                                    enemy.hover.finished = true;
                                    this.game.buffManager.flash(1.0F, 0.55F, 0.55F, 0.55F);
                                    TargetTracker arcAttack = this.arcAttack;
                                    if (arcAttack.active && arcAttack.hasParticle()) {
                                        arcAttack.particle.frame = 1.0F;
                                    }
                                }

                                // Enemies whose config triggers evasion hold attack for the
                                // EVASION skill's value, as long as the player is still alive
                                // after the hit.
                                if (this.isAlive() && enemy.config.triggersEvasion) {
                                    this.holdAttack(this.skills.get(SkillIds.EVASION).getCurrentValue());
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!this.isInIceCube()) {
            // The frame index is left alone in the ice cube, when getCollisionShape switches to mesh 42.
            this.frameIndex = this.walker.currentFrame();
        }

        if (!this.isAlive()) {
            // A dead player's hair tail is raised to 15 and a living one's lowered to 0 every
            // frame.
            this.hairSprite.setTailHeight(15.0F);
        } else {
            this.hairSprite.setTailHeight(0.0F);
        }
    }

    public final void shatterIceCube() {
        // The burst, backdrop and sound play before the timer is cleared, so they run whether or
        // not the player was frozen.
        com.dorsavo.raven.particle.effect.AttackEffects.playBurst(this.game, this);
        this.game.actionPlanner.backdrop.apply(this);
        this.game.getSounds().iceCubeShatter.scheduleNext();
        this.iceCubeTimer = 0.0F;
        // Leaving the ice cube while grounded and airborne restarts horizontal motion at full top
        // speed.
        if (this.body.grounded && this.isAirborne()) {
            this.velocity.x = this.body.topSpeed;
        }

        // Cuts any longer stun countdown down to 0.5, so once the ice cube shatters the overlay goes
        // straight into its final 0.5 s fade-out.
        if (5.5F - this.stunTimer < 5.0F) {
            this.stunTimer = 0.5F;
        }

    }

    @Override
    public final void onUpdate(float delta) {
        // No movement at all happens in the ice cube.
        if (!this.isInIceCube()) {
            this.updateMovement(delta);
        }

    }

    public final void updateMovement(float delta) {
        // Every movement step uses the time-scaled delta.
        float scaled = delta * this.timeScale;
        float angle;
        if (this.isAlive()) {
            if (this.mover.grappling) {
                Grapple grapple = this.mover;
                grapple.elapsed += scaled;
                // The pull runs in four substeps, so the stop checks see a position at most a
                // quarter of the frame's travel stale.
                float step = scaled / 4.0F;

                for (int i = 0; i < 4; ++i) {
                    Vector2 offset = Grapple.TEMP;
                    grapple.owner.getCenter(offset);
                    float startX = offset.x;
                    offset.scl(-1.0F);
                    offset.add(grapple.target);
                    float distance = offset.len2();
                    // 10000 is 100 squared, so near means within 100; it allows contact hits
                    // during the pull.
                    grapple.near = distance < 10000.0F;
                    grapple.owner.velocity.set(grapple.pull);
                    Vector2 move = Grapple.TEMP.set(grapple.pull).scl(step);
                    grapple.owner.position.add(move);
                    // The pull ends within 20 of the target (400 is 20 squared) or once the centre
                    // is 20 past the target's x; velocity then drops to 30 percent.
                    if (distance < 400.0F || startX > grapple.target.x + 20.0F) {
                        grapple.grappling = false;
                        grapple.recovering = true;
                        grapple.owner.velocity.scl(0.3F);
                        break;
                    }
                }
            } else {
                this.body.update(scaled);
            }

            Grapple grapple = this.mover;
            if (grapple.recovering) {
                // After a pull, recovering lasts 0.4 of scaled time; the sweep streaks fade over
                // this same window.
                grapple.recoverTime += scaled;
                if (grapple.recoverTime >= 0.4F) {
                    grapple.recovering = false;
                }
            }

            // A living player's rotation follows the walker's tilt, a dead one's follows the hover
            // bob.
            angle = this.walker.tilt;
        } else {
            this.hover.update(scaled);
            angle = this.hover.bobOffset;
        }

        // Rotation is frozen in the ice cube.
        if (!this.isInIceCube()) {
            this.rotation = angle;
        }

    }

    @Override
    public final void shoot(Vector2 target) {
        // A shot needs a living player with at least one orb and no ice cube; a jammed queue
        // instead plays the empty feedback and sets a 0.75 jam timer.
        if (this.isAlive() && this.orbs.count() > 0 && !this.isInIceCube()) {
            if (!this.orbs.jammed) {
                ProjectileFactory factory = this.spawner.world.battleController;
                com.dorsavo.raven.enemy.Flapper shot = new com.dorsavo.raven.enemy.Flapper(factory.gameContext, factory.world.player);
                shot.frames = factory.shurikenTexture;
                factory.initProjectile(shot);
                shot.setSpeedFactor(0.85F);
                this.game.getSounds().swish.scheduleNext();
                float angle;
                // Charged shots mark the target with a spinning flash and use the aim search for
                // the launch angle; otherwise the angle is 30 while boosting and 5 otherwise.
                if (this.charge.active) {
                    Particle flash = this.game.particles.spawn(ParticleSystem.targetDef, 3).setLifetime(0.5F);
                    flash.opacity = 1.0F;
                    flash.bucket = 1;
                    flash.x = target.x;
                    flash.y = target.y;
                    flash.spin = 600.0F;
                    angle = this.meleeHandler.findBestAngle(shot, launchSpeed, target);
                } else if (!this.body.boosting) {
                    angle = 5.0F;
                } else {
                    angle = 30.0F;
                }

                shot.resetLaunch();
                // The shot starts from getWorldCentre, which already adds the muzzle offset.
                shot.launchWithVelocity(launchSpeed, angle, this.getWorldCentre().x, this.getWorldCentre().y);
                // The two muzzle particles swap layer and frame on alternate shots, following
                // leftSide.
                if (this.leftSide) {
                    this.spawnMuzzle(ParticleSystem.throwSlashDef, angle, shot, 0, 0.0F, 0.15F);
                    this.spawnMuzzle(ParticleSystem.throwSlashAltDef, angle, shot, 3, 1.1F, 0.25F);
                } else {
                    this.spawnMuzzle(ParticleSystem.throwSlashDef, angle, shot, 3, 1.1F, 0.15F);
                    this.spawnMuzzle(ParticleSystem.throwSlashAltDef, angle, shot, 0, 0.0F, 0.25F);
                }

                this.leftSide = !this.leftSide;
                WaitOverlay overlay = this.orbs;
                int size = overlay.active.size();

                // the first ready orb flies off with the shot
                for (int i = 0; i < size; ++i) {
                    JumpState orb = overlay.active.get(i);
                    if (orb.ready) {
                        orb.ready = false;
                        orb.startX = orb.x;
                        orb.startY = orb.y;
                        orb.spawning = false;
                        orb.shifting = false;
                        orb.launching = true;
                        orb.launchTime = 0.0F;
                        break;
                    }
                }

                this.spawner.spawnProjectile(shot);
            } else {
                WaitOverlay overlay = this.orbs;
                overlay.emptyFeedback.stepWithListener(200.0F, null);
                overlay.jamTimer = 0.75F;
            }
        }

    }

    @Override
    public final boolean canUseSpecial() {
        // The meter must be able to fire and the player alive; useSpecial checks canFire again
        // along with jam and ice-cube state.
        return this.comboMeter.canFire() && this.isAlive();
    }

    @Override
    public final void useSpecial(Vector2 target) {
        if (!this.orbs.jammed && !this.isInIceCube() && this.comboMeter.canFire()) {
            // Chain length sets the special's level, and the combo's last skill picks which of the
            // four specials runs.
            int level = this.comboMeter.chain;
            short type = this.comboMeter.lastSkill;
            switch (type) {
                case 0: {
                    // Levels 1 to 3 drop 5, 7 or 12 feathers. Any other level drops none but still
                    // spends meter below.
                    int count = level == 1 ? 5 : (level == 2 ? 7 : (level == 3 ? 12 : 0));

                    for (int i = 0; i < count; ++i) {
                        Dragon feather;
                        // Each feather rolls SEEKER_CHANCE as a percentage; a seeker gets the
                        // ghost frames and is reinitialised through the factory.
                        if (MathUtils.randomBoolean(this.skills.get(SkillIds.SEEKER_CHANCE).getCurrentValue() / 100.0F)) {
                            ProjectileFactory factory = this.spawner.world.battleController;
                            feather = factory.createRaven();
                            feather.ghostFrames = factory.ravenGTexture;
                            feather.reset();
                            factory.initProjectile(feather);
                        } else {
                            feather = this.spawner.world.battleController.createRaven();
                        }

                        feather.target = this;
                        // Ravens start offsetY + 300 above the shot origin and fall at 200
                        // to 400 per second.
                        feather.position.set(this.getWorldCentre()).add(0.0F, Dragon.offsetY + 300.0F);
                        feather.velocity.y = -200.0F - MathUtils.random() * 200.0F;
                        feather.resetLaunch();
                        // A feather reporting alive takes the player's horizontal speed; otherwise
                        // it moves right at 200.
                        if (feather.alive) {
                            feather.velocity.x = this.velocity.x;
                        } else {
                            feather.velocity.x = 200.0F;
                        }

                        this.spawner.spawnProjectile(feather);
                    }

                    this.game.getSounds().ravenSummon.scheduleNext();
                    break;
                }
                case 1:
                    this.meleeHandler.aimAndFire(target);
                    // The melee special also adds one to the world stats counter named remaining.
                    this.game.currentStats.remaining++;
                    break;
                case 2: {
                    ProjectileFactory factory = this.spawner.world.battleController;
                    // The mortar's level is the combo chain, and its cooldown comes from
                    // MORTAR_POWER.
                    com.dorsavo.raven.enemy.Drifter mortar = new com.dorsavo.raven.enemy.Drifter(factory.world, factory.boltTexture, level);
                    mortar.frames = factory.electricBallTexture;
                    mortar.resetLaunch();
                    mortar.target = this;
                    mortar.position.set(this.getWorldCentre());
                    mortar.cooldown = this.skills.get(SkillIds.MORTAR_POWER).getCurrentValue();
                    this.spawner.spawnProjectile(mortar);
                    this.game.getSounds().summonTesla.scheduleNext();
                    break;
                }
                case 3: {
                    Aimer handler = this.meleeHandler;
                    Player player = handler.world.player;
                    handler.world.getSounds().dragdash.scheduleNext();
                    player.body.reset();
                    Grapple grapple = player.mover;
                    grapple.target.set(target);
                    // The target y is kept above a floor from the hook's grid row and tile height
                    // plus the player's centre lift, so the dash does not aim under that row.
                    float reach = (float) (grapple.hook.gridY + 1) * grapple.hook.map.getMap().getTileHeight();
                    float lift = grapple.owner.getCenter(Grapple.TEMP).y - grapple.owner.position.y;
                    float minY = reach - grapple.heightOffset + 2.0F + lift;
                    if (grapple.target.y < minY) {
                        grapple.target.y = minY;
                    }

                    Vector2 direction = Grapple.TEMP;
                    // Direction runs from the player's centre to the target, is adjusted and
                    // normalised, then scaled to a pull of 3000 that updateMovement applies.
                    grapple.owner.getCenter(direction).scl(-1.0F);
                    direction.add(grapple.target);
                    direction.nor();
                    Grapple.adjustDirection(direction);
                    direction.nor();
                    direction.scl(3000.0F);
                    grapple.pull.set(direction);
                    grapple.reset();
                    grapple.grappling = true;
                    break;
                }
                default:
                    break;
            }

            ComboTracker combo = this.comboMeter;
            // Each use costs maxMeter divided by the multiplier. The meter is not clamped here.
            combo.meter -= combo.maxMeter / combo.multiplier;
            combo.readyTime = 0.0F;
            // Only the melee special, type 1, can refund its cost, with REFUND_CHANCE as a
            // percentage; the refund is clamped, unlike the cost.
            float refundChance = this.skills.get(SkillIds.REFUND_CHANCE).getCurrentValue();
            if (type == 1 && refundChance != 0.0F && MathUtils.randomBoolean(refundChance / 100.0F)) {
                ComboTracker refunded = this.comboMeter;
                refunded.meter += refunded.maxMeter / refunded.multiplier;
                refunded.clampMeter();
            }
        }

    }

    private void spawnMuzzle(com.dorsavo.raven.particle.ParticleDef type, float angle, com.dorsavo.raven.enemy.Flapper shot,
                   int layer, float frame, float life) {
        Particle particle = this.game.particles.spawn(type, layer).setLifetime(life);
        particle.opacity = 1.0F;
        particle.target = this;
        particle.frame = frame;
        // Muzzle particles drift at a quarter of the shot's velocity and are turned to the launch
        // angle.
        particle.velocityX = shot.velocity.x * 0.25F;
        particle.velocityY = shot.velocity.y * 0.25F;
        particle.rotation = angle;
        particle.x = this.muzzleOffsetX() - 8.0F;
        particle.y = this.muzzleOffsetY() + 4.0F;
        particle.opacity = 0.75F;
    }

    @Override
    public final Vector2 getWorldCentre() {
        // Adds (83, 48) normally and (75, 16) while boosting to the base centre.
        return super.getWorldCentre().add(this.muzzleOffsetX(), this.muzzleOffsetY());
    }

    private float muzzleOffsetX() {
        return this.body.boosting ? 75.0F : sizeVec.x;
    }

    private float muzzleOffsetY() {
        return this.body.boosting ? 16.0F : sizeVec.y;
    }

    @Override
    public final void copyTo(com.dorsavo.raven.unit.Sprite entity) {
        super.copyTo(entity);
        // The cast requires the target to be a Player; only body state is copied beyond what the
        // base class copies.
        Player other = (Player) entity;
        this.body.copyTo(other.body);
    }

    @Override
    public final void jumpPressed() {
        // Jump presses also time the gap since the previous press: the first press only sets
        // fired, and later gaps count only if between 0 and 600000 ms.
        com.dorsavo.raven.core.DelayTimer timer = this.game.timer;
        long currentTimeMillis = System.currentTimeMillis();
        if (!timer.fired) {
            timer.fired = true;
        } else {
            long elapsed = currentTimeMillis - timer.lastTick;
            if (elapsed < 600000L && elapsed > 0L) {
                com.dorsavo.raven.core.FrameStats totals = timer.stats;
                totals.sum = elapsed + totals.sum;
            }
        }

        timer.lastTick = currentTimeMillis;
        if (this.isAlive() && !this.isInIceCube()) {
            // A grounded press sets the hair to frame 4 before the body handles the touch.
            if (this.body.grounded) {
                this.hairSprite.frameIndex = 4;
            }

            this.body.onTouch();
        }

    }

    @Override
    public final void jumpReleased() {
        if (this.isAlive() && !this.isInIceCube()) {
            // Releasing during a boost adds one to the world's hintTimer.
            if (this.body.boosting) {
                this.game.currentStats.hintTimer += 1L;
            }

            this.body.flap(false);
        }

    }

    @Override
    protected final void onDeath(Input info) {
        super.onDeath(info);
        // The hover controller starts from the death input, and updateMovement uses it from now on
        // because isAlive is false.
        this.hover.start(info);
    }

    @Override
    public final void draw(SpriteBatch batch) {
        // The body colour starts from the world light tint; during the ice-cube timer it is
        // blended towards white by flashAlpha.
        Color color = this.drawColor.set(this.world.lightTint);
        if (this.iceCubeTimer != 0.0F) {
            color.lerp(WHITE, this.flashAlpha());
        }

        // While attacking, the body here is drawn at 1 minus afterimageAlpha, and drawOverlay adds
        // the other share on top.
        if (this.isAttacking()) {
            color.a = 1.0F - this.afterimageAlpha();
        }

        batch.setColor(color);
        this.drawBody(batch);
        if (this.iceCubeTimer != 0.0F) {
            float alpha = this.flashAlpha();
            batch.setColor(color.r, color.g, color.b, alpha);
            // While iceCubeTimer runs, an extra frame is drawn 64 units right of and 36 units
            // above the position.
            com.dorsavo.packing.SpriteDrawing.drawPackedScaled(batch, this.getOverlayTexture(2, 0),
                    64.0F + this.position.x,
                    this.position.y + 40.0F - 4.0F,
                    1.0F, 1.0F, 0.0F);
        }

    }

    private float flashAlpha() {
        float alpha;
        // Ramps from 0 at iceCubeTimer 2.0 to full at 1.88. For example, 1.94 gives 0.5. Anything at
        // or below 1.88 stays at 1.
        if ((alpha = (2.0F - this.iceCubeTimer) / 0.12F) > 1.0F) {
            alpha = 1.0F;
        }

        return alpha;
    }

    private void drawBody(Batch batch) {
        // During the parry window, and without hit stun, the body is drawn from the trail up to
        // 0.03 back, moving along the eased progress.
        if (this.parryTimer > 0.0F && this.hitStunTimer == 0.0F) {
            float eased = com.dorsavo.easing.Easing.easeSineWithPivot(1.0F - this.parryTimer / parryWindow, 0.15F);
            TrailBuffer.TrailPoint frame = this.afterimage.sample(eased * 0.03F);
            this.drawPose(batch, frame.tag, frame.x, frame.y, frame.heading);
        } else {
            this.drawPose(batch, (int) this.frameIndex,
                            this.position.x, this.position.y, this.rotation);
        }

    }

    private float afterimageAlpha() {
        float alpha = 1.0F;
        // Fades in over the first 0.25 of an attack and out over the last 0.25: idleTimer 0.1
        // gives 0.4, and attackTimer 0.2 later gives 0.8.
        if (this.idleTimer < 0.25F) {
            alpha = this.idleTimer * 4.0F;
        } else if (this.attackTimer < 0.25F) {
            alpha = this.attackTimer * 4.0F;
        }

        return alpha;
    }

    @Override
    public final boolean hasEffect() {
        // The stun tint and the evasion afterimages are drawn in the effect pass.
        return true;
    }

    @Override
    public final void drawOverlay(SpriteBatch batch) {
        // The blue stun tint needs both a running stun timer and isAirborne.
        if (this.stunTimer != 0.0F && this.isAirborne()) {
            float alpha;
            if (!this.game.heroic) {
                float fade;
                if (!this.isInIceCube()) {
                    // Outside heroic mode the tint fades in over 3, holds, then fades over the
                    // last 0.5: elapsed 1.5 gives 0.5, or alpha 0.3.
                    float elapsed = 5.5F - this.stunTimer;
                    if (elapsed < 3.0F) {
                        fade = elapsed / 3.0F;
                    } else if (elapsed > 5.0F) {
                        fade = 1.0F - (elapsed - 5.0F) / 0.5F;
                    } else {
                        fade = 1.0F;
                    }
                } else {
                    fade = 1.0F;
                }

                alpha = fade * 0.6F;
            } else if (this.iceCubeTimer != 0.0F) {
                alpha = this.flashAlpha() * 0.6F;
            } else {
                alpha = 0.0F;
            }

            if (alpha != 0.0F) {
                batch.setColor(0.0F, 0.6F, 1.0F, alpha);
                this.drawPose(batch, (int) this.frameIndex,
                                this.position.x, this.position.y, this.rotation);
            }
        }

        if (this.isAttacking()) {
            float strength = this.afterimageAlpha();

            // Three ghosts are drawn oldest first, 0.075, 0.05 and 0.025 back, scaled by strength;
            // at full strength their alphas are 0.14, 0.2 and 0.26.
            for (int i = 2; i >= 0; --i) {
                TrailBuffer.TrailPoint frame = this.afterimage.sample((i * 0.025F + 0.025F) * strength);
                // A tag of -1 marks a sample with no recorded pose, which is skipped.
                if (frame.tag != -1) {
                    batch.setColor(1.0F, 1.0F, 1.0F, 0.5F * strength * (1.0F - (i + 4) * 0.12F));
                    this.drawPose(batch, frame.tag, frame.x, frame.y, frame.heading);
                }
            }

            // The body drawn here at afterimageAlpha, plus draw's copy at 1 minus that value, adds
            // up to a full-strength body.
            batch.setColor(1.0F, 1.0F, 1.0F, this.afterimageAlpha());
            this.drawBody(batch);
        }

    }

    @Override
    public final com.dorsavo.anim.Mesh getCollisionShape() {
        // In the ice cube the collision shape is mesh 42 instead of the animated shape.
        return this.isInIceCube() ? this.collision.meshes.getMesh(42) : super.getCollisionShape();
    }

    private void drawPose(Batch batch, int frame, float x, float y, float rotation) {
        float halfWidth = this.getWidth() * 0.5F;
        float halfHeight = 0.5F * this.getHeight();
        // The hair anchor is the first collision marker rotated about the sprite centre by the
        // pose rotation.
        this.aimVec.set(((com.dorsavo.anim.Marker) this.getCollisionParts().get(0)).position);
        this.aimVec.sub(halfWidth, halfHeight);
        this.aimVec.rotate(rotation);
        this.aimVec.add(halfWidth, halfHeight);
        com.dorsavo.raven.entity.effect.SwayEffect hair = this.hairSprite;
        Vector2 anchor = this.aimVec;
        hair.anchor.set(anchor);
        // Frames marked 1 in hitSlots draw no hair.
        if (hitSlots[frame] != 1) {
            this.hairSprite.drawAt(batch, x, y);
        }

        // A plain frame is drawn unless a counter is possible; then specialActive uses overlay 0
        // and a queued attack uses overlay 1.
        com.dorsavo.packing.SpriteDrawing.drawPackedAt(batch, !this.canCounter() ? this.getFrame(frame) : (
                                this.specialActive ? this.getOverlayTexture(0, frame) : this
                                        .getOverlayTexture(1, frame)), x, y, rotation);
    }

    public final WaitOverlay getOrbs() {
        return this.orbs;
    }

    public final Cooldown getCharge() {
        return this.charge;
    }

    @Override
    public final void takeDamage(float amount, Input info, com.dorsavo.raven.enemy.Projectile projectile,
                             com.dorsavo.anim.Mesh.Vertex event) {
        // After the game ends hits are ignored altogether.
        if (!this.game.ended) {
            if (this.isInIceCube()) {
                // In the ice cube, a hit without a projectile shatters it and holds attack for 1
                // s. A projectile is consumed without doing harm.
                if (projectile == null) {
                    this.shatterIceCube();
                    this.holdAttack(1.0F);
                } else {
                    projectile.deactivate();
                    this.game.getSounds().deflect.scheduleNext();
                }
            } else {
                if (!this.locked && amount != 0.0F) {
                    // specialActive takes priority over a queued attack. Each counter consumes its
                    // flag, sets 0.5 s of hit stun and holds attack for 1 s. When invulnerable
                    // (holding resolve), no counter happens and the hit does its damage.
                    if (this.canCounter() && !this.invulnerable) {
                        if (this.specialActive) {
                            this.game.currentStats.last += 1L;
                            this.specialActive = false;
                            this.dodged = true;
                            this.hitStunTimer = 0.5F;
                            this.holdAttack(1.0F);
                            this.counterAttackHolder.spawn(this, 0, info);
                            this.game.getSounds().loseArmor.scheduleNext();
                        } else if (this.attackQueued) {
                            this.attackQueued = false;
                            this.parrying = true;
                            this.hitStunTimer = 0.5F;
                            this.holdAttack(1.0F);
                            this.counterAttackHolder.spawn(this, 1, info);
                            this.game.getSounds().loseArmor.scheduleNext();
                        }
                    } else {
                        super.takeDamage(amount, info, projectile, event);
                    }
                }

                // Outside the ice cube a projectile is deactivated whether it was countered,
                // blocked by locked or zero damage, or dealt damage.
                if (projectile != null) {
                    projectile.deactivate();
                }
            }

        }
    }

    private boolean canCounter() {
        // Either flag allows a counter; takeDamage clears whichever one it uses.
        return this.specialActive || this.attackQueued;
    }

    @Override
    public final Array<SkillProgress> getSkills() {
        return this.skills;
    }

    public final void holdAttack(float duration) {
        // Only extends: with attackTimer 0.6, holdAttack(1.0) gives 1.0, while holdAttack(0.3)
        // leaves 0.6.
        this.attackTimer = Math.max(duration, this.attackTimer);
    }

    @Override
    public final boolean isSolid() {
        // Reads as (not in the ice cube and attacking) or grapple engaged.
        return !this.isInIceCube() && this.isAttacking() || this.mover.isEngaged();
    }

    @Override
    public final void onSpawn() {
        // A spawn while attacking opens the parry window, unless one is already running.
        if (this.parryTimer == 0.0F && this.attackTimer > 0.0F) {
            this.parryTimer = parryWindow;
        }

    }

    private boolean isAttacking() {
        // Either timer above zero counts; the draw passes, isSolid and the idle timer all rely on
        // this.
        return this.attackTimer > 0.0F || this.parryTimer > 0.0F;
    }

    public final boolean isInvulnerable() {
        return this.invulnerable;
    }

    public final void startReload() {
        // Reload waves are not started from inside the ice cube.
        if (!this.isInIceCube()) {
            this.reloader.spawnWave();
        }

    }

    @Override
    public final void onFlap() {
        this.game.getSounds().jump.scheduleNext();
    }

    @Override
    public final void onGlide() {
        this.game.getSounds().doubleJump.scheduleNext();
    }

    /**
     * Called when a waypoint hands out its bonuses (BonusRevealAction), where the stage's progress
     * is measured: once the hero is past the Resolve skill's share of the stage (its value, a
     * percentage of the stage's length; 0 until learned), he gains resolve (invulnerable), so that
     * a mortal wound leaves him not down (isDown) and the taunt gets him up again, which spends it
     * (RavenGame.updateLevel).
     */
    public final void resolve() {
        float share = this.getSkills().get(SkillIds.RESOLVE).getCurrentValue();
        // For example, with force 10000 and a share of 30, x must be above 3000; a share of 0
        // never grants resolve.
        if (share > 0.0F && this.position.x > this.game.pushState.force * share / 100.0F) {
            this.invulnerable = true;
        }
    }

    public final boolean isDown() {
        // A dead player holding resolve does not count as down.
        return !this.isAlive() && !this.invulnerable;
    }

    public final float getDamageBonus() {
        return this.getSkills().get(SkillIds.DAMAGE_BONUS).getCurrentValue();
    }

    @Override
    public final boolean isInIceCube() {
        // The player is in the ice cube once the white flash is fully built up.
        // flashAlpha reaches 1 once iceCubeTimer falls to 1.88, since (2 - 1.88) / 0.12 = 1. A timer
        // of exactly 0 means no ice cube at all.
        return this.iceCubeTimer != 0.0F && this.iceCubeTimer < 1.88F;
    }

    @Override
    public final float getSpeedScale() {
        // Speed doubles while the charge meter runs, except during an engaged grapple.
        return this.chargeMeter.isActive() && !this.mover.isEngaged() ? 2.0F : 1.0F;
    }

    @Override
    public final float getScale() {
        // The player is drawn 1.5 times larger while the charge meter runs.
        return this.chargeMeter.isActive() ? 1.5F : 1.0F;
    }

}
