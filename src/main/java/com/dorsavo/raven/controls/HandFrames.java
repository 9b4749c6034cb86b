package com.dorsavo.raven.controls;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;

/**
 Animated hand cursor. Also handles drawing the press sprite and the
 hold text.
 <p>
 Call beginHold to begin placing the hand for a long press.
 */
public final class HandFrames
    {
    static final Vector2 scratch = new Vector2();

    public static final int[] FRAME_CYCLE =
        { 15, 16, 17, 18, 19, 20, 21, 20, 19, 18, 17, 16, 15 };

	public Vector2 cursorPos = new Vector2();
	int[] frameSequence =
        {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0,
        10, 11, 12, 13, 14, 13, 12, 11, 10
        };

	private float holdDuration;
    public BitmapFont font;
    public boolean active = false;
    public float scale;
    public float pulsePhase;
    public float hoverOffset;
    public float timer = 0;
	public int frameIndex = 0;
    public TextureAtlas.AtlasRegion pressRegion;
    public boolean pressed = false;
    public Vector2 screenSize = new Vector2();
    Vector2 holdPosition = new Vector2();
    Vector2 pressPosition = new Vector2();
    public float alpha = 1;
    public boolean wasPressed = false;
    public float holdProgress = 0;
    public boolean holdLabelShown = false;
    /** 0 = press sprite with hold prompt, 1 = cursor only. */
    public int state = 0;
    /** Playback position in the frame list of the current state. */
    public float frameCursor = 0;
    /** State 0 plays its frame list once per idle wait. */
    public boolean playing = false;
    public float idleTimer = 0;
    /** Once set, fadeTimer counts down and the hand stops when it passes 0. */
    public boolean fading = false;
    public float fadeTimer = 0;
    /** Moves the hand's target to pressPosition (the mana bar's fill edge). */
    public boolean shifted = false;

	private Array<TextureAtlas.AtlasRegion> handRegions;

	public HandFrames (UiAssets assets)
		{
		this.handRegions = assets.findSprites("ui/hud/hand");
		this.pressRegion = assets.findSprite("ui/hud/handPress");

		resetScreenBounds();
		cursorPos.set(screenSize);

        font = assets.titleFont;

		reset();
		}

	private void resetScreenBounds ()
		{
		this.screenSize.set(1380, 820);
		}

	/**
	 * Does not clear state, frameIndex, holdProgress, holdLabelShown or holdDuration, so these
	 * carry over across a reset.
	 */
	public final void reset ()
		{
		this.timer = 0;
		this.active = false;
        this.scale = 1;
        this.pulsePhase = 0;
        this.pressed = false;
        this.hoverOffset = 0;
        this.alpha = 1;
        this.wasPressed = false;
        this.frameCursor = 0;
        this.playing = false;
        this.idleTimer = 0;
        this.fading = false;
        this.shifted = false;

		resetScreenBounds();
		cursorPos.set(screenSize);
		}

	/**
	 * Must run before holdRatio, which divides by the holdDuration set here. Zeroing timer
	 * restarts the hold progress.
	 */
	public final void beginHold ()
		{
        holdDuration = 1.0f;
		active = true;
		holdPosition.set(960, 360);
		timer = 0;
		}

	/** Progress toward the completed hold. */
	final float holdRatio ()
		{
		// For example, a timer of 0.4 gives 0.4, and a timer of 1.7 is capped at 1.
		float ratio = timer / holdDuration;

        return ratio > 1 ? 1 : ratio;
		}

	public final void draw (Batch batch)
        {
        // Nothing is drawn until beginHold sets active, and reset clears it again.
        if (!active) return;

        // State 0 draws the press sprite, the cursor and then the hold text. State 1 draws the
        // cursor only. Any other state draws nothing.
        if (state == 0)
            {
            float pulseAlpha =
                MathUtils.sinDeg(pulsePhase * 360 * 3) + 1;

            batch.setColor(
                1, 1, 1,
                0.5f * pulseAlpha * alpha
                );

            // The press sprite sits 55 and 16 past cursorPos. drawCursor passes its own 1,1,1,alpha
            // to batch.setColor, so the pulse values set above do not carry over to the hand.
            SpriteDrawing.drawCentered(
                batch,
                pressRegion,
                cursorPos.x + 55,
                cursorPos.y + 16,
                1,
                1
                );

            drawCursor(batch);

            // The hold text appears only while holdProgress is nonzero, and both passes scale with
            // it. The first pass uses 0,0,0 at 0.8 strength, and the second uses 1,1,1 offset by
            // 3.
            if (holdProgress != 0)
                {
                String holdText = "Hold";

                float x = (cursorPos.x - 20);
                float y = (cursorPos.y - 20);

                font.setColor(
                    0, 0, 0,
                    holdProgress * alpha * 0.8f
                    );

                font.draw(batch, holdText, x, y);

                font.setColor(
                    1, 1, 1, holdProgress * alpha
                );

                font.draw(batch, holdText, x + 3, y + 3);
                }
            }
        else if (state == 1)
            {
            drawCursor(batch);
            }
        }

    private void drawCursor (Batch batch)
        {
        batch.setColor(1, 1, 1, alpha);

        // frameIndex must be below handRegions.size, or the Array lookup fails.
        SpriteDrawing.drawPacked(
            batch,
            handRegions.get(frameIndex),
            cursorPos.x, cursorPos.y
            );
        }
	}
