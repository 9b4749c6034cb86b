/*
 * Keeps one current panel on screen and a stack of the panels it covered, rebuilding its children
 * on every change. show() gives the panel this manager as owner, calls onReset, pushes any
 * previous current panel onto screens, then calls showScreen. showScreen runs the panel's onShow,
 * onClose and onHide hooks around a layout of the dim background, at most one older modal panel
 * behind the top backdrop, and the new panel. computeSizes closes panels until none is current.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.item.FadeOverlay;
import com.dorsavo.raven.hud3.StackLayout;

import java.util.Stack;

/**
 * This coordinates when different BasePanels are shown and hidden.
 */
public final class ScreenManager extends StackLayout {

	public Stack<BasePanel> screens = new Stack<BasePanel>();
	Stack<BasePanel> history = new Stack<BasePanel>();

	public BasePanel current = null;
	FadeOverlay dimBackground;
	FadeOverlay topBackdrop;
	boolean overlayShown = false;

	public ScreenManager(Viewport skin, NinePatch batch) {
		setFillParent(true);
		
		dimBackground = new FadeOverlay(skin, batch);
		dimBackground.fadeDuration = 0.25f;
		dimBackground.setColor(0, 0, 0, 0.5f);

		topBackdrop = new FadeOverlay(skin, batch);
		topBackdrop.fadeDuration = 0.25f;
		topBackdrop.setColor(0, 0, 0, 0.5f);
		topBackdrop.reversing = true;
		// Both overlays share colour and duration; only the top one starts already reversed, with
		// its reverse timer at its end.
		topBackdrop.reverseElapsed = topBackdrop.reverseDuration;
	}

	/**
	 * Pushes the current screen onto the back stack
	 */
	public void show(BasePanel panel) {
		panel.setOwner(this);
		panel.onReset();
		if (current != null) {
			// The very first panel shown leaves screens empty, since there is no current panel to
			// push.
			screens.push(current);
		}
		showScreen(panel, true);
	}

	final void showScreen(final BasePanel panel, boolean visible) {

		panel.onShow();

		current = panel;
		
		if (visible) {
			panel.onClose();
		}

		// All children are dropped and re-added, so the order of the addActor calls below is the
		// stacking order, back to front.
		clear();
		
		overlayShown = false;
		addActor(dimBackground);
		
		// The first modal panel on the stack stays visible behind the new one, but untouchable
		for (BasePanel s : screens) {
			if (s == panel) { continue; }
			
			if (s.isModal()) {
				addActor(s);
				s.setTouchable(Touchable.disabled);
				overlayShown = true;
				addActor(topBackdrop);
				break;
			}
		}

		panel.setTouchable(Touchable.enabled);
		addActor(panel);
		
		// With no modal panel behind it, the top backdrop goes above the new panel and starts its
		// reverse run.
		if (!overlayShown) {
			addActor(topBackdrop);
			topBackdrop.startReverse();
        }

		if (dimBackground.reversing) {
			dimBackground.reset();
		}
		if (overlayShown && topBackdrop.reversing) {
			topBackdrop.reset();
		}

		panel.onHide();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public boolean hasCurrent() {
		return current != null;
	}

	public void computeSizes() {

		// Close all panels
		while (hasCurrent()) {
			// The loop ends only once close() leaves current null.
			current.close();
		}
	}

	@Override
	public boolean removeActor(Actor event) {
		return super.removeActor(event);
	}
	
}
