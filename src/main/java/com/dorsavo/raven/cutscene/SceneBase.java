/*
 * Holds the shared game context for cutscene builders and turns it into ready-made actions,
 * markers and conditions. The five-argument constructor takes the stage, assets, game, profile and
 * viewport, and derives the level, its engine and the sound bank from them. copyFrom copies all of
 * these references from another instance, so a builder made with the no-argument constructor can
 * share the same context. Each non-static factory fills in the stored renderer, game, world or
 * assets, so those fields must be set before it is called.
 */
package com.dorsavo.raven.cutscene;

import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.SoundBank;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.world.SceneDirector;
import com.dorsavo.raven.world.Layer;
import com.dorsavo.raven.world.Marker;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.CameraAction;
import com.dorsavo.raven.action.ConditionalAction;
import com.dorsavo.raven.action.FloatingTextAction;
import com.dorsavo.raven.action.GrantSkillAction;
import com.dorsavo.raven.action.HudCommandAction;
import com.dorsavo.raven.action.NoOpAction;
import com.dorsavo.raven.action.PhaseAction;
import com.dorsavo.raven.action.PushBackAction;
import com.dorsavo.raven.action.RandomAction;
import com.dorsavo.raven.action.SetTargetAction;
import com.dorsavo.raven.action.StageScriptAction;
import com.dorsavo.raven.action.TimerAction;
import com.dorsavo.raven.action.TriggerAction;
import com.dorsavo.raven.action.UnitLeapAction;
import com.dorsavo.raven.action.WaitAction;
import com.dorsavo.raven.action.WaitUntilAction;
import com.dorsavo.raven.action.condition.CheckCondition;
import com.dorsavo.raven.action.condition.Condition;
import com.dorsavo.raven.action.condition.EvadeCondition;
import com.dorsavo.raven.scene.action.PrepareLevelAction;
import com.dorsavo.raven.scene.action.ScriptedAction;
import com.dorsavo.raven.action.stat.StatAction;

public class SceneBase {
   /**
    * WHITE and DEFAULT_TINT hold equal values, as do ORANGE and ORANGE_TINT, but each is a
    * separate instance. libGDX Color components are public and mutable, so changing one of these
    * shared statics changes it for every scene that uses it.
    */
   public static final Color WHITE = new Color(1, 1, 1, 1);
   public static final Color DEFAULT_TINT = new Color(1, 1, 1, 1);
   public static final Color ORANGE = new Color(1, 0.7f, 0.2f, 1);
   public static final Color ORANGE_TINT = new Color(1, 0.7f, 0.2f, 1);
   protected String heroName = "Cid";
   protected SceneDirector stage;
   protected UiAssets assets;
   protected RavenGame game;
   protected LevelScreen profile;
   protected Level world;
   protected GameWorld renderer;
   protected SoundBank audio;
   protected com.badlogic.gdx.utils.viewport.Viewport camera;

   public SceneBase() {}

   public SceneBase(SceneDirector stage, UiAssets assets, RavenGame game, LevelScreen profile, com.badlogic.gdx.utils.viewport.Viewport camera) {
      this.stage = stage;
      this.assets = assets;
      this.game = game;
      this.profile = profile;
      // world must be read from game before renderer, which comes from world.engine; a null game,
      // or a game whose level is null, makes construction throw NullPointerException.
      this.world = game.level;
      this.renderer = this.world.engine;
      this.audio = assets.effects;
      this.camera = camera;
   }

   /**
    * Copies references, not objects, so both builders share the same director, assets and engine.
    * heroName is left unchanged, and this is returned so the call can be chained.
    */
   public final SceneBase copyFrom(SceneBase other) {
      this.stage = other.stage;
      this.assets = other.assets;
      this.game = other.game;
      this.profile = other.profile;
      this.world = other.world;
      this.renderer = other.renderer;
      this.audio = other.audio;
      this.camera = other.camera;
      return this;
   }

   /**
    * Draws the bubble with the darkPatch, mediumFont and clearColor from assets, so assets must be
    * set first.
    */
   protected final Action speak(Marker marker, CharSequence text, float duration) {
      return new FloatingTextAction(marker, text, this.assets.darkPatch, this.assets.mediumFont, this.assets.clearColor).setDuration(duration);
   }

   protected static Action pause(float duration) {
      return new NoOpAction().setDuration(duration);
   }

   protected static Action runAction(Condition condition) {
      return new WaitUntilAction(condition);
   }

   protected final Action followTarget() {
      return new WaitAction(this.game);
   }

   protected final CameraAction createSprite() {
      return new CameraAction(this.renderer);
   }

   protected final HudCommandAction createScroll() {
      return new HudCommandAction(this.game.hudController);
   }

   protected final StageScriptAction createWalk() {
      return new StageScriptAction(this.renderer.player, this.renderer);
   }

   protected final GrantSkillAction createSpawn() {
      return new GrantSkillAction(this.game, this.profile);
   }

   protected static ConditionalAction branch(Condition condition, Action ifTrue, Action ifFalse) {
      return new ConditionalAction(condition, ifTrue, ifFalse);
   }

   protected final CheckCondition createChoice() {
      return new CheckCondition(this.game);
   }

   protected final EvadeCondition createRandom() {
      return new EvadeCondition(this.game);
   }

   /**
    * A pause of zero seconds; the carriage scene uses it as a chain head and as an addActionAt
    * slot.
    */
   protected static Action noop() {
      return pause(0);
   }

   protected final SetTargetAction createAnimation(Marker marker) {
      return new SetTargetAction(marker, this.renderer);
   }

   protected static Action sequence(Action... actions) {
      return new RandomAction(actions);
   }

   /**
    * Pairs lines[i] with durations[i]. A durations array shorter than lines throws
    * ArrayIndexOutOfBoundsException, extra durations are ignored, and empty lines gives an empty
    * array.
    */
   protected final Action[] speakAll(Marker marker, String[] lines, float[] durations) {
      Action[] repus = new Action[lines.length];

      for(int i = 0; i < repus.length; ++i) {
         repus[i] = this.speak(marker, lines[i], durations[i]);
      }

      return repus;
   }

   /**
    * Sets open bounds to (40, 66) and closed bounds to (70, 66) on the given marker.
    */
   protected static void setMarkerBounds(Marker marker) {
      marker.openBounds.set(40.0F, 66.0F);
      marker.closedBounds.set(70.0F, 66.0F);
   }

   /**
    * spawnFromRight and spawnFromLeft differ only in the first int (540 vs 340) and the last mode
    * argument (1 vs 2); both pass no layer or label.
    */
   protected final Action spawnFromRight(EntityType entityType) {
      return new UnitLeapAction(this.renderer, null, null, entityType, 540, -90, 1);
   }

   protected final Action spawnFromLeft(EntityType entityType) {
      return new UnitLeapAction(this.renderer, null, null, entityType, 340, -90, 2);
   }

   /**
    * spawnWithLabel is the only spawn helper that passes a layer and a label. spawnAt sends its x
    * and y into the same two constructor slots that spawnWithLabel names targetX and spawnX.
    */
   protected final Action spawnWithLabel(EntityType entityType, String label, Layer layer, int targetX, int spawnX) {
      return new UnitLeapAction(this.renderer, layer, label, entityType, targetX, spawnX, 0);
   }

   protected final Action spawnAt(EntityType entityType, int x, int y) {
      return new UnitLeapAction(this.renderer, null, null, entityType, x, y, 0);
   }

   protected final Action createScreenFlash() {
      return new TriggerAction(this.assets);
   }

   protected final PhaseAction createReset() {
      return new PhaseAction(this.game);
   }

   protected final ScriptedAction createSetFlag() {
      return new ScriptedAction(this.renderer);
   }

   protected final PrepareLevelAction createFlagCheck() {
      return new PrepareLevelAction(this.world);
   }

   public static TimerAction createScale(TimedTask timedTask, float duration) {
      return new TimerAction(timedTask, duration);
   }

   public static StatAction createFlip(Marker marker) {
      return new StatAction(marker);
   }

   public final PushBackAction createSetState() {
      return new PushBackAction(this.world);
   }

   /**
    * Static, so it works with any layer: creates the marker with ORANGE_TINT and closed bounds
    * (110, 160), and both cutscene builders use it.
    */
   public static Marker addVince(Layer parent) {
      Marker vinceMarker = parent.createMarker("Vince", ORANGE_TINT);
      vinceMarker.closedBounds.set(110.0F, 160.0F);
      return vinceMarker;
   }
}
