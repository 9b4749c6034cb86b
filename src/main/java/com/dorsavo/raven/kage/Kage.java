/*
 * An invincible Climber that, once init has run, owns one Aimer and two magnets built on it, and
 * ticks those magnets every frame while it is active. Each update also advances a swing state
 * machine that steers bird's top speed relative to the player's horizontal velocity, so the kage
 * overshoots a point offset from the player and then eases back to the player's pace. startSwing
 * sets that offset and restarts the machine.
 */
package com.dorsavo.raven.kage;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Aimer;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;

public final class Kage extends Climber {
    /**
     * Unflipped offset that getWorldCentre adds to the base centre.
     */
    private static Vector2 DEFAULT_SIZE = new Vector2(83,48);

    private Aimer tether;
    public CoinMagnet coinMagnet;
    public GemMagnet gemMagnet;

    private float anchorX = 0;
    /**
     * 0 starts a swing, 1 heads toward the target, 2 eases the speed back to the player's, and 3
     * is idle because no branch handles it, so it waits for startSwing.
     */
    private short swingState = 0;
    private boolean swingRight = true;

    public Kage(GameWorld game) {
        super(game);
    }

    @Override
    public final void init() {
        super.init();

        speedScale = 0.9f;
        bird.setTopSpeed(450, true);


        // Both magnets share this single Aimer, so coin and gem pulses fire through the same
        // tether.
        tether = new Aimer(game, this);
        coinMagnet = new CoinMagnet(game, tether, this);
        gemMagnet = new GemMagnet(game, tether, this);

        this.invincible = true;
    }

    @Override
    public final EntityType getEntityType() { return EntityType.FRIENDLY_KAGE; }

    /**
     * The kage plays on the player's team (0): its Aimer's shots then hit enemies, and the enemy
     * shots it turns take the player's side. The tutorial's attack (FriendlyKageAction mode 8)
     * sets 1, so its shots hit the player.
     */
    public int team = 0;

    @Override
    public final int getTeam() { return team; }

    @Override
    public final void update(float delta) {
        super.update(delta);
        
        Player player = game.player;
        // Target x is the player's x plus anchorX; with anchorX 200, player at 1000 and kage at
        // 1100, dx is 100 and the swing goes right.
        float dxFromTarget = anchorX + player.position.x - position.x;

        if (isActive()) {

            coinMagnet.update(delta);
            gemMagnet.update(delta);

            if (swingState == 0) { // starting swing
                swingRight = dxFromTarget > 0;
                swingState = 1;
                if (swingRight) {
                    // Running 100 faster or slower than the player makes the kage gain on the
                    // target in the chosen direction until it passes it.
                    bird.setTopSpeed(player.velocity.x + 100, true);
                } else {
                    bird.setTopSpeed(player.velocity.x - 100, true);
                }
            } else if (swingState == 1) { // waiting to pass the target
                if (swingRight) {
                    if (dxFromTarget<0) {
                        swingState = 2;
                    }
                } else {
                    if (dxFromTarget>0) {
                        swingState = 2;
                    }
                }
            } else if (swingState == 2) {
                float desiredVel = player.velocity.x;
                float currentVel = bird.topSpeed;
                // Closes 4*delta of the speed gap each frame; with topSpeed 600, player speed 500
                // and delta 0.016, dv is 6.4 and the new top speed is 593.6.
                float dv = (currentVel - desiredVel) * delta * 4;

                if (swingRight) {
                    bird.setTopSpeed(currentVel - dv, true);
                    // If a step crosses the player's speed, it is clamped there and the swing ends
                    // in state 3.
                    if (bird.topSpeed < desiredVel) {
                        bird.setTopSpeed(desiredVel, true);
                        swingState = 3;
                    }
                } else {
                    bird.setTopSpeed(currentVel - dv, true);
                    if (bird.topSpeed > desiredVel) {
                        bird.setTopSpeed(desiredVel, true);
                        swingState = 3;
                    }
                }
            }
        }
    }

    /**
     * anchorX is kept until the next call, so the target keeps following the player at this
     * offset.
     */
    public final void startSwing(float xToTarget) {
        this.anchorX = xToTarget;
        swingState = 0;
    }

    @Override
    public final Vector2 getWorldCentre() {
        // A flipped kage uses the offset (75, 16) and an unflipped one uses (83, 48).
        return super.getWorldCentre().add((flipped ? 75 : DEFAULT_SIZE.x), (flipped ? 16 : DEFAULT_SIZE.y));
    }
}
