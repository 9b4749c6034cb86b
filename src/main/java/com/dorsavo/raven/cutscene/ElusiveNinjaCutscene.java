/*
 * Builds a cutscene layer in which a ninja spawns at the elusiveNinja marker as the walk begins
 * and then speaks four lines in a row. A reaction exchange with the hero is queued against that
 * script and waits on a target condition for the same ninja. The phrase and duration arrays go to
 * speakAll, and sequence wraps the result into one chained step.
 */
package com.dorsavo.raven.cutscene;

import com.dorsavo.raven.world.Layer;
import com.dorsavo.raven.world.Marker;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.SpawnGruntAction;
import com.dorsavo.raven.action.condition.TargetCondition;
import com.dorsavo.raven.unit.Actor;

final public class ElusiveNinjaCutscene extends SceneBase {
	
	/**
	 * Four lines, each paired by position with one of the four 3-second durations below.
	 */
	private String[] phrases =
		new String[] { "Let's dance.",  "Play time.", "Your fun stops here.", "Time to lie down." };
	private float[] durations = new float[] {3, 3, 3, 3};
	
	public final Layer buildScene(Actor hero) {
		Layer layer = new Layer(stage);
		Marker heroMarker = layer.createMarkerWithAnchor("Player", hero);
		Marker elusiveNinjaMarker = layer.createMarker("elusiveNinja", ORANGE);
		elusiveNinjaMarker.open = true;
		
		setMarkerBounds(elusiveNinjaMarker);

		// The spawn hangs at index 0 of the walk start, which begins at x 1280. A 2 s pause comes
		// before the four lines and a 5 s pause after them.
		Action start = createWalk().setStartX(1280);
		SpawnGruntAction ninjaEnters = new SpawnGruntAction(renderer, layer, "elusiveNinja");
		ninjaEnters.mode = 5;
		ninjaEnters.offset = 840;
				
		start.addActionAt(0, ninjaEnters)
			.chain(pause(2))
			.chain(sequence(speakAll(elusiveNinjaMarker, phrases,durations)))
			.chain(pause(5));

		Action reaction = speak(elusiveNinjaMarker, "Doh!", 2);
		reaction.chain(pause(0.5f))
			.chain(speak(heroMarker, "Pah!", 3));
		TargetCondition ninjaCondition = new TargetCondition(elusiveNinjaMarker);
		ninjaCondition.mode = 1;
		// the reaction plays once the condition on the ninja is met
		layer.enqueue(ninjaCondition, start, reaction);
		
		layer.current = start;
		
		return layer;
	}

}
