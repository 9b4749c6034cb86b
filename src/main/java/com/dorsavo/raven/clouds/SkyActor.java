package com.dorsavo.raven.clouds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * an actor that renders and updates the layers
 * of a cloud background
 */
public final class SkyActor extends Group {
	/**
	 * texture regions
	 */
	public Array<TextureAtlas.AtlasRegion> textures;
	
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
	public CloudLayer currentLayer = clouds.layers.get(0);
	
	/**
	 * a reference to the colors that various cloud layers use
	 */
	private static final Array<Color> layerTints = 
			new Array<Color>(new Color[]{
				new Color(0.4f, 0.4f, 0.5f, 1f),
				new Color(0.7f, 0.7f, 0.8f, 1f),
				new Color(1f, 1f, 1f, 1f)
			});
	
	/**
	 * clears all clouds of the cloud background
	 */
	@Override
	public final void clear(){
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
			layer.color.set(layerTints.get(ind++));
			
			//tint
			float multiply = 1f - 0.25f * nightMode;
			
			//update
			layer.color.mul(multiply, multiply, 1f - 0.1f * nightMode, 1f);
		}
	}
	
	/**
	 * Layers are drawn in list order, so layer 0 goes under the later ones.
	 */
	@Override
	public final void draw(Batch batch, float alpha){
		//render cloud layers
		for (CloudLayer layer : clouds.layers){
			//draw the layer
			layer.render(batch, scrollX, scrollY);
		}
		
		//reset
		batch.setColor(1f, 1f, 1f, 1f);
	}

	/**
	 * Every layer is advanced, not only currentLayer.
	 */
	@Override
	public final void act(float delta){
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
		currentLayer = clouds.layers.get(ind);
	}
}
