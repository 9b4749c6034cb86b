/*
 * Builds a layer in which a SUMO_PODGE entity is spawned under the elusiveNinja label right after
 * the walk starts, followed by the hero's puzzled remarks. The whole scene is one linear chain,
 * with no queued condition or reaction.
 */
package com.dorsavo.raven.cutscene;

import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.world.Layer;
import com.dorsavo.raven.world.Marker;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.unit.Actor;

final public class SumoPodgeCutscene extends SceneBase {
	
	private String[] phrases =
		new String[] { "Really?",  "Oh my...", "Whopper...", "Good grief..." };
	private float[] durations = new float[] {3, 3, 3, 3};
	
	public final Layer buildScene(Actor hero) {
		Layer layer = new Layer(stage);
		Marker heroMarker = layer.createMarkerWithAnchor("Player", hero);
		Marker elusiveNinjaMarker = layer.createMarker("elusiveNinja", ORANGE);
		elusiveNinjaMarker.open = true;
		
		setMarkerBounds(elusiveNinjaMarker);

		// Pauses of 1, 2 and 5 s space out the hero's question and the four 3-second remarks that
		// follow it.
		Action start = createWalk().setStartX(1280);
				
		start
			.chain(spawnWithLabel(EntityType.SUMO_PODGE, "elusiveNinja", layer, 1040, 400))
			.chain(pause(1))
			.chain(speak(heroMarker, "What was that?", 2))
			.chain(pause(2))
			.chain(sequence(speakAll(heroMarker, phrases,durations)))
			.chain(pause(5));

		layer.current = start;
		
		return layer;
	}

}
