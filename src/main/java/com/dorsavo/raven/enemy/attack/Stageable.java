/*
 * Declares paired begin and finish hooks; ShotSettings keeps one in its target field.
 */
package com.dorsavo.raven.enemy.attack;

public interface Stageable {
    void begin();

    void finish();
}
