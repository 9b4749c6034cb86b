/*
 * Holds the boss's attack counts and timers, and owns its summon queue, charge, skeleton spawner
 * and swing helpers. The command methods change these values and may queue a speech line.
 * DeathKnight.update counts the timers down each frame and triggers the attacks.
 */
package com.dorsavo.raven.deathknight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.world.Layer;

public final class AxeController
{
	int leftCount = 0;
	public float spawnDelay = 16.0f;
	public float spawnTimer = 0;
	
	int rightCount = 0;
	public float spawnInterval = 10.0f;
	public float chargeTimer = 0;
	
	boolean lowering = false;
	float lowerAmount = 0;
	
	public boolean active = false;
	public boolean canSpeak = true;
	
	DeathKnight owner;
	GameWorld game;
	SummonQueue summons;
	AxeCharge charge;
	public SkeletonSpawner skeletons;
	AxeSwing swing;
	
	public AxeController(GameWorld game, DeathKnight owner)
	{
		this.owner = owner;
		this.game = game;
		
		summons = new SummonQueue(game);
		charge = new AxeCharge(game);
		skeletons = new SkeletonSpawner(game);
		swing = new AxeSwing(game);
		
		// Replaces the spawner's default cap of 8 with 0 and stays silent, so no skeletons spawn
		// until a later setAxeCharge call with a non-zero count.
		setAxeCharge(0, false);
	}
	
	//_________
	// Commands 
	final void lowerAxe(float amount)
	{
		// DeathKnight.update counts lowerAmount down and sets heavyReady once it drops below 0;
		// with leftCount 4, for example, this gives 2 + 4 * 0.45 = 3.8 seconds.
		lowering = true;
		lowerAmount = amount;
		Gdx.app.log("LOWERING AXE IN:", "" + lowerAmount);
	}
		
	public final void setLeftSwing(int count, boolean isUser)
	{
		if (rightCount == 0 && count != 0 && isUser)
		{
			speakRandom((leftCount != 0) ? Phrases.stoneLines : Phrases.frostLines);
		}
		rightCount = count; 
	}

	public final void setRightSwing(int count, boolean isUser)
	{
		if (leftCount == 0 && count != 0 && isUser)
		{
			speakRandom((rightCount != 0) ? Phrases.iceLines : Phrases.fireLines);
		}
		leftCount = count;
	}
	
	public final void setSpawnRate(float chance)
	{
		// Read as a percent, because pickSpawnType divides it by 100.
		skeletons.spawnChance = chance;
	}
	
	public final void setAxeCharge(int count, boolean isUser)
	{
		// Speak
		if (isUser && count != 0)
		{
			if (skeletons.getMaxCount() == 0)
			{
				speakRandom(Phrases.minionLines);
			}
			else 
			{
				speakRandom(Phrases.boneLines);
			}
		}
		
		skeletons.setMaxCount(count);
	}

	public final void setSwingSpeed(int speed)
	{
		// Never faster than 3.1 seconds between swings
		swing.speed = (speed <= 3.1f) ? 3.1f : speed;
	}
	
	private void speakRandom(Phrase[] dialog)
	{
		// With canSpeak false, no bubble is built or queued.
		if (!canSpeak) return;
		
		Phrase phrase = dialog[MathUtils.random(0, dialog.length - 1)];
		Layer bubble = summons.game.hud.getMovement().buildSpeechScene(phrase.text, phrase.weight);
		// The bubble returned by buildSpeechScene() reaches its world only when processQueue adds it.
		SummonQueue.Pending pending = summons.new Pending(bubble);
		summons.pendings.add(pending);
		// The bubble is added now only if summons.timer exceeds 0.5; otherwise it waits for later
		// calls from DeathKnight.update.
		summons.processQueue();
	}
}
