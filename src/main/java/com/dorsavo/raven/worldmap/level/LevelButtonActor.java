/*
 * A level button that shows a lock image until unlocked, then a 64 by 64 icon whose texture is
 * rendered into a pooled offscreen buffer. act fades the lock away, advances the renderer's frame
 * animation and fill tween, and moves the portrait camera along the active LevelCurvePath. draw
 * then builds the icon into the buffer from the background, a black portrait silhouette, a
 * highlight, an alpha mask and the front ring, and shows it through an AdditiveBlendImage. Once
 * the tween settles at 0 and the index is hidden, draw shows the LevelButton drawable instead of
 * rendering.
 */
package com.dorsavo.raven.worldmap.level;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.BufferPool;
import com.dorsavo.packing.OffscreenBuffer;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.hud3.CounterLabel;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.MapNode;
import com.dorsavo.raven.worldmap.level.stone.StoneOrbit;

public final class LevelButtonActor extends Button {
	/**
	 * While idle is true the lock waits. Clearing idle starts the one-second unlock timer in act,
	 * and startUnlock then sets unlocking, which stops the timer.
	 */
	public boolean showIndex, idle, unlocking;
	private float unlockTimer;
	public boolean goldStar;
	private BufferPool animator;
	public Gate levelInfo;
	private UiAssets assets;
	private boolean stoneStyle;
	private StoneOrbit pathState;
	private TextureRegionDrawable iconDrawable;
	private CounterLabel banner;
	private Viewport frameBuffer;
	public Image levelIcon, lockButton;
	public LevelButton pathDrawable;
	public LevelButtonRenderer renderer;

	public LevelButtonActor(UiAssets assets, BufferPool animator, SpriteBatch batch, Viewport frameBuffer, Gate info, boolean onStone) {
		showIndex = false;
		idle = true;
		unlocking = false;
		unlockTimer = 0;
		goldStar = false;

		{
			this.animator = animator;
			this.frameBuffer = frameBuffer;
			this.assets = assets;
			levelInfo = info;
			stoneStyle = onStone;

			// One StoneOrbit is shared by the renderer, which draws it as the fader, and by the
			// LevelButton drawable.
			pathState = new StoneOrbit(0.125f);
			renderer = new LevelButtonRenderer(assets, batch, pathState);
			Button.ButtonStyle padding;
			{
				padding = new Button.ButtonStyle();
				// Pressing the button shifts its children 4 left and 4 down.
				padding.pressedOffsetX = -4.0f;
				padding.pressedOffsetY = -4.0f;
			}

			this.iconDrawable = new AdditiveBlendImage();
			this.pathDrawable = new LevelButton(assets, pathState);

			lockButton = new Image();
			{
				lockButton.setTouchable(Touchable.disabled);
				// Needs lockButton and assets to be set first; passing false picks the plain
				// locked sprite.
				refreshLockedButton(false);
			}

			levelIcon = new Image(this.iconDrawable);
			{
				levelIcon.setSize(64, 64);
				if (info.isGauntlet()) {
					Image bannerImage = new Image(assets.findSprite("ui/gauntletBanner"));
					{
						bannerImage.setTouchable(Touchable.disabled);
						// Centres the banner horizontally on the 64-wide icon, with its bottom 62
						// below the icon's.
						bannerImage.setPosition(32 - bannerImage.getWidth() * 0.5f, -62);
					}

					addActor(bannerImage);

					banner = new CounterLabel(assets, false);
					{
						banner.setTouchable(Touchable.disabled);
						setBannerIndex(0);
					}

					addActor(banner);
				}
			}

			addActor(levelIcon);
			addActor(lockButton);
			setStyle(padding);

			idle = true;
			unlocking = false;
			lockButton.setVisible(true);
			levelIcon.setVisible(false);
		}
	}

	/**
	 * The stone sprite is used only when the button was built for stone and the caller passes
	 * true. The lock is centred over the 64 by 64 icon and pivots about its horizontal centre at
	 * the icon's top edge. For example, an 80 by 96 lock sits at (-8, -16) with origin (40, 80).
	 */
	public final void refreshLockedButton(boolean isStoneChapter) {
		String regionName = "ui/worldMap/lockedButton";
		if (stoneStyle && isStoneChapter) regionName = "ui/worldMap/stoneLockedButton";
		TextureRegionDrawable drawable = new TextureRegionDrawable(this.assets.findSprite(regionName));
		lockButton.setDrawable(drawable);
		lockButton.setSize(drawable.getMinWidth(), drawable.getMinHeight());

		float actualW = lockButton.getWidth(),
				actualH = lockButton.getHeight();
		float originalX = actualW / 2.0f,
				originalY = (actualH - 64) * 0.5f + 64;

		lockButton.setOrigin(originalX, originalY);
		lockButton.setPosition(-(actualW - 64) * 0.5f, -(actualH - 64) * 0.5f);
	}

	public final void loadGateTextures(UiAssets assets, MapNode node) { this.pathState.populate(assets, node.getGate()); }

	public final void loadGateState(MapNode node, Hero hero) { this.pathState.syncCollected(hero, node.getGate()); }

	/**
	 * banner is created only for gauntlet gates, so callers must not use this for other gates. The
	 * label is re-centred after setCount, using the width it then reports.
	 */
	public final void setBannerIndex(int count) {
		banner.setCount(count);
		banner.setPosition(32 - banner.getWidth() * 0.5f, 25);
	}

	@Override
	public final void act(float delta) {
		super.act(delta);

		// This runs only between idle being cleared and startUnlock. Half a second in, the lock is
		// rotated 37.5 degrees and is half transparent.
		if (!idle && !unlocking) {
			unlockTimer += delta;
			if (unlockTimer >= 1.0f) {
				unlockTimer = 1.0f;
				// startUnlock sets unlocking, so this block stops after the current frame; the
				// hidden lock keeps progress 1.
				startUnlock();
			}

			float progress = unlockTimer / 1.0f;
			lockButton.setRotation(75.0f * progress);
			lockButton.setColor(1.0f, 1.0f, 1.0f, 1.0f - progress);
		}

		LevelButtonRenderer r = this.renderer;
		{
			FrameAnimation animator = r.bobAnim;
			// The phase loops from 0 up to 8 at frameRate, which is 20 per second by default; draw
			// truncates it to pick a frame.
			if (animator.frameIndex == 0) {
				animator.phase += animator.frameRate * delta;
				if (animator.phase >= 8.0f) animator.phase = 0.0f;
			}

			EaseProgress fillTween = r.fillTween;
			// With the default speedScale of -1 the tween is pulled toward 0; the clamp holds it
			// in [0, 1].
			fillTween.progress += (delta / fillTween.duration) * fillTween.speedScale;
			if (fillTween.progress < 0.0f) fillTween.progress = 0.0f;
			if (fillTween.progress > 1.0f) fillTween.progress = 1.0f;

			LevelCurvePath frameOrbit = r.portraitFrames;
			{
				float easeProgress = Easing.easeInSine(r.fillTween.progress);

				Vector2 accum = LevelCurvePath.scratchVecB;
				Vector2[] points = frameOrbit.activePoints;

				Vector2 scratch = LevelCurvePath.scratchVecA;
				// Catmull-Rom interpolation through the active control points
				{
					// With four control points max is 1, so the only segment runs from points[0]
					// to points[1]. At easeProgress 1, i is held at max - 1 so that t becomes 1
					// rather than starting a segment past the end.
					int max = points.length - 3;
					float scaled = max * easeProgress;

					int i;
					if (easeProgress >= 1.0f) i = max - 1;
					else i = (int) scaled;

					{
						float t = scaled - i;
						int length = points.length;
						{
							float tSq = t * t;
							float tCube = tSq * t;

							// These are the weights for points i, i-1, i+1 and i+2; the bounds
							// tests drop neighbours outside the array. For path 0 at t 0.5, the
							// weights are 0.5625 on points[0] and on points[1] and -0.0625 on
							// points[2], giving x = -112.5 - 2.5 = -115.
							accum.set(points[i]).scl(1.5f * tCube - 2.5f * tSq + 1.0f);

							if (i > 0) accum.add(scratch.set(points[(length + i - 1) % length]).scl(-0.5f * tCube + tSq - 0.5f * t));

							if (i < length - 1) accum.add(scratch.set(points[(i + 1) % length]).scl(-1.5f * tCube + 2.0f * tSq + t * 0.5f));

							if (i < length - 2) accum.add(scratch.set(points[(i + 2) % length]).scl(0.5f * tCube - 0.5f * tSq));
						}
					}
				}

				frameOrbit.sprite.position.set(LevelCurvePath.scratchVecB.x, LevelCurvePath.scratchVecB.y, 0.0f);

				// Zoom shrinks from 3.8 at the start of the ease to 1.8 at its end; update
				// rebuilds the combined matrix that draw uses.
				frameOrbit.sprite.zoom = 1.8f + 2 * (1.0f - easeProgress);
				frameOrbit.sprite.update();
			}
		}
	}

	public final void startUnlock() {
		idle = false;
		unlocking = true;
		lockButton.setVisible(false);
		levelIcon.setVisible(true);
	}

	@Override
	public final void draw(Batch batch, float parent) {
		// The same 1280 by 720 test as MapNodeActor.isOnScreen, with no padding.
		boolean onScreen = getWidth() + getX() > 0 && getX() < 1280 && getHeight() + getY() > 0 && getY() < 720;

		if (onScreen) {
			LevelButtonRenderer diagram = this.renderer;
			// wasIdle is written after each offscreen render, so the first frame at progress 0
			// still renders once before the static drawable takes over.
			final boolean animationIsDone = diagram.fillTween.progress == 0.0f && diagram.wasIdle;

			if (!(!showIndex && animationIsDone)) {
				levelIcon.setDrawable(iconDrawable);

				OffscreenBuffer dest;
				{
					BufferPool pool = animator;
					// Takes the next pool buffer in rotation, with nextIndex wrapping at
					// pool.buffers.size.
					int banker = pool.nextIndex;
					pool.nextIndex++;
					// With three buffers and nextIndex 2, buffer 2 is used and nextIndex becomes
					// 0.
					pool.nextIndex %= pool.buffers.size;
					dest = pool.buffers.get(banker);
				}

				iconDrawable.setRegion(dest.batch);

				// The stage batch must end before another batch renders into the frame buffer; it
				// is begun again once the buffer ends.
				batch.end();

				final boolean showIndex = this.showIndex;
				final int index = (levelInfo.index);
				BitmapFont drawFont = assets.smallFont;
				final boolean starred = goldStar;

				dest.frameBuffer.begin();
				{
					LevelButtonRenderer r = diagram;
					{
						r.batch.begin();
						// A value of -1 stops the batch from setting its own blend function, so
						// the separate function set next stays in force: colour blends normally
						// while alpha adds up in the buffer.
						r.batch.setBlendFunction(-1, -1);
						Gdx.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
						dest.applyProjection(r.batch);
						{
							if (r.animating) {
								// When not animating, or before the eased value leaves 0, the
								// plain body is drawn. During the animation, the night background
								// is laid over the shade circle, tinted and faded in by the eased
								// value.
								if (r.fillTween.easedProgress() == 0.0f) r.drawBody();
								else {
									r.batch.setColor(LevelButtonRenderer.shadeColor);
									r.batch.draw(r.circleRegion, -r.width / 2, -r.height / 2);

									Color bodyColor = LevelButtonRenderer.fadeColor(r.fillTween.easedProgress());
									bodyColor.a = r.fillTween.easedProgress();
									r.batch.setColor(bodyColor);
									r.batch.draw(r.nightBackground, -r.width / 2, -r.height / 2);
									r.batch.setColor(Color.WHITE);
								}
							} else r.drawBody();

							// The fader covers the button until the eased value reaches 1.
							if (r.fillTween.easedProgress() != 1.0f) {
								r.fader.draw(r.batch, -r.width / 2, -r.height / 2, r.fillTween.easedProgress());
								r.batch.setColor(Color.WHITE);
							}

							OrthographicCamera portraitFrame = r.portrait;
							{
								Matrix4 combined = portraitFrame.combined;

								// The portrait uses the camera that act positioned, and the black
								// tint draws it as a silhouette.
								r.batch.setProjectionMatrix(combined);

								r.batch.setColor(Color.BLACK);

								final TextureAtlas.AtlasRegion mainFrame;
								// The frame index is the truncated bobAnim phase, from 0 to 7, so
								// each frame array needs at least 8 entries.
								if (r.useAltPortrait) mainFrame = r.armourFrames.get((int) r.bobAnim.phase);
								else mainFrame = r.mainFrames.get((int) r.bobAnim.phase);
								SpriteDrawing.drawPackedAt(r.batch, mainFrame, LevelButtonRenderer.labelPosition.x, LevelButtonRenderer.labelPosition.y, 0.0f);

								SpriteDrawing.drawPackedAt(r.batch, r.hairFrames.get((int) r.bobAnim.phase), LevelButtonRenderer.labelPosition.x + LevelButtonRenderer.badgeOffset.x, LevelButtonRenderer.labelPosition.y + LevelButtonRenderer.badgeOffset.y, 0.0f);

								r.batch.setColor(Color.WHITE);
							}

							// Switches back to buffer coordinates; while animating, the highlight
							// fades out as the eased value rises.
							dest.applyProjection(r.batch);
							if (r.animating) r.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f - r.fillTween.easedProgress());

							SpriteDrawing.drawPackedAt(r.batch, r.highlightRegion, 0.0f, 0.0f, 0.0f);

							r.batch.setColor(Color.WHITE);

							// Multiply everything drawn so far by the mask's alpha
							Batch maskBatch = r.batch;
							TextureAtlas.AtlasRegion mask = r.maskRegion;
							{
								maskBatch.setBlendFunction(-1, -1);
								// Flushing before and after keeps earlier sprites on normal
								// blending and applies the mask blend only to the mask draw.
								maskBatch.flush();

								Gdx.gl20.glBlendFuncSeparate(GL20.GL_ZERO, GL20.GL_SRC_ALPHA, GL20.GL_ZERO, GL20.GL_SRC_ALPHA);

								maskBatch.draw(mask, -dest.width / 2.0f, -dest.height / 2.0f);

								maskBatch.flush();
								Gdx.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
							}

							// This is drawn after the mask, so the front ring and the index text
							// are not cut by it.
							r.batch.draw(starred ? r.frontGoldRegion : r.frontRegion, -r.width / 2, -r.height / 2);

							if (showIndex) drawFont.draw(r.batch, String.valueOf(index), 0, 0);
						}

						r.batch.end();
						dest.frameBuffer.end();

						r.wasIdle = r.fillTween.progress == 0.0f;
					}
				}

				batch.begin();

				// apply(false) restores the screen viewport's GL area after the buffer pass,
				// without recentring its camera.
				frameBuffer.apply(false);
			} else levelIcon.setDrawable(pathDrawable);

			super.draw(batch, parent);
		}
	}
}
