package com.dorsavo.raven.clouds;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

/**
 * the data object for the clouds in the background
 */
public class CloudBackground {
	/**
	 * the list of cloud layers
	 */
	public Array<CloudLayer> layers = new Array<CloudLayer>();
	
	/**
	 * creates a new empty cloud background
	 */
	public CloudBackground(){
		//initialize layers
		for (int i = 0; i < 3; ++i){
			// Exactly three layers are created; clear, pushAway and clearArea loop over indices 0
			// to 2 and need at least three. pushAway's max distance grows 80, 120, 160 by layer.
			layers.add(new CloudLayer());
		}
	}
	
	/**
	 * initializes the cloud background
	 */
	public void init(){
		//initialize all clouds
		int i = 0;
		// The layers get paralax 1.12, 1.18 and 1.24. This overwrites any paralax value read in by
		// load.
		for (CloudLayer layer : layers){
			//init layer
			layer.init();
			
			//update paralax of layer
			//each further layer gets a larger paralax
			layer.setParalax(1.12f + (i++) * 0.06f);
		}
	}
	
	/**
	 * helper method for clearing all clouds from all layers
	 */
	public void clear(){
		//clear all layers
		for (int i = 0, len = 3; i < len; ++i){
			//clear layer
			layers.get(i).clear();
		}
	}
	
	/**
	 * pushes away all clouds around a given x , y, between radius min and
	 * radius max. affect either the destinations of the clouds, or the
	 * destinations and their current locations.
	 * @param x the x global location of a player event
	 * @param y the y global locatino of a player event
	 * @param immediate false if destination only. true if both
	 */
	public void pushAway(float x, float y, boolean immediate){
		//iterate over all layers
		for (int i = 0; i < 3; ++i){
			//push away
			layers.get(i).pushAway(x, y, 40, 80 + i * 40, immediate);
		}
	}
	
	/**
	 * clears all of the clouds in a radius around a give
	 * x and y coordinate
	 * @param x the x of a click
	 * @param y the y of a click
	 * @param immediate whether we should clear the clouds immediately or gradually
	 */
	public void clearArea(float x, float y, boolean immediate){
		//iterate over all layers
		for (int i = 0; i < 3; ++i){
			//get layer
			layers.get(i).fadeOutCloudsInRadius(x, y, 30f, immediate);
		}
	}
	
	/**
	 * attempts to load a cloud background given a path
	 * @param path the path to the json file
	 * @return a cloud background or null
	 */
	public static CloudBackground load(String path){
		//create new object
		CloudBackground result = null;
		
		//try to load
		try{
			//get file handle
			FileHandle f = Gdx.files.internal(path);
			
			//use serialization
			Json serial = new Json();
			
			//deserialize
			result = serial.fromJson(CloudBackground.class, f.readString());
		}
		catch (Exception e){
			//print
			Gdx.app.log("ERROR", "Failed to load " + path + " " + e.getMessage());
		}
		
		//return result
		return result;
	}
	
	/**
	 * saves a cloud background
	 * @param path the path to save to
	 * @param bg the background object to be saved
	 */
	public static void save(String path, CloudBackground bg){
		//get handle
		FileHandle handle = Gdx.files.local(path);
		
		//get serializer
		Json serial = new Json();
		
		//write contents
		handle.writeString(serial.prettyPrint(bg), false);
		
		//print success
		Gdx.app.log("SUCCESS", "Saved: " + path);
	}
}
