/*
 * Builds the map editor's UI stage: a right-aligned column of image buttons, one per PainterType,
 * over a full-screen catch-all area. Clicking a button unchecks the others and stores that type in
 * the screen's pendingPainterMode. Touches that miss the buttons go to the screen's current
 * painter. Each act then sets every button's checked state from the painter's getScreenId, so the
 * highlight follows the painter actually in use.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;

public final class EditorToolbar extends Stage {
	Array<Button> modeButtons = new Array<>();

	private UiAssets editor;
	MapEditorScreen screen;
	private Table mainpanel;

	public EditorToolbar(Viewport uiSkin, UiAssets assets, MapEditorScreen screen) {
		super(uiSkin);

		this.editor = assets;
		this.screen = screen;

		mainpanel = new Table();
		mainpanel.setFillParent(true);

		var typeindex = 0;
		for (final PainterType type : PainterType.values()) {
			// Sprite lists are read by the enum's iteration position, so both atlas entries need
			// at least as many frames as PainterType has values.
			final TextureRegion normal = this.editor.findSprites("ui/editor/editorButton").get(typeindex);
			final TextureRegionDrawable up = new TextureRegionDrawable(normal);
			final TextureRegion down = this.editor.findSprites("ui/editor/editorButtonPressed").get(typeindex);
			final TextureRegionDrawable masked = new TextureRegionDrawable(down);

			// The pressed frame serves as both the down and the checked drawable, so a selected
			// mode looks held down.
			final Button.ButtonStyle style = new Button.ButtonStyle(up, masked, masked);
			style.unpressedOffsetY = 6;
			style.pressedOffsetX = -4;
			style.pressedOffsetY = 0;

			final Button button = new Button(style);
			button.setChecked(false);
			modeButtons.add(button);

			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Gdx.app.log("MODE BUTTON CLICKED:", type + " - " + button);

					// Radio behavior by hand: every other button gets setChecked(false) before this one
					// gets setChecked(true).
					for (Button ui : EditorToolbar.this.modeButtons) {
						if (ui != button) ui.setChecked(false);
					}

					button.setChecked(true);
					EditorToolbar.this.screen.pendingPainterMode = type;
				}
			});

			// Cells expand horizontally and align right, and a row follows each button, so the
			// buttons stack in one column on the right edge.
			mainpanel.add(button).right().expandX();
			mainpanel.row();

			typeindex++;
		}

		WidgetGroup canvas = new WidgetGroup();
		canvas.setFillParent(true);
		canvas.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				BaseScreen painter = EditorToolbar.this.screen.painter;
				if (painter != null) {
					painter.touchDown(event, x, y, pointer, button);
				}
				// Returning true claims the touch, which is what makes scene2d deliver the
				// matching touchUp to this listener.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				BaseScreen painter = EditorToolbar.this.screen.painter;
				if (painter != null) painter.touchUp(event, x, y, pointer, button);
			}
		});

		// The canvas goes in first so the panel sits above it; scene2d hit-tests the last-added
		// actor first, so buttons win touches over the canvas.
		addActor(canvas);
		addActor(mainpanel);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		var typeindex = 0;
		for (final PainterType type : PainterType.values()) {
			final Button button = modeButtons.get(typeindex);
			button.setChecked(screen.painter.getScreenId() == type);
			typeindex++;
		}
	}
}
