/*
 * Builds a fixed set of text gauges from the shared UI assets when constructed: nineteen mirrored
 * gauges, each showing a shorter tail of one long passage and stepped diagonally, a twentieth
 * mirrored gauge at the origin, and one animated gauge with a fixed excerpt. All gauges are stored
 * in private fields.
 */
package com.dorsavo.raven.scene;

import com.badlogic.gdx.graphics.Color;
import com.dorsavo.ui.gauge.AnimatedGauge;
import com.dorsavo.ui.gauge.MirroredGauge;
import com.dorsavo.raven.alternating.UiAssets;

import java.util.ArrayList;
import java.util.List;

final public class IntroSceneBuilder {
	private List<MirroredGauge> gauges = new ArrayList<MirroredGauge>();
	private AnimatedGauge animatedGauge;

	public IntroSceneBuilder(UiAssets ui) {
		for (int i = 1; i < 20; i++) {
			String story = "In number 19," +
					 " the one with the pale blue door and burglar alarm, the lights downstairs" +
					" give off an orange glow. At the far end of the room, an elderly man - bald and liver-spotted - pours lager from a can into a tumbler" +
					". He shakes his head. Number 21, with a skip outside, is dark. But 23 has nearly all its lights on already, though no one's seen. " +
					"Next door to that, behind a lime green facade, a youngish wolf-faced man" +
					" is in his kitchen. A stick-like woman stands in the lounge, watering a large rubber plant. She speaks. Her mouth is tight and creased." +
					" The Wolf throws a pan into the sink: plates smash. 27 and 29 are almost dark, apart from the phantom flicker of a television somewhere" +
					" deep within, behind genteel net curtains. In number 31, which has a rosebush outside, a na" +
					"ked woman in her late twenties sits at an upstairs window. She's framed, as if in a theatre, by faded curtains.";
			// Integer arithmetic picks the start index. With i = 1 the first twentieth of the text
			// is dropped, and with i = 19 only the last twentieth remains.
			MirroredGauge g = new MirroredGauge(ui.darkPatch, ui.mediumFont, new Color(0.24705882352941178f, 0.24705882352941178f, 0.24705882352941178f, 1), Color.WHITE, story.substring(story.length()*i/20), 160, true);
			// Each step moves 12 left and 10 down from (400, 200), so i = 1 sits at (388, 190) and
			// i = 19 at (172, 10).
			g.setOffset(-i*12+400, -i*10+200);
			gauges.add(g);
		}
		MirroredGauge g = new MirroredGauge(ui.darkPatch, ui.emptyFont, new Color(0.24705882352941178f, 0.24705882352941178f, 0.24705882352941178f, 1), Color.WHITE, "doodee!", 160, true);
		g.setOffset(0, 0);
		gauges.add(g);
		animatedGauge = new AnimatedGauge(ui.thoughtPatch, ui.emptyFont,
				"or and burglar alarm, the lights downstairs" +
						" give off an orange glow. At the far end of the room, an elderly man - bald and liver-spotted - pours lager from a can into a tumbler." +
						" He shakes his head. Number 21, wit");
		animatedGauge.setOffset(0, 0);
	}
}
