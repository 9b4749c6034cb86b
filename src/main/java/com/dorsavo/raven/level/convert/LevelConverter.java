/*
 * Backs up every .map file under data/maps into a new timestamped folder, then rewrites each map
 * in place. For each map it looks up the map's metadata, loads the map into the given Level,
 * optionally remaps tile ids, and saves it back. The backup loop runs before any map is converted,
 * so the originals are copied before they are overwritten.
 */
package com.dorsavo.raven.level.convert;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level2.LevelConfigs;
import com.dorsavo.raven.level2.LevelMeta;

public final class LevelConverter {
	
	public static void convertLevels(Level level, boolean remap){
		// The millisecond timestamp gives each run its own folder, of the form
		// data/maps/backup-<millis>/.
		String backupPath = "data/maps/backup-" + System.currentTimeMillis() + "/";
		Gdx.app.log("BACKUP", "- creating level backups at : " + backupPath);
		
		// create a backup of the maps
		for (FileHandle file : Gdx.files.local("data/maps").list()){
			if (file.extension().equals("map")){
				FileHandle backupDestination = Gdx.files.local(backupPath + file.name());
				boolean isDirectory = file.isDirectory();
				if (!isDirectory){
					// If a directory already exists at the target name, the file is written inside
					// that directory instead.
					if (backupDestination.isDirectory()){
						backupDestination = backupDestination.child(file.name());
					}
					backupDestination.write(file.read(), false);
				} else {
					if (backupDestination.exists()){
						if (!backupDestination.isDirectory()){
							throw new GdxRuntimeException("Destination exists but is not a directory: " + backupDestination);
						}
					} else {
						backupDestination.mkdirs();
						if (!backupDestination.isDirectory()){
							throw new GdxRuntimeException("Destination directory cannot be created: " + backupDestination);
						}
					}
					if (!isDirectory){
						backupDestination = backupDestination.child(file.name());
					}
					// Entries with a .map extension that are directories are copied child by child
					// into the folder checked or created above.
					for (FileHandle child : file.list()) child.copyTo(backupDestination);
				}
			}
		}
		
		LevelConfigs configs = LevelConfigs.load("data/levelMetaData.json");
		
		for (FileHandle file : Gdx.files.local("data/maps").list()){
			if (file.extension().equals("map")){
				LevelMeta meta;
				// A name starting with Map is looked up by number: Map12.map strips to "12" and
				// parses as 12, and a non-numeric remainder throws NumberFormatException. Other
				// names are looked up by base name, so Forest.map looks up Forest.
				if (file.name().startsWith("Map")){
					int mapNum = Integer.parseInt(file.name().replace("Map", "").replace(".map", ""));
					Gdx.app.log("CONVERTING", file.name() + " (mapNum: " + mapNum + ")");
					meta = configs.getLevelMeta(mapNum);
				} else {
					String name = file.name().replace(".map", "");
					Gdx.app.log("CONVERTING", file.name() + " (metaName: " + name + ")");
					meta = configs.getLevelMeta(name);
				}
				// The stage must be loaded before remapping, and saveProgress then overwrites the
				// source map file with the converted level.
				level.startStage(file, meta);
				if (remap) level.remapTileIds();
				level.saveProgress(file);
			}
		}
	}
	
}
