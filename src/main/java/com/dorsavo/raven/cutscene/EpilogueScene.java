/*
 * Builds two short epilogue layers, each headed by a NoopAction that becomes the layer's current
 * action. One runs ScriptedAction steps around a level check; the other shows Vince's Death Knight
 * marker speaking one line supplied by the caller.
 */
package com.dorsavo.raven.cutscene;

import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.world.Layer;
import com.dorsavo.raven.world.Marker;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.NoopAction;
import com.dorsavo.raven.scene.action.PrepareLevelAction;
import com.dorsavo.raven.scene.action.ScriptedAction;

public final class EpilogueScene extends SceneBase {
   /**
    * Runs in order: script mode 0, level check mode 0, then script mode 1. The layer starts from
    * the NoopAction head.
    */
   public final Layer buildFadeScene() {
      Layer parent = new Layer(this.stage);
      Action s = new NoopAction();
      // next and last track the tail of the chain while s remains the head that becomes current.
      ScriptedAction firstScript = this.createSetFlag();
      firstScript.step = 0;
      Action next = s.chain(firstScript);
      PrepareLevelAction levelCheck = this.createFlagCheck();
      levelCheck.mode = 0;
      Action last = next.chain(levelCheck);
      ScriptedAction secondScript = this.createSetFlag();
      secondScript.step = 1;
      last.chain(secondScript);
      parent.current = s;
      return parent;
   }

   public final Layer buildSpeechScene(String message, float duration) {
      Layer parent = new Layer(this.stage);
      Action s = new NoopAction();
      // message and duration go straight into speak, so the caller sets both the text and how long
      // the bubble lasts.
      Marker vinceMarker = addVince(parent);
      s.chain(createAnimation(vinceMarker).setEnemyType(EntityType.DEATH_KNIGHT)).chain(speak(vinceMarker, message, duration));
      parent.current = s;
      return parent;
   }
}
