/*
 * Makes jump decisions for a Climber through profile.onTouch, queueJump and flap. When an override
 * state is present, its value is the target row. While grounded, a once-per-second jump search and
 * a lead-gap check feed steer, which weighs plain, dash and lead-gap jumps with isSafe. Without an
 * override state, it jumps toward a locked parent Player standing above, flaps after repeated
 * stuns above the parent, and hops over a blocked front. The static JumpResult buffers are shared
 * by all instances, and onEnd resets the timers and counters.
 */
package com.dorsavo.raven.ai.behaviour;

import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.ai.behaviour.scan.JumpResult;
import com.dorsavo.raven.ai.behaviour.scan.JumpSearch;
import com.dorsavo.raven.effects.Player;

/** Decides when a Climber jumps while following its target. */
public class NavigationBehaviour extends Behaviour {

   /**
    * Search results are copied into these so that steer's three candidates stay distinct objects
    * for its identity checks.
    */
   private static final JumpResult scratchResult = new JumpResult();
   private static final JumpResult leftResult = new JumpResult();
   private static final JumpResult rightResult = new JumpResult();

   private Climber climber;
   private float moveTimer = 0, climbTimer = 0;
   private boolean jumpQueued = false;
   private int lastDirection = -1;
   /**
    * While true, the grounded override branch does nothing; it is cleared once profile.grounded
    * turns false.
    */
   private boolean blocked = false;
   private float wallTimer = 0;
   private int wallCount = 0;

   @Override
   public final void onStart() {
      climber = (Climber) owner;
   }

   @Override
   public final boolean isPersistent() {
      return true;
   }

   @Override
   public final void onEnd() {
      lastDirection = -1;
      blocked = false;
      moveTimer = 0;
      climbTimer = 0;
      wallTimer = 0;
      wallCount = 0;
   }

   @Override
   public final void update(float dt) {
      // engage jump if queued
      if (jumpQueued && !profile.grounded && climber.velocity.y < 0) {
         // Second half of queueJump: the queued onTouch fires once airborne and falling, giving a
         // follow-up jump.
         jumpQueued = false;
         profile.onTouch();
      }

      if (climber.hasOverrideState()) {
         if (profile.grounded) {
            if (!blocked) {
               short _maxClimb = climber.getOverrideState();

               // periodically check for a reachable jump
               moveTimer += dt;
               // The jump search runs at most once per second while grounded on a climb, and only
               // while backProbe.gridY is below the target row.
               if (moveTimer >= 1) {
                  moveTimer = 0;
                  if (profile.backProbe.gridY < _maxClimb) {
                     JumpSearch js = climber.game.jumpSearch;

                     // A plain jump is tried first, and a dash only if canDash. If neither reaches
                     // target row, a plain jump still happens when nearLedge has any height.
                     JumpResult nearLedge = leftResult.copyFrom(js.findJump(climber, 0));
                     if (isSafe(nearLedge))
                        profile.onTouch();
                     else if (profile.canDash)
                        if (isSafe(rightResult.copyFrom(js.findJump(climber, 1))))
                           queueJump();
                        else if (nearLedge.height > 0)
                           profile.onTouch();
                  }
               }

               // evaluate lead probe level
               if (profile.grounded) {
                  int _backDir = profile.backProbe.gridX;
                  // climbTimer grows only while the back column differs from the last recorded
                  // one; after 0.2 s, a non-walkable cell three columns past frontProbe records
                  // the column and calls steer without forcing.
                  if (_backDir != lastDirection) {
                     climbTimer += dt;
                     if (climbTimer > .2f) {
                        JumpSearch js = climber.game.jumpSearch;
                        int _leadCol = profile.frontProbe.gridX, _row = profile.frontProbe.gridY;
                        boolean leadEmpty = !js.level.isWalkable(_leadCol + (3) * 1, _row);

                        if (leadEmpty) {
                           lastDirection = _backDir;
                           climbTimer = 0;
                           steer(false);
                        }
                     }
                  }
                  // A blocked front that canPassObstacle accepts forces steer to pick some jump.
                  if (climber.game.jumpSearch.isFrontBlocked(climber) && profile.canPassObstacle(dt * 2))
                     steer(true);
               }
            }
         } else
            blocked = false;
      } else {
         if (climber.isLocked()) {
            moveTimer += dt;
            if (moveTimer >= 1) {
               moveTimer = 0;
               JumpSearch js = climber.game.jumpSearch;
               Player target = ((Player) climber.parent);
               // Requires the parent to be grounded and more than 80 above the climber, and
               // accepts only jumps of height 3 or more.
               if (target.body.grounded && target.position.y > climber.position.y + 80f && profile.grounded) {
                  JumpResult plainResult = js.findJump(climber, 0);
                  if (plainResult.found && plainResult.height >= 3)
                     profile.onTouch();
                  else if (profile.canDash) {
                     JumpResult dashResult = js.findJump(climber, 1);
                     if (dashResult.found && dashResult.height >= 3)
                        queueJump();
                  }
               }
            }
         }
         if (climber.isStunning()) {
            wallTimer += dt;
            if (wallTimer >= 1) {
               wallTimer = 0;
               // wallCount counts consecutive one-second checks with the owner more than 20 above
               // its parent; the second such check in a row flaps if grounded.
               if (owner.position.y > owner.parent.position.y + 20f)
                  ++wallCount;
               else
                  wallCount = 0;
               if (wallCount >= 2 && profile.grounded)
                  profile.flap(true);
            }
         }
         if (climber.isGrounded() && profile.grounded)
            if (climber.game.jumpSearch.isFrontBlocked(climber) && profile.canPassObstacle(dt * 2))
               profile.onTouch();
      }
   }

   private void steer(boolean forceJump) {
      JumpSearch js = climber.game.jumpSearch;
      JumpResult leadResult = scratchResult; // will copy up to three JumpResults per call

      {
         // column-by-column scan for a gap in ground ahead of the climber
         int _fl = profile.frontProbe.gridX, _fr = profile.frontProbe.gridY, _fz = -1;
         // Columns 1 to 4 past frontProbe are scanned, and _fz is the last walkable offset; if
         // column +3 is the first non-walkable one, _fz is 2 and the search starts at _fl+2. If
         // all four are walkable, the cleared result stands in.
         for (int dc = 1; dc < 5; dc++)
            if (!js.level.isWalkable(_fl + dc * 1, _fr)) {
               _fz = dc - 1;
               break;
            }
         JumpResult _found;
         if (_fz != -1)
            _found = js.searchJump(climber, _fz + _fl, _fr, 2);
         else {
            JumpSearch.clearResult();
            _found = JumpSearch.result;
         }
         leadResult = leadResult.copyFrom(_found);
      }
      // A safe lead jump needs no jump yet unless forced; airborne, it sets blocked. Forced, it
      // falls through to the final jump.
      if (isSafe(leadResult)) {
         if (!forceJump) {
            if (!climber.isGrounded())
               blocked = true;
            return;
         }
      } else {
         JumpResult nearLedge = leftResult.copyFrom(js.findJump(climber, 0));
         if (isSafe(nearLedge)) {
            profile.onTouch();
            return;
         }
         if (!forceJump)
            return;
         JumpResult dashResult = rightResult.copyFrom(js.findJump(climber, 1));
         if (isSafe(dashResult)) {
            queueJump();
            return;
         }

         {
            JumpResult _best = null;
            {
               // _best starts as leadResult even if not found, and a later result replaces it only
               // if found with a higher targetHeight. Example: with lead at 2, nearLedge at 4,
               // dash not found and a target row of 5, nearLedge wins and onTouch fires.
               JumpResult[] _results = { leadResult, nearLedge, dashResult };
               for (int ri = 0; ri < 3; ri++) {
                  JumpResult r = _results[ri];
                  if (_best == null)
                     _best = r;
                  else if (r.found)
                     if (r.targetHeight > _best.targetHeight)
                        _best = r;
               }
            }
            if (_best != null && _best.found) {
               if (_best == nearLedge) {
                  profile.onTouch();
                  return;
               }
               if (_best == dashResult) {
                  queueJump();
                  return;
               }
               if (_best != leadResult)
                  return;
            }
         }
      }
      // Reached for a safe forced lead jump, a winning lead jump, or no found candidate at all.
      if (climber.isGrounded())
         profile.onTouch();
      else
         blocked = true;
   }

   private boolean isSafe(JumpResult result) {
      // Safe means a jump was found that lands at least as high as the target row.
      return result.found && result.targetHeight >= climber.getOverrideState();
   }

   /**
    * Jumps now and arms the follow-up onTouch taken in update once falling.
    */
   private void queueJump() {
      profile.onTouch();
      jumpQueued = true;
   }
}
