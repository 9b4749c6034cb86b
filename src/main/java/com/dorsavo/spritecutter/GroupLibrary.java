/*
 * Holds the OffsetGroups produced by the cutters and finds them by name, either directly or from a
 * team index and unit type. load builds a library from a JSON file with libGDX Json. On any
 * exception it logs the message and falls back to an empty library.
 */
package com.dorsavo.spritecutter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

public class GroupLibrary {

    private Array<OffsetGroup> groups = new Array<OffsetGroup>();

    public void addGroup(OffsetGroup group) {
        this.groups.add(group);
    }

    public OffsetGroup get(final int teamIndex, final int unitType) {
        final String groupName = getGroupName(teamIndex, unitType);
        return find(groupName);
    }

    public String getGroupName(final int teamIndex, final int unitType) {
        String groupName = null;
        // Team 1 with unit type 3 gives blue_3; any team other than 0, 1 or 2 gives null, so get
        // then returns null.
        if (teamIndex == 0) {
            groupName = "red_" + unitType;
        } else if (teamIndex == 1) {
            groupName = "blue_" + unitType;
        } else if (teamIndex == 2) {
            groupName = "white_" + unitType;
        }
        return groupName;
    }

    public OffsetGroup find(final String name) {

        OffsetGroup result = null;

        // Linear scan: the first group with a matching name wins, and null is returned when none
        // matches.
        for (final OffsetGroup offsetGroup : this.groups) {
            if (offsetGroup.name.equals(name)) {
                result = offsetGroup;
                break;
            }
        }

        return result;
    }

    public static GroupLibrary load(final String internalFile) {

        GroupLibrary library = null;

        try {
            Json json = new Json();
            final FileHandle file = Gdx.files.internal(internalFile);
            library = json.fromJson(GroupLibrary.class, file.readString());
        } catch (Exception ex) {
            Gdx.app.log("ERROR", "Failed to load " + internalFile + " " + ex.getMessage());
            library = new GroupLibrary();
        }

        return library;
    }
}
