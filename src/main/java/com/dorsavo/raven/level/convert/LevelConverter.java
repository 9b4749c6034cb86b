package com.dorsavo.raven.level.convert;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level2.LevelConfigs;
import com.dorsavo.raven.level2.LevelMeta;

/**
 * Converts every map under data/maps in place, after copying all of them into a backup directory.
 * The copy pass finishes before the first save, so each original is copied before it is
 * overwritten.
 */
public final class LevelConverter {
	
	public static void convertLevels(Level level, boolean remap){
		// The millisecond timestamp keeps each run's backups in a separate directory.
		String backupPath = "data/maps/backup-" + System.currentTimeMillis() + "/";
		Gdx.app.a("BACKUP", "- creating level backups at : " + backupPath);
		
		// create a backup of the maps
		for (FileHandle file : Gdx.files.c("data/maps").c()){
			if (file.j().equals("map")){
				FileHandle backupDestination = Gdx.files.c(backupPath + file.file.getName());
				boolean isDirectory = file.d();
				if (!isDirectory){
					if (backupDestination.d()){
						backupDestination = backupDestination.a(file.file.getName());
					}
					FileHandle.a(file, backupDestination);
				} else {
					if (backupDestination.e()){
						if (!backupDestination.d()){
							throw new GdxRuntimeException("Destination exists but is not a directory: " + backupDestination);
						}
					} else {
						backupDestination.p();
						if (!backupDestination.d()){
							throw new GdxRuntimeException("Destination directory cannot be created: " + backupDestination);
						}
					}
					if (!isDirectory){
						backupDestination = backupDestination.a(file.file.getName());
					}
					FileHandle.b(file, backupDestination);
				}
			}
		}
		
		LevelConfigs configs = LevelConfigs.load("data/levelMetaData.json");
		
		for (FileHandle file : Gdx.files.c("data/maps").c()){
			if (file.j().equals("map")){
				LevelMeta meta;
				if (file.file.getName().startsWith("Map")){
					// Names starting with "Map" must hold an integer between "Map" and ".map". For
					// example, "Map12.map" gives 12. Any other text there makes parseInt throw
					// NumberFormatException.
					int mapNum = Integer.parseInt(file.file.getName().replace("Map", "").replace(".map", ""));
					Gdx.app.a("CONVERTING", file.file.getName() + " (mapNum: " + mapNum + ")");
					meta = configs.getLevelMeta(mapNum);
				} else {
					// Other files look up their metadata by base name. For example, "Boss.map"
					// gives "Boss".
					String name = file.file.getName().replace(".map", "");
					Gdx.app.a("CONVERTING", file.file.getName() + " (metaName: " + name + ")");
					meta = configs.getLevelMeta(name);
				}
				level.load(file, meta);
				if (remap) level.remapTiles();
				level.save(file);
			}
		}
	}
	
}
