/*
 * Spawns the collectable bonuses of a run (skill orbs, experience sparkles, coin stars and colored
 * stones) and throws each one out from a point with a randomized velocity. Each spawn method
 * builds the bonus and gives it the frames looked up from the UI assets in the constructor. It
 * then registers the bonus in the game's event log and passes it to launchBonus or launchBonusAt,
 * which set its position and velocity. Picking a skill orb reads the profile's active skills, the
 * equipped slot and chosenIndex. A stone drop picks a random free color from the stone registry
 * and records it in the remove queue.
 */
package com.dorsavo.raven.bonus;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.hazards.Spinner;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.model.PlayerProfile;
import com.dorsavo.raven.point.PointSeries;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.worldmap.StoneSetup;

public final class BonusManager {

	//Sprite frame caches
	private Array<TextureAtlas.AtlasRegion> orbFrames = new Array<>();
	private Array<TextureAtlas.AtlasRegion> expFrames = new Array<>();
	public Array<TextureAtlas.AtlasRegion> coinFrames = new Array<>();

	private Vector2 tempVector = new Vector2();
	private Array<Integer> candidateIndices = new Array<>();
	/**
	 * The value -1 means no forced skill; any other value is used as the skill index whenever
	 * spawnBonus receives -1.
	 */
	public int chosenIndex=-1;
	public Array<TextureAtlas.AtlasRegion> goldStarFrames = new Array<>();

	public Array<TextureAtlas.AtlasRegion> goldenTeaFrames = new Array<>();
	public GameWorld game;
	public float timer;
	private StoneSetup stoneRegistry;
	public UiAssets assets;

	public BonusManager(UiAssets assets, StoneSetup registry, GameWorld game){
	    this.game=game;
	    this.stoneRegistry=registry;
		this.assets = assets;
		// With null assets the frame arrays stay empty.
		if (assets != null) {
			orbFrames = assets.findSprites("bonus/orb");
			expFrames = assets.findSprites("bonus/exp");
			coinFrames = assets.findSprites("bonus/coinReward");
			goldStarFrames = assets.findSprites("bonus/goldStar");
			goldenTeaFrames = assets.findSprites("bonus/goldenTea");
		}
	}

	/**
	 * A skillIndex of -1 asks for a choice: chosenIndex first, then a second-group equipped slot
	 * mapped to its index, otherwise a random active skill. One orb is made, or two when the
	 * equipped slot is in the first group and its identity equals the chosen index.
	 */
	public final void spawnBonus(Actor origin, short skillIndex) {
		PlayerProfile profile = game.player.profile;
		boolean hasSkills = profile.countActiveSkills() != 0;
		// nothing to spawn without skills
		if (!hasSkills)
			return;
		// select index to spawn
		if (skillIndex == -1) {
		    if (chosenIndex!=-1)
		    	skillIndex = (short) chosenIndex;
			else {
		    	final short slot = game.equippedSlot;
	    		if (SlotRanges.isSecondGroup(slot)){
					skillIndex = SlotRanges.toSecondGroupIndex(slot);
				}else {
					// select at random
					skillIndex = -1;
					// Picks the rolledIndex-th active skill among slots 0 to 3; with skills 1 and
					// 3 active, count is 2, and a roll of 1 passes skill 1 (runningCount becomes
					// 1) and takes 3. If no slot matches, skillIndex stays -1.
					int count = profile.countActiveSkills();
					if (count != 0) {
						int rolledIndex = MathUtils.random(0, count - 1);
						int runningCount = 0;
						for (int i = 0; i < 4; i++) {
							if (profile.isSkillActive(i)) {
								if (runningCount == rolledIndex) {
									skillIndex = (short) i;
									break;
								}
								runningCount++;
							}
						}
					}
				}
			}
		}
		// spawn two when the equipped slot matches the skill
		final short slot = game.equippedSlot;
		int skillBonusCount = 1;
		if (SlotRanges.isFirstGroup(slot))
		{
			int group = SlotRanges.identity(slot);
			if (group==skillIndex){
				skillBonusCount = 2;
			}
		}
		for (int i = 0; i < skillBonusCount; i++) {
			createBonus(origin, skillIndex);
		}
	}

	/**
	 * Skill orbs launch at scale 1, a little faster than the 0.95 used for the other drops.
	 */
	public final FloatingBonus createBonus(Actor origin, short skillIndex) {
		SkillBonus skillBonus = new SkillBonus(game, skillIndex);
		skillBonus.frames = orbFrames;
		launchBonus(skillBonus, origin, 1f);
		game.eventLog.add(skillBonus);
		return skillBonus;
	}

	public final void spawnExp(Actor origin){
		launchBonus(createExpBonus(), origin, 0.95f);
	}

    public final void spawnExpAt(Vector2 origin){
        launchBonusAt(createExpBonus(), origin, 0.95f);
    }

    /**
     * Shared by both exp spawns: it schedules the drop sound, registers the bonus and counts it in
     * the run stats before the caller launches it.
     */
    private FloatingBonus createExpBonus() {
		game.getSounds().starDrop.scheduleNext();
        SparkleBonus expBonus = new SparkleBonus(game);
        expBonus.frames = expFrames;
        game.eventLog.add(expBonus);
        game.currentStats.expSpawned++;
        return expBonus;
    }

	public final void spawnCoinReward(Actor origin){
	    StarBonus coinBonus = new StarBonus(game);
		coinBonus.frames = coinFrames;
		launchBonus(coinBonus, origin, 0.95f);
		game.eventLog.add(coinBonus);
	}

	public final Spinner createStoneBonus(Vector2 position, UiAssets assets, StoneSetup registry, int stoneIndex, boolean flippedX){
		Spinner spinner = new Spinner(game, stoneIndex);
		PointSeries.initLabel(spinner, assets, registry, stoneIndex);
		// Takes the spinner's center and sets the body down by half of its y.
		spinner.getCenter(Spinner.tempVector);
		spinner.body.setPosition(0, -0.5f * Spinner.tempVector.y);
		spinner.position.set(position);
		spinner.flipped = flippedX;
		game.eventLog.add(spinner);
		return spinner;
	}

	public final void launchBonus(FloatingBonus bonus, Actor origin, float scale){
		// The center passes through the shared tempVector; launchBonusAt copies it into the bonus
		// position at once.
		launchBonusAt(bonus, origin.getCenter(tempVector), scale);
	}

	public final void launchBonusAt(FloatingBonus bonus, Vector2 position, float scale){
		bonus.position.set(position);
		// Base speeds are 700 horizontal and 800 vertical plus a random term, all scaled. A combo
		// chain above 1 multiplies the horizontal speed by 1.5.
		float horizontalVelocity = (700 + MathUtils.random() * 250) * scale;
		// With scale 0.95 and both random draws at 0.5, speeds are (700 + 125) * 0.95 = 783.75 and
		// (800 + 75) * 0.95 = 831.25.
		float jumpVelocity = ((800) + (MathUtils.random() * 150)) * scale;
		if (game.player.comboMeter.chain > 1) {
			horizontalVelocity *= 1.5;
		}
		// Player speed above 400 adds 15% of the excess; at 600 the bonus gains 30 horizontal
		// speed.
		float extraSpeed = game.player.velocity.x - 400;
		if (extraSpeed > 0) {
			horizontalVelocity += extraSpeed * 0.15f;
		}
		bonus.velocity.set(horizontalVelocity, jumpVelocity);
	}

	/**
	 * Nothing happens when the chance roll fails or no color is free.
	 */
	public final void trySpawnStone(Vector2 origin, float chance){
		if (MathUtils.randomBoolean(chance)) {
			// find a vacant stone color
			candidateIndices.clear();
			for (int i = 0; i < stoneRegistry.colors.length; i++) {
				// A color qualifies only if its registry entry is 0 and none of the death, spawn
				// or remove queues reports it collected.
				if (stoneRegistry.colors[i] == 0 && !game.deathQueue.isStoneCollected(i) && !game.spawnQueue.isStoneCollected(i) && !game.removeQueue.isStoneCollected(i)) {
					candidateIndices.add(Integer.valueOf(i));
				}
			}
			if(candidateIndices.size >0){
				// Shuffling and taking the first entry gives each free color the same chance.
				candidateIndices.shuffle();
				int stoneIndex = candidateIndices.get(0);
				Spinner bonus = createStoneBonus(origin, assets, stoneRegistry, stoneIndex, false);
				bonus.strength = 80000;
				bonus.active=true;
				bonus.spinSpeed = -500;
				// The remove queue is one of the three queues checked by the candidate scan above.
				game.removeQueue.addStone(stoneIndex);
				game.getSounds().starDrop.scheduleNext();
				launchBonusAt(bonus, origin, 0.95f);
			}

		}
	}
}
