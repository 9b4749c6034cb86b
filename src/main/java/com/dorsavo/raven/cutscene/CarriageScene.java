/*
 * Builds the carriage confrontation cutscene and a standalone wave battle as Layer objects,
 * linking actions with chain, addActionAt, branch and enqueue. buildCarriageScene creates the
 * markers and spawns the carriage and its cast. It then appends dialogue, StatAction moves on the
 * carriage marker, and a PushBackAction pair around the battle built by buildSumoBattle. The vince
 * flag chooses between two dialogue variants; the vince variant adds a Death Knight marker,
 * ScriptedAction steps and a separately enqueued exchange. buildRescueScene reuses buildSumoBattle
 * after a short pause, so both layers share one wave layout.
 */
package com.dorsavo.raven.cutscene;

import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.world.Layer;
import com.dorsavo.raven.world.Marker;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.PushBackAction;
import com.dorsavo.raven.action.StatTextAction;
import com.dorsavo.raven.action.condition.CheckCondition;
import com.dorsavo.raven.action.condition.TargetCondition;
import com.dorsavo.raven.scene.action.ScriptedAction;
import com.dorsavo.raven.action.stat.StatAction;
import com.dorsavo.raven.unit.Actor;

public final class CarriageScene extends SceneBase {
   /**
    * Wires every marker and action into one new Layer and sets its current action before returning
    * it. With vince false, the middle of the dialogue goes through a kill/death stat branch
    * instead of the Death Knight exchange.
    */
   public final Layer buildCarriageScene(Actor hero, boolean vince) {
      Layer parent = new Layer(this.stage);
      Marker playerMarker = parent.createMarkerWithAnchor("Player", hero);
      Marker orcMarker = parent.createMarker("baddy", ORANGE);
      Marker kikiMarker = parent.createMarker("kiki", DEFAULT_TINT);
      Marker driverMarker = parent.createMarker("driver", ORANGE);
      Marker carriageMarker = parent.createMarkerWithAnchor("carriage", null);
      Marker vinceMarker = addVince(parent);
      // Only the orc, Kiki and driver markers are marked open; Kiki and the orc also get their own
      // openBounds here rather than the (40, 66) that setMarkerBounds would apply.
      orcMarker.open = true;
      kikiMarker.open = true;
      driverMarker.open = true;
      kikiMarker.openBounds.set(26.0F, 64.0F);
      orcMarker.openBounds.set(0.0F, 75.0F);
      // The layer runs from this root action; the chain below only appends to it.
      Action root = createWalk().setStartX(300);
      // The carriage is spawned into this layer with the label "carriage", the same name
      // carriageMarker was created with; the three animations then bind the orc, Kiki and driver
      // markers to their carriage entity types in that order.
      Action s = root.chain(spawnWithLabel(EntityType.CARRIAGE_MAIN, "carriage", parent, 900, 200))
         .chain(createAnimation(orcMarker).setEnemyType(EntityType.CARRIAGE_BADDY))
         .chain(createAnimation(kikiMarker).setEnemyType(EntityType.CARRIAGE_KIKI))
         .chain(createAnimation(driverMarker).setEnemyType(EntityType.CARRIAGE_DRIVER));
      if (vince) {
         // Vince's marker gets a Death Knight animation, and this setEnabled(false) flag is the
         // one that buildSumoBattle turns back on with setEnabled(true) when vince is set.
         s = s.chain(createAnimation(vinceMarker).setEnemyType(EntityType.DEATH_KNIGHT)).chain(createSetFlag().setEnabled(false));
      }

      s = s.chain(pause(3.0F));
      if (vince) {
         s = s.chain(speak(playerMarker, "Kiki!", 1.5F))
            .chain(pause(0.5F))
            .chain(speak(kikiMarker, "....", 1.0F))
            .chain(pause(1.0F))
            .chain(speak(playerMarker, "KIKI!?!", 1.5F))
            .chain(speak(kikiMarker, "......", 1.0F))
            .chain(speak(orcMarker, "Mwhahaha!", 2.0F))
            .chain(createFlip(carriageMarker).withAmount(2.0F))
            .chain(speak(orcMarker, "Didn't you know? ", 1.5F))
            .chain(speak(orcMarker, "She came willingly. ", 2.0F))
            .chain(pause(0.5F))
            .chain(speak(playerMarker, "....", 1.5F))
            .chain(createFlip(carriageMarker).withAmount(2.0F))
            .chain(speak(orcMarker, "Good heavens man, is that Death?", 3.0F))
            .chain(speak(vinceMarker, "....", 1.0F))
            .chain(speak(vinceMarker, "My name is not Death.", 2.0F))
            .chain(createFlip(carriageMarker).withAmount(1.0F))
            .chain(speak(orcMarker, "DEATH! It's your buddy, Vince!", 3.0F))
            .chain(speak(vinceMarker, "....", 1.0F))
            .chain(speak(vinceMarker, "I don't know you.", 2.0F))
            .chain(speak(orcMarker, "Of course you do, buddy!", 3.0F))
            .chain(speak(vinceMarker, "....", 1.0F))
            .chain(speak(playerMarker, "Kiki! Answer me!", 2.0F))
            .chain(speak(kikiMarker, "....", 1.0F))
            .chain(speak(orcMarker, "She's ignoring you, boy.", 2.5F))
            .chain(speak(playerMarker, "Yeah, well Death is ignoring YOU!", 2.0F))
            .chain(speak(vinceMarker, "My name..", 1.0F));
         // A ScriptedAction at step 6 followed by setPosition(6, 20) brackets Vince's "is NOT
         // DEATH!" lines; step 7 and setPosition(0, 0) come after the four-second pause, before
         // the player answers.
         ScriptedAction scriptStart = this.createSetFlag();
         scriptStart.step = 6;
         s = s.chain(scriptStart)
            .chain(this.createSetFlag().setPosition(6, 20))
            .chain(speak(vinceMarker, "is NOT", 1.0F))
            .chain(speak(vinceMarker, "DEATH!", 2.0F))
            .chain(pause(4.0F));
         ScriptedAction scriptEnd = this.createSetFlag();
         scriptEnd.step = 7;
         s = s.chain(scriptEnd).chain(this.createSetFlag().setPosition(0, 0)).chain(speak(playerMarker, "Okay, I get it!", 2.0F));
      } else {
         s = s.chain(speak(playerMarker, "Kiki!", 1.5F))
            .chain(pause(0.5F))
            .chain(speak(kikiMarker, "....", 1.0F))
            .chain(pause(1.0F))
            .chain(speak(playerMarker, "KIKI!?!", 1.5F))
            .chain(speak(kikiMarker, "......", 1.0F))
            .chain(speak(orcMarker, "Mwhahaha!", 2.0F))
            .chain(createFlip(carriageMarker).withAmount(2.0F))
            .chain(speak(orcMarker, "Didn't you know? ", 1.5F))
            .chain(speak(orcMarker, "She came willingly. ", 2.0F))
            .chain(pause(0.5F))
            .chain(speak(playerMarker, "....", 1.5F))
            .chain(speak(orcMarker, "She's ignoring you, boy.", 2.5F))
            .chain(createFlip(carriageMarker).withAmount(0.2F))
            .chain(speak(orcMarker, "Run along now.", 1.5F))
            .chain(pause(2.0F))
            .chain(createFlip(carriageMarker).withAmount(2.0F))
            .chain(speak(orcMarker, "Preferably in a different direction.", 2.5F))
            .chain(speak(playerMarker, "No, that can't be true!", 2.5F));
         // killsText is chained directly before the speak that displays killsText.text, so the
         // stat action runs before that bubble; deathsText is used the same way at the head of s2.
         StatTextAction killsText = new StatTextAction(this.game, "I've killed %s of your minions to get this far.", 0);
         s = s.chain(killsText).chain(speak(playerMarker, killsText.text, 4.0F));
         Action s1 = speak(orcMarker, "And remarably you have never died. Quite a show!", 4.0F).chain(speak(orcMarker, "I'm impressed. Very impressed!", 3.0F));
         StatTextAction deathsText = new StatTextAction(this.game, "And I hear that you've died %s times.", 1);
         Action s2 = deathsText.chain(speak(orcMarker, deathsText.text, 4.0F)).chain(speak(orcMarker, "Nothing to say about that eh?", 3.0F));
         // branch runs s1 when deathCheck holds and s2 otherwise; the player's "Whatever." is
         // chained after the ConditionalAction itself rather than inside s1 or s2.
         CheckCondition deathCheck = this.createChoice();
         deathCheck.mode = 1;
         s = s.chain(branch(deathCheck, s1, s2)).chain(speak(playerMarker, "Whatever.", 1.0F));
      }

      // addActionAt(0, ...) receives two actions built apart from the main chain: Kiki's
      // "Waaagged!" behind its own 1.75 s pause, and the player's 2 s line with no pause. The
      // result of addActionAt becomes the new tail s.
      s = s.chain(pause(1.0F))
         .chain(speak(playerMarker, "Kiki, I've crossed a whole continent to rescue you!", 3.0F))
         .chain(speak(playerMarker, "Why?", 1.5F))
         .chain(speak(playerMarker, "...", 2.0F))
         .chain(speak(playerMarker, "Was it maybe something I...", 2.0F))
         .chain(speak(kikiMarker, "SHUFF UP!!!", 2.0F))
         .chain(speak(kikiMarker, "You bock-head!", 1.5F))
         .chain(speak(kikiMarker, "Can't you shee that I'm wagged!?!", 2.5F))
         .chain(speak(playerMarker, "Wagged?", 2.0F))
         .chain(speak(kikiMarker, "Yesh wagged!", 2.0F))
         .addActionAt(
            0, new Action[]{pause(1.75F).chain(speak(kikiMarker, "Waaagged!", 2.0F)), speak(playerMarker, "Is that some kind of...", 2.0F)}
         );
      // Vince's grammar aside is added only in the vince variant; the Kiki lines after it are
      // shared by both variants.
      if (vince) {
         s = s.chain(speak(vinceMarker, "Wag is a verb.", 2.0F))
            .chain(speak(vinceMarker, "Past participle: wagged.", 2.0F))
            .chain(speak(vinceMarker, "\"The dog wagged her tail.\"", 3.0F));
      }

      s = s.chain(speak(kikiMarker, "...", 1.5F)).chain(speak(kikiMarker, "RAAARRR!", 1.5F)).chain(speak(kikiMarker, "GAGGED!!!", 2.0F));
      // This flip sets mode 4 and makes no withAmount call, unlike the other carriage flips in
      // this chain.
      StatAction flip = createFlip(carriageMarker);
      flip.mode = 4;
      s = s.chain(flip)
         .chain(speak(kikiMarker, "*spits gag*", 2.0F))
         .chain(speak(kikiMarker, "I would NEVER willingly go anywhere with cabbage-face here.", 4.5F))
         .chain(createFlip(carriageMarker).withAmount(1.0F))
         .chain(speak(orcMarker, "Now don't be rude about me, young lady", 3.5F))
         .chain(speak(kikiMarker, "Do you have ANY idea how bad your breath smells?", 4.5F))
         .chain(speak(kikiMarker, "You odious..", 1.5F))
         .chain(speak(kikiMarker, "ordorous...", 1.5F))
         .chain(speak(kikiMarker, "scoundrel!", 1.0F))
         .chain(speak(orcMarker, "ENOUGH!", 2.0F))
         .chain(pause(1.0F))
         .chain(createFlip(carriageMarker).withAmount(2.0F))
         .chain(speak(orcMarker, "I've tried to be civil about this whole thing, but my patience is waning.", 4.5F))
         .chain(createFlip(carriageMarker).withAmount(0.2F))
         .chain(speak(orcMarker, "You WILL be coming with me!", 2.0F));
      // phaseStart with phase 0 pairs with the phase 1 PushBackAction that ends buildSumoBattle.
      // The battle itself is attached through addActionAt next to a noop, while the orc's "Men..."
      // lines stay on the main chain.
      PushBackAction phaseStart = this.createSetState();
      phaseStart.phase = 0;
      s = s.chain(phaseStart)
         .chain(speak(orcMarker, "And as for your tantrum-prone little boyfriend here.", 3.0F))
         .chain(speak(orcMarker, "Men...", 3.0F))
         .addActionAt(0, new Action[]{noop(), this.buildSumoBattle(vince)})
         .chain(createFlip(carriageMarker).withAmount(0.2F));
      // The second dispose action is a half-second pause followed by a carriage StatAction with
      // value 3000 and mode 0. Both dispose actions are attached together with addActionAt, before
      // the five-second pause.
      Action[] disposeActions = new Action[2];
      disposeActions[0] = speak(orcMarker, "Dispose of him!", 3.0F);
      Action disposeWait = pause(0.5F);
      StatAction carriageLeave = createFlip(carriageMarker);
      carriageLeave.value = 3000.0F;
      carriageLeave.mode = 0;
      disposeActions[1] = disposeWait.chain(carriageLeave);
      s = s.addActionAt(0, disposeActions).chain(pause(5.0F));
      // The chain result of this final mode 2 flip is not kept, because nothing is appended after
      // it.
      flip = createFlip(carriageMarker);
      flip.mode = 2;
      s.chain(flip);
      // In the vince variant, the player's complaint lines form a separate chain headed by a
      // three-second pause. That chain is handed to parent.enqueue with root and a mode 1
      // TargetCondition on the player marker, instead of being chained into s.
      if (vince) {
         Action s3 = pause(3.0F);
         s3.chain(speak(playerMarker, "Thanks a lot, Death!", 3.0F)).chain(speak(playerMarker, "Death Death Death Death DEATH!", 4.0F));
         TargetCondition playerCondition = new TargetCondition(playerMarker);
         playerCondition.mode = 1;
         parent.enqueue(playerCondition, root, s3);
      }

      parent.current = root;
      return parent;
   }

   /**
    * Builds the wave battle as one chain that starts from a zero-length noop, which gives the
    * optional vince steps a head to chain from. Each wave ends with runAction on an EvadeCondition
    * with its evasion window, so the chain waits until that condition holds before the next pause
    * or wave. The chain closes with a phase 1 PushBackAction, which matches the phase 0 one in
    * buildCarriageScene.
    */
   private Action buildSumoBattle(boolean vince) {
      Action s = noop();
      if (vince) {
         // Vince variant: re-enables the flag that buildCarriageScene disabled and sets range (7,
         // 20) around the first wave; setRange(0, 0) after the wave resets it.
         s = s.chain(createSetFlag().setEnabled(true)).chain(createSetFlag().setRange(7, 20));
      }

      s = s.chain(spawnAt(EntityType.ARCHER_MOUNT, 800, 140))
         .chain(spawnAt(EntityType.SUMO_PODGE, 700, 140))
         .chain(spawnAt(EntityType.FLYING_SUMO, 800, 400))
         .chain(runAction(createRandom().withEvasionWindow()));
      if (vince) {
         s = s.chain(createSetFlag().setRange(0, 0)).chain(createSetFlag().setPosition(1, 7));
      }

      s = s.chain(pause(1.0F))
         .chain(spawnFromLeft(EntityType.SUMO_PODGE))
         .chain(spawnAt(EntityType.ARCHER_MOUNT, 800, 140))
         .chain(spawnAt(EntityType.WEAK_MONK, 800, 400))
         .chain(pause(2.0F))
         .chain(spawnAt(EntityType.WEAK_MONK, 900, 400))
         .chain(pause(3.0F))
         .chain(spawnFromLeft(EntityType.TELEPORTING_NINJA))
         .chain(runAction(createRandom().withEvasionWindow()));
      // This ScriptedAction writes posX 1, posY 7, speed 1 and step 3 straight into its fields,
      // right after setPosition(0, 0) replaces the earlier (1, 7) position.
      if (vince) {
         s = s.chain(createSetFlag().setPosition(0, 0));
         ScriptedAction scriptMove = this.createSetFlag();
         scriptMove.posX = 1;
         scriptMove.posY = 7;
         scriptMove.speed = 1;
         scriptMove.step = 3;
         s = s.chain(scriptMove);
      }

      // The final waves are an archer tower and a flying sumo, then ninja grunts from alternating
      // sides separated by 4 and 5 second pauses, then a last evasion wait and a two-second pause
      // before the phase change.
      s = s.chain(spawnAt(EntityType.ARCHER_TOWER, 700, 400))
         .chain(spawnAt(EntityType.FLYING_SUMO, 800, 400))
         .chain(pause(4.0F))
         .chain(spawnFromRight(EntityType.NINJA_GRUNT))
         .chain(pause(5.0F))
         .chain(spawnFromLeft(EntityType.NINJA_GRUNT))
         .chain(spawnFromRight(EntityType.NINJA_GRUNT))
         .chain(pause(4.0F))
         .chain(spawnFromLeft(EntityType.NINJA_GRUNT))
         .chain(runAction(createRandom().withEvasionWindow()))
         .chain(pause(2.0F));
      PushBackAction phaseEnd = this.createSetState();
      phaseEnd.phase = 1;
      return s.chain(phaseEnd);
   }

   /**
    * Plays only the wave battle after two seconds, with no markers or dialogue. s stays the head
    * pause because the chain result is discarded, so current starts at that pause.
    */
   public final Layer buildRescueScene(boolean vince) {
      Layer parent = new Layer(this.stage);
      Action s = pause(2.0F);
      s.chain(this.buildSumoBattle(vince));
      parent.current = s;
      return parent;
   }
}
