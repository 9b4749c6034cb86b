/*
 * Checks how Hero.completeGate treats the daily challenges and the reward queue, using the
 * world-map graph loaded once before all tests. Of two dailies on map 7, only the active one is
 * counted and deactivated. Completing the active daily's stage with heroic enabled queues a
 * daily-complete message and a heroic reward. The queue pops newest first, so the heroic reward
 * comes out first and nothing is pending afterwards.
 */
package com.dorsavo.raven.state.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorsavo.HeadlessGdx;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.reward.RewardEntry;
import com.dorsavo.raven.reward.RewardQueue;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.MapNodeGraph;
import org.junit.BeforeClass;
import org.junit.Test;

/** Completing a stage pays the daily quest on it and queues the rewards the reward dialog shows. */
public class DailyRewardTest {
	private static MapNodeGraph graph;

	@BeforeClass
	public static void gdx() {
		HeadlessGdx.start();
		graph = MapNodeGraph.load("data/WorldMapNodes.json");
	}

	@Test
	public void theActiveDailyIsCompletedWhenAnotherLastRanOnTheSameStage() {
		Hero hero = new Hero();
		DailyChallenge first = hero.getDailies().get(0);
		DailyChallenge second = hero.getDailies().get(1);
		// The first daily is not active, so completing map 7 leaves its count at 0 even though its
		// map matches.
		first.currentMap = 7; // its last quest, done
		second.currentMap = 7;
		second.active = true;

		hero.completeGate(new Gate(0, 7), graph);
		assertFalse(second.active);
		assertEquals(1, second.completionCount);
		assertEquals(0, first.completionCount);
	}

	@Test
	public void rewardsComeOutNewestFirst() {
		Hero hero = new Hero();
		DailyChallenge daily = hero.getDailies().get(0);
		// activate sets currentMap, which the gate below is built from.
		daily.activate();
		Gate gate = new Gate(0, daily.currentMap);
		gate.heroicEnabled = true;
		hero.completeGate(gate, graph);

		assertEquals(RewardEntry.HEROIC_COMPLETE, hero.getRewards().popReward().getType());
		assertEquals(RewardQueue.DAILY_COMPLETE_MESSAGE, hero.getRewards().popReward().getMessage());
		// Both rewards have been popped, so nothing may remain queued.
		assertFalse(hero.getRewards().rewardPending());
	}
}
