/*
 * Per-button drawing state for LevelButtonActor: the shared batch, button and portrait sprites,
 * the fill tween, the portrait frame animation, and a portrait camera driven along a
 * LevelCurvePath. The actor's act advances the tween, the animation and the camera, and its draw
 * reads these fields to build the icon. drawBody and fadeColor supply the resting background.
 */
package com.dorsavo.raven.worldmap.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.worldmap.level.stone.StoneOrbit;

public final class LevelButtonRenderer {
	/**
	 * Shared by every instance; this 0.15 grey tints the unlit circle and is the dark end of
	 * fadeColor.
	 */
	public static Color shadeColor;
	private static Color tempColor;
	final static Vector2 badgeOffset, labelPosition;
	TextureAtlas.AtlasRegion maskRegion, circleRegion, nightBackground, frontRegion, frontGoldRegion, highlightRegion;
	SpriteBatch batch;
	StoneOrbit fader;
	boolean wasIdle;
	int width, height;
	public boolean useAltPortrait, animating;
	public EaseProgress fillTween;
	Array<TextureAtlas.AtlasRegion> hairFrames, mainFrames, armourFrames;
	FrameAnimation bobAnim;
	private TextureAtlas.AtlasRegion backgroundRegion;
	OrthographicCamera portrait;
	public LevelCurvePath portraitFrames;

	static {
		shadeColor = new Color(0.15f, 0.15f, 0.15f, 1);
		tempColor = new Color();

		// labelPosition places the portrait body in camera coordinates, and badgeOffset places the
		// hair relative to it, at (-47, 0).
		badgeOffset = new Vector2(33, 48);
		labelPosition = new Vector2(-80, -48);
	}

	public LevelButtonRenderer(UiAssets assets, SpriteBatch batch, StoneOrbit faderData) {
		wasIdle = false;
		// 64 by 64 matches the icon size; sprites are drawn from (-32, -32) so they centre on (0,
		// 0).
		width = 64;
		height = 64;
		useAltPortrait = false;
		animating = false;
		{

			this.batch = batch;
			this.fader = faderData;

			hairFrames = assets.findSprites("units/player/playerHair");
			mainFrames = assets.findSprites("units/player/mainChar");
			armourFrames = assets.findSprites("units/player/mainCharArmour");
			maskRegion = assets.findSprite("ui/worldMap/levelButtonMask");
			circleRegion = assets.findSprite("ui/worldMap/levelButtonBgCirc");
			backgroundRegion = assets.findSprite("ui/worldMap/levelButtonBackground");
			nightBackground = assets.findSprite("ui/worldMap/levelButtonBackground_night");
			frontRegion = assets.findSprite("ui/worldMap/levelButtonFront");
			frontGoldRegion = assets.findSprite("ui/worldMap/levelButtonFrontGold");
			highlightRegion = assets.findSprite("ui/worldMap/levelButtonHighlight");
			fillTween = new EaseProgress();
			bobAnim = new FrameAnimation();

			{
				portrait = new OrthographicCamera(64, 64);
				// This starting zoom of 1.65 is replaced on every act by the curve's zoom formula.
				portrait.zoom += 0.65f;

				portraitFrames = new LevelCurvePath(portrait);

				portrait.update();
			}
		}
	}

	final void drawBody() {
		batch.setColor(shadeColor);
		batch.draw(circleRegion, -width / 2, -height / 2);

		// At an eased value of 0 only the shade circle shows; otherwise the day background is
		// tinted from shade toward white.
		if (fillTween.easedProgress() != 0.0f) {
			Color bodyColor = fadeColor(fillTween.easedProgress());
			batch.setColor(bodyColor);

			batch.draw(backgroundRegion, -width / 2, -height / 2);
		}

		batch.setColor(Color.WHITE);
	}

	/**
	 * progress 1 leaves Color.WHITE unchanged, 0 gives shadeColor, and 0.5 gives the halfway blend.
	 * The returned object is shared.
	 */
	public static Color fadeColor(float progress) {
		// Lerps from white toward shadeColor by 1 - progress; at 0.5 each colour channel is 1 -
		// 0.5 * 0.85 = 0.575.
		Color bodyColor = LevelButtonRenderer.tempColor;
		bodyColor.set(Color.WHITE);
		bodyColor.lerp(shadeColor, 1.0f - progress);
		return bodyColor;
	}

}
