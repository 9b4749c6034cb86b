package com.dorsavo.raven.clouds;

import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.utils.a_2;

/**
 * an actor that renders and updates the layers
 * of a cloud background
 */
public final class SkyActor extends e {
	/**
	 * texture regions
	 */
	public a_2<l.a> textures;
	
	/**
	 * the scroll offset applied when rendering the cloud layers
	 */
	public float scrollX, scrollY;

	/**
	 * the cloud background
	 */
	public CloudBackground clouds = new CloudBackground();
	
	/**
	 * the layer for the current player position
	 */
	public CloudLayer currentLayer = clouds.layers.a(0);
	
	/**
	 * a reference to the colors that various cloud layers use
	 */
	private static final a_2<b_2> layerTints = 
			new a_2<b_2>(new b_2[]{
				new b_2(0.4f, 0.4f, 0.5f, 1f),
				new b_2(0.7f, 0.7f, 0.8f, 1f),
				new b_2(1f, 1f, 1f, 1f)
			});
	
	/**
	 * clears all clouds of the cloud background
	 */
	@Override
	public final void c(){
		// This clears the clouds of all layers but keeps the layers and their textures.
		clouds.clear();
	}
	
	/**
	 * updates the colors of the cloud layers
	 * @param nightMode the night mode interpolation value. 0 is day. 1 is night. in between is an interpolation
	 * between day and night mode skies.
	 */
	public final void updateTints(float nightMode){
		//iterate over layer tints
		int ind = 0;
		// Tints are taken by layer index, so there must be no more layers than the three entries
		// of layerTints. At nightMode 1, multiply is 0.75 and the last value is 0.9.
		for (CloudLayer layer : clouds.layers){
			//update color
			layer.color.a(layerTints.a(ind++));
			
			//tint
			float multiply = 1f - 0.25f * nightMode;
			
			//update
			layer.color.a(multiply, multiply, 1f - 0.1f * nightMode);
		}
	}
	
	/**
	 * Layers are drawn in list order, so layer 0 goes under the later ones.
	 */
	@Override
	public final void a(com.badlogic.gdx.graphics.g2d.a batch, float alpha){
		//render cloud layers
		for (CloudLayer layer : clouds.layers){
			//draw the layer
			layer.render(batch, scrollX, scrollY);
		}
		
		//reset
		batch.a(1f, 1f, 1f, 1f);
	}

	/**
	 * Every layer is advanced, not only currentLayer.
	 */
	@Override
	public final void a(float delta){
		//update cloud layers
		for (CloudLayer layer : clouds.layers){
			//update layer 
			layer.runLogic(delta);
		}
	}
	
	/**
	 * sets the new current cloud layer
	 * @param ind the layer we're changing to
	 */
	public final void setCurrentLayer(int ind){
		//change current
		currentLayer = clouds.layers.a(ind);
	}
}
