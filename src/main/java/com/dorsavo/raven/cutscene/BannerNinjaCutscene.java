/*
 * Builds a cutscene layer in which a ninja is spawned at the bannerNinja marker, turns, attacks
 * and taunts the hero. A separate exchange between the ninja and the hero is queued against the
 * main script behind a target condition on that ninja. The head of the chained script becomes the
 * layer's current action.
 */
package com.dorsavo.raven.cutscene;

import com.dorsavo.raven.world.Layer;
import com.dorsavo.raven.world.Marker;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.SpawnGruntAction;
import com.dorsavo.raven.action.condition.TargetCondition;
import com.dorsavo.raven.unit.Actor;

final public class BannerNinjaCutscene extends SceneBase {
	
	
	public final Layer buildScene(Actor hero) {
		Layer layer = new Layer(stage);
		Marker heroMarker = layer.createMarkerWithAnchor("Player", hero);
		Marker bannerNinjaMarker = layer.createMarker("bannerNinja", ORANGE);
		bannerNinjaMarker.open = true;
		
		setMarkerBounds(bannerNinjaMarker);

		// The walk begins the script at x 16640. The entry spawn is attached at index 0 of that
		// start action, and the rest of the taunt is chained onto what addActionAt returns.
		Action start = createWalk().setStartX(16640);
		SpawnGruntAction ninjaEnters = newNinja(layer, "bannerNinja");
		ninjaEnters.mode = 4;
		ninjaEnters.offset = 840;
		Action phase = start.addActionAt(0, ninjaEnters);
		
		// Three separate spawn actions share one label and run one after another: the entry set up
		// above, this turn in mode 2, and then startAttack.
		SpawnGruntAction ninjaTurns = newNinja(layer, "bannerNinja");
		ninjaTurns.mode = 2;
		phase
			.chain(ninjaTurns).chain(newNinja(layer, "bannerNinja").startAttack())
			.chain(pause(4))
			.chain(speak(bannerNinjaMarker, "Fool!", 1.5f))
			.chain(speak(bannerNinjaMarker, "You can't harm us now!", 3))
			.chain(pause(15));

		Action reaction = speak(bannerNinjaMarker, "Doh!", 2);
		reaction.chain(pause(0.5f))
			.chain(speak(heroMarker, "Fool indeed.", 3));
		TargetCondition ninjaCondition = new TargetCondition(bannerNinjaMarker);
		ninjaCondition.mode = 1;
		// the reaction plays once the condition on the ninja is met
		layer.enqueue(ninjaCondition, start, reaction);
		
		layer.current = start;
		
		return layer;
	}
	

	/**
	 * Each call makes a new spawn action bound to the shared renderer and this layer, so every
	 * step in the chain gets its own instance.
	 */
	private SpawnGruntAction newNinja(Layer layer, String label) {
		return new SpawnGruntAction(renderer, layer, label);
	}

}
