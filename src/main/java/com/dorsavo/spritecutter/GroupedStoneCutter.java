/*
 * Cuts every image in the grouped-stones folder under paramInputFolder with BorderCutter and
 * gathers the resulting OffsetGroups into a new GroupLibrary. Pieces are written to the same path
 * with grouped-stones replaced by fully-split-stones.
 */
package com.dorsavo.spritecutter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public final class GroupedStoneCutter {

    public SimpleCutter simpleCutter = new SimpleCutter();

    private BorderCutter cutter = new BorderCutter();

    public final GroupLibrary cutGroups(String paramInputFolder) {

        // Cut up the file by groups
        final GroupLibrary library = new GroupLibrary();

        // Cut up the file by groups
        final FileHandle[] inputFiles = Gdx.files.internal(paramInputFolder + "grouped-stones").list();
        for (final FileHandle inputFile : inputFiles) {
            final String originalPath = inputFile.path();
            // replace changes every occurrence of grouped-stones in the path, not only the folder
            // name.
            final String newPath = originalPath.replace("grouped-stones", "fully-split-stones");
            library.addGroup(this.cutter.cut(originalPath, newPath, "_"));
        }

        return library;
    }
}
