/*
 * Limits the shared Magnet pulse to ScarecrowEnemy actors, so each pulse of the owner's aimer
 * fires only at them.
 */
package com.dorsavo.raven.kage;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Aimer;
import com.dorsavo.raven.entity.ScarecrowEnemy;
import com.dorsavo.raven.unit.Actor;

public final class CoinMagnet extends Magnet {

    public CoinMagnet(GameWorld game, Aimer aimer, Actor owner) {
        super(game, aimer, owner);
    }

    
    /**
     * The only change from Magnet: a true result here lets update consider the actor as a target.
     */
    @Override
    protected final boolean accepts(Actor a) {
        return (a instanceof ScarecrowEnemy);
    }
}
