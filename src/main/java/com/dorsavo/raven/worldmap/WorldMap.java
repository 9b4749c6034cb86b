/*
 * Builds and manages the world map's level buttons. The constructor loads the node graph from
 * data/WorldMapNodes.json, creates one LevelButtonActor per level and gauntlet node, places them,
 * and selects the node matching the hero's selected gate or else the first level node. selectNode
 * stores the gate on the hero and sets each button's fill tween direction and portrait path;
 * refreshNodes brings the buttons in line with the hero's stage progress. Each button's click
 * listener selects an unlocked node on the first tap and enters its gate on the second, or opens
 * the stone notice for a stone-locked node.
 */
package com.dorsavo.raven.worldmap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.StageState;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.worldmap.level.LevelButtonActor;
import com.dorsavo.raven.worldmap.level.LevelButtonRenderer;

public final class WorldMap
{
  private Viewport assetsSkin;
  /**
   * Pan start, taken from a node's position, and pan target, taken from viewport.screenToWorld,
   * both written when a node is chosen while the viewport is interactive.
   */
  float panStartX;
  float panStartY;
  float panTargetX;
  float panTargetY;
  public Hero hero;
  private float nodeSize = 64.0F;
  WorldMapStage viewport;
  LevelScreen levelSelect;
  /**
   * The node chosen while the viewport is interactive; cleared by clearSelection.
   */
  MapNode selectedNode = null;
  MapNode pressedNode = null;
  UiAssets game;
  public MapNodeGraph nodes = new MapNodeGraph();
  /**
   * The node that is currently selected and whose gate the hero holds.
   */
  MapNode currentNode = null;
  
  public WorldMap(UiAssets paramUiAssets, Hero paramHero, Viewport parama, LevelScreen paramLevelScreen, WorldMapStage paramWorldMapStage)
  {
    this.game = paramUiAssets;
    this.hero = paramHero;
    this.assetsSkin = parama;
    this.levelSelect = paramLevelScreen;
    this.viewport = paramWorldMapStage;
    this.nodes = MapNodeGraph.load("data/WorldMapNodes.json");
    // Buttons must exist before layoutNodes and selectNode, since both use each node's
    // levelButtonLink.
    createButtons();
    layoutNodes();
    // The hero's selected gate starts selected, so the stage has a current node before any tap.
    Gate localSelected = this.hero.getSelectedGate();
    for (MapNode localMapNode : this.nodes.getAllNodes()) {
      Gate localGate = localMapNode.getGate();
      if ((localGate.type == localSelected.type) && (localGate.index == localSelected.index))
      {
        selectNode(localMapNode);
        break;
      }
    }
    if (this.currentNode == null) {
      // Falls back to the first level node when no node matches the hero's gate.
      selectNode(this.nodes.getLevelNodes().get(0));
    }
  }
  
  /**
   * The flag is passed on to applyNodeState and controls whether a newly unlocked button plays its
   * unlock animation.
   */
  public final void refreshNodes(boolean paramBoolean)
  {
    for (LevelNode localLevelNode : this.nodes.getLevelNodes())
    {
      // Map 1 always gets the unlock animation and maps 35 and above get a dimmed lock button.
      applyNodeState(localLevelNode, this.hero.getStageState(localLevelNode.map), paramBoolean, localLevelNode.map == 1, localLevelNode.map >= 35);
      localLevelNode.levelButtonLink.loadGateState(localLevelNode, this.hero);
      // A stone-locked node shows the stone lock once the stage before it is complete, as a tap
      // then opens the stone notice.
      localLevelNode.levelButtonLink.refreshLockedButton(this.hero.getStageState(localLevelNode.map - 1).complete);
      LevelButtonActor localLevelButtonActor = localLevelNode.levelButtonLink;
      Hero localHero = this.hero;
      // The gold star and path highlight show only for non-gauntlet gates whose stage was
      // completed in heroic mode.
      localLevelButtonActor.goldStar = !localLevelButtonActor.levelInfo.isGauntlet()
          ? localHero.getStageState(localLevelButtonActor.levelInfo.index).heroicCompleted : false;
      localLevelButtonActor.pathDrawable.highlighted = localLevelButtonActor.goldStar;
    }
    for (GauntletNode localGauntletNode : this.nodes.getGauntletNodes()) {
      // Gauntlet nodes are never forced to unlock and never dimmed.
      applyNodeState(localGauntletNode, this.hero.getGauntletState(localGauntletNode.gauntlet), paramBoolean, false, false);
    }
  }
  
  private static void applyNodeState(MapNode paramMapNode, StageState paramStageState, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    LevelButtonActor localLevelButtonActor = paramMapNode.levelButtonLink;
    // This block runs once per button, because it clears idle; later refreshes skip it even if the
    // stage stays unlocked.
    if ((localLevelButtonActor.idle) && (paramStageState.unlocked))
    {
      localLevelButtonActor.idle = false;
      localLevelButtonActor.unlocking = false;
      localLevelButtonActor.levelIcon.setVisible(true);
      localLevelButtonActor.lockButton.setVisible(true);
      if (paramBoolean1) {
        localLevelButtonActor.startUnlock();
      }
    }
    // Unlike the block above, this starts the unlock on every call.
    if (paramBoolean2) {
      localLevelButtonActor.startUnlock();
    }
    // Dimmed buttons get a half grey, half transparent tint; every other button is reset to white,
    // so the dimming does not stick.
    if (paramBoolean3) {
      localLevelButtonActor.lockButton.setColor(0.5F, 0.5F, 0.5F, 0.5F);
    } else {
      localLevelButtonActor.lockButton.setColor(Color.WHITE);
    }
  }
  
  /**
   * The hero's selected gate is updated before the buttons, so it holds the new node's gate even
   * though the visuals follow afterwards.
   */
  public final void selectNode(MapNode paramMapNode)
  {
    this.hero.setSelectedGate(paramMapNode.getGate());
    MapNode localPrevious = this.currentNode;
    this.currentNode = paramMapNode;
    for (MapNode localMapNode : this.nodes.getAllNodes())
    {
      if (localMapNode != this.currentNode)
      {
        boolean bool = this.nodes.ordered(this.currentNode, localMapNode);
        LevelButtonRenderer localRenderer = localMapNode.levelButtonLink.renderer;
        // Speed scale -1 runs every other node's fill tween backwards; the current node gets 1
        // below.
        localRenderer.fillTween.speedScale = -1.0F;
        if (localRenderer.fillTween.isFinished())
        {
          if (bool)
          {
            // The portrait path changes only once a tween has finished: path 1 for nodes that
            // ordered(current, node) puts after the current one, path 0 otherwise.
            localRenderer.portraitFrames.selectPath(1);
            continue;
          }
          if (!bool) {
            localRenderer.portraitFrames.selectPath(0);
          }
        }
      }
    }
    boolean bool = this.nodes.ordered(localPrevious, this.currentNode);
    // Reselecting the same node or making the first selection always uses path 1.
    if ((localPrevious == this.currentNode) || (localPrevious == null)) {
      bool = true;
    }
    // A node whose gate index is 0 also gets path 1 on the first selection.
    if ((paramMapNode.getGate().index == 0) && (localPrevious == null)) {
      bool = true;
    }
    LevelButtonRenderer localRenderer = this.currentNode.levelButtonLink.renderer;
    localRenderer.fillTween.speedScale = 1.0F;
    if (localRenderer.fillTween.isFinished()) {
      if (bool) {
        localRenderer.portraitFrames.selectPath(1);
      } else if (!bool) {
        localRenderer.portraitFrames.selectPath(0);
      }
    }
  }
  
  final void clearSelection()
  {
    if (this.selectedNode != null) {
      this.selectedNode = null;
    }
  }
  
  private void createButtons()
  {
    // One 16-sprite batch with blending on is shared by all buttons.
    SpriteBatch localk = new SpriteBatch(16);
    localk.enableBlending();
    for (LevelNode localLevelNode : this.nodes.getLevelNodes()) {
      createNodeButton(localLevelNode, localk);
    }
    for (GauntletNode localGauntletNode : this.nodes.getGauntletNodes()) {
      createNodeButton(localGauntletNode, localk);
    }
  }
  
  private void createNodeButton(final MapNode paramMapNode, SpriteBatch paramk)
  {
    // Each button gets the node's gate and whether the node is stone-locked.
    LevelButtonActor localLevelButtonActor = new LevelButtonActor(this.game, this.game.spriteCache, paramk, this.assetsSkin, paramMapNode.getGate(), paramMapNode.isStoneLocked());
    localLevelButtonActor.loadGateTextures(this.game, paramMapNode);
    paramMapNode.levelButtonLink = localLevelButtonActor;
    localLevelButtonActor.setSize(this.nodeSize, this.nodeSize);
    // The renderer animates only for gates that the stage reports as night.
    boolean bool = this.viewport.isGateNight(paramMapNode.getGate());
    localLevelButtonActor.renderer.animating = bool;
    localLevelButtonActor.addListener(new ClickListener()
    {
      @Override
      public final void clicked(InputEvent paramEvent, float paramFloat, float y)
      {
        WorldMap localWorldMap = WorldMap.this;
        MapNode localMapNode = paramMapNode;
        // Taps select and enter nodes only when the viewport reports it is not interactive; the
        // else branches handle the interactive case.
        if (!localWorldMap.viewport.isInteractive())
        {
          // a release that ended a drag does not count as a tap
          if (!(localWorldMap.viewport.dragDistance > 10.0F))
          {
            // The gate state is looked up through the hero for this node's gate.
            if (localWorldMap.hero.getGateState(localMapNode.getGate()).unlocked)
            {
              // The first tap on an unlocked node selects it; a tap on the node already selected
              // sets the screen's gate and enters it.
              if (localMapNode != localWorldMap.currentNode)
              {
                localWorldMap.selectNode(localMapNode);
              }
              else
              {
                LevelScreen localLevelScreen = localWorldMap.levelSelect;
                localLevelScreen.gate = localMapNode.getGate();
                localLevelScreen.enterGate();
              }
            }
            else if ((localMapNode.isStoneLocked()) && (localWorldMap.hero.getStageState(localMapNode.getGate().index - 1).complete))
            {
              // A locked stone node opens the stone notice only once the stage whose index is one below
              // its gate's is complete.
              localWorldMap.levelSelect.updateStoneCount(localMapNode);
            }
          }
        }
        else if (localWorldMap.selectedNode == localMapNode)
        {
          // Tapping the node that is already selected while interactive deselects it.
          localWorldMap.clearSelection();
        }
        else
        {
          // Records a pan from the node's position to the world point returned by screenToWorld
          // and makes this node the selected one.
          Vector2 localVector = localWorldMap.viewport.screenToWorld();
          localWorldMap.panStartX = localMapNode.x;
          localWorldMap.panStartY = localMapNode.y;
          localWorldMap.panTargetX = localVector.x;
          localWorldMap.panTargetY = localVector.y;
          localWorldMap.selectedNode = localMapNode;
        }
      }
      
      @Override
      public final void enter(InputEvent paramEvent, float unused1, float unused2, int unused3, Actor unused4)
      {
        // Remembers the node under the pointer; the editor's stone keys act on it.
        WorldMap.this.pressedNode = paramMapNode;
      }
      
      @Override
      public final void exit(InputEvent paramEvent, float unused1, float unused2, int unused3, Actor unused4)
      {
        WorldMap localWorldMap = WorldMap.this;
        // Cleared only if no other node was entered since, so moving straight from one button onto
        // another keeps the newer node.
        if (localWorldMap.pressedNode == paramMapNode) {
          localWorldMap.pressedNode = null;
        }
      }
    });
  }
  
  /**
   * Centres each nodeSize square on its node, shifted by the stage's horizontal scroll; for
   * example a node at (100, 200) with scrollX 0 gives a button at (68, 168), so this must run
   * again after scrollX changes.
   */
  final void layoutNodes()
  {
    for (MapNode localMapNode : this.nodes.getAllNodes()) {
      localMapNode.levelButtonLink.setPosition(localMapNode.x - this.nodeSize * 0.5F + this.viewport.scrollX, localMapNode.y - this.nodeSize * 0.5F);
    }
  }
}
