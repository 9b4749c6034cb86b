/*
 * Builds a slot-machine style control: a tinted backing, a scrolling wheel of icons, a shadow and
 * a hint image, with a nine-patch frame drawn over them. The inner wheel advances in fixed 1/60 s
 * steps, moving slot objects between a pending queue and the visible list as its position passes
 * each slot spacing. Once its own spinning flag is set, friction slows it and nearby slots pull it
 * toward their centre until one locks and then lands, after which the hint image fades in. The
 * outer spinning flag only gates the ticker and click sounds, and act tints the backing toward red
 * while highlighted.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.ClippedSprite;
import com.dorsavo.raven.alternating.AlternatingRunner;
import com.dorsavo.raven.alternating.ThrottledSound;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.SlotRanges;
import com.dorsavo.raven.model.PlayerProfile;
import java.util.LinkedList;

public final class PowerUpButton extends Group {

    // How many times each spinner frame appears on the wheel.
    private final static int slotCounts[] = {
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            2,
    };

    /**
     * Wheel position units between consecutive slots; a slot sits centred when its slotPosition
     * reaches 0.5, about one spacing after it enters.
     */
    private static double slotSpacing = 0.5;
    /**
     * Starting wheel speed in position units per second; at 1/60 s per step that is about 0.133
     * units, just over a quarter of a slot, per step.
     */
    private static double baseSpeed = 8;
    private static final Color backingColor = new Color(73f / 255, 73f / 255, 138f / 255, 1f);
    private static final Color redColor = new Color(0.65f, 0f, 0f, 1f);
    /**
     * Shared scratch color reused by every instance's act to avoid allocating; it is fully
     * rewritten before each use.
     */
    private static final Color tempColor = new Color();

    private UiAssets context;

    private NinePatch batch;

    private ThrottledSound ticker;

    private Image backingImage;

    private Image shadowImage;

    private Image hintButton;

    public SpinnerWheel spinner;

    /**
     * Gates the ticker and spinner click sounds only; the wheel's own spinning flag drives the
     * stopping logic.
     */
    public boolean spinning = false;
    /**
     * Runs from 0 to 0.5 at one unit per second and sets how far the backing tint moves toward
     * red.
     */
    public float glow = 0f;
    public boolean highlighted = false;

    public PowerUpButton(UiAssets context, PlayerProfile playerState) {
        super();
        this.context = context;
        this.batch = context.transPatch;

        // Ticker alternating between two spinner sounds; step charges it once per slot passed and
        // updates it while spinning.
        ticker = new AlternatingRunner(context.effects.spinnerA, context.effects.spinnerB);
        ticker.halveVolume();
        ticker.setCooldown(160);

        TextureAtlas.AtlasRegion backing = context.findSprite("ui/power_ups/backing");
        TextureAtlas.AtlasRegion shadow = context.findSprite("ui/power_ups/shadow");
        TextureAtlas.AtlasRegion hintButton = context.findSprite("ui/power_ups/hintButton");

        backingImage = new Image(backing);
        backingImage.setColor(backingColor);
        backingImage.pack();

        shadowImage = new Image(shadow);
        shadowImage.pack();

        this.hintButton = new Image(hintButton);
        this.hintButton.setPosition(140, 20);

        setWidth(208);
        setHeight(240);

        // hintButton must already be assigned here, because the wheel's constructor calls reset,
        // which hides the hint image.
        spinner = new SpinnerWheel(context, playerState);

        // Child order sets drawing order: backing first, then the wheel, the shadow over it and
        // the hint image on top.
        addActor(backingImage);
        addActor(spinner);
        addActor(shadowImage);
        addActor(this.hintButton);
    }

    @Override
    public void act(final float delta) {
        super.act(delta);

        // Glow moves toward 0.5 while highlighted and toward 0 otherwise; e.g. 0.25 s of highlight
        // gives glow 0.25, a tint halfway from the blue backing to red.
        if (highlighted) {
            glow += delta;
            if (glow > 0.5f) {
                glow = 0.5f;
            }
        } else {
            glow -= delta;
            if (glow < 0) {
                glow = 0;
            }
        }
        tempColor.set(backingColor);
        tempColor.lerp(redColor, glow / 0.5f);
        backingImage.setColor(tempColor);
    }

    public void startSpin() {
        spinner.spinning = true;
    }

    /**
     * Doubles the wheel's steps per frame from 3 to 6.
     */
    public void speedUp() {
        spinner.fast = true;
    }

    /**
     * True until the wheel has landed, including before any spin has started.
     */
    public boolean isBusy() {
        return !spinner.landing;
    }

    @Override
    public final void draw(Batch out, float parentAlpha) {
        final float x = getX();
        final float y = getY();
        final float width = getWidth();
        final float height = getHeight();
        // Children draw first, then the nine-patch frame goes over them at full opacity, widened 5
        // units to the left of the group's bounds.
        super.draw(out, parentAlpha);
        {
            out.setColor(1, 1, 1, 1);
            batch.draw(out, x - 5, y, width + 5, height);
        }
    }

    /**
     * One particular slot in the spinner. May appear more than once!
     */
    public final class SpinnerSlot {
        /**
         * Tick number at which the slot was taken from the queue; with slotSpacing this fixes
         * where it sits relative to the wheel position.
         */
        public int position;

        public ClippedSprite frontSprite;

        public ClippedSprite blurSprite;

        /**
         * Frame index into both sprite arrays, also reported as landedIndex when this slot lands.
         */
        public int index;
    }

    public final class SpinnerWheel extends Group {
        private double position;

        /**
         * Count of slots pulled from the queue so far; each new slot takes the incremented value
         * as its position.
         */
        private int tick;

        private SpinnerSlot lockedSlot;

        private SpinnerSlot landedSlot;

        /**
         * Speed from the previous step, compared by sign to detect a reversal for the click
         * sounds.
         */
        private double lastSpeed;

        /**
         * Slots waiting to scroll in; visible slots return here once more than four ticks behind.
         */
        private LinkedList<SpinnerSlot> pendingSlots = new LinkedList<>();

        public Array<SpinnerSlot> slots = new Array<>();

        /**
         * Scratch list reused each step so removal doesn't allocate.
         */
        private Array<SpinnerSlot> removedSlots = new Array<>();

        /**
         * Current wheel rotation speed.
         */
        private double speed = baseSpeed;

        /**
         * Whether or not we've locked the "slots" position.
         */
        private boolean locked = false;

        boolean landing = false;

        public boolean spinning = false;

        /**
         * -1 until a slot lands, then that slot's frame index.
         */
        public int landedIndex = -1;

        /**
         * Hint image alpha after landing, rising at 0.5 per wheel second up to 1.
         */
        private float landFade = 0f;

        boolean fast = false;

        private PlayerProfile profile;

        private Array<TextureAtlas.AtlasRegion> spinnerFrames;

        private Array<TextureAtlas.AtlasRegion> blurFrames;

        public SpinnerWheel(UiAssets context, PlayerProfile ps) {
            this.profile = ps;
            setWidth(208);
            setHeight(240);

            spinnerFrames = context.findSprites("ui/power_ups/spinner");
            blurFrames = context.findSprites("ui/power_ups/blur/spinner");

            reset();
        }

        /**
         * Makes one slot per count in slotCounts (14 in all), drops those whose frame index,
         * mapped through SlotRanges.toGroupIndex, is not an active skill in the profile, pads with
         * frame 12 up to seven and shuffles; e.g. if five slots survive, two frame-12 slots are
         * added.
         */
        public final Array<SpinnerSlot> buildSlots() {
            Array<SpinnerSlot> slots = new Array<>();

            for (int index = 0; index < slotCounts.length; index++) {
                int amount = slotCounts[index];
                for (int loop = 0; loop < amount; loop++) {
                    addSlot(slots, index);
                }
            }

            Array<SpinnerSlot> skippedItems = new Array<>();
            for (SpinnerSlot item : slots) {
                short powerUp = (short) item.index;
                if (!profile.isSkillActive(SlotRanges.toGroupIndex(powerUp))) {
                    skippedItems.add(item);
                }
            }
            // Identity removal, so only these exact slot objects go, not equal ones.
            slots.removeAll(skippedItems, true);

            // pad out so that there's always at least a full circle
            while (slots.size < 7) {
                // Slots leave the queue one per tick and return once more than four ticks behind,
                // so up to six are out at once; seven keeps the queue from running dry while the
                // wheel moves under one tick per step.
                addSlot(slots, 12);
            }
            slots.shuffle();
            return slots;
        }

        /**
         * Restores a fresh unspun state with a newly built, shuffled slot set, then fast-forwards
         * it.
         */
        public final void reset() {
            Array<SpinnerSlot> nSlots = buildSlots();
            pendingSlots.clear();
            for (final SpinnerSlot slot : nSlots) {
                pendingSlots.add(slot);
            }
            slots.clear();
            removedSlots.clear();

            tick = 0;
            position = 0.0;
            landing = false;
            speed = baseSpeed;
            spinning = false;
            landedIndex = -1;
            locked = false;
            lockedSlot = null;
            fast = false;
            landedSlot = null;
            landFade = 0;

            // The hint image stays hidden until the next landing fades it back in.
            hintButton.setColor(1, 1, 1, 0f);

            lastSpeed = 0.0f;

            // Spinner was already spinning for a while, make up that time!
            for (int f = 0; f < 60f * (4f * MathUtils.random() + 1f); f++) {
                // The loop bound is drawn afresh on each pass, somewhere from 60 to just under
                // 300, so at least 60 and fewer than 300 steps run; with the wheel not spinning,
                // speed stays at baseSpeed and only position and the slot set advance.
                step();
            }
        }

        /**
         * Runs a fixed number of 1/60 s steps per frame regardless of delta, so wheel time is tied
         * to the frame rate: 3 steps or 0.05 s per frame, 6 when fast.
         */
        @Override
        public void act(float delta) {
            int steps = 3;
            if (fast) {
                steps = 6;
            }
            for (int step = 0; step < steps; step++) {
                step();
            }
        }

        /**
         * Advances the wheel by one fixed step: after landing it only fades in the hint image;
         * otherwise it feeds slots in and out, applies the stopping forces when spinning and then
         * moves position by speed, and a change in speed sign plays a click.
         */
        public final void step() {
            final float delta = 1f / 60;

            if (landing) {
                // fade in the hint button
                {
                    // At 0.5 per wheel second the fade takes 120 steps, 40 frames at normal speed.
                    landFade += delta * 0.5f;
                    if (landFade >= 1) {
                        landFade = 1;
                    }
                    hintButton.setColor(1, 1, 1, landFade);
                }
            } else {
                if (PowerUpButton.this.spinning) {
                    ticker.update(delta);
                }

                // if we've moved 'past' a slot, add a new slot.
                while (position / slotSpacing > tick) {
                    // A slot enters once position passes tick × slotSpacing, so its slotPosition
                    // starts in (-0.5, 0], above the centre line.
                    tick++;
                    // poll returns null on an empty queue, so the queue must never run out here;
                    // the seven-slot minimum in buildSlots provides for that.
                    SpinnerSlot slot = pendingSlots.poll();
                    slot.position = tick;
                    slots.add(slot);

                    if (PowerUpButton.this.spinning) {
                        ticker.addCharge();
                    }
                }

                // remove old slots.
                {
                    removedSlots.clear();
                    for (SpinnerSlot slot : slots) {
                        // Slots more than four ticks behind, with slotPosition above 2.0, go to
                        // the back of the queue for reuse.
                        if (slot.position < tick - 4) {
                            removedSlots.add(slot);
                            pendingSlots.add(slot);
                        }
                    }
                    slots.removeAll(removedSlots, true);
                }

                // Stopping forces apply only after startSpin; before that the wheel coasts at
                // constant speed.
                if (spinning) {
                    // Check for stopping:
                    for (SpinnerSlot slot : slots) {
                        boolean isLanding = false;
                        // If we've already locked the slot down to one, don't continue with others.
                        if (!locked || slot == lockedSlot) {
                            final double pos = slotPosition(slot);
                            // Only slots within half a spacing either side of centre (0.5) act;
                            // with spacing 0.5 two can be in range at once, their pulls oppose,
                            // and the nearer one's larger closeness wins.
                            if (pos >= 0.0 && pos <= 1.0) {
                                // We are the good one.
                                final double intoTheGap = 0.5 - pos;

                                double direction = intoTheGap < 0 ? -1 : 1;
                                // Ranges from 0.5 at the edge of the range to 1 at centre, so the
                                // pull strengthens as the slot nears centre; e.g. pos 0.3 gives
                                // gap 0.2, closeness 0.8 and +0.12 speed per step.
                                double gapCloseness = 1 - Math.abs(intoTheGap);
                                if (!locked) {
                                    // Locks once a slot is within 0.015 of centre with speed under
                                    // 0.75; the landing test below is stricter, so a slot is
                                    // locked by the time it lands.
                                    if (Math.abs(intoTheGap) < 0.015f && Math.abs(speed) < 0.75) {
                                        locked = true;
                                        lockedSlot = slot;
                                    }
                                }

                                // Pull the wheel towards the slot centre.
                                if (!locked) {
                                    speed += direction * gapCloseness * 0.15f * delta * 60;
                                } else {
                                    // Once locked, a fixed pull of 0.03 per step toward centre is
                                    // added, then speed is damped by 5/60, about 8% per step.
                                    speed += direction * 0.20 * 0.15f * delta * 60;
                                    speed = speed - speed * 5 * delta;
                                }

                                if (Math.abs(intoTheGap) < 0.01f && Math.abs(speed) < 0.15f) {
                                    isLanding = true;
                                }
                            }
                            if (isLanding) {
                                land(slot);
                            }
                        }
                    }
                    // Friction, weaker while the wheel is nearly stopped
                    final double minSpeed = 0.020;
                    double offset = Math.max(0, minSpeed - speed);
                    // At speed 8 this removes 0.975 × 8 / 60 ≈ 0.13 per step; below minSpeed the
                    // factor shrinks by the shortfall.
                    speed -= (0.975f - offset) * (speed * delta);
                }

                position = position + delta * speed;
            }

            // A reversal of speed sign between steps plays one of two clicks, chosen by the new
            // direction; a zero speed on either step never counts.
            if (lastSpeed != 0 && lastSpeed * speed < 0 && PowerUpButton.this.spinning) {
                if (speed > 0) {
                    context.effects.spinnerClick.scheduleNext();
                } else {
                    context.effects.spinnerClickB.scheduleNext();
                }
            }
            // Still recorded while landing, where speed stays 0.
            lastSpeed = speed;
        }

        /**
         * Snaps the slot exactly to centre, slotPosition 0.5, and stops the wheel; later steps
         * only run the hint fade.
         */
        public final void land(final SpinnerSlot slot) {
            position = 0.5 + slot.position * slotSpacing;
            landing = true;
            landedIndex = slot.index;
            landedSlot = slot;
            speed = 0;
        }

        private void addSlot(Array<SpinnerSlot> slots, int type) {
            SpinnerSlot slot = new SpinnerSlot();
            // Both frame arrays need an entry at every index used, up to 12.
            slot.frontSprite = new ClippedSprite(spinnerFrames.get(type));
            slot.blurSprite = new ClippedSprite(blurFrames.get(type));
            // The blur sprite is drawn at four times its frame size in each dimension.
            slot.blurSprite.setSize(slot.blurSprite.getWidth() * 4, slot.blurSprite.getHeight() * 4);
            slot.index = type;
            slots.add(slot);
        }

        /**
         * Offset of a slot from the wheel position; draw maps it to a vertical offset of (0.5 −
         * value) × 300, so 0.5 is centre, 0 is 150 above and 1 is 150 below.
         */
        private double slotPosition(SpinnerSlot slot) {
            return position - slot.position * slotSpacing;
        }

        @Override
        public void draw(Batch out, float parentAlpha) {
            final float x = getX();
            final float y = getY();
            final float height = getHeight();

            for (SpinnerSlot slot : slots) {
                double slotPos = slotPosition(slot);
                double translation = slotPos;

                // Blur when high speed.
                float blur;
                float speedf = (float) Math.abs(speed);
                // Blur alpha ramps linearly from 0 at speed 4 to 1 at 7; e.g. speed 5.5 gives 0.5,
                // with the front sprite at the complement.
                if (speedf > 7) {
                    blur = 1f;
                } else if (speedf < 4) {
                    blur = 0;
                } else {
                    blur = (speedf - 4) / 3;
                }

                // Vertical offset of the slot.
                float ty = (0.5f - (float) translation) * 300;

                slot.blurSprite.setAlpha(blur);

                // Blur is behind front.
                drawSlot(out, slot.blurSprite, ty, x, y, height);
                slot.frontSprite.setAlpha(1 - blur);

                // After landing, every slot but the landed one fades its front sprite as the hint
                // image fades in.
                if (landing && slot != landedSlot) {
                    // Fade out once landed.
                    slot.frontSprite.setAlpha(1 - landFade);
                }
                drawSlot(out, slot.frontSprite, ty, x, y, height);
            }
        }

        private void drawSlot(Batch out, ClippedSprite slot, float ty, float x, float y, float height) {
            // Clips slot sprites to a band from 4 units above the bottom to 2 below the top.
            slot.clipMinY = 4 + y;
            slot.clipMaxY = y + height - 2;

            // Centres the sprite horizontally and places it ty above the vertical centre.
            slot.setX(x + getWidth() * 0.5f - slot.getWidth() * 0.5f);
            slot.setY(y + getHeight() * 0.5f + ty - slot.getHeight() * 0.5f);
            slot.draw(out);
        }
    }

}
