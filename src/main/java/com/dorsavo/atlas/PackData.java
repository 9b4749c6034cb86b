/*
 * Holds one page's per-cell flags and free texture entries, and moves them to and from JSON .dat
 * files; AtlasPacker saves it after packing and loads it for each page.
 */
package com.dorsavo.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.packing.AtlasEntry;

import java.util.ArrayList;

/**
 * Stores the empty grid cells and linear free texture set from a packed texture page.
 */
public class PackData
{
	private boolean[] empties;
	private ArrayList<AtlasEntry> freeTextures = new ArrayList<AtlasEntry>();
	
	/**
	 * The no-argument constructor lets Json create instances when loading.
	 */
	public PackData() {}
	
	public PackData(boolean[] cells) { this.empties = cells; }
	
	public boolean getEmpty(int i) { return empties[i]; }
	
	public int countEmpties() {
		int count = 0;
		for (boolean boo : empties)
			if (boo)
				count++;
		return count;
	}
	
	public void addFreeTexture(AtlasEntry pentry) {
		freeTextures.add(pentry);
		Gdx.app.log("Adding free tex", "sz:" + freeTextures.size());
	}
	
	public static PackData load(String path) {
		PackData atlas;
		try {
			FileHandle f = Gdx.files.internal(path);
			Json json = new Json();

			atlas = json.fromJson(PackData.class, f.readString());
		} catch (Exception e) {
			Gdx.app.log("ERROR", "Failed to load " + path + " " + e.getMessage());
			atlas = new PackData();
		}
		return atlas;
	}
	
	public static void save(String path, PackData file) {
		FileHandle f = Gdx.files.absolute(path);
		Json json = new Json();
		
		String payload = json.toJson(file);
		
		// Passing false overwrites any existing file.
		f.writeString(payload, false);
	}

	public ArrayList<AtlasEntry> getFreeTextures() { return freeTextures; }
	
}
