/*
 * Results display that shows either a row of stars or a large counter, never both. setStars and
 * setCounter each fill one and call setStarsVisible, which swaps visibility and resizes the group
 * to the shown child.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.dorsavo.raven.alternating.UiAssets;

public final class ResultsPanel extends Group {

	public StarRow				stars;
	private CounterLabel	counter;

	public ResultsPanel(UiAssets assets) {
		super();
		stars = new StarRow(assets, true);
		setSize(stars.getWidth(), stars.getHeight());
		counter = new CounterLabel(assets, true);
		addActor(stars);
		addActor(counter);
	}

	public final void reset() {
		stars.refresh();
	}

	/**
	 * Only indices 0–2 are touched, so the row must hold at least three stars. With count 2, the
	 * first two are marked bonus (animated) or filled (static) and the third is not. Every star
	 * gets phase 4 either way.
	 */
	public final void setStars(int count, boolean animate) {
		StarRow row = this.stars;
		for (int index = 0; index < 3; index++) {
			LevelStar star = row.stars.get(index);
			if (animate) {
				star.showFilledStar();
				if (index < count)
					star.setBonus(true);
				else
					star.setBonus(false);
			} else {
				star.setBonus(false);
				if (index < count)
					star.showFilledStar();
				else
					star.showEmptyStar();
			}
			star.phase = 4;
		}
		setStarsVisible(true);
	}

	public final void setCounter(int count) {
		counter.setCount(count);
		setStarsVisible(false);
	}

	public final void setStarsVisible(boolean showStars) {
		stars.setVisible(showStars);
		counter.setVisible(!showStars);
		if (showStars)
			setSize(stars.getWidth(), stars.getHeight());
		else
			setSize(counter.getWidth(), counter.getHeight());
	}
}
