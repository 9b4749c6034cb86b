/*
 * Runs the stone pipeline: it cuts every image in the raw-stones folder under paramOutputFolder
 * with BorderCutter, writes the collected OffsetGroups as pretty-printed JSON, then hands the cut
 * pieces to ImageResizer. The order matters because the resize step reads the folder that the
 * cutting step fills. paramInputFolder only appears in log messages.
 */
package com.dorsavo.spritecutter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.tools.assets.ImageResizer;

public final class StoneSplitter {

    private BorderCutter cutter = new BorderCutter();

    public final void cutStones(
        final String paramInputFolder,
        final String paramOutputFolder,
        final String inputRawStones,
        final String outputSplitStones,
        final String outputScaledStones,
        final String paramGroupsOutput,
        final float scaleDown) {

        // DEBUG
        Gdx.app.log("", "CUTTING " + paramInputFolder + "!");

        // Settings
        final String outputFolder = paramOutputFolder;

        // Perform cutting
        Gdx.app.log("", "Splitting");
        // Both the input folder and the split folder are resolved under the output folder; the
        // trailing slash lets file names be appended directly.
        final GroupLibrary library = collectGroups(outputFolder + inputRawStones, outputFolder + outputSplitStones + "/");
        final FileHandle groupOutputFile = Gdx.files.local(paramGroupsOutput);
        // false overwrites any existing groups file rather than appending to it.
        groupOutputFile.writeString(new Json().prettyPrint(library), false);

        // Perform scale down
        Gdx.app.log("", "Resizing");
        // scaleDown is passed through unchanged.
        ImageResizer.resize(outputFolder + outputSplitStones, outputScaledStones, scaleDown);

        Gdx.app.log("", "FINISHED CUTTING " + paramInputFolder + "!");
    }

    private GroupLibrary collectGroups(final String inputFolder, final String outputSplitStones) {

        final GroupLibrary library = new GroupLibrary();

        // Cut up the file by groups
        final FileHandle[] inputFiles = Gdx.files.internal(inputFolder).list();
        for (final FileHandle inputFile : inputFiles) {
            final String originalPath = inputFile.path();
            // Keeps only the file name, so a.png becomes the split folder path plus a.png, which
            // cut then saves as a_0.png, a_1.png and so on.
            final String newPath = outputSplitStones + inputFile.file().getName();
            library.addGroup(this.cutter.cut(originalPath, newPath, "_"));
        }

        return library;
    }
}
