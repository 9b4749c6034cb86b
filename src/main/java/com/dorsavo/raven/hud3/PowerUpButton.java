package com.dorsavo.raven.hud3;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.packing.ClippedSprite;
import com.dorsavo.raven.alternating.AlternatingRunner;
import com.dorsavo.raven.alternating.ThrottledSound;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.SlotRanges;
import com.dorsavo.raven.model.PlayerProfile;
import java.util.LinkedList;

/**
 * HUD power-up button: a slot-machine wheel drawn over a backing that tints towards red while
 * highlighted, with a hint button that fades in after the wheel lands.
 */
public final class PowerUpButton extends com.badlogic.gdx.f.a.e {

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
     * Wheel units per slot, so position / slotSpacing counts the slots passed: position 2.0 is
     * tick 4.
     */
    private static double slotSpacing = 0.5;
    private static double baseSpeed = 8;
    private static final b_2 backingColor = new b_2(73f / 255, 73f / 255, 138f / 255, 1f);
    private static final b_2 redColor = new b_2(0.65f, 0f, 0f, 1f);
    private static final b_2 tempColor = new b_2();

    private UiAssets context;

    private e batch;

    private ThrottledSound ticker;

    private d backingImage;

    private d shadowImage;

    private d hintButton;

    public SpinnerWheel spinner;

    public boolean spinning = false;
    public float glow = 0f;
    public boolean highlighted = false;

    public PowerUpButton(UiAssets context, PlayerProfile playerState) {
        super();
        this.context = context;
        this.batch = context.transPatch;

        ticker = new AlternatingRunner(context.effects.spinTickA, context.effects.spinTickB);
        ticker.halveVolume();
        ticker.setCooldown(160);

        l.a backing = context.findSprite("ui/power_ups/backing");
        l.a shadow = context.findSprite("ui/power_ups/shadow");
        l.a hintButton = context.findSprite("ui/power_ups/hintButton");

        backingImage = new d(backing);
        backingImage.a(backingColor);
        backingImage.h();

        shadowImage = new d(shadow);
        shadowImage.h();

        this.hintButton = new d(hintButton);
        this.hintButton.a(140, 20);

        c(208);
        d(240);

        spinner = new SpinnerWheel(context, playerState);

        c(backingImage);
        c(spinner);
        c(shadowImage);
        c(this.hintButton);
    }

    @Override
    public void a(final float delta) {
        super.a(delta);

        // glow ramps between 0 and 0.5 at one unit per second, so a full tint change takes half a
        // second either way.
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
        // Reset to the base colour first; otherwise each frame's mix would build on the last
        // frame's result.
        tempColor.a(backingColor);
        // glow / 0.5 maps glow to a 0..1 mix amount, so full highlight is pure red.
        tempColor.a(redColor, glow / 0.5f);
        backingImage.a(tempColor);
    }

    public void startSpin() {
        spinner.spinning = true;
    }

    public void speedUp() {
        spinner.fast = true;
    }

    /**
     * True whenever the wheel has not landed, including mid-spin; reset() makes it true again.
     */
    public boolean isIdle() {
        return !spinner.landing;
    }

    @Override
    public final void a(a out, float parentAlpha) {
        final float x = g_3;
        final float y = h_3;
        final float width = f();
        final float height = j_3;
        super.a(out, parentAlpha);
        {
            // Opaque white so the overlay patch is not tinted by whatever colour a child left on
            // the batch.
            out.a(1, 1, 1, 1);
            // Drawn after the children so it sits on top, widened 5 px to the left of the actor's
            // bounds.
            batch.a(out, x - 5, y, width + 5, height);
        }
    }

    /**
     * One particular slot in the spinner. May appear more than once!
     */
    public final class SpinnerSlot {
        /**
         * Tick number at which the slot last entered the wheel; it sets where the slot is drawn.
         */
        public int position;

        public ClippedSprite frontSprite;

        public ClippedSprite blurSprite;

        /**
         * Spinner frame index, the same index used in slotCounts.
         */
        public int index;
    }

    public final class SpinnerWheel extends com.badlogic.gdx.f.a.e {
        private double position;

        private int tick;

        private SpinnerSlot lockedSlot;

        private SpinnerSlot landedSlot;

        private double lastSpeed;

        /**
         * Queue of off-wheel slots; step() polls it for each new slot and returns slots to it once
         * they scroll out.
         */
        private LinkedList<SpinnerSlot> pendingSlots = new LinkedList<>();

        public a_2<SpinnerSlot> slots = new a_2<>();

        private a_2<SpinnerSlot> removedSlots = new a_2<>();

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

        public int landedIndex = -1;

        private float landFade = 0f;

        boolean fast = false;

        private PlayerProfile profile;

        private a_2<l.a> spinnerFrames;

        private a_2<l.a> blurFrames;

        public SpinnerWheel(UiAssets context, PlayerProfile ps) {
            this.profile = ps;
            c(208);
            d(240);

            spinnerFrames = context.findSprites("ui/power_ups/spinner");
            blurFrames = context.findSprites("ui/power_ups/blur/spinner");

            reset();
        }

        /**
         * Builds the slot set: one slot per count in slotCounts, minus frames whose group the
         * profile has not unlocked, then padded with frame 12.
         */
        public final a_2<SpinnerSlot> buildSlots() {
            a_2<SpinnerSlot> slots = new a_2<>();

            for (int index = 0; index < slotCounts.length; index++) {
                int amount = slotCounts[index];
                for (int loop = 0; loop < amount; loop++) {
                    addSlot(slots, index);
                }
            }

            a_2<SpinnerSlot> skippedItems = new a_2<>();
            for (SpinnerSlot item : slots) {
                short powerUp = (short) item.index;
                if (!profile.isUnlocked(SlotRanges.toGroupIndex(powerUp))) {
                    skippedItems.a(item);
                }
            }
            slots.a(skippedItems, true);

            // pad out so that there's always at least a full circle
            while (slots.b < 7) {
                addSlot(slots, 12);
            }
            slots.f();
            return slots;
        }

        public final void reset() {
            a_2<SpinnerSlot> nSlots = buildSlots();
            pendingSlots.clear();
            for (final SpinnerSlot slot : nSlots) {
                pendingSlots.add(slot);
            }
            slots.d();
            removedSlots.d();

            // Position, tick and every landing flag must go back to their starting values
            // together, or step() would resume a half-finished landing.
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

            // Hint stays invisible until a landing fades it in.
            hintButton.b(1, 1, 1, 0f);

            lastSpeed = 0.0f;

            // Spinner was already spinning for a while, make up that time!
            for (int f = 0; f < 60f * (4f * com.badlogic.gdx.math.f.b() + 1f); f++) {
                step();
            }
        }

        @Override
        public void a(float delta) {
            // A fixed count of 1/60 s steps per frame, ignoring delta: three normally, six once
            // speedUp() is called.
            int steps = 3;
            if (fast) {
                steps = 6;
            }
            for (int step = 0; step < steps; step++) {
                step();
            }
        }

        public final void step() {
            final float delta = 1f / 60;

            if (landing) {
                // fade in the hint button
                {
                    // Fades at half a unit per second, so full opacity after 2 s of steps (120
                    // steps, 40 frames at three steps each).
                    landFade += delta * 0.5f;
                    if (landFade >= 1) {
                        landFade = 1;
                    }
                    hintButton.b(1, 1, 1, landFade);
                }
            } else {
                if (PowerUpButton.this.spinning) {
                    ticker.update(delta);
                }

                // if we've moved 'past' a slot, add a new slot.
                while (position / slotSpacing > tick) {
                    tick++;
                    SpinnerSlot slot = pendingSlots.poll();
                    slot.position = tick;
                    slots.a(slot);

                    if (PowerUpButton.this.spinning) {
                        ticker.addCharge();
                    }
                }

                // remove old slots.
                {
                    // Collected first and removed afterwards so the list is not changed while it
                    // is iterated.
                    removedSlots.d();
                    for (SpinnerSlot slot : slots) {
                        // Slots more than four ticks behind are off the wheel; they are recycled
                        // rather than rebuilt.
                        if (slot.position < tick - 4) {
                            removedSlots.a(slot);
                            pendingSlots.add(slot);
                        }
                    }
                    slots.a(removedSlots, true);
                }

                if (spinning) {
                    // Check for stopping:
                    for (SpinnerSlot slot : slots) {
                        boolean isLanding = false;
                        // If we've already locked the slot down to one, don't continue with others.
                        if (!locked || slot == lockedSlot) {
                            final double pos = slotPosition(slot);
                            // This window spans two slot spacings, so two slots can be candidates
                            // in one step until one is locked.
                            if (pos >= 0.0 && pos <= 1.0) {
                                // We are the good one.
                                final double intoTheGap = 0.5 - pos;

                                double direction = intoTheGap < 0 ? -1 : 1;
                                double gapCloseness = 1 - Math.abs(intoTheGap);
                                if (!locked) {
                                    // Locks only near centre (within 0.015) and when slow (under
                                    // 0.75), so a fast wheel passes slots without stopping.
                                    if (Math.abs(intoTheGap) < 0.015f && Math.abs(speed) < 0.75) {
                                        locked = true;
                                        lockedSlot = slot;
                                    }
                                }

                                // Pull the wheel towards the slot centre.
                                if (!locked) {
                                    // Pull is strongest at centre: at pos 0.5 it adds 0.15 per
                                    // step, since delta * 60 is 1.
                                    speed += direction * gapCloseness * 0.15f * delta * 60;
                                } else {
                                    speed += direction * 0.20 * 0.15f * delta * 60;
                                    // Once locked, a fixed small pull plus damping of 5 * delta,
                                    // about 8% of speed per step.
                                    speed = speed - speed * 5 * delta;
                                }

                                // Lands only when tighter still: within 0.01 of centre and below
                                // 0.15 speed.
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
                    // Example: at speed 8 each step removes 0.975 * 8 / 60, about 0.13; below 0.02
                    // the factor shrinks.
                    double offset = Math.max(0, minSpeed - speed);
                    speed -= (0.975f - offset) * (speed * delta);
                }

                position = position + delta * speed;
            }

            // Plays a sound when the wheel reverses; lastSpeed starts at 0 and land() zeroes
            // speed, so neither counts as a reversal.
            if (lastSpeed != 0 && lastSpeed * speed < 0 && PowerUpButton.this.spinning) {
                if (speed > 0) {
                    context.effects.spinForward.play();
                } else {
                    context.effects.spinBackward.play();
                }
            }
            lastSpeed = speed;
        }

        public final void land(final SpinnerSlot slot) {
            // Puts the slot exactly at centre (slotPosition 0.5); slot.position 9 gives position
            // 5.0.
            position = 0.5 + slot.position * slotSpacing;
            landing = true;
            landedIndex = slot.index;
            landedSlot = slot;
            speed = 0;
        }

        private void addSlot(a_2<SpinnerSlot> slots, int type) {
            SpinnerSlot slot = new SpinnerSlot();
            slot.frontSprite = new ClippedSprite(spinnerFrames.a(type));
            slot.blurSprite = new ClippedSprite(blurFrames.a(type));
            slot.blurSprite.a(slot.blurSprite.c() * 4, slot.blurSprite.d() * 4);
            slot.index = type;
            slots.a(slot);
        }

        private double slotPosition(SpinnerSlot slot) {
            // A slot is centred at 0.5; each wheel unit is 300 px on screen.
            return position - slot.position * slotSpacing;
        }

        @Override
        public void a(a out, float parentAlpha) {
            final float x = g_3;
            final float y = h_3;
            final float height = j_3;

            for (SpinnerSlot slot : slots) {
                double slotPos = slotPosition(slot);
                double translation = slotPos;

                // Blur when high speed.
                float blur;
                float speedf = (float) Math.abs(speed);
                // Blur is 0 below speed 4, 1 above 7 and linear between: speed 5.5 gives 0.5.
                if (speedf > 7) {
                    blur = 1f;
                } else if (speedf < 4) {
                    blur = 0;
                } else {
                    blur = (speedf - 4) / 3;
                }

                // Vertical offset of the slot.
                float ty = (0.5f - (float) translation) * 300;

                slot.blurSprite.c(blur);

                // Blur is behind front.
                drawSlot(out, slot.blurSprite, ty, x, y, height);
                slot.frontSprite.c(1 - blur);

                if (landing && slot != landedSlot) {
                    // Fade out once landed.
                    slot.frontSprite.c(1 - landFade);
                }
                drawSlot(out, slot.frontSprite, ty, x, y, height);
            }
        }

        private void drawSlot(a out, ClippedSprite slot, float ty, float x, float y, float height) {
            // Clips to the wheel's height, inset 4 px at the bottom and 2 px at the top.
            slot.clipBottom = 4 + y;
            slot.clipTop = y + height - 2;

            slot.a(x + f() * 0.5f - slot.c() * 0.5f);
            slot.b(y + j_3 * 0.5f + ty - slot.d() * 0.5f);
            slot.a(out);
        }
    }

}
