/*
 * Draws each grid code as the template entity of that type, fitted into an 80-unit tile, with its
 * config icon at 64 by 64 on top; a code with no type or no template draws nothing.
 */
package com.dorsavo.raven.paint.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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

	@Override
	public void drawTile (float x, float y, short data, SpriteBatch batch) {
		
		EntityType type = EntityType.fromCode(data);
		if (type==null) {
			return;
		}
		
		Entity entity = board.getTemplate(type);
		if (entity==null) 
			return;
		
		entity.position.x = x;
		entity.position.y = y;
		
		TextureAtlas.AtlasRegion texture = entity.currentFrame();
		
		float w = texture.packedHeight;
		float h = texture.packedWidth;
		
		final float tileSize = 80;
		
		// Fit the frame into the tile, keeping its aspect ratio
		float width = tileSize;
		float height = tileSize;
		
		// w and h hold the packed height and width in that order, so the longer side stays at 80:
		// a frame 40 wide and 20 tall gives h 40 > w 20 and a height of 80*20/40 = 40.
		if (h > w) {
			height *= texture.packedHeight/(float) texture.packedWidth;
		} else if (h < w) {
			width *= texture.packedWidth/(float) texture.packedHeight;
		}
		
		batch.draw(texture, x, y, 0f, 0f, width, height, 1, 1, 0);
		
		// draw overlay
		TextureAtlas.AtlasRegion icon = entity.config.iconTexture; 
		if (icon!=null) {
			batch.draw(icon, x, y, 0f, 0f, 64, 64, 1, 1, 0);
		}
	}
}
