/*
 * Cuts every image in the raw-tree-cutting folder under paramInputFolder into pieces in the
 * matching cut-branches folder. It then calls ImageResizer on that folder, writing to
 * cut-branches-scaled under paramOutputFolder.
 */
package com.dorsavo.spritecutter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.dorsavo.tools.assets.ImageResizer;

public final class TreeCutter {

    private BorderCutter cutter = new BorderCutter();

    public final void cutTrees(final String paramInputFolder, final String paramOutputFolder) {

        // DEBUG
        Gdx.app.log("", "CUTTING TREES");

        // Settings
        final String inputFolder = paramInputFolder;
        final String outputFolder = paramOutputFolder;

        // Cut up the file by groups
        final GroupLibrary library = new GroupLibrary();

        // Cut up the file by groups
        final FileHandle[] inputFiles = Gdx.files.internal(inputFolder + "raw-tree-cutting").list();
        for (final FileHandle inputFile : inputFiles) {
            final String originalPath = inputFile.path();
            // Every occurrence of raw-tree-cutting in the path is replaced by cut-branches.
            final String newPath = originalPath.replace("raw-tree-cutting", "cut-branches");
            // A threshold of 400 instead of the default 4 drops small fragments, keeping only
            // pieces whose area exceeds 400.
            library.addGroup(this.cutter.cut(originalPath, newPath, "_", 400));
        }

        // Perform scale down
        Gdx.app.log("", "Resizing 12_5 & recolor");
        // Reads cut-branches from the input folder, so it must run after the cutting loop has
        // written the pieces.
        ImageResizer.resize(inputFolder + "cut-branches", outputFolder + "cut-branches-scaled", 25);

        Gdx.app.log("", "FINISHED CUTTING ALL TREES!");
    }
}
