/*
 * Declares one TimedTask per fixed sound path and SoundGroups of numbered variants. Construction
 * records only paths. load then fetches each Sound from a MapAssets manager that has already
 * finished loading those files, and registers this bank with every task and group through
 * setScheduler. playSound then decides whether a requested play actually sounds, using the enabled
 * flag, the per-task start time and the master volume.
 */
package com.dorsavo.raven.alternating;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.maps.MapAssets;

/**
 * Loads all game sounds and plays them, skipping a sound that was started less than 50 ms ago.
 */
public final class SoundBank {
	/**
	 * Each field only names its file here; load later assigns its Sound from the asset manager.
	 */
	public final TimedTask stab = new TimedTask("data/sound/stab.ogg");
	public final TimedTask jump = new TimedTask("data/sound/jump.ogg");
	public final TimedTask doubleJump = new TimedTask("data/sound/doubleJump.ogg");
	public final TimedTask crash = new TimedTask("data/sound/crash.ogg");

	public final TimedTask powershot = new TimedTask("data/sound/powershot.ogg");
	public final TimedTask starDrop = new TimedTask("data/sound/starDrop.ogg");
	public final TimedTask starCollect = new TimedTask("data/sound/starCollect.ogg");
	public final TimedTask orbCollect = new TimedTask("data/sound/orbCollect.ogg");
	public final TimedTask ravenSummon = new TimedTask("data/sound/ravenSummon.ogg");
	public final TimedTask ravenFlyBy = new TimedTask("data/sound/ravenFlyBy.ogg");
	public final TimedTask deflect = new TimedTask("data/sound/deflect.ogg");

	public final TimedTask lanternBreak = new TimedTask("data/sound/lanternBreak.ogg");
	public final TimedTask adrenaline = new TimedTask("data/sound/adrenaline.ogg");
	public final TimedTask bomb = new TimedTask("data/sound/bomb.ogg");
	public final TimedTask glassSmash = new TimedTask("data/sound/glassSmash.ogg");

	public final TimedTask spinnerClick = new TimedTask("data/sound/spinnerClick.ogg");
	public final TimedTask spinnerClickB = new TimedTask("data/sound/spinnerClickB.ogg");

	public final TimedTask loseArmor = new TimedTask("data/sound/loseArmor.ogg");
	public final TimedTask gameOver = new TimedTask("data/sound/gameOver.ogg");

	public final TimedTask summonTesla = new TimedTask("data/sound/summonTesla.ogg");
	public final TimedTask gemCollect = new TimedTask("data/sound/gemCollect.ogg");
	public final TimedTask dragdash = new TimedTask("data/sound/dragdash.ogg");
	public final TimedTask unlockSkill = new TimedTask("data/sound/unlockSkill.ogg");
	public final TimedTask expBlip = new TimedTask("data/sound/expBlip.ogg");
	public final TimedTask expBlipHigh = new TimedTask("data/sound/expBlipHigh.ogg");
	public final TimedTask coinCollect = new TimedTask("data/sound/coinCollect.ogg");
	public final TimedTask revive = new TimedTask("data/sound/revive.ogg");
	public final TimedTask treasureFanfare = new TimedTask("data/sound/treasureFanfare.ogg");
	public final TimedTask buyArmor = new TimedTask("data/sound/buyArmor.ogg");
	public final TimedTask buyLife = new TimedTask("data/sound/buyLife.ogg");
	public final TimedTask iceCrack = new TimedTask("data/sound/iceCrack.ogg");
	public final TimedTask victory = new TimedTask("data/sound/victory.ogg");
	public final TimedTask victoryGong = new TimedTask("data/sound/victoryGong.ogg");
	public final TimedTask arrowShot = new TimedTask("data/sound/arrowShot.ogg");
	public final TimedTask treasureChest = new TimedTask("data/sound/treasureChest.ogg");
	public final TimedTask babyRocket = new TimedTask("data/sound/babyRocket.ogg");
	public final TimedTask startPressed = new TimedTask("data/sound/startPressed.ogg");
	public final TimedTask dropKick = new TimedTask("data/sound/dropKick.ogg");
	public final TimedTask dropKickWhip = new TimedTask("data/sound/dropKickWhip.ogg");

	public final TimedTask enableHeroic = new TimedTask("data/sound/enableHeroic.ogg");
	public final TimedTask toggleClick = new TimedTask("data/sound/toggleClick.ogg");
	public final TimedTask heroicGolden = new TimedTask("data/sound/heroicGolden.ogg");
	public final TimedTask heroicFanfare = new TimedTask("data/sound/heroicFanfare.ogg");
	public final TimedTask heroicTokenReveal = new TimedTask("data/sound/heroicTokenReveal.ogg");
	public final TimedTask goldStarFirstHit = new TimedTask("data/sound/goldStarFirstHit.ogg");
	public final TimedTask goldStarStoneShatter = new TimedTask("data/sound/goldStarStoneShatter.ogg");
	public final TimedTask goldStarGlassShatter = new TimedTask("data/sound/goldStarGlassShatter.ogg");
	public final TimedTask goldStarFail = new TimedTask("data/sound/goldStarFail.ogg");
	public final TimedTask airMineExplosion = new TimedTask("data/sound/airMineExplosion.ogg");

	public final TimedTask teleport = new TimedTask("data/sound/teleport.ogg");
	public final TimedTask meteor = new TimedTask("data/sound/meteor.ogg");
	public final TimedTask iceCubeShatter = new TimedTask("data/sound/iceCubeShatter.ogg");
	public final TimedTask iceCubeWind = new TimedTask("data/sound/iceCubeWind.ogg");
	public final TimedTask iceCubeFreeze = new TimedTask("data/sound/iceCubeFreeze.ogg");

	public final TimedTask unlockGemGate = new TimedTask("data/sound/unlockGemGate.ogg");

	public final TimedTask teaBuffCollect = new TimedTask("data/sound/teaBuffCollect.ogg");
	public final TimedTask teaDrop = new TimedTask("data/sound/teaDrop.ogg");

	public final TimedTask levelUp = new TimedTask("data/sound/levelUp.ogg");

	public final TimedTask taunt = new TimedTask("data/sound/taunt.ogg");

	/**
	 * load walks only this array, so a new TimedTask field must be listed here as well or it never
	 * gets a Sound or a scheduler. Each entry must be a field declared above it, because Java runs
	 * field initializers in source order and a field declared later would still be null at this
	 * point.
	 */
	public final TimedTask[] sounds = { stab, jump, doubleJump, crash, powershot, starDrop, starCollect, orbCollect,
			ravenSummon, ravenFlyBy, deflect, lanternBreak, adrenaline, bomb, glassSmash, spinnerClick, spinnerClickB,
			loseArmor, gameOver, summonTesla, gemCollect, dragdash, unlockSkill, expBlip, expBlipHigh, coinCollect,
			revive, treasureFanfare, buyArmor, buyLife, goldStarFirstHit, goldStarStoneShatter, goldStarGlassShatter,
			goldStarFail, iceCrack, victory, victoryGong, arrowShot, treasureChest, babyRocket, startPressed, dropKick,
			dropKickWhip, airMineExplosion, teleport, enableHeroic, toggleClick, heroicGolden, heroicFanfare,
			heroicTokenReveal, meteor, iceCubeShatter, iceCubeWind, iceCubeFreeze, unlockGemGate, teaBuffCollect,
			teaDrop, levelUp, taunt };

	/**
	 * The number is how many numbered variant files the group expects. For example, slash with 3
	 * means data/sound/slash1.ogg through data/sound/slash3.ogg must all be loaded.
	 */
	public final SoundGroup slash = new SoundGroup("slash", 3);
	public final SoundGroup swish = new SoundGroup("swish", 2);
	public final SoundGroup ravenAttack = new SoundGroup("ravenAttack", 3);
	public final SoundGroup crateSmash = new SoundGroup("crateSmash", 3);
	public final SoundGroup spark = new SoundGroup("spark", 4);
	public final SoundGroup spinnerA = new SoundGroup("spinnerA", 3);
	public final SoundGroup spinnerB = new SoundGroup("spinnerB", 3);
	public final SoundGroup starComplete = new SoundGroup("starComplete", 3);
	public final SoundGroup whinny = new SoundGroup("whinny", 2);
	public final SoundGroup bellToll = new SoundGroup("bellToll", 3);
	public final SoundGroup fly = new SoundGroup("fly", 4);
	public final SoundGroup flesh = new SoundGroup("flesh", 3);

	/**
	 * Same rule as the sounds array: load reaches a group only through this list, and every entry
	 * must be declared above it.
	 */
	public final SoundGroup[] soundGroups = { slash, swish, ravenAttack, crateSmash, spark, spinnerA, spinnerB,
			starComplete, whinny, bellToll, fly, flesh };

	/**
	 * enabled gates every call to playSound. volume is a master factor multiplied into each play's
	 * own volume.
	 */
	private boolean enabled = true;
	public float volume = 1f;

	public SoundBank() {
		enabled = true;
	}

	/**
	 * Builds a silent bank: with enabled false, playSound returns -1 and never plays.
	 */
	public SoundBank(byte magic) {
		enabled = false;
	}

	/**
	 * AssetManager.get throws for assets that are not loaded yet, so every path listed here must
	 * be finished loading first. Each call gives every group a new variant list, so calling load
	 * twice replaces the variant tasks rather than appending to them.
	 */
	public final void load(MapAssets assets) {
		for (TimedTask sound : sounds) {
			Gdx.app.log("SOUND", "Attempting to load : " + sound.name);
			sound.sound = assets.get(sound.name, Sound.class);
			sound.setScheduler(this);
		}
		for (SoundGroup group : soundGroups) {
			// Variant tasks are created here rather than at field initialization, so a group has
			// no list until load has run.
			group.sounds = new Array<TimedTask>();
			for (int i = 0; i < group.variantCount; i++) {
				String variant = group.variantPath(i);
				TimedTask task = new TimedTask(variant);
				task.sound = assets.get(variant, Sound.class);
				group.sounds.add(task);
			}
			// This call comes after the list is filled because SoundGroup.setScheduler also
			// registers each variant in that list.
			group.setScheduler(this);
		}
	}

	/**
	 * Returns the id from Sound.play, or -1 when disabled or skipped. A startTime of 0 marks a
	 * task that has never played. Example: a task last played at 10000 ms is skipped for a call at
	 * 10050, since that is not greater than 10050. A call at 10051 plays at master 0.5 × 0.8 = 0.4
	 * and resets startTime.
	 */
	public final long playSound(TimedTask task, float volume) {
		long id = -1;
		if (enabled && (task.startTime == 0 || System.currentTimeMillis() > task.startTime + 50)) {
			id = task.sound.play(this.volume * volume);
			// The timestamp is taken after play returns, so the 50 ms window starts from that
			// moment.
			task.startTime = System.currentTimeMillis();
		}
		return id;
	}
}
