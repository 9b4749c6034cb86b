/*
 * A base for world entities that run a list of behaviours, carry projectiles stuck to them, and
 * react to death and hits. init sets the type, creates the carried-actor list and starts a
 * ChainTargetBehaviour, so it must run before any method that touches actors. Each update clamps
 * the position, ends the special state, counts down hitTimer and updates the behaviours. Carried
 * projectiles are drawn behind or in front of the body from their stuck anchors, and they can be
 * thrown off as a fanned wave or a random bounce. A behaviour can hold the movement through
 * reserve and release.
 */
package com.dorsavo.raven.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Mesh;
import com.dorsavo.raven.ai.behaviour.Behaviour;
import com.dorsavo.raven.ai.behaviour.ChainTargetBehaviour;
import com.dorsavo.raven.bird.BirdController;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Dragon;
import com.dorsavo.raven.enemy.Flapper;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.WalkAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class Entity extends Actor {
    /**
     * Shared by every entity: collectActors clears and refills it, so its result is only good
     * until the next call.
     */
    private static List<Projectile> scratchActors = new ArrayList<>();

    /**
     * Shared scratch vectors; getCenter, moveBy, releaseBounced and launchWave write into tmpVecA,
     * and drawActor writes into tmpVecB.
     */
    public static Vector2 tmpVecA = new Vector2();
    public static Vector2 tmpVecB = new Vector2();
    public static Vector2 tmpVecC = new Vector2();

    /**
     * Returned by getBatchColor and overwritten on every call, so callers must not keep it.
     */
    private static final Color tmpColor = new Color();

    protected Array<Behaviour> behaviours;
    protected List<Projectile> actors;
    public Actor parent;
    protected WarBanner linkedBanner;
    public ChainTargetBehaviour mainBehaviour;

    public boolean invincible = false;

    protected boolean bannerLinked = false;

    /**
     * Set to 0.35 by canCollide when banner-linked, and counted down in update.
     */
    protected float hitTimer = 0;
    /**
     * Reference point for ending special: update clears special once position is more than 150
     * from it.
     */
    protected Vector2 lastOffset = new Vector2();
    protected boolean special = false;
    protected short overrideState = 0;
    public Color tint = new Color(1, 1, 1, 1);
    /**
     * Multiplies the batch colour; 1 draws at the full tint.
     */
    public float fade = 1f;
    /**
     * Scales the gravity of the bird controller (see getSpeedScale); behaviours raise it for
     * heavy hops.
     */
    public float gravity = 1f;
    /**
     * The behaviour that holds the movement; see canReserve.
     */
    private Behaviour reservedBy;
    public GameWorld game;

    public Entity(GameWorld game) {
        super(game.cameraBounds);
        this.game = game;
    }

    public void init() {
        type = 4;

        actors = new ArrayList<>();

        // Started at once with no controller or reference; updateBehaviours later passes the real
        // ones to every behaviour.
        mainBehaviour = (ChainTargetBehaviour) addBehaviour(ChainTargetBehaviour.class);
        mainBehaviour.init(this, null, null, 0);
        mainBehaviour.onStart();
    }

    public final void addActor(Projectile actor) {
        actors.add(actor);
    }

    public final <T extends Behaviour> T addBehaviour(Class<T> kind) {
        if (behaviours == null) {
            behaviours = new Array<>();
        }
        T behaviour = null;
        try {
            // A behaviour of the same class or a subclass counts as present, so a second add only
            // logs a warning and returns null.
            if (hasBehaviour(kind)) {
                Gdx.app.error("WARNING", "Behaviour: " + kind.getName() + " already added.");
            } else {
                // Needs a public no-argument constructor; any exception while creating the
                // behaviour is logged and null is returned.
                behaviour = kind.newInstance();
                behaviours.add(behaviour);
            }
        } catch (Exception e) {
            Gdx.app.error("ERROR", "Failed to create instance of behaviours" + e.getMessage());
            behaviour = null;
        }
        return behaviour;
    }

    public final boolean hasBehaviour(Class<? extends Behaviour> kind) {
        // Expects behaviours to exist; addBehaviour creates the array before calling this.
        for (var behaviour : behaviours) {
            if (kind.isAssignableFrom(behaviour.getClass())) {
                return true;
            }
        }
        return false;
    }

    public final void updateBehaviours(BirdController controller, float bulletTimeScale, WalkAnimator reference) {
        if (behaviours != null) {
            for (var behaviour : behaviours) {
                // Rebinds every behaviour to this entity with the given controller, reference and
                // time scale.
                behaviour.init(this, controller, reference, bulletTimeScale);
            }
        }
    }

    /**
     * True when no behaviour holds the movement, or when b already holds it.
     */
    public final boolean canReserve(Behaviour b) {
        return reservedBy == null || reservedBy == b;
    }

    public final void reserve(Behaviour b) {
        reservedBy = b;
    }

    /**
     * Lets go of the movement; only the holder can release it. The behaviour keeps running.
     */
    public final void release(Behaviour b) {
        if (reservedBy == b) {
            reservedBy = null;
        }
    }

    @Override
    public void update(float bulletTimeScale) {
        super.update(bulletTimeScale);

        clampToScreen();

        // special clears once lastOffset.dst2(position) exceeds 22500 (150 squared) or elapsed
        // passes 0.6.
        if (special && (lastOffset.dst2(position) > 150 * 150 || elapsed > 0.6f)) {
            special = false;
        }

        if (hitTimer > 0) {
            // Counts down in bulletTimeScale units; it can go below zero, since only greater than
            // 0 is tested.
            hitTimer -= bulletTimeScale;
        }

        // false runs behaviours as normal, not in the bird-contact mode that runs only persistent
        // ones.
        updateBehaviourList(bulletTimeScale, false);
    }

    public final void updateBehaviourList(float bulletTimeScale, boolean onBirdContact) {
        if (behaviours != null) {
            for (var behaviour : behaviours) {
                // A dead entity still runs behaviours that can interrupt, and the rest are
                // skipped.
                if (!isAlive() && !behaviour.canInterrupt()) {
                    continue;
                }
                // On bird contact only persistent behaviours run.
                if (onBirdContact && !behaviour.isPersistent()) {
                    continue;
                }
                behaviour.update(bulletTimeScale);
            }
        }
    }

    protected void clampToScreen() {
        if (isClamped() && isInPlay()) {
            // Keeps the entity no further than GameWorld.maxSpeed - 200 behind the parent's x;
            // maxSpeed 800 and parent x 1000 give a floor of 400. A parent is needed whenever
            // isClamped returns true.
            var xClamp = parent.position.x - (GameWorld.maxSpeed - 200);
            if (position.x < xClamp) {
                position.x = xClamp;
            }
        }
    }
    
    protected boolean isClamped() {
    	// Off by default, so clampToScreen does nothing unless a subclass returns true.
    	return false;
    }

    public boolean isBlocking() {
        return false;
    }

    /**
     * Whether the entity can be set moving (given a start velocity, as the level editor does);
     * props that stand still return false.
     */
    public boolean canBeHit() {
        return true;
    }

    public abstract EntityType getEntityType();

    @Override
    public void draw(SpriteBatch batch) {
        // The colour is set again before each stage, so each stage starts from tint times fade
        // whatever the stage before left on the batch.
        batch.setColor(getBatchColor());
        drawComponents(batch);
        // false draws carried actors whose anchor visible flag is false, before the body; true
        // draws the rest after it.
        drawLayers(batch, false);
        batch.setColor(getBatchColor());
        drawAt((Batch) batch, position.x, position.y);
        drawLayers(batch, true);
        batch.setColor(getBatchColor());
        forEachComponent();
    }

    public Color getBatchColor() {
        tmpColor.set(tint);
        // Color.mul(float) scales all four channels, alpha included, so fade 0.5 on white gives
        // (0.5, 0.5, 0.5, 0.5).
        tmpColor.mul(fade);
        return tmpColor;
    }

    @Override
    protected void onDeath(Input hit) {
        super.onDeath(hit);

        var stats = game.currentStats;
        // The long cast drops any fraction of exp.
        stats.mobPoints += (long) config.exp;

        if (!config.excludeKillCount) {
            // Entities whose config sets excludeKillCount do not add to kills.
            ++stats.kills;
        }

        // Each drop is rolled on its own, so one death can yield several rewards.
        if (MathUtils.randomBoolean(config.bonusDropChance)) {
            game.abilityManager.spawnBonus(this, (short) -1);
        }

        if (MathUtils.randomBoolean(config.expBonusDropChance)) {
            game.abilityManager.spawnExp(this);
        }

        if (!config.minion) {
            var abilityManager = game.abilityManager;
            // getCenter writes into the shared tmpVecA.
            abilityManager.trySpawnStone(getCenter(tmpVecA), abilityManager.timer);
        }

        // Coin rewards are only possible while game.locked is set.
        if (game.locked && MathUtils.randomBoolean(config.calcProspectorChance())) {
            game.abilityManager.spawnCoinReward(this);
        }
    }

    public final void launchActors() {
        // Full speed, not a tail throw and no team change, and Dragons stay carried.
        launchWave(1f, false, false);
    }

    /**
     * Adds the damage of every carried Flapper to health. Repeated calls keep adding.
     */
    public final void accumulateDistance() {
        for (var launchedActor : actors) {
            if (launchedActor instanceof Flapper) {
                health += launchedActor.getDamage();
            }
        }
    }

    /**
     * Releases both Flappers and Dragons. Each keeps this entity's horizontal motion, gets zero
     * vertical motion, and then has a 300-length vector rotated by MathUtils.random(0f, 180f) added.
     */
    public final void releaseBounced() {
        // collectActors(true) takes Dragons as well as Flappers, and they are all removed from
        // actors at the end.
        var flyers = collectActors(true);
        for (var launchedActor : flyers) {
            launchedActor.clearTarget();
            launchedActor.resetLaunch();
            launchedActor.deactivate();

            // A random angle of 90 adds (0, 300), so a carrier moving at x 100 throws the actor at
            // (100, 300).
            tmpVecA.set(300f, 0);
            tmpVecA.setAngle(MathUtils.random(0f, 180f));
            launchedActor.velocity.x = velocity.x;
            launchedActor.velocity.y = 0;
            launchedActor.velocity.add(tmpVecA);

            if (launchedActor instanceof Flapper) {
                var flapper = (Flapper) launchedActor;
                flapper.lifetime3 = 1.5f;
                flapper.swaySpeed = 200;
            }
            if (launchedActor instanceof Dragon) {
                ((Dragon) launchedActor).elapsed = Dragon.fleeDelay;
            }

        }
        actors.removeAll(flyers);
    }

    public final void launchWave(float scale, boolean isTail, boolean isBoss) {
        // Only Flappers are thrown; Dragons and other carried actors stay attached.
        var flyers = collectActors(false);
        float rotation = 0;
        var dir = 0;
        float turnTime = 0;
        for (var launchedActor : flyers) {
            tmpVecA.set(1250 * scale, 0);
            if (isTail) {
                // A tail throw sends each actor opposite to its own rotation.
                tmpVecA.setAngle(launchedActor.rotation + (180f));
            } else {
                // Otherwise the angles fan around 20 degrees: with turnTime and rotation starting
                // at 0, the first five actors get 20, 25, 16.75, 30 and 13.5.
                tmpVecA.setAngle(turnTime * rotation + (20f));
            }
            // Even counts set turnTime to 1 and widen rotation by 5, while odd counts set it to
            // -0.65, so throws alternate above and below 20.
            if (dir % 2 == 0) {
                turnTime = 1f;
                rotation += 5f;
            } else {
                turnTime = -0.65f;
            }
            launchedActor.setReflected();

            launchedActor.clearTarget();
            launchedActor.resetLaunch();
            if (launchedActor instanceof Flapper) {
                ((Flapper) launchedActor).lifetime3 = 1.5f;
            }

            if (isBoss) {
                // A boss throw moves the actors to this entity's team.
                launchedActor.setTeam(getTeam());
            }

            launchedActor.velocity.set(tmpVecA);

            ++dir;
        }
        // Must run before any other collectActors call, since flyers is the shared scratch list.
        actors.removeAll(flyers);
    }

    private List<Projectile> collectActors(boolean dragons) {
        var flyers = Entity.scratchActors;
        flyers.clear();
        for (var launchedActor : actors) {
            // Passing true also takes Dragons; other projectile kinds are never collected.
            if (launchedActor instanceof Flapper || (dragons && launchedActor instanceof Dragon)) {
                flyers.add(launchedActor);
            }
        }
        return flyers;
    }

    public final boolean hasLaunchableActors() {
        // Uses the shared scratch list, so it clears any list that an earlier collectActors call
        // returned.
        return collectActors(false).size() != 0;
    }

    @Override
    public void takeDamage(float amount, Input hit, Projectile cause, Mesh.Vertex hitVec) {
        super.takeDamage(amount, hit, cause, hitVec);
        if (cause != null) {
            if (cause.isRicochet()) {
                // Ricochet projectiles that hit are added to children.
                children.add(cause);
            }
        }
    }

    @Override
    public void remove() {
        super.remove();
        // Carried actors are removed along with their carrier, and the list is emptied.
        for (var launchedActor : actors) {
            launchedActor.clearTarget();
            launchedActor.remove();
        }
        actors.clear();
    }

    @Override
    public void reset() {
        super.reset();

        tint.set(Color.WHITE);
        // Every behaviour gets onEnd; behaviours must already exist, which init ensures.
        for (var behaviour : behaviours) {
            behaviour.onEnd();
        }
    }

    public final void showWarning() {
        if (game.active) {
            // Only while game.active: a warning circle is placed at the config's mark offsets for
            // 0.3, following this entity in bucket 1.
            var hit = game.particles.spawn(ParticleSystem.warningCircleDef, 3)
                    .setPosition(config.warningMarkXOffset, config.warningMarkYOffset)
                    .setLifetime(0.3f);
            hit.target = this;
            hit.opacity = 1f;
            hit.bucket = 1;
        }
    }

    public float getJumpBonus() {
        return 0;
    }

    /**
     * Entities play against the player's team (0).
     */
    @Override
    public int getTeam() {
        return 1;
    }

    /**
     * The bird controller scales its gravity by this.
     */
    @Override
    public float getSpeedScale() {
        return gravity;
    }

    public final Actor getParent() {
        return parent;
    }

    /**
     * True while the parent (the unit this entity plays against) is in play.
     */
    public boolean hasTarget() {
        return parent != null && parent.isInPlay();
    }

    public void setParent(Actor parent) {
        this.parent = parent;
    }

    public boolean isInvincible2() {
        return invincible;
    }

    public boolean isInvincibleBlock() {
        return true;
    }

    /**
     * An invulnerable entity ignores stuns.
     */
    public boolean isInvulnerable() {
        return false;
    }

    @Override
    public boolean hasEffect() {
        var hasEffects = false;
        for (var actor : actors) {
            if (actor.hasEffect()) {
                hasEffects = true;
            }
        }
        return super.hasEffect() || hasEffects;
    }

    @Override
    public void drawOverlayAt(SpriteBatch canvas, float x, float y) {
        // Only carried actors with an effect are drawn here, rotated about the centre and drawn
        // through drawOverlayAt.
        var centerX = getHalfWidth();
        var centerY = getHalfHeight();

        for (var actor : actors) {
            if (actor.hasEffect()) {
                drawActor(canvas, actor, centerX, centerY, true);
            }
        }
    }

    public final void drawLayers(SpriteBatch canvas, boolean drawEffects) {
        for (var actor : actors) {
            // Each carried actor's stuck info is set to the carrier's current frame before its
            // anchor is read.
            actor.getStuckInfo().setIndex((int) frameIndex);
        }

        if (rotation == 0) {
            for (var actor : actors) {
                var anchor = actor.getStuckInfo().state;
                if (anchor.visible == drawEffects) {
                    // In the unrotated case the anchor is an offset from the bottom-left corner,
                    // and subtracting the actor's half hit box centres it there; position (100,
                    // 50), anchor (30, 10) and half box (4, 4) place it at (126, 56).
                    var x = position.x + anchor.posX - actor.hitBox.getHalfWidth();
                    var y = position.y + anchor.posY - actor.hitBox.getHalfHeight();
                    // The actor's rotation is the anchor's posZ plus the stuck info's time.
                    actor.rotation = anchor.posZ + actor.getStuckInfo().time;
                    actor.position.set(x, y);

                    actor.drawAt((Batch) canvas, x, y);
                }
            }
        } else {
            var centerX = getHalfWidth();
            var centerY = getHalfHeight();

            for (var actor : actors) {
                var anchor = actor.getStuckInfo().state;
                if (anchor.visible == drawEffects) {
                    drawActor(canvas, actor, centerX, centerY, false);
                }
            }
        }
    }

    private void drawActor(SpriteBatch canvas, Projectile actor, float centerX, float centerY, boolean front) {
        var anchor = actor.getStuckInfo().state;
        // The anchor is made relative to the centre, rotated by the carrier's rotation, then moved
        // back; half size (20, 20), anchor (30, 10) and rotation 90 turn (10, -10) into (10, 10),
        // so x = position.x + 30 - half box width.
        var transX = anchor.posX - centerX;
        var transY = anchor.posY - centerY;
        tmpVecB.set(transX, transY);
        tmpVecB.rotate(rotation);
        var x = position.x + centerX + tmpVecB.x - actor.hitBox.getHalfWidth();
        var y = position.y + centerY + tmpVecB.y - actor.hitBox.getHalfHeight();
        // The carrier's rotation is added so the actor turns with it.
        actor.rotation = anchor.posZ + actor.getStuckInfo().time + rotation;
        actor.position.set(x, y);
        if (front) {
            actor.drawOverlayAt(canvas, x, y);
        } else {
            actor.drawAt((Batch) canvas, x, y);
        }
    }

    /**
     * lastOffset moves by the same vector as position. Moves made through here therefore do not
     * change the lastOffset.dst2(position) test that ends special.
     */
    public void moveByVector(Vector2 vec) {
        position.set(vec);
        lastOffset.set(vec);
    }

    public final void moveBy(float dx, float dy) {
        // Sets position and lastOffset to (dx, dy) through the shared tmpVecA.
        moveByVector(tmpVecA.set(dx, dy));
    }

    /**
     * Returns bannerLinked. When linked, it also restarts hitTimer at 0.35, which update counts down
     * by bulletTimeScale.
     */
    public boolean canCollide(Projectile hit, Mesh.Vertex hitVec) {
        if (bannerLinked) {
            hitTimer = 0.35f;
        }

        return bannerLinked;
    }

    public final void setBannerLinked(boolean linked) {
        this.bannerLinked = linked;
    }

    public final void setLinkedBanner(WarBanner banner) {
        linkedBanner = banner;
    }

    public final WarBanner getLinkedBanner() {
        return linkedBanner;
    }

    public final float getHitTimer() {
        return hitTimer;
    }

    public final boolean hasActors() {
        return actors.size() != 0;
    }

    /**
     * Called once a spawned unit has been placed at its spawn point, before it joins the world.
     */
    public void prepare() {
    }

    /**
     * Height used for hits; the full height by default.
     */
    public float getHitHeight() {
        return getHeight();
    }

    public final boolean isSpecial() {
        return special;
    }

    public final void makeSpecial() {
        special = true;
    }

    public final void setOverrideState(short state) {
        overrideState = state;
    }

    @Override
    public final short getState() {
        // While special, the state comes from overrideState (ActorSpawn sets it from repeat), and
        // drawFrames is skipped.
        return special ? overrideState : super.getState();
    }

    @Override
    public void drawFrames(SpriteBatch batch, Array<TextureAtlas.AtlasRegion> sprite) {
        if (!special) {
            super.drawFrames(batch, sprite);
        }
    }
}
