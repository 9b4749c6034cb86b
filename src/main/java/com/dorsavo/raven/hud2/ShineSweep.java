package com.dorsavo.raven.hud2;

import com.badlogic.gdx.graphics.g2d.l;

public final class ShineSweep {
	float spread = 50;
	float duration = 1;
	com.badlogic.gdx.utils.a_2<Streak> streaks = new com.badlogic.gdx.utils.a_2<Streak>();
	l.a region;
	
	public ShineSweep(l.a image) {
		region = image;
		// Fixed pool of ten streaks, so at most ten sweeps run at once.
		for (int i=0;i<10;i++) streaks.a(new Streak());
	}
	
	final class Streak {
		boolean active;
		float elapsed;
	}
}
