/*
 * Shows one drop-down of the names in ChunkMenu.chunkLevels at the stage's bottom-left corner, 200
 * wide, styled by ui/uiskin.json. Each change event on it calls the painter's loadLevel with the
 * selected name. That replaces the source level and rewires the painters.
 */
package com.dorsavo.raven.chunk;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.dorsavo.raven.worldmap.ChunkMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Level selection screen for the chunk painter
 */
public final class LevelSelector extends Stage {
	SelectBox<String> levelList;
	ChunkPaintScreen painter;
	public LevelSelector(Viewport stage, ChunkPaintScreen painter) {
		super(stage);
		this.painter = painter;
		Skin skin = new Skin(Gdx.files.internal("ui/uiskin.json"));
		List<String> levels = new ArrayList<>();
		for(String level : ChunkMenu.chunkLevels) {
			levels.add(level);
		}
		levelList = new SelectBox<>(skin);
		// Items keep the order of ChunkMenu.chunkLevels, so the first entry is the same level that
		// onShow loads.
		levelList.setItems(levels.toArray(new String[levels.size()]));
		levelList.setPosition(0, 0);
		levelList.setWidth(200);
		levelList.validate();
		levelList.addListener(new EventListener() {
			@Override
			public boolean handle(Event ac) {
				// The listener sees every event on the box, but only change events trigger a load.
				if(ac instanceof ChangeListener.ChangeEvent) {
					// load the selected source level
					LevelSelector.this.painter.loadLevel(levelList.getSelected());
				}
				// Returning false leaves the event marked as not handled.
				return false;
			}
		});
		addActor(levelList);
	}
}
