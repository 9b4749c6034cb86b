/*
 * Scripts the tutorial and the first chase as cutscene layers built from chained actions: HUD
 * scroll commands, a friendly character's moves, speech, pauses and skill spawns. buildScene
 * strings the tutorial into one long chain, starting from a 3-second pause and moving through
 * jump, slide and special-attack lessons. The ending of each lesson is chosen from the player's
 * skill progress at the time the layer is built. Orb and hit checks are CheckCondition objects
 * passed to branch or runAction. buildChase stages a single ninja encounter with a queued
 * reaction, in the same way as the other cutscene classes.
 */
package com.dorsavo.raven.cutscene;

import com.dorsavo.raven.world.Layer;
import com.dorsavo.raven.world.Marker;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.FriendlyKageAction;
import com.dorsavo.raven.action.HudCommandAction;
import com.dorsavo.raven.action.SpawnGruntAction;
import com.dorsavo.raven.action.StageScriptAction;
import com.dorsavo.raven.action.condition.CheckCondition;
import com.dorsavo.raven.action.condition.TargetCondition;
import com.dorsavo.raven.skills.upgrade.Skill;
import com.dorsavo.raven.skills.upgrade.SkillProgress;
import com.dorsavo.raven.unit.Actor;

final public class TutorialCutscene extends SceneBase {
	
	/**
	 * Skill progress is read from game.player while the layer is being built, so the player and
	 * its skills must already exist when this is called.
	 */
	public final Layer buildScene(Actor hero) {
		Layer layer = new Layer(stage);
		Marker heroMarker = layer.createMarkerWithAnchor("Player", hero);
		// The Kage marker is created with a null anchor, unlike the player marker, which is tied
		// to hero.
		Marker kageMarker = layer.createMarkerWithAnchor("Kage", null);

		Action start = pause(3);
		
		HudCommandAction firstCommand = createScroll();
		firstCommand.command = 1;
		Action s = start.chain(firstCommand).chain(pause(10));
		
		HudCommandAction secondCommand = createScroll();
		secondCommand.command = 2;
		s = s.chain(secondCommand).chain(pause(12));
		
		FriendlyKageAction kageArrives = newPath(layer);
		kageArrives.mode = 0;
		kageArrives.spawnOffset = -400;
		kageArrives.speed = -180;
		s = s.chain(kageArrives)
			.chain(pause(1))
			.chain(speak(kageMarker, heroName + "!",4))
			.chain(speak(kageMarker, "Wait!", 1.5f))
			.chain(speak(heroMarker, "Kage?", 1.5f))
			.chain(speak(heroMarker, "Thank God!", 2))
			.chain(speak(heroMarker, "They've taken Kiki!",4))
			.chain(pause(1))
			.addActionAt(1, 
				speak(kageMarker, "I'm sorry " + heroName + ", but we have a duty to protect the archives.",4),
				pause(3).chain(speak(heroMarker, "What?!", 1.5f))
				)
			.chain(speak(heroMarker, "Have you gone completely crazy? They've kidnapped her! ", 6))
			.chain(speak(heroMarker, "I don't care about those stupid old scrolls.", 3))
			.chain(pause(1));
		
		// each lesson ends with a short remark instead when the skill is already known
		Action jumpLesson = newPath(layer).setSpeed(190).chain(speak(kageMarker, "Very well, but pay attention.", 2.5f));
		Action observe = speak(kageMarker, "Observe and learn.", 2);
		Action jumps = pause(0.5f);
		FriendlyKageAction firstJump = newPath(layer);
		firstJump.mode = 2;
		jumps = jumps.chain(firstJump).chain(pause(0.5f));
		FriendlyKageAction secondJump = newPath(layer);
		secondJump.mode = 2;
		jumps = jumps.chain(secondJump);
		jumpLesson = jumpLesson.addActionAt(0, observe, jumps);
		// The ternary is evaluated once, at build time, so a skill learned later in play does not
		// change which ending is attached. When DOUBLE_JUMP shows zero upgrades, the lesson ends
		// by spawning that skill through createSpawn.
		s = s.addActionAt(1, 
			((SkillProgress) game.player.getSkills().get(Skill.DOUBLE_JUMP)).upgradesAchieved == 0
				? jumpLesson.chain(pause(0.5f)).chain(createSpawn().setSkillId(Skill.DOUBLE_JUMP))
				: jumpLesson.chain(pause(1))
					.chain(speak(kageMarker, "Fine, so you already knew it. ", 2))
					.chain(speak(kageMarker, "...humph, I do it with more style!", 2))
			,
			pause(12)
		);
		
		Action slideLesson = pause(0)
			.chain(newPath(layer).setSpeed(170))
			.chain(pause(1)).addActions(pause(1.5f), speak(kageMarker, "You can also drop through platforms.", 3));
		FriendlyKageAction drop = newPath(layer);
		drop.mode = 9;
		drop.maxDistance = 27840;
		slideLesson = slideLesson.chain(drop);
		FriendlyKageAction firstDropJump = newPath(layer);
		firstDropJump.mode = 2;
		slideLesson = slideLesson.chain(firstDropJump).chain(pause(0.5f));
		FriendlyKageAction secondDropJump = newPath(layer);
		secondDropJump.mode = 2;
		slideLesson = slideLesson.chain(secondDropJump);
		Action slideHint = speak(kageMarker, "...by tapping slide twice. ", 3);
		Action slides = pause(1.5f);
		FriendlyKageAction firstSlide = newPath(layer);
		firstSlide.mode = 3;
		slides = slides.chain(firstSlide).chain(pause(0.25f));
		FriendlyKageAction secondSlide = newPath(layer);
		secondSlide.mode = 3;
		slides = slides.chain(secondSlide);
		slideLesson = slideLesson.addActionAt(1, slideHint, slides);
		// This is the same build-time choice as in the jump lesson, keyed here on the SLIDE
		// progress count. A 13-second pause is passed alongside the lesson.
		s = s.addActionAt(1, 
			((SkillProgress) game.player.getSkills().get(Skill.SLIDE)).upgradesAchieved == 1
				? slideLesson.chain(pause(0.5f)).chain(createSpawn().setSkillId(Skill.SLIDE))
				: slideLesson.chain(pause(1.5f))
				   .chain(speak(kageMarker, "...but I see you knew that too. ", 3))
				   .chain(speak(kageMarker, "Whipper- snapper.", 1))
			,
			pause(13)
		);
		
		Action attackLesson = newPath(layer).setSpeed(100)
			.addActions(pause(2), speak(kageMarker, "Now watch closely, I'm going to teach you a special attack.", 3.6f));
		FriendlyKageAction specialAttack = newPath(layer);
		specialAttack.mode = 7;
		specialAttack.knockback = 7;
		attackLesson = attackLesson.chain(specialAttack)
			.chain(pause(6))
			.chain(speak(kageMarker, "Got it?", 1.5f));
		// Here the ending is picked before the orb part, and both outcomes then continue into the
		// same orb hand-out and the same line about collecting a power-orb.
		attackLesson = (((SkillProgress) game.player.getSkills().get(Skill.SPECIAL_ATTACK)).upgradesAchieved == 0
				? attackLesson.chain(createSpawn().setSkillId(Skill.SPECIAL_ATTACK))
				: attackLesson.chain(speak(heroMarker, "Waaay ahead of you, old man.", 3)))
			.chain(pause(1))
			.chain(speak(kageMarker, "To use it, you first need to collect a yellow power-orb.", 4))
			.addActions(
				speak(kageMarker, "Here!", 2),
				pause(0.5f).chain(newPath(layer).flyBack())
			)
			.chain(pause(4));
		
		// more orbs are offered until one is collected
		CheckCondition firstOrb = createChoice().withCountFrom();
		Action firstOrbCollected = speak(kageMarker, "Good!", 1);
		Action secondOrbOffer = pause(0.1f)
			.addActionAt(1, 
				speak(kageMarker, "Here, another! Don't miss it!", 3),
				pause(0.5f).chain(newPath(layer).flyBack())
			);
		Action secondOrbWait = pause(4);
		CheckCondition secondOrb = createChoice().withCountFrom();
		Action secondOrbCollected = speak(kageMarker, "Good!", 1);
		Action orbRainOffer = pause(0.1f);
		Action facepalm = speak(kageMarker, "*facepalm*", 2);
		// The orb rain calls flyBack ten times: the first after 0.5 s, the rest 0.1 s apart. It
		// then waits 4 s before the last check.
		Action orbRain = pause(0.5f).chain(newPath(layer).flyBack())
			.chain(pause(0.1f)).chain(newPath(layer).flyBack())
			.chain(pause(0.1f)).chain(newPath(layer).flyBack())
			.chain(pause(0.1f)).chain(newPath(layer).flyBack())
			.chain(pause(0.1f)).chain(newPath(layer).flyBack())
			.chain(pause(0.1f)).chain(newPath(layer).flyBack())
			.chain(pause(0.1f)).chain(newPath(layer).flyBack())
			.chain(pause(0.1f)).chain(newPath(layer).flyBack())
			.chain(pause(0.1f)).chain(newPath(layer).flyBack())
			.chain(pause(0.1f)).chain(newPath(layer).flyBack())
			.chain(pause(4));
		CheckCondition lastOrb = createChoice().withCountFrom();
		Action lastOrbCollected = speak(kageMarker, "Finally!", 1);
		Action kageAttackOffer = pause(0.1f);
		Action threat = speak(kageMarker, "Seriously?! I'm going to have to kill you now.", 3).chain(speak(kageMarker, "Mwhahahaha hahaha", 8));
		// Kage's attack moves at speed -150, waits 2 s, jumps, runs mode 8, pauses 0.5 s and jumps
		// again. The threat and this attack are attached together to kageAttackOffer.
		Action kageAttack = newPath(layer).setSpeed(-150).chain(pause(2));
		FriendlyKageAction attackJump = newPath(layer);
		attackJump.mode = 2;
		kageAttack = kageAttack.chain(attackJump);
		FriendlyKageAction attackMove = newPath(layer);
		attackMove.mode = 8;
		kageAttack = kageAttack.chain(attackMove).chain(pause(0.5f));
		FriendlyKageAction attackLanding = newPath(layer);
		attackLanding.mode = 2;
		kageAttack = kageAttack.chain(attackLanding);
		// orbRain gets its final branch here, before it is nested into the second-orb fallback
		// below.
		orbRain = orbRain.chain(branch(lastOrb, lastOrbCollected, kageAttackOffer.addActions(threat, kageAttack)));
		// Three branch calls nest, each taking a check, a praise line and the next offer. The
		// deepest path passes through the facepalm and the orb rain, and ends in the threat and
		// the attack.
		attackLesson = attackLesson.chain(branch(firstOrb, firstOrbCollected,
				secondOrbOffer.chain(secondOrbWait.chain(branch(secondOrb, secondOrbCollected,
					orbRainOffer.addActionAt(1, facepalm, orbRain))))))
			.chain(pause(2))
			.addActions(
				pause(0),
				speak(kageMarker, "Now use it!", 3));
		
		HudCommandAction firstAttackCommand = createScroll();
		firstAttackCommand.command = 7;
		attackLesson = attackLesson.chain(firstAttackCommand);
		// The first shot waits on a CheckCondition in mode 2 through runAction. Scroll command 3
		// and a sprite target are chained after it.
		CheckCondition firstShot = createChoice();
		firstShot.mode = 2;
		attackLesson = attackLesson.chain(runAction(firstShot));
		HudCommandAction aimCommand = createScroll();
		aimCommand.command = 3;
		attackLesson = attackLesson.chain(aimCommand).chain(createSprite().setTarget(0.03f, 99999, 0));
		// The hit check and the hide step (scroll command 8 after 0.5 s) are attached together. A
		// stage-script action in mode 5 follows, and then the sprite is released.
		Action firstHitCheck = runAction(createChoice().withHealthTracking());
		Action firstHide = pause(0.5f);
		HudCommandAction firstHideCommand = createScroll();
		firstHideCommand.command = 8;
		firstHide = firstHide.chain(firstHideCommand);
		attackLesson = attackLesson.addActions(firstHitCheck, firstHide);
		StageScriptAction firstWait = createWalk();
		firstWait.mode = 5;
		attackLesson = attackLesson.chain(firstWait).chain(createSprite().release());
		HudCommandAction rechargeCommand = createScroll();
		rechargeCommand.command = 6;
		attackLesson = attackLesson.chain(rechargeCommand)
			.addActions(
				pause(0),
				pause(2).chain(speak(kageMarker, "Give it a few seconds to recharge...", 2.5f)));
		// The second round repeats the first, with two differences: it uses scroll command 5 and
		// an "Aim it!" line in place of command 3, and it leaves the sprite release to the closing
		// chain below.
		HudCommandAction secondAttackCommand = createScroll();
		secondAttackCommand.command = 7;
		attackLesson = attackLesson.chain(secondAttackCommand);
		CheckCondition secondShot = createChoice();
		secondShot.mode = 2;
		attackLesson = attackLesson.chain(runAction(secondShot));
		HudCommandAction aimAgainCommand = createScroll();
		aimAgainCommand.command = 5;
		attackLesson = attackLesson.chain(aimAgainCommand)
			.addActions(pause(0), speak(kageMarker, "Aim it!", 2))
			.chain(createSprite().setTarget(0.03f, 99999, 0));
		Action secondHitCheck = runAction(createChoice().withHealthTracking());
		Action secondHide = pause(0.5f);
		HudCommandAction secondHideCommand = createScroll();
		secondHideCommand.command = 8;
		secondHide = secondHide.chain(secondHideCommand);
		attackLesson = attackLesson.addActions(secondHitCheck, secondHide);
		StageScriptAction secondWait = createWalk();
		secondWait.mode = 5;
		attackLesson = attackLesson.chain(secondWait);
		HudCommandAction finalCommand = createScroll();
		finalCommand.command = 4;
		
		// The attack lesson is closed with scroll command 4 and the sprite release before it is
		// chained onto s. The farewell lines then come after it in the chain.
		s = s.chain(attackLesson.chain(finalCommand)
				.chain(createSprite().release())
				.chain(speak(kageMarker, "You've got it!", 3)))
			.chain(pause(5))
			.chain(speak(kageMarker, "I must return now " + heroName + ".", 2))
			.addActionAt(1, 
				pause(2).chain(newPath(layer).setSpeed(-500)), 
				speak(kageMarker, "The rest you'll have to figure out for yourself.", 4)
				)
			.chain(speak(kageMarker, "Farewell!", 2))
			.chain(speak(heroMarker, "Farewell Kage.", 2))
			.chain(pause(2));
		FriendlyKageAction kageLeaves = newPath(layer);
		kageLeaves.mode = 5;
		// The return value is not kept because nothing is chained after Kage's exit.
		s.chain(kageLeaves);
		
		// start, not s, is made current, because s was reassigned to each new step as the chain
		// grew.
		layer.current = start;
		
		return layer;
	}
	
	
	/**
	 * Starts the walk at x 59200, followed by a stage-script stop in mode 2, with the ninja entry
	 * added at index 0 of that stop. Partway through the dialogue, createAnimation clears the
	 * ninja marker's target before its last taunt.
	 */
	public final Layer buildChase(Actor hero) {
		Layer layer = new Layer(stage);
		Marker heroMarker = layer.createMarkerWithAnchor("Player", hero);
		Marker ninjaAMarker = layer.createMarker("ninjaA", ORANGE);
		ninjaAMarker.open = true;
		
		setMarkerBounds(ninjaAMarker);

		Action start = createWalk().setStartX(59200);
		StageScriptAction stop = createWalk();
		stop.mode = 2;
		Action phase = start.chain(stop);
		SpawnGruntAction ninjaEnters = newNinja(layer, "ninjaA");
		ninjaEnters.mode = 0;
		ninjaEnters.offset = 840;
		phase = phase.addActionAt(0, ninjaEnters);

		SpawnGruntAction ninjaTurns = newNinja(layer, "ninjaA");
		ninjaTurns.mode = 2;
		phase.chain(ninjaTurns).chain(newNinja(layer, "ninjaA").startAttack())
			.chain(pause(2.5f))
			.chain(pause(1))
			.chain(speak(heroMarker, "You there!", 1.5f))
			.chain(speak(ninjaAMarker, "Huh? How'd you catch up so quick?", 3))
			.chain(speak(heroMarker, "Where have you taken Kiki?", 2.5f))
			.chain(speak(ninjaAMarker, "She belongs to my master now.", 2.5f))
			.chain(createAnimation(ninjaAMarker).clearTarget())	
			.chain(speak(ninjaAMarker, "You'll never see her again!", 2))
			.chain(speak(heroMarker, "Get out of my way!", 1.5f))
			.chain(pause(20));

		// Unlike the banner scene, this reaction is a single line with no reply from the hero.
		Action reaction = speak(ninjaAMarker, "Aiii!", 2);
		TargetCondition ninjaCondition = new TargetCondition(ninjaAMarker);
		ninjaCondition.mode = 1;
		// the reaction plays once the condition on the ninja is met
		layer.enqueue(ninjaCondition, start, reaction);

		layer.current = start;

		return layer;
	}
	

	/**
	 * Each call returns a new spawn action for the given label, bound to the shared renderer and
	 * this layer.
	 */
	private SpawnGruntAction newNinja(Layer layer, String label) {
		return new SpawnGruntAction(renderer, layer, label);
	}


	/**
	 * Each call gives a new FriendlyKageAction, so moves whose mode, speed or distance are set one
	 * by one are separate objects.
	 */
	private FriendlyKageAction newPath(Layer layer) {
		return new FriendlyKageAction(renderer, layer);
	}

}
