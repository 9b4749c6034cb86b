package com.dorsavo.raven.ai.behaviour.scan;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.physics.TileWalker;
import com.dorsavo.raven.sim.jump.JumpEntry;
import com.dorsavo.raven.sim.jump.JumpReaches;

/** Jump-feasibility check: finds the first jump from the precomputed jump reach
 * table whose landing tile is walkable. */
public final class JumpSearch {

	/** Single jump result, mutated and reused to avoid allocations. */
	public static final JumpResult result = new JumpResult();

	/** World tiles used to validate the landing spot. */
	public TileWalker level;
	private JumpReaches jumpReaches;

	public JumpSearch(GameWorld game) {
		this.level = game.tileWalker;
		this.jumpReaches = game.jumpReaches.jumpReachCollection;
	}

	/**
	 * Searches from the tile of the climber's back probe (its feet); see searchJump.
	 */
	public final JumpResult findJump(Climber self, int heightOfTarget) {
		return searchJump(self, self.bird.backProbe.gridX, self.bird.backProbe.gridY, heightOfTarget);
	}

	/** Searches the pre-computed jump reach table for the first jump whose
	 * landing tile is walkable. */
	public final JumpResult searchJump(Climber self, int px, int py, int heightOfTarget) {
		JumpEntry found = null;
		// Entries are tried in table order, so the first one with a walkable landing tile wins. If
		// there are no entries, the result is cleared.
		for (JumpEntry entry : jumpReaches.getJumpReach(self.getEntityType()).getEntries(heightOfTarget)) {
			// the landing tile must be walkable on every pass
			boolean clear = true;
			for (int i = 0; i < 3; i++) {
				if (!level.isWalkable(px + entry.length, py + entry.height)) {
					clear = false;
					break;
				}
			}
			if (clear) { found = entry; break; }
		}
		// The shared static result is overwritten on every call, so a caller that keeps it must
		// copyFrom it before the next search.
		if (found != null) {
			result.found = true;
			result.length = found.length;
			result.height = found.height;
			// The target is the absolute landing tile. For example, feet at (10, 4) with a 3x2
			// jump gives (13, 6).
			result.targetLength = px + found.length;
			result.targetHeight = py + found.height;
		} else {
			clearResult();
		}
		return result;
	}

	/** Checks whether the tile to the right of the climber is blocked. */
	public final boolean isFrontBlocked(Climber self) {
		int x = self.bird.backProbe.gridX;
		int y = self.bird.backProbe.gridY;
		return !level.isWalkable(x + 1, y);
	}

	/**
	 * Marks the result as no jump and sets every number to -1.
	 */
	public static void clearResult() {
		result.found = false;
		result.length = -1;
		result.height = -1;
		result.targetLength = -1;
		result.targetHeight = -1;
	}

}
