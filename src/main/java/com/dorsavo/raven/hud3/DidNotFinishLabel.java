package com.dorsavo.raven.hud3;

import com.dorsavo.raven.alternating.UiAssets;

/**Grey "Did Not Finish" label**/
public final class DidNotFinishLabel extends com.badlogic.gdx.f.a.e {
	private com.badlogic.gdx.f.a.b.e label;

	public DidNotFinishLabel(UiAssets assets) {
		super();
		label = new com.badlogic.gdx.f.a.b.e(
			"Did Not Finish",
			new com.badlogic.gdx.f.a.b.e.a(assets.smallFont, new com.badlogic.gdx.graphics.b_2(.7f, .7f, .7f, 1))
		);
		label.a(1);
		d(label.f(), label.j_3);
		// This centres on leftover width: a width of 300 and a label of 120 give 90.
		label.a((f() - label.f()) * .5f, 20);
		c(label);
	}
}
