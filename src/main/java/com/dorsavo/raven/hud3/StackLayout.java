package com.dorsavo.raven.hud3;

import com.dorsavo.raven.n.dialog.FloatSupplier;

/**
 * This stacks children in one cell. Min and pref sizes are the largest over all children, and max
 * is the smallest positive child max.
 */
public class StackLayout extends com.badlogic.gdx.f.a.b.q {
	private float	minWidth, minHeight;
	private float	prefWidth, prefHeight;
	private float	maxWidth, maxHeight;
	/**
	 * This starts true so the first size query computes the sizes. Invalidation sets it true
	 * again.
	 */
	private boolean	sizeInvalid	= true;

	{
		r_3 = false;
		c(150);
		d(150);
		d_3 = com.badlogic.gdx.f.a.i.c;
	}

	public StackLayout() {
		super();

	}

	@Override
	public void f_() {
		super.f_();
		// Sizes are marked stale so the next query or layout recomputes them.
		sizeInvalid = true;
	}

	private void computeSizes() {
		sizeInvalid = false;
		minWidth = 0;
		minHeight = 0;
		prefWidth = 0;
		prefHeight = 0;
		maxWidth = 0;
		maxHeight = 0;
		com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> children = q;
		for (int i = 0, n = children.b; i < n; ++i) {
			com.badlogic.gdx.f.a.b_2 child = children.a(i);
			float cMaxWidth = 0, cMaxHeight = 0;
			if (child instanceof com.badlogic.gdx.f.a.c.i) {
				com.badlogic.gdx.f.a.c.i layout = (com.badlogic.gdx.f.a.c.i)child;
				minWidth = Math.max(minWidth, layout.p());
				minHeight = Math.max(minHeight, layout.q());
				prefWidth = Math.max(prefWidth, layout.r());
				prefHeight = Math.max(prefHeight, layout.s());
				cMaxWidth = layout.u();
				cMaxHeight = layout.v();
			} else {
				// A plain child counts its current size as both min and pref, and it adds no max
				// limit.
				minWidth = Math.max(minWidth, child.f());
				minHeight = Math.max(minHeight, child.j_3);
				prefWidth = Math.max(prefWidth, child.f());
				prefHeight = Math.max(prefHeight, child.j_3);
			}
			// Here 0 means unbounded. The first positive child max is taken and later ones can
			// only lower it, so 200 and 120 give 120.
			if (cMaxWidth > 0) maxWidth = maxWidth == 0 ? cMaxWidth : Math.min(maxWidth, cMaxWidth);
			if (cMaxHeight > 0) maxHeight = maxHeight == 0 ? cMaxHeight : Math.min(maxHeight, cMaxHeight);
		}
	}

	/**Centers every child, shifted down by half of its vertical offset if it supplies one**/
	@Override
	public void c_() {
		if (sizeInvalid)
			computeSizes();

		float w = f();
		float h = j_3;

		com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b_2> children = q;
		for (int i = 0, n = children.b; i < n; ++i) {
			com.badlogic.gdx.f.a.b_2 child = children.a(i);
			// A FloatSupplier child with dy 20 gets a vertical target of h/2 - 10.
			float dy = 0;
			if (child instanceof FloatSupplier)
				dy = ((FloatSupplier)child).getAsFloat();
			if (child instanceof com.badlogic.gdx.f.a.c.i) {
				com.badlogic.gdx.f.a.c.i layout = (com.badlogic.gdx.f.a.c.i)child;
				// Layout children get their p() and q(), the same values computeSizes treats as
				// minimums, not their pref size.
				child.a(0, 0, layout.p(), layout.q());
				child.b(w / 2, h / 2 - dy / 2);
			} else {
				child.a(0, 0, child.f(), child.j_3);
				child.b(w / 2, h / 2 - dy / 2);
			}
			if (child instanceof com.badlogic.gdx.f.a.c.i) {
				((com.badlogic.gdx.f.a.c.i)child).d_();
			}
		}
	}

	@Override
	public float p() {
		if (sizeInvalid)
			computeSizes();
		return minWidth;
	}

	@Override
	public float q() {
		if (sizeInvalid)
			computeSizes();
		return minHeight;
	}

	@Override
	public float r() {
		if (sizeInvalid)
			computeSizes();
		return prefWidth;
	}

	@Override
	public float s() {
		if (sizeInvalid)
			computeSizes();
		return prefHeight;
	}

	@Override
	public float u() {
		if (sizeInvalid)
			computeSizes();
		return maxWidth;
	}

	@Override
	public float v() {
		if (sizeInvalid)
			computeSizes();
		return maxHeight;
	}
}
