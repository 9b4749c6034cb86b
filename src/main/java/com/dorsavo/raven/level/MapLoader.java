/*
 * Asset-manager loader that builds a StageData from a map file in two steps. loadAsync reads the
 * file into pendingStage, using the LevelMeta from a MapLoaderParameter and the fixed map size.
 * loadSync then returns that stage on the rendering thread. The two calls communicate only through
 * that field.
 */
package com.dorsavo.raven.level;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.level2.LevelMeta;

public final class MapLoader extends AsynchronousAssetLoader
{
    /**
     * Holds the stage built in loadAsync(...) until loadSync(...) hands it out.
     */
    StageData pendingStage;

    public MapLoader(FileHandleResolver resolver)
    {
        super(resolver);
    }

    @Override
    public final Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters parameter)
    {
    	// Null tells the asset manager that the map has no dependencies.
    	return null;
    }

    @Override
    public final Object loadSync(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters parameter)
    {
        final StageData result = pendingStage;
        // The field is cleared on hand-out, so a second call without a new loadAsync(...) returns null.
        pendingStage = null;
    	return result;
    }

    @Override
    public final void loadAsync(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters parameter)
    {
    	// Any other parameter type, or none at all, fails here, so maps must be queued with a
    	// MapLoaderParameter.
    	final MapLoaderParameter param = (MapLoaderParameter)parameter;
    	pendingStage = new StageData(param.stageInfo, file, RavenGame.MAP_WIDTH, RavenGame.MAP_HEIGHT);
    }

    public static final class MapLoaderParameter extends AssetLoaderParameters<StageData>
    {
    	LevelMeta stageInfo;

        public MapLoaderParameter(LevelMeta stageInfo)
        {
            this.stageInfo = stageInfo;
        }
    }
}
