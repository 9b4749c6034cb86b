package com.dorsavo.raven.paint.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.tile.ArrayTileMap;
import com.dorsavo.tile.MarkerLayer;
import com.dorsavo.tile.TileMap;
import com.dorsavo.raven.entity.EntityFactory;
import com.dorsavo.raven.entity.EntityType;

/**
 * Grid of all enemy types, used to pick the type placed by the enemy painter.
 */
public final class Arena {

	EnemyIconPainter renderer;

	MarkerLayer stage;
	TileMap grid;
	
	EntityType defaultType = EntityType.NINJA_GRUNT;
	EntityType fallbackType;
	
	Camera camera;

	final Vector2 mouse = new Vector2(0, 0);

	private EntityFactory config;
	private int rows = 8;
	private int columns = 8;
	private int tileWidth ;
	private int tileHeight ;
	private ScreenBounds batch;

	/**
	 * The 8 by 8 grid of 96-unit tiles spans 768 by 768 units. The camera is 1600 units wide, and
	 * its height is 1600 times the ratio of the two values read from Gdx.graphics.
	 */
	public Arena (EntityFactory config) {

		this.config = config;
		fallbackType = EntityType.NINJA_GRUNT;
		
		tileWidth = 96;
		tileHeight = 96;
		int vw = 1600;
		float vh = Gdx.graphics.getWidth();
		float vj = Gdx.graphics.getHeight();
		
		camera = new OrthographicCamera(1600, vj*vw/vh);
		// Centred on the grid: 96*8*0.5 = 384 on each axis.
		camera.position.set(tileWidth*columns*0.5f, tileHeight*rows*0.5f, 0);
		camera.update();
		
		batch = new ScreenBounds(camera);
		batch.update();

		buildArena();
	}

	private void buildArena () {
		
		// Create grid
		grid = new ArrayTileMap(columns, rows, tileWidth, tileHeight);
		
		// Create arena from grid
		renderer = new EnemyIconPainter(config);
		renderer.map = grid;
		
		renderer.setTileSet(null);
		renderer.setTiles(batch);
		
		// Create marker layer
		stage = new MarkerLayer();
		renderer.copyTo(stage);
		
		// Clear the grid
		for (int j=0; j<rows; j++) {
			for (int i=0; i<columns; i++) {
				grid.setTile(i, j, (short) -1);
			}
		}
		
		// Write enemy elements
		for (final EntityType kind : EntityType.values()) {
			// code is laid out row by row from the top: code 10 lands in column 2, row
			// 8-1-1 = 6. Types sharing a code overwrite each other, and the later one in
			// values() wins.
			short d = (short) kind.code;
			grid.setTile(
					d%columns , rows-1-(d/columns), d);
		}
	}
}
