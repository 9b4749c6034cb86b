/*
 * Mirrors the level's three combo slots onto the three stars of a StarRow. updateStones compares
 * each slot with previousState, which callers refresh with copyFrom after each call.
 * stonesCollected counts failed stars, marked from the right; stoneCount counts completed stars,
 * filled from the left. refreshColor applies alpha to the whole row.
 */
package com.dorsavo.raven.controls;

import com.dorsavo.raven.core.Attempt;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.SlotSet;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.hud3.LevelStar;
import com.dorsavo.raven.hud3.StarRow;

public final class StoneTracker
{
	int stonesCollected, stoneCount;
	float alpha = 1f;
	Level game;
	GameWorld level;
	StarRow hud;
	SlotSet previousState;
	public StoneTracker(Level game, StarRow hud)
	{
		this.game = game;
		this.level = game.engine;
		// store the hud
		this.hud = hud;
		this.previousState = new SlotSet();
	}
	final void refreshColor()
	{
		hud.setColor(1, 1, 1, alpha);
	}
	/**
	 * Updates the stone progress display from the given slot state.
	 */
	final void updateStones(SlotSet state, boolean animate)
	{
		// update player's stone progress
		for(int i = 0; i < 3; i++)
		{
			Attempt slot = state.getSlot(i);
			Attempt prev = previousState.getSlot(i);
			// if the player failed the puzzle
			if(slot.failed && !prev.failed)
			{
				if(stonesCollected < 3)
				{
					LevelStar star = hud.stars.get(2 - stonesCollected);
					star.emptyStar.setVisible(false);
					star.fill.setVisible(false);
					star.failedStar.setVisible(true);
					star.blurredStar.setVisible(false);
					stonesCollected ++;
				}
			} else if(slot.attempts != prev.attempts)
			{
				// The star filled is chosen by stoneCount, not by slot index, and its fill is
				// attempts/3; for example, 2 attempts gives about 0.667. The index advances only
				// when attempts reach 3, so later slots fill the next star.
				int attempts = slot.attempts;
				boolean completed = (attempts >= 3) ? true : false;
				if(stoneCount < 3)
				{
					hud.stars.get(stoneCount).setBonus(level.heroic);
					hud.stars.get(stoneCount).setFillState(0f, attempts / 3f, completed, animate);
					if(completed)
						stoneCount ++;
				}
			}
		}
	}
}
