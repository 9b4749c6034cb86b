package com.dorsavo.raven.entity;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.anim.Vertex;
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
     * A single static list is reused by collectActors and cleared on every call. A returned list
     * is only valid until the next call, including one from another entity.
     */
    private static List<Projectile> scratchActors = new ArrayList<>();

    /**
     * Shared scratch vectors. moveBy passes tmpVecA into moveByVector, so overrides must read vec
     * before touching tmpVecA.
     */
    public static m tmpVecA = new m();
    public static m tmpVecB = new m();

    private static final b_2 tmpColor = new b_2();

    protected a_2<Behaviour> behaviours;
    protected List<Projectile> actors;
    public Actor parent;
    protected WarBanner owner6;
    public ChainTargetBehaviour mainBehaviour;

    public boolean invincible = false;

    protected boolean stunned = false;

    protected float hitTimer = 0;
    protected m lastOffset = new m();
    protected boolean special = false;
    protected short overrideState = 0;
    public b_2 tint = new b_2(1, 1, 1, 1);
    public GameWorld game;

    public Entity(GameWorld game) {
        super(game.cameraBounds);
        this.game = game;
    }

    /**
     * This creates actors, which addActor, drawing, remove and hasEffects all rely on. The cast
     * requires the first ChainTargetBehaviour to be added successfully.
     */
    public void init() {
        renderLayer = 4;

        actors = new ArrayList<>();

        mainBehaviour = (ChainTargetBehaviour) addBehaviour(ChainTargetBehaviour.class);
        mainBehaviour.init(this, null, null, 0);
        mainBehaviour.onStart();
    }

    public final void addActor(Projectile actor) {
        actors.add(actor);
    }

    /**
     * Returns null when a matching behaviour is already present or instantiation fails; both cases
     * are only logged.
     */
    public final Behaviour addBehaviour(Class<? extends Behaviour> kind) {
        if (behaviours == null) {
            behaviours = new a_2<>();
        }
        Behaviour behaviour = null;
        try {
            if (hasBehaviour(kind)) {
                e_2.a.b("WARNING", "Behaviour: " + kind.getName() + " already added.");
            } else {
                behaviour = kind.newInstance();
                behaviours.a(behaviour);
            }
        } catch (Exception e) {
            e_2.a.b("ERROR", "Failed to create instance of behaviours" + e.getMessage());
            behaviour = null;
        }
        return behaviour;
    }

    /**
     * Subclasses count as matches, so an existing subclass instance blocks adding kind itself.
     */
    public final boolean hasBehaviour(Class<? extends Behaviour> kind) {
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
                behaviour.init(this, controller, reference, bulletTimeScale);
            }
        }
    }

    @Override
    public void update(float bulletTimeScale) {
        super.update(bulletTimeScale);

        clampToScreen();

        // special clears once lastOffset.e(position) exceeds 22500 (150 squared) or stateTime
        // passes 0.6.
        if (special && (lastOffset.e(position) > 150 * 150 || stateTime > 0.6f)) {
            special = false;
        }

        if (hitTimer > 0) {
            hitTimer -= bulletTimeScale;
        }

        updateBehaviourList(bulletTimeScale, false);
    }

    public final void updateBehaviourList(float bulletTimeScale, boolean onBirdContact) {
        if (behaviours != null) {
            for (var behaviour : behaviours) {
                // A dead entity runs only behaviours whose canInterrupt is true. With
                // onBirdContact, only persistent behaviours run.
                if (!isAlive() && !behaviour.canInterrupt()) {
                    continue;
                }
                if (onBirdContact && !behaviour.isPersistent()) {
                    continue;
                }
                behaviour.update(bulletTimeScale);
            }
        }
    }

    public void clampToScreen() {
        if (isClamped() && isInPlay()) {
            // x may not fall more than GameWorld.maxSpeed - 200 behind the parent. For example,
            // parent x 1000 and maxSpeed 700 give a floor of 500. parent must be set whenever
            // isClamped and isInPlay are both true.
            var xClamp = parent.position.d - (GameWorld.maxSpeed - 200);
            if (position.d < xClamp) {
                position.d = xClamp;
            }
        }
    }
    
    public boolean isClamped() {
    	return false;
    }

    public boolean isBlocking() {
        return false;
    }

    public abstract EntityType createBody();

    @Override
    public void draw(k batch) {
        // The color is set again before each stage, so every stage starts from tint with the fade
        // alpha.
        batch.a(getBatchColor());
        drawComponents((a) batch);
        drawLayers(batch, false);
        batch.a(getBatchColor());
        drawAt((a) batch, position.d, position.e);
        drawLayers(batch, true);
        batch.a(getBatchColor());
        forEachComponent();
    }

    /**
     * Returns a shared static color that the next call overwrites; callers must copy it to keep
     * it.
     */
    public b_2 getBatchColor() {
        tmpColor.a(tint);
        tmpColor.b(fade.alpha);
        return tmpColor;
    }

    @Override
    public void onStunEnd(Input hit) {
        super.onStunEnd(hit);

        var stats = game.currentStats;
        stats.timeNs += (long) config.exp;

        if (!config.excludeKillCount) {
            // Entities whose config sets excludeKillCount do not add to retries.
            ++stats.retries;
        }

        if (f.e(config.bonusDropChance)) {
            game.abilityManager.spawnBonus(this, (short) -1);
        }

        if (f.e(config.expBonusDropChance)) {
            game.abilityManager.spawnExp(this);
        }

        if (!config.minion) {
            var abilityManager = game.abilityManager;
            // copyPosition writes into the shared tmpVecA.
            abilityManager.trySpawnStone(copyPosition(tmpVecA), abilityManager.timer);
        }

        if (game.locked && f.e(config.calcProspectorChance())) {
            game.abilityManager.spawnCoinReward(this);
        }
    }

    public final void launchActors() {
        launchWave(1f, false, false);
    }

    /**
     * Adds the damage of every carried Flapper to stunTime. Repeated calls keep adding.
     */
    public final void accumulateDistance() {
        for (var launchedActor : actors) {
            if (launchedActor instanceof Flapper) {
                stunTime += launchedActor.getDamage();
            }
        }
    }

    /**
     * Releases both Flappers and Dragons. Each keeps this entity's horizontal motion, gets zero
     * vertical motion, and then has a 300-length vector rotated by f.a(0f, 180f) added.
     */
    public final void releaseBounced() {
        var flyers = collectActors(true);
        for (var launchedActor : flyers) {
            launchedActor.clearTarget();
            launchedActor.resetLaunch();
            launchedActor.deactivate();

            tmpVecA.a(300f, 0);
            tmpVecA.d(f.a(0f, 180f));
            launchedActor.motion.d = motion.d;
            launchedActor.motion.e = 0;
            launchedActor.motion.c(tmpVecA);

            if (launchedActor instanceof Flapper) {
                var flapper = (Flapper) launchedActor;
                flapper.lifetime3 = 1.5f;
                flapper.flapInterval = 200;
            }
            if (launchedActor instanceof Dragon) {
                ((Dragon) launchedActor).stateTime = Dragon.fleeDelay;
            }

        }
        // Released actors stop belonging to this entity, so they are neither drawn nor removed
        // with it.
        actors.removeAll(flyers);
    }

    /**
     * Only Flappers are launched, at speed 1250 * scale. Unless isTail, the angles fan out around
     * 20: 20, 25, 16.75, 30, 13.5 for the first five. isTail instead sends each actor opposite its
     * own rotation.
     */
    public final void launchWave(float scale, boolean isTail, boolean isBoss) {
        var flyers = collectActors(false);
        float rotation = 0;
        var dir = 0;
        float turnTime = 0;
        for (var launchedActor : flyers) {
            tmpVecA.a(1250 * scale, 0);
            if (isTail) {
                tmpVecA.d(launchedActor.rotation + (180f));
            } else {
                tmpVecA.d(turnTime * rotation + (20f));
            }
            if (dir % 2 == 0) {
                turnTime = 1f;
                rotation += 5f;
            } else {
                turnTime = -0.65f;
            }
            launchedActor.detach();

            launchedActor.clearTarget();
            launchedActor.resetLaunch();
            if (launchedActor instanceof Flapper) {
                ((Flapper) launchedActor).lifetime3 = 1.5f;
            }

            if (isBoss) {
                launchedActor.setTarget(getTarget());
            }

            launchedActor.motion.a(tmpVecA);

            ++dir;
        }
        actors.removeAll(flyers);
    }

    private List<Projectile> collectActors(boolean dragons) {
        var flyers = Entity.scratchActors;
        flyers.clear();
        for (var launchedActor : actors) {
            if (launchedActor instanceof Flapper || (dragons && launchedActor instanceof Dragon)) {
                flyers.add(launchedActor);
            }
        }
        return flyers;
    }

    public final boolean hasLaunchableActors() {
        return collectActors(false).size() != 0;
    }

    @Override
    public void updateStun(float timeScale, Input hit, Projectile cause, Vertex hitVec) {
        super.updateStun(timeScale, hit, cause, hitVec);
        if (cause != null) {
            if (cause.isRicochet()) {
                // Ricochet causes become children of this entity.
                children.a(cause);
            }
        }
    }

    @Override
    public void remove() {
        super.remove();
        // Carried actors are removed along with this entity.
        for (var launchedActor : actors) {
            launchedActor.clearTarget();
            launchedActor.remove();
        }
        actors.clear();
    }

    @Override
    public void reset() {
        super.reset();

        tint.a(b_2.c);
        // behaviours must already exist here; init creates it through addBehaviour.
        for (var behaviour : behaviours) {
            behaviour.onEnd();
        }
    }

    public final void showWarning() {
        if (game.active) {
            var hit = game.projectileTypes.spawn(ParticleSystem.warningCircleDef, 3)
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

    public final Actor getParent() {
        return parent;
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

    @Override
    public boolean hasEffects() {
        var hasEffects = false;
        for (var actor : actors) {
            if (actor.hasEffects()) {
                hasEffects = true;
            }
        }
        return super.hasEffects() || hasEffects;
    }

    @Override
    public void drawFront(k canvas, float x, float y) {
        var centerX = getCenterX();
        var centerY = getCenterY();

        for (var actor : actors) {
            if (actor.hasEffects()) {
                drawActor(canvas, actor, centerX, centerY, true);
            }
        }
    }

    /**
     * Anchors flagged visible draw in the pass with drawEffects true, which draw runs after the
     * body; the others draw before it. The rotation 0 branch skips rotating anchor offsets.
     */
    public final void drawLayers(k canvas, boolean drawEffects) {
        for (var actor : actors) {
            actor.getMount().setFrame((int) animTime);
        }

        if (rotation == 0) {
            for (var actor : actors) {
                var anchor = actor.getMount().anchor;
                if (anchor.visible == drawEffects) {
                    var x = position.d + anchor.posX - actor.pivot.getX();
                    var y = position.e + anchor.posY - actor.pivot.getY();
                    actor.rotation = anchor.posZ + actor.getMount().angle;
                    actor.position.a(x, y);

                    actor.drawAt((a) canvas, x, y);
                }
            }
        } else {
            var centerX = getCenterX();
            var centerY = getCenterY();

            for (var actor : actors) {
                var anchor = actor.getMount().anchor;
                if (anchor.visible == drawEffects) {
                    drawActor(canvas, actor, centerX, centerY, false);
                }
            }
        }
    }

    /**
     * The anchor offset is rotated about the entity center by rotation, and the entity rotation is
     * added to the actor's own.
     */
    private void drawActor(k canvas, Projectile actor, float centerX, float centerY, boolean front) {
        var anchor = actor.getMount().anchor;
        var transX = anchor.posX - centerX;
        var transY = anchor.posY - centerY;
        tmpVecB.a(transX, transY);
        tmpVecB.e(rotation);
        var x = position.d + centerX + tmpVecB.d - actor.pivot.getX();
        var y = position.e + centerY + tmpVecB.e - actor.pivot.getY();
        actor.rotation = anchor.posZ + actor.getMount().angle + rotation;
        actor.position.a(x, y);
        if (front) {
            actor.drawFront(canvas, x, y);
        } else {
            actor.drawAt((a) canvas, x, y);
        }
    }

    /**
     * lastOffset moves by the same vector as position. Moves made through here therefore do not
     * change the lastOffset.e(position) test that ends special.
     */
    public void moveByVector(m vec) {
        position.a(vec);
        lastOffset.a(vec);
    }

    public final void moveBy(float dx, float dy) {
        moveByVector(tmpVecA.a(dx, dy));
    }

    /**
     * Returns stunned. When stunned, it also restarts hitTimer at 0.35, which update counts down
     * by bulletTimeScale.
     */
    public boolean canCollide(Projectile hit, Vertex hitVec) {
        if (stunned) {
            hitTimer = 0.35f;
        }

        return stunned;
    }

    public final void setStunned(boolean stun) {
        this.stunned = stun;
    }

    public final void setOwner(WarBanner owner) {
        owner6 = owner;
    }

    public final WarBanner getOwner() {
        return owner6;
    }

    public final float getHitTimer() {
        return hitTimer;
    }

    public final boolean hasActors() {
        return actors.size() != 0;
    }

    public void prepare() {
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
        // drawRegions is skipped.
        return special ? overrideState : super.getState();
    }

    @Override
    public void drawRegions(k batch, a_2<l.a> sprite) {
        if (!special) {
            super.drawRegions(batch, sprite);
        }
    }
}
