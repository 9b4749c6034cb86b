/*
 * Editor and debug switches read from a JSON settings file at a path relative to the working
 * directory. Fields that the file leaves out keep the defaults set here.
 */
package com.dorsavo.raven.settings;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class Settings {

    public boolean useEditorViewport = false;
    public boolean profiling = false;

    /**
     * With integer maths, 1280 * 2 / 3 is 853 and 720 * 2 / 3 is 480.
     */
    public int viewportWidth = 1280 * 2 / 3;
    public int viewportHeight = 720 * 2 / 3;

    public int editorViewportWidth = 0;
    public int editorViewportHeight = 0;

    public boolean regenerateTiles = false;
    public boolean packTextures = false;
    public boolean packLoadingTextures = false;
    public boolean hideClouds = false;
    public boolean hideSpinner = false;
    public boolean combineAmbientOcclusion = false;
    public boolean autoCreateMissingLevels = false;
    public boolean convertLevels = false;
    public boolean covertTileSheetSizes = false;
    public boolean precomputeEnvData = false;

    public boolean cutStones = false;
    public boolean cutStars = false;
    public boolean cutTrees = false;
    public boolean cutIceCube = false;

    public int beginWithPower = -1;

    public int beginWithPowerLevel = 0;

    public boolean splitWorldMap;
    public boolean calculateShatterSpacing = false;

    public boolean enableEditor = false;
    public boolean godMode = false;

    public boolean enableDebugButton = true;

    public boolean enableUnlockAll = false;

    public static Settings load() {
        Settings config = null;
        try {
            // The path is resolved against the working directory, two levels up.
            var file = new FileHandle("../../RavenEditorSettings.json");
            var text = file.readString();
            var jsonLoader = new Json();
            config = jsonLoader.fromJson(Settings.class, text);
        } catch (Exception e) {
            config = new Settings();
        }

        return config;
    }

}
