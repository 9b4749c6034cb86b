/*
 * Wraps each of the level's StageData.layerCount tile maps in a renderer and draws them by fixed
 * index, from 0 for the far layer to 5 for the fore layer. Indices 3, 4 and 5 use a
 * GradientRenderer. updateShadows copies the gradient colors from the stage info, so it must be
 * called after those colors change. The class also answers LayerSource queries and maps renderers
 * to names and indices.
 */
package com.dorsavo.raven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.packing.RegionSource;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.tile.GradientRenderer;
import com.dorsavo.tile.TileMap;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.StageData;

import java.util.ArrayList;
import java.util.List;

public final class LayerStack implements LayerSource {

	private Level source;
	public List<TileRenderer> layers;
	public RegionSource camera;
	private ScreenBounds theme;
	
	/**
	 * The textureSet region source is stored in the field named camera. createLayers runs here, so
	 * layers is filled before any other call.
	 */
	public LayerStack(Level source, RegionSource textureSet, ScreenBounds theme) {
		this.source = source;
		this.camera = textureSet;
		this.theme = theme;
		this.createLayers();		
	}
	
	// Layers 3, 4 and 5 are drawn with a gradient renderer.
	private void createLayers() {		
		this.layers = new ArrayList<TileRenderer>();				
		for(int i = 0; i < StageData.layerCount; ++i) {			
			List<TileRenderer> groups = layers;
			TileMap map = source.getLayer(i);
			TileRenderer group = i == 3 || i == 4 || i == 5 ? new GradientRenderer() : new TileRenderer();
			
			group.map = map;
			group.setTileSet(camera);
			group.setTiles(theme);
			
			groups.add(group);
		}
	}
	
	/**
	 * Copies the shadow top and bottom colors into the gradient's own colors. Later changes to the
	 * stage colors show only after another call.
	 */
	public void updateShadows() {
		for(int i = 0; i < StageData.layerCount; ++i)
			if(layers.get(i) instanceof GradientRenderer) {
				GradientRenderer gradient = (GradientRenderer) layers.get(i);
				final Color shadeTop = source.getStageInfo().getShadowTop();
				final Color shadeBottom = source.getStageInfo().getShadowBottom();
				gradient.startColor.set(shadeTop);
				gradient.endColor.set(shadeBottom);
			}
	}
	
	/**
	 * Layer 0 gets 0.24 and layer 5 gets -0.02. Every other index, including out-of-range ones,
	 * gets 0.
	 */
	@Override
	public float getParallax(int i) {
		if(i == 0) {
			return 0.24f;
		} else if(i == 5) {
			return -0.02f;
		} else {
			return 0.0f;
		}
	}
	/**
	 * The render methods read fixed list indices, so renderFore needs StageData.layerCount to be
	 * at least six.
	 */
	public void renderFar(SpriteBatch batch) {
		layers.get(0).draw(batch);
	}
	public void renderBack(SpriteBatch batch) {
		layers.get(1).draw(batch);
	}
	public void renderMiddle(SpriteBatch batch) {
		layers.get(2).draw(batch);
	}
	public void renderFrontFront(SpriteBatch batch) {
		layers.get(4).draw(batch);
	}
	public void renderFore(SpriteBatch batch) {
		layers.get(5).draw(batch);
	}
	
	/**
	 * Maps indices 0 to 5 to names; any other index gives Unknown.
	 */
	public static String layerName(int i) {
		return  (i == 5) ? "fore" : 
				(i == 3) ? "front" :
				(i == 4) ? "front-front" :
				(i == 2) ? "Middle" :
				(i == 1) ? "Back" :
				(i == 0) ? "Far" : "Unknown";			
	}	
	/**
	 * Compares by reference, so a distinct renderer gives Unknown even if it is equal. indexOf
	 * does the same and returns -1.
	 */
	public String layerNameOf(TileRenderer layer) {
		for(int i = 0; i < layers.size(); ++i) {
			if(layers.get(i) == layer)
				return layerName(i);			
		}
		return "Unknown";
	}
	/**
	 * Reads the map origin directly, so the result reflects any change made to that origin.
	 */
	@Override
	public float getLayerX(int i) {
		return layers.get(i).map.getOrigin().x;
	}
	@Override
	public float getLayerY(int i) {
		return layers.get(i).map.getOrigin().y;
	}

	public int indexOf(TileRenderer layer) {
		for(int i = 0; i < layers.size(); ++i)
			if(layers.get(i) == layer)
				return i;
		return -1;
	}

	public TileRenderer layerAt(final int i) {
		return layers.get(i);
	}
}
