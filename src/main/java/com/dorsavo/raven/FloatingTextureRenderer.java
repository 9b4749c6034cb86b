package com.dorsavo.raven;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.ScrollLayerData;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.packing.TiledBackground;

/**
 * Selects the textures tied to a level and display them, with parallax
 */
public final class FloatingTextureRenderer {

	/**
	 * Package-private fields are configured by LevelLoader when a level starts.
	 */
	Level level;
	
	public FloatingTextureRenderer(UiAssets atlas, Level level) {
		this.level = level;
		this.atlas = atlas;
		this.lightTexture = this.atlas.findSprite("tex/lights/light64x64BrightCentre");
	}
	
	float parallax = 0.04f;

	/**
	 * LevelLoader scales the background and cloud layer sizes by this value.
	 */
	float zoom = 1.2f;

	Vector2 transform = new Vector2();

	private UiAssets atlas;
	TiledBackground backgroundLayer;
	TiledBackground cloudLayer;

	int tileWidth = RavenGame.VIRTUAL_WIDTH;
	int tileHeight = RavenGame.VIRTUAL_HEIGHT;

	public Color tint3 = new Color(Color.WHITE);
	public Color backgroundTint = new Color(Color.WHITE);

	public Color lightTint = new Color(Color.WHITE);

	private TextureAtlas.AtlasRegion lightTexture;

	
	/**
	 * Looks up the atlas region of each floating texture of the level.
	 */
	final void updateFloatingTextures() {
		ScrollLayerData item;
		for (ScrollLayerData floatingTexture : level
				.getStageInfo().getFloatingTextures()) {
			item = floatingTexture;

			item.region = atlas.findSprite(item.tex);
		}
	}

	/** The screen the floating textures are placed on. */
	private OrthographicCamera screen = new OrthographicCamera();

	/**
	 * Draws the sky behind the level: the background scrolled by parallax of the camera's x and
	 * raised by parallax of its height above the screen's middle, then each floating texture, moved
	 * from its initial place on the screen against the camera by its scroll speeds (a repeating one
	 * every repeatSpacing across the screen), then the clouds, which scroll twice as fast. The batch
	 * must not be drawing; it is left with the screen's projection and blending on.
	 */
	public final void render(SpriteBatch batch, Camera camera) {
		float height = camera.position.y - tileHeight / 2f;
		batch.begin();
		batch.setColor(tint3);
		backgroundLayer.setScroll(camera.position.x * parallax / tileWidth);
		backgroundLayer.setMaxValue(height * parallax);
		backgroundLayer.draw(batch);

		batch.enableBlending();
		screen.setToOrtho(false, tileWidth, tileHeight);
		batch.setProjectionMatrix(screen.combined);
		for (ScrollLayerData item : level.getStageInfo().getFloatingTextures()) {
			transform.set(item.initialX - camera.position.x * item.xScrollSpeed,
					item.initialY - height * item.yScrollSpeed);
			if (item.repeat && item.repeatSpacing > 0) {
				for (transform.x %= item.repeatSpacing; transform.x < tileWidth + item.repeatSpacing; transform.x += item.repeatSpacing) {
					drawFloatingTexture(item, transform.x, transform.y, batch);
				}
			} else {
				drawFloatingTexture(item, transform.x, transform.y, batch);
			}
		}

		batch.setColor(tint3);
		cloudLayer.setScroll(camera.position.x * parallax * 2f / tileWidth);
		cloudLayer.setMaxValue(height * parallax * 2f);
		cloudLayer.draw(batch);
		batch.end();
		batch.setColor(Color.WHITE);
		batch.enableBlending();
	}

	/**
	 * Items flagged ignoreColorMult are drawn with Color.WHITE instead of lightTint.
	 */
	final void drawFloatingTexture(ScrollLayerData item, float x, float y, SpriteBatch batch) {
		if (!item.ignoreColorMult) {
			batch.setColor(lightTint);
		} else {
			batch.setColor(Color.WHITE);
		}

		SpriteDrawing.drawCentered(batch, item.region, x, y, item.scale,
				item.scale);

		/** Special case: additive light. */
		if (item.additiveLight) {

			float dimension = item.additiveLightScale * item.scale;

			// GL_SRC_ALPHA, GL_ONE
			batch.setBlendFunction(770, 1);
			batch.setColor(1f, 1f, 1f, 0.1f);
			SpriteDrawing.drawCentered(batch, lightTexture, x, y, dimension,
					dimension);
			// GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
			batch.setBlendFunction(770, 771);
			batch.setColor(Color.WHITE);
		}
	}
}
