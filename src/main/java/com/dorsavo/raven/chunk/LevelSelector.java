package com.dorsavo.raven.chunk;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c_2;
import com.dorsavo.raven.worldmap.ChunkMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Level selection screen for the chunk painter
 */
public final class LevelSelector extends com.badlogic.gdx.f.a.h {
	i<String> levelList;
	ChunkPaintScreen painter;
	public LevelSelector(com.badlogic.gdx.utils.c.c stage, ChunkPaintScreen painter) {
		super(stage);
		this.painter = painter;
		j skin = new j(e_2.e.b("ui/uiskin.json"));
		List<String> levels = new ArrayList<>();
		// Entries keep the order of ChunkMenu.chunkLevels, so index 0 is the level that onHide
		// loads first.
		for(String level : ChunkMenu.chunkLevels) {
			levels.add(level);
		}
		levelList = new i<>(skin);
		levelList.a(levels.toArray(new String[levels.size()]));
		levelList.a(0, 0);
		levelList.c(200);
		levelList.j();
		levelList.a(new com.badlogic.gdx.f.a.d() {
			@Override
			public boolean a(c_2 ac) {
				// Only this event type triggers a load, and the selected string becomes the base
				// name of the map and editor files.
				if(ac instanceof com.badlogic.gdx.f.a.c.d.a) {
					// load the selected source level
					LevelSelector.this.painter.loadLevel(levelList.t.b());
				}
				return false;
			}
		});
		a(levelList);
	}
}
