package com.dorsavo.raven.world;

import com.dorsavo.raven.cutscene.EpilogueScene;

/**
 * Gives access to the final scene helper; SceneDirector returns the one built in its constructor.
 */
public interface Provider {
	/**
	 * Get the final scene helper.
	 */
	EpilogueScene getMovement();
}
