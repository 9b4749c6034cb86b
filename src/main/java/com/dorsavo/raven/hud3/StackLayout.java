/*
 * Widget group that stacks all children on one shared center. computeSizes gathers child sizes
 * lazily into cached fields; invalidate marks them stale and each size getter refreshes them on
 * demand. layout then centers each child, lowers children that implement FloatSupplier by half
 * their supplied value, and validates Layout children after placing them.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.n.dialog.FloatSupplier;

public class StackLayout extends WidgetGroup {
	private float	minWidth, minHeight;
	private float	prefWidth, prefHeight;
	private float	maxWidth, maxHeight;
	private boolean	sizeInvalid	= true;

	{
		setTransform(false);
		setWidth(150);
		setHeight(150);
		setTouchable(Touchable.childrenOnly);
	}

	public StackLayout() {
		super();

	}

	@Override
	public void invalidate() {
		super.invalidate();
		sizeInvalid = true;
	}

	/**
	 * minWidth/minHeight collect the largest child pref size and are returned by
	 * getPrefWidth/getPrefHeight. prefWidth/prefHeight collect the largest child min size and are
	 * returned by getMinWidth/getMinHeight. Plain actors count their current size for both.
	 */
	private void computeSizes() {
		sizeInvalid = false;
		minWidth = 0;
		minHeight = 0;
		prefWidth = 0;
		prefHeight = 0;
		maxWidth = 0;
		maxHeight = 0;
		Array<Actor> children = getChildren();
		for (int i = 0, n = children.size; i < n; ++i) {
			Actor child = children.get(i);
			float cMaxWidth = 0, cMaxHeight = 0;
			if (child instanceof Layout) {
				Layout layout = (Layout)child;
				minWidth = Math.max(minWidth, layout.getPrefWidth());
				minHeight = Math.max(minHeight, layout.getPrefHeight());
				prefWidth = Math.max(prefWidth, layout.getMinWidth());
				prefHeight = Math.max(prefHeight, layout.getMinHeight());
				cMaxWidth = layout.getMaxWidth();
				cMaxHeight = layout.getMaxHeight();
			} else {
				minWidth = Math.max(minWidth, child.getWidth());
				minHeight = Math.max(minHeight, child.getHeight());
				prefWidth = Math.max(prefWidth, child.getWidth());
				prefHeight = Math.max(prefHeight, child.getHeight());
			}
			// A max of 0 means no limit, so the smallest positive child max wins: child maxes of
			// 300, 0 and 200 give 200, and all zeros leave 0.
			if (cMaxWidth > 0) maxWidth = maxWidth == 0 ? cMaxWidth : Math.min(maxWidth, cMaxWidth);
			if (cMaxHeight > 0) maxHeight = maxHeight == 0 ? cMaxHeight : Math.min(maxHeight, cMaxHeight);
		}
	}

	/**Centers every child, shifted down by half of its vertical offset if it supplies one**/
	@Override
	public void layout() {
		if (sizeInvalid)
			computeSizes();

		float w = getWidth();
		float h = getHeight();

		Array<Actor> children = getChildren();
		for (int i = 0, n = children.size; i < n; ++i) {
			Actor child = children.get(i);
			float dy = 0;
			// Align.center puts the child's center on the group's center; a FloatSupplier child
			// that returns 20 ends up 10 units lower.
			if (child instanceof FloatSupplier)
				dy = ((FloatSupplier)child).getValue();
			if (child instanceof Layout) {
				Layout layout = (Layout)child;
				// Layout children get their getPrefWidth() and getPrefHeight(), the same values computeSizes treats as
				// minimums, not their pref size.
				child.setBounds(0, 0, layout.getPrefWidth(), layout.getPrefHeight());
				child.setPosition(w / 2, h / 2 - dy / 2, Align.center);
			} else {
				child.setBounds(0, 0, child.getWidth(), child.getHeight());
				child.setPosition(w / 2, h / 2 - dy / 2, Align.center);
			}
			// Validated after its bounds are set, so the child lays out its own contents at the
			// new size.
			if (child instanceof Layout) {
				((Layout)child).validate();
			}
		}
	}

	@Override
	public float getPrefWidth() {
		if (sizeInvalid)
			computeSizes();
		return minWidth;
	}

	@Override
	public float getPrefHeight() {
		if (sizeInvalid)
			computeSizes();
		return minHeight;
	}

	@Override
	public float getMinWidth() {
		if (sizeInvalid)
			computeSizes();
		return prefWidth;
	}

	@Override
	public float getMinHeight() {
		if (sizeInvalid)
			computeSizes();
		return prefHeight;
	}

	@Override
	public float getMaxWidth() {
		if (sizeInvalid)
			computeSizes();
		return maxWidth;
	}

	@Override
	public float getMaxHeight() {
		if (sizeInvalid)
			computeSizes();
		return maxHeight;
	}
}
