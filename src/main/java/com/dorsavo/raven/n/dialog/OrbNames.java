/*
 * Maps an orb column to a colour name and to the player's matching skill name.
 */
package com.dorsavo.raven.n.dialog;

import com.dorsavo.raven.RavenGame;

public final class OrbNames {

    static final String[] COLORS = new String[]{"black", "yellow", "blue", "red"};

    RavenGame game;

    public OrbNames(RavenGame game) {
        this.game = game;
    }

    final String getSkillName(int column) {
        // Skills are offset by two, so column 1 reads skill index 3.
        return this.game.gamerState.getSkills().get(column + 2).getBasicName();
    }
}
