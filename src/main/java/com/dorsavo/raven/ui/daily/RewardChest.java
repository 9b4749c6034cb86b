/*
 * An animated reward chest that opens on click and hands out one reward per opening. Its state is
 * 0 idle, 1 opening, 2 settling, 3 waiting for the next click while rewards remain, and 4
 * finished. Each opening spawns a burst of ten coins, or one token drop once no bursts are left,
 * counted down from burstsLeft and dropsLeft. act() runs the state machine, steps every reward
 * particle through delay, rise, hold, flight and a final linger, and recycles dead ones. draw()
 * layers the shadow, chest frame, glow and front around those particles.
 */
package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.widgets.Body;
import com.dorsavo.widgets.BodySystem;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.physics.Spring;
import com.dorsavo.raven.hud3.Bouncer;
import com.dorsavo.raven.hud2.HudBar;
import com.dorsavo.raven.hud2.ResourceButton;

import java.util.Iterator;

public final class RewardChest extends Group implements RewardCollector {

    private HudBar scene;
    private UiAssets assets;

    /**
     * While opened is set, startX and startY hold the padlock's position and offsetX and offsetY
     * its velocity.
     */
    private PadlockView coin;
    RewardRenderer effects;

    private Array<TextureAtlas.AtlasRegion> chestFrames, glowFrames;
    private TextureAtlas.AtlasRegion chestBase, chestFront;
    private Spring sway;
    Bouncer shaker;
    private float swayPhase, shimmerPhase;

    int state = 0;
    /**
     * Set by startOpening: triggerTime marks when the shake may start in state 1, and waitDuration
     * marks when the reward spawns.
     */
    private float stateTime = 0, triggerTime = 0, waitDuration = 0;

    /**
     * Set from outside before opening. Each opening uses up one burst if any remain, otherwise one
     * drop.
     */
    int burstsLeft = 0, dropsLeft = 0;
    /**
     * frameIndex is fractional so it can advance 30 frames per second, and it is truncated when
     * drawn. openProgress runs from 0 to 1 and scales the glow.
     */
    float frameIndex = 0, openProgress = 0;
    /**
     * Holds the previous frame's index, so the padlock launches only on the frame that crosses
     * into frame 2.
     */
    private float lastFrameIndex = 0;

    public RewardChest(UiAssets assets, HudBar scene) {
        this.scene = scene;
        this.assets = assets;
        coin = new PadlockView(assets);
        effects = new RewardRenderer(assets);

        chestFrames = assets.findSprites("ui/daily/rewardChest");
        chestFront = assets.findSprite("ui/daily/rewardChestFront");
        glowFrames = assets.findSprites("ui/daily/insideGlow");
        chestBase = assets.findSprite("ui/daily/hugeDailyChestBase");
        sway = new Spring();
        setSize(chestFrames.get(0).getRegionWidth(), chestFrames.get(0).getRegionHeight());

        // The vertical bounce used for the opening shake; its position also lifts the chest in
        // getChestY and fades the shadow.
        shaker = new Bouncer();
        shaker.enabled = false;
        shaker.gravity = 3000;
        shaker.maxBounces = 2;
        shaker.restitution = 0.45f;

        // Clicks count only in states 0 and 3, because startOpening ignores all other states.
        addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float delta, float y) {
                RewardChest.this.startOpening();
            }
        });
    }

    /**
     * The first opening waits 0.15 s before shaking and 0.4 s before spawning a reward. Later
     * openings may shake at once and spawn after 0.25 s. Calls during an opening or after the last
     * one do nothing.
     */
    public final void startOpening() {
        if (state == 0 || state == 3) {
            if (state == 0) {
                triggerTime = 0.15f;
                waitDuration = 0.4f;
            } else {
                triggerTime = 0.0f;
                waitDuration = 0.25f;
            }
            state = 1;
            stateTime = 0;
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The shadow fades as the chest bounces up: position 35 gives alpha 0.5, and 70 or more
        // hides it.
        float shadowAlpha = 1 - shaker.position / 70;
        batch.setColor(1, 1, 1, shadowAlpha < 0 ? 0 : shadowAlpha);
        batch.draw(chestBase, getX() - 50, getY() - 50);
        batch.setColor(Color.WHITE);
        if (state == 0) {
            batch.draw(chestFrames.get(0), getChestX(), getChestY());
        } else if (state == 2 || state == 1 || state == 3 || state == 4) {
            float cx = getChestX(), cy = getChestY();
            batch.draw(chestFrames.get((int) frameIndex), cx, cy);
            // Reward particles on layer 0 draw behind the glow and front. act() moves any particle
            // above y 300 to layer 1, which is drawn last.
            effects.drawLayer(batch, (byte) 0);

            float fx = getChestX(), fy = getChestY(),
                    ix = getChestX(), iy = getChestY();

            // Both values pulse between 0.45 and 1.0 on their own phases, and cos 0 gives 0.725.
            // They are then scaled by openProgress and halved as alpha, so the glow alpha never
            // exceeds 0.5.
            float glowIntensity = 0.45f + (MathUtils.cosDeg(360 * swayPhase) + 1) * 0.275f,
                    shimmerIntensity = 0.45f + (MathUtils.sinDeg(360 * shimmerPhase) + 1) * 0.275f;

            glowIntensity *= openProgress;
            shimmerIntensity *= openProgress;

            SpriteDrawing.beginAdditive(batch);
            batch.setColor(1, 1, 1, glowIntensity * 0.5f);
            batch.draw(glowFrames.get(0), ix, iy);
            batch.setColor(1, 1, 1, shimmerIntensity * 0.5f);
            batch.draw(glowFrames.get(1), ix, iy);
            SpriteDrawing.endAdditive(batch);

            batch.setColor(1, 1, 1, 1);
            // The front piece is drawn only on the last, fully open frame, over the glow.
            if ((int) frameIndex == chestFrames.size - 1) {
                batch.draw(chestFront, fx, fy);
            }

            effects.drawLayer(batch, (byte) 1);
        }
        PadlockView padlock = coin;
        if (padlock.opened) {
            SpriteDrawing.drawPackedCentered(batch, padlock.padlockRegion, padlock.startX, padlock.startY, 1.0f, 1.0f, padlock.targetX);
        }
    }

    /**
     * Every 0.4 s it kicks the sway spring by +100 or -100 at random. The spring's value shifts
     * the chest sideways through getChestX.
     */
    private void updateIdle(float delta) {
        stateTime += delta;
        if (stateTime > 0.4f) {
            stateTime = 0.0f;
            float d = MathUtils.randomBoolean() ? 1.0f : -1.0f;
            sway.stepWithListener(d * 100.0f, null);
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        shaker.update(delta);
        if (state == 0) {
            updateIdle(delta);
        } else if (state == 1) {
            advanceFrame(delta);
            stateTime += delta;
            // When the wait ends, the chest spawns one reward if any remain and moves to state 2
            // either way.
            if (stateTime >= waitDuration) {
                if (hasRewards()) {
                    if (burstsLeft > 0) {
                        // Coins start in a band from 0.24 of the width left of centre to 0.15
                        // right, 30 above the chest, and rise to a random height 200 to 300 above
                        // the group's y. Their target is 382 left of the gold widget, at y 470.
                        float w = getWidth(), cx = getX() + w * 0.5f - 10,
                                targetX = scene.resourcesPanel.goldWidget.getX() - 382,
                                l = cx - w * 0.24f, r = cx + w * 0.15f,
                                y = getChestY() + 30,
                                min = getY() + 200, max = getY() + 300;
                        RewardRenderer renderer = effects;
                        // Here sharedPool is only a scratch list of this burst's ten coins for the
                        // placement pass below.
                        RewardRenderer.sharedPool.clear();
                        for (int n = 0; n < 10; n++) {
                            float startX = MathUtils.random(l, r);
                            float spreadY = MathUtils.random(min, max);
                            float mid = (l + r) * 0.5f;
                            Particle item = (Particle) renderer.particlePool.obtain();
                            item.frames = renderer.coinRegions;
                            item.setStartPosition(startX, y);
                            item.setTarget(targetX, 470.0f);
                            // The horizontal spread is 1.5 times the distance from the band's
                            // middle. A coin starting at r, 0.195 of the width right of mid, aims
                            // 0.2925 of the width right of mid.
                            item.setOrigin(1.5f * (startX - mid) + mid, spreadY);
                            item.depth = 0.0f + 0.0f * n;
                            // This staggers the hold in state 2: coin n waits n times 0.05 s
                            // before flying, so the tenth leaves 0.45 s after the first.
                            item.lifeTime = n * 0.05f;
                            // Each coin's arrival calls onRewardCollected on this chest.
                            item.effect = this;
                            item.frameTime = MathUtils.random(0, 13);
                            item.mode = 0;
                            RewardRenderer.sharedPool.add(item);
                            renderer.particles.add(item);
                        }
                        renderer.particles.sort();

                        // one circle per coin, pushed apart so the coins don't overlap
                        Iterator<Body> bodies = renderer.counter.bodies.iterator();
                        // Freeing every body first lets each coin claim the first inactive body in
                        // list order, so coin k gets body k. The pairing loop further down relies
                        // on that order.
                        while (bodies.hasNext()) {
                            bodies.next().active = false;
                        }
                        for (Particle item : RewardRenderer.sharedPool) {
                            BodySystem solver = renderer.counter;
                            float spreadX = item.originX;
                            float spreadY = item.originY;
                            Body free = null;
                            for (Body body : solver.bodies) {
                                if (!body.active) {
                                    free = body;
                                    break;
                                }
                            }
                            if (free != null) {
                                free.active = true;
                                free.x = spreadX;
                                free.y = spreadY;
                                free.radius = 18.0f;
                                free.velocityX = 0.0f;
                                free.velocityY = 0.0f;
                            }
                        }
                        BodySystem solver = renderer.counter;
                        // Runs 50 relaxation steps of 0.05 s. Pairwise collisions push overlapping
                        // 18-radius circles apart, then each body moves and loses a quarter of its
                        // velocity per step.
                        for (int step = 0; step < 50.0f; step++) {
                            for (int first = 0; first < solver.bodies.size; first++) {
                                Body body = solver.bodies.get(first);
                                if (body.active) {
                                    for (int second = first + 1; second < solver.bodies.size; second++) {
                                        Body other = solver.bodies.get(second);
                                        if (other.active) {
                                            BodySystem.collide(body, other);
                                        }
                                    }
                                }
                            }
                            for (Body body : solver.bodies) {
                                if (body.active) {
                                    body.x += body.velocityX * 0.05f;
                                    body.y += body.velocityY * 0.05f;
                                    body.velocityX -= body.velocityX * 0.05f * 5.0f;
                                    body.velocityY -= body.velocityY * 0.05f * 5.0f;
                                }
                            }
                        }
                        BodySystem settled = renderer.counter;
                        // Active bodies are gathered in list order, which matches the coin order,
                        // so placed.get(index) gives each coin its own settled spot.
                        BodySystem.sharedBodies.clear();
                        for (Body body : settled.bodies) {
                            if (body.active) {
                                BodySystem.sharedBodies.add(body);
                            }
                        }
                        Array<Body> placed = BodySystem.sharedBodies;
                        int index = 0;
                        for (Particle item : RewardRenderer.sharedPool) {
                            Body body = placed.get(index);
                            item.setOrigin(body.x, body.y);
                            index++;
                        }
                        burstsLeft--;
                    } else if (dropsLeft > 0) {
                        float w = getWidth(), cx = getX() + w * 0.5f - 10;
                        RewardRenderer renderer = effects;
                        // The drop starts 28 left of centre and rises to 200 above the chest top.
                        // It holds 1 s, and its arrival goes to the renderer's listener instead of this
                        // chest.
                        float x = cx - 28, top = getChestY() + 40;
                        Particle item = (Particle) renderer.particlePool.obtain();
                        item.frames = renderer.tokenRegions;
                        item.setStartPosition(x, top);
                        item.setTarget(-380.0f, -110.0f);
                        item.setOrigin(x + 24, top + 200);
                        item.depth = 0.0f;
                        item.lifeTime = 1.0f;
                        item.effect = renderer.listener;
                        item.frameTime = 0.0f;
                        item.mode = 1;
                        item.motion = 2;
                        renderer.particles.add(item);
                        // Plays the reveal sound as the token starts rising.
                        assets.effects.heroicTokenReveal.scheduleNext();
                        dropsLeft--;
                    }
                }
                state = 2;
                stateTime = 0;
            }
            // Launches the bounce only within the half second after triggerTime, and only while
            // the shaker is waiting.
            if (stateTime > triggerTime && stateTime < triggerTime + 0.5) {
                if (shaker.waiting) shaker.launch(600, 0);
            }
        } else if (state == 2) {
            advanceFrame(delta);
            stateTime += delta;
            // After 0.5 s of settling the chest goes to state 3 if rewards remain, otherwise to 4.
            // stateTime carries into state 3, so the first idle sway kick comes at once.
            if (stateTime >= 0.5f) {
                if (hasRewards()) {
                    state = 3;
                } else {
                    state = 4;
                    stateTime = 0;
                }
            }
        } else if (state == 3) {
            updateIdle(delta);
        } else if (state == 4) {
            stateTime += delta;
        }
        // Both phases wrap within 0 to 1: the glow cycles about 0.62 times a second and the
        // shimmer 0.15 times.
        float phase = (float) (swayPhase + delta * 0.6246);
        while (phase > 1) phase -= 1;
        swayPhase = phase;
        phase = (float) (shimmerPhase + delta * 0.15);
        while (phase > 1) phase -= 1;
        shimmerPhase = phase;

        RewardRenderer renderer = effects;
        for (Particle item : renderer.particles) {
            if (item.alive) {
                // Once a particle rises above 300 it stays on the front layer.
                if (item.y > 300.0f) {
                    item.layer = 1;
                }
                // State 0 waits depth seconds. Bursts and drops both use depth 0, so the same
                // update moves them into the rise.
                if (item.state == 0) {
                    item.age += delta;
                    if (item.age >= item.depth) {
                        item.state = 1;
                        item.age = 0.0f;
                    }
                }
                if (item.state == 1) {
                    // rise from the chest to the spread position
                    float t = Easing.easeInOutSine(item.age / item.riseDuration);
                    Particle.tmpVector.set(item.originX, item.originY);
                    Particle.tmpVector.sub(item.startX, item.startY);
                    Particle.tmpVector.scl(t);
                    item.x = Particle.tmpVector.x + item.startX;
                    item.y = Particle.tmpVector.y + item.startY;
                    item.age += delta;
                    if (item.age >= item.riseDuration) {
                        item.state = 2;
                        item.age = 0.0f;
                    }
                    item.updateFrame(delta);
                    continue;
                }
                if (item.state == 2) {
                    item.age += delta;
                    // After lifeTime the item is launched toward the side it spread to, at 250 to
                    // 500 sideways and 150 to 1500 downward. An item whose target lies below its
                    // spread point leaves at 800 upward and 500 left instead.
                    if (item.age >= item.lifeTime) {
                        item.state = 3;
                        item.age = 0.0f;
                        item.velocityX = (item.originX - item.startX < 0.0f ? -1.0f : 1.0f) * 500.0f * MathUtils.random(0.5f, 1.0f);
                        item.velocityY = -1500.0f * MathUtils.random(0.1f, 1.0f);
                        if (item.targetY < item.originY) {
                            item.velocityY = 800.0f;
                            item.velocityX = -500.0f;
                        }
                    }
                    item.updateFrame(delta);
                    continue;
                }
                if (item.state == 3) {
                    item.updateFrame(delta);
                    item.updateMotion(delta);
                    Particle.tmpVector.set(item.targetX, item.targetY);
                    Particle.tmpVector.sub(item.x, item.y);
                    // len2 under 900 means the item is within 30 units of its target. It then
                    // lingers 0.25 s in state 4.
                    if (Particle.tmpVector.len2() < 900.0f) {
                        item.state = 4;
                        item.age = 0.0f;
                    }
                    continue;
                }
                if (item.state == 4) {
                    item.updateFrame(delta);
                    item.updateMotion(delta);
                    item.age += delta;
                    // Setting alive to false stops further updates, so each item reports its
                    // arrival once.
                    if (item.age > 0.25f) {
                        item.age = 0.25f;
                        item.alive = false;
                        if (item.effect != null) {
                            item.effect.onRewardCollected();
                        }
                    }
                }
            }
        }
        // return finished items to the pool
        RewardRenderer.sharedPool.clear();
        for (Particle item : renderer.particles) {
            if (!item.alive) {
                RewardRenderer.sharedPool.add(item);
                renderer.particlePool.free(item);
            }
        }
        // Identity removal drops exactly the items just returned to the pool from the live list.
        renderer.particles.removeAll(RewardRenderer.sharedPool, true);
        sway.step(delta);
        // Launches the padlock on the frame where frameIndex first reaches 2, unless one is
        // already flying. It starts 72,72 into the chest and moves up at 800, with a random
        // sideways speed between -200 and 200. targetX starts at 0 and grows by targetY, 700, per
        // second.
        if ((int) lastFrameIndex < 2 && (int) frameIndex >= 2) {
            PadlockView padlock = coin;
            float px = getChestX() + 72, py = getChestY() + 72;
            if (!padlock.opened) {
                padlock.startX = 0;
                padlock.startY = 0;
                padlock.offsetX = 0;
                padlock.offsetY = 0;
                padlock.targetX = 0;
                padlock.targetY = 0;
                padlock.opened = false;
                padlock.startX = px;
                padlock.startY = py;
                padlock.targetY = 700.0f;
                padlock.offsetY = 800.0f;
                padlock.offsetX = MathUtils.randomTriangular(-200.0f, 200.0f);
                padlock.opened = true;
            }
        }
        lastFrameIndex = frameIndex;
        // openProgress rises at 2 per second once the last frame shows, so it is full after 0.5 s.
        // It falls at 1 per second once the chest is done, and is clamped to 0 to 1.
        if (state == 4) {
            openProgress -= delta;
        } else {
            if ((int) frameIndex == chestFrames.size - 1) {
                openProgress += delta * 2.0f;
            }
        }
        if (openProgress < 0) {
            openProgress = 0;
        } else if (openProgress > 1) {
            openProgress = 1;
        }

        PadlockView padlock = coin;
        if (padlock.opened) {
            // Each frame moves the padlock by its velocity, damps that velocity by 2.5 percent and
            // applies 2100 per second of gravity. The padlock stops drawing once it falls below y
            // -600.
            padlock.startX += padlock.offsetX * delta;
            padlock.startY += padlock.offsetY * delta;
            padlock.offsetX -= 0.025f * padlock.offsetX;
            padlock.offsetY -= 0.025f * padlock.offsetY;
            padlock.offsetY -= 2100.0f * delta;
            padlock.targetX += padlock.targetY * delta;
            if (padlock.startY < -600.0f) {
                padlock.opened = false;
            }
        }
    }

    /**
     * Advances 30 frames per second and holds on the last frame; after 0.1 s from zero, frameIndex
     * is 3.
     */
    private void advanceFrame(float delta) {
        frameIndex = frameIndex + 30 * delta;
        if (frameIndex >= chestFrames.size) {
            frameIndex = chestFrames.size - 1;
        }
    }

    private boolean hasRewards() {
        if (burstsLeft > 0) {
            return true;
        } else {
            if (dropsLeft > 0) {
                return true;
            }
            return false;
        }
    }

    private float getChestX() {
        return getX() + sway.value;
    }

    private float getChestY() {
        return getY() + shaker.position;
    }

    /**
     * Called by each burst coin as it finishes, so a burst of ten raises the gold counter's bonus
     * by ten. Token drops report to the renderer's listener instead.
     */
    @Override
    public final void onRewardCollected() {
        ResourceButton button = scene.resourcesPanel.goldWidget;
        button.playCollect();
        button.counter.bonus++;
    }

    public final boolean isDone() {
        return state == 4;
    }
}
