/*
 * A stage with a drop-down listing the name of every unit config in the game world. Choosing an
 * entry looks up that config, attaching textures, and hands it to CollisionEditor.setUnit, which
 * reloads collision data and returns the editor to the tile board. A text field is also created,
 * with a listener that drops its focus on Enter.
 */
package com.dorsavo.raven.collision;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.config.UnitConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the units and switches the collision editor to the chosen one
 */
public final class UnitSelector extends Stage {

	GameWorld state;
	CollisionEditor editor;
	private TextField nameField;
	SelectBox<String> unitList;
	UiAssets context;
	
	public UnitSelector(GameWorld coreState, Viewport viewport, CollisionEditor editor, UiAssets context) {
		super(viewport);
		this.editor = editor;
		this.state = coreState;
		this.context = context;
		// The skin is loaded from the internal ui folder and styles both the drop-down and the
		// text field.
		final Skin skin = new Skin(Gdx.files.internal("ui/uiskin.json"));
		
		List<String> unitNames = new ArrayList<String>();
		for(UnitConfig config : coreState.unitConfig.units) unitNames.add(config.name);
		
		unitList = new SelectBox<String>(skin);
		// Names keep the order of the config list.
		unitList.setItems(unitNames.toArray(new String[unitNames.size()]));
		unitList.setPosition(0f, 0f);
		unitList.setWidth(200f);
		unitList.validate();
		addActor(unitList);
		
		nameField = new TextField("80x80", skin);
		nameField.setPosition(20f, 200f);
		
		unitList.addListener(new EventListener() {
			
			@Override
			public boolean handle(final Event event) {
				
				// Only change events switch units; returning false leaves every event unhandled
				// for other listeners.
				if (event instanceof ChangeListener.ChangeEvent) {
					editor.setUnit(coreState.unitConfig.findConfigAndAttachTextures(unitList.getSelected(), context));
				}
				return false;
			}
		});

		nameField.setTextFieldListener(new TextField.TextFieldListener(){

			@Override
			public final void keyTyped(TextField textField, char c) {
				// Both newline and carriage return count as Enter, so focus is dropped on either
				// line ending.
				if((c=='\n' || c=='\r')) unfocus(textField);
			}});
		
	}

}
