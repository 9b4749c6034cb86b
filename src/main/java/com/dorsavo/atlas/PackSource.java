package com.dorsavo.atlas;

public final class PackSource
{
	public String name;
	public String targetFilePath;
	public String sourceFilePath;
	public String freeTextureDirectory;
	
	// Packing settings
	public int width, height;
	public int previousTextureWidth, previousTextureHeight;
	public boolean repack = false; // Only files with this set are packed
	public boolean excludeFromTextureSelector = false;
	
	// Filled in when loading, not serialized
	public transient int across, high;
	
	// Gets the associated DAT file path. Assumes the target file extension is .png
	public final String getDatFilePath() { return targetFilePath.replace(".png", ".dat"); }
}
