package com.dorsavo.raven.level;

import com.badlogic.gdx.a.a.b;
import com.badlogic.gdx.a.c;
import com.badlogic.gdx.a.e;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.level2.LevelMeta;

public final class MapLoader extends b
{
    /**
     * Holds the stage built in b(...) until a(...) hands it out.
     */
    StageData pendingStage;

    public MapLoader(com.badlogic.gdx.a.a.e resolver)
    {
        super(resolver);
    }

    @Override
    public final Array a(String fileName, com.badlogic.gdx.c.a file, c parameter)
    {
    	return null;
    }

    @Override
    public final Object a(e assetManager, String fileName, com.badlogic.gdx.c.a file, c parameter)
    {
        final StageData result = pendingStage;
        // The field is cleared on hand-out, so a second call without a new b(...) returns null.
        pendingStage = null;
    	return result;
    }

    @Override
    public final void b(String fileName, com.badlogic.gdx.c.a file, c parameter)
    {
    	// The parameter must be a MapLoaderParameter, or the cast throws.
    	final MapLoaderParameter param = (MapLoaderParameter)parameter;
    	// The map size comes from RavenGame, not from any level.
    	pendingStage = new StageData(param.stageInfo, file, RavenGame.MAP_WIDTH, RavenGame.MAP_HEIGHT);
    }

    public static final class MapLoaderParameter extends c<StageData>
    {
    	LevelMeta stageInfo;

        public MapLoaderParameter(LevelMeta stageInfo)
        {
            this.stageInfo = stageInfo;
        }
    }
}
