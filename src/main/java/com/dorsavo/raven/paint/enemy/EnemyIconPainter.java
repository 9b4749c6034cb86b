package com.dorsavo.raven.paint.enemy;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityFactory;
import com.dorsavo.raven.entity.EntityType;

/**
 * Renders entities on a board for enemy configuration
 *
 */
public final class EnemyIconPainter extends TileRenderer {

	private EntityFactory board;

	public EnemyIconPainter (EntityFactory board) {
		this.board = board;
	}

	/**
	 * Cells holding a value that gives no EntityType draw nothing.
	 */
	@Override
	protected void drawTile (float x, float y, short data, k batch) {
		
		EntityType type = EntityType.fromId(data);
		if (type==null) {
			return;
		}
		
		Entity entity = board.getEntity(type);
		entity.position.d = x;
		entity.position.e = y;
		
		if (entity==null) 
			return;
		
		l.a texture = entity.currentFrame();
		
		float w = texture.f;
		float h = texture.e;
		
		// The tile used here is 80 units, smaller than the 96-unit grid cells, which leaves a gap
		// between icons.
		final float tileSize = 80;
		
		// Fit the frame into the tile, keeping its aspect ratio
		float width = tileSize;
		float height = tileSize;
		
		if (h > w) {
			height *= texture.f/(float) texture.e;
		} else if (h < w) {
			width *= texture.e/(float) texture.f;
		}
		
		batch.a(texture, x, y, 0f, 0f, width, height, 1, 1, 0);
		
		// draw overlay
		l.a icon = entity.config.iconTexture; 
		if (icon!=null) {
			// The overlay is always drawn 64 by 64 at the tile origin, whatever the frame's size.
			batch.a(icon, x, y, 0f, 0f, 64, 64, 1, 1, 0);
		}
	}
}
