package com.dorsavo.raven.sim;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.bird.BirdController;

import java.util.List;

/**
 * Simulates a player over the search grid and records the paths that reach each cell.
 *
 */
public final class ReachPlanner {
	
	private BirdController simWorld;
	
	private PathTrace currentTrace;
	
	public boolean initialized = false;
	
	private float jumpGap = 2f;
	
	public Camera camera;
	public ScreenBounds bounds;
	public float startX;
	public SearchGrid grid;
	public GridDebugRenderer gridRenderer = new GridDebugRenderer();
	public int maxSteps = 200;
	public Grid worldConfig;
	public CameraBounds reachState = new CameraBounds();
	public GameWorld world;
	public NodeFactory nodeFactory;		
	public boolean showSimulation = true;
	public SimPool simPool;
	private float stepSize = 1F/60F; //The size of each step of the simulation
	public int stepCount;

	/**
	 * Sets position.y to 500 and position.x to startX, lets the player land, then explores from
	 * there. Nodes are reset first so an earlier run leaves no paths or costs behind.
	 */
	public final void runSimulation()
	{				
		long start =  java.lang.System.currentTimeMillis();
		
		Gdx.app.log("", "There are " + simPool.getFree() + " player objects in the pool.");
		
		Player start1 = (Player) borrowPlayer();
		
		start1.reset();
		start1.position.y = 500;
		start1.position.x = startX;
		simWorld = start1.body;
		
		grid.resetNodes();
		
		simulateUntil(simWorld, false, 0);
		
		exploreLedges(simWorld);
		
		simPool.free((Player) simWorld.owner);
		
		long ms =  java.lang.System.currentTimeMillis() - start;
		
		Gdx.app.log("", "Simulation took: " + ms + "ms.");
	}
	
	private Sprite borrowPlayer()
	{
		return (Player) simPool.obtain();
	}
	
	//Steps until grounded, recording the travelled path in a new trace.
	private void simulateUntil(BirdController pc, boolean checkForUpVelocity, float maxVelocity)
	{
		// A fresh trace each call, so a trace already stored on a node stays with that node. With
		// checkForUpVelocity set, onTouch fires once, on the first step where velocity.y is below
		// maxVelocity.
		currentTrace = new PathTrace();
		currentTrace.addPoint(pc.getX(), pc.owner.position.y);
		
		while(pc.grounded == false)
		{
			pc.update(stepSize);
			
			if(checkForUpVelocity && pc.owner.velocity.y < maxVelocity)
			{				
				checkForUpVelocity = false;
				pc.onTouch();
			}
			
			PathTrace trace = currentTrace;
			float x = pc.getX();
			float y = pc.owner.position.y;
			int count = trace.points.size();
			if(count == 0)
			{
				trace.points.add(new Vector2(x, y));
				continue;
			}
			
			List<Vector2> points = trace.points;
			Vector2 last = points.get(count - 1);
			float dx = x - last.x;
			float dy = y - last.y;
			//Only record points further than the tolerance from the last one
			if((float) Math.sqrt(dy * dy + dx * dx) > trace.tolerance)
			{
				trace.points.add(new Vector2(x, y));
			}
		}
		
		// The landing point is always added, even when it lies within tolerance of the last point.
		currentTrace.addPoint(pc.getX(), pc.owner.position.y);
	}
	
	//Walks along the ground from the front probe, storing the best path cost per cell
	//and trying jumps along the way.
	private void exploreLedges(BirdController bc)
	{
		// Each outer pass restarts from the front probe after a fall, and the inner loop moves
		// tile by tile. Returns once startTile reaches maxSteps or a node already had a cost.
		int startTile;
		int row;	
		
		while(true)
		{			
			startTile = bc.frontProbe.gridX;
			row = bc.frontProbe.gridY;
	
			while(true)
			{
				SearchNode startNode = (SearchNode) grid.getCell(startTile, row);
				float pathCost = estimateCost(bc, startTile);
				
				//Store the current trace if it beats the existing one.
				if(startNode.closed == false && (startNode.path == null || pathCost < startNode.path.totalLength))
				{
					// Each node gets its own copy of the current trace, so its totalLength keeps
					// this node's cost.
					PathTrace stored = new PathTrace();
					stored.points.addAll(currentTrace.points);
					stored.totalLength = pathCost;
					startNode.path = stored;
				}
				//mark all nodes to the right as closed
				int offsetTile = startTile + 1;
				SearchNode n = null;
				
				// Closed nodes never take a path again until resetNodes. The sweep stops at the
				// first null or already closed cell.
				while((n = (SearchNode) grid.getCell(offsetTile, row)) != null && n.closed == false)
				{
					if(n.path != null)
					{
						n.path = null;
					}
					
					n.closed = true;
					offsetTile++;					
				}

				// maxSteps limits the column, not the number of simulation steps.
				if(startTile >= this.maxSteps)
				{
					return;
				}
				
				pathCost = estimateCost(bc, startTile);
				
				float minX = -Float.MAX_VALUE;
				
				// A node walked before returns after its jump attempts instead of continuing along
				// the ground.
				boolean uncertain = startNode.cost == 1F;
				
				while(estimateCost(bc, startTile) < startNode.cost)
				{
					//Try jumps each time the player has moved further than jumpGap
					if(bc.owner.position.x - minX > jumpGap)
					{
						minX = bc.owner.position.x;
						
						// Six attempts: type 1 plain, then type 1 with a second onTouch when
						// velocity.y drops below 0, -100, -300 or -500, then type 2.
						tryJump(bc, (short) 1, false, 0);
						tryJump(bc, (short) 1, true, 0);
						tryJump(bc, (short) 1, true, -100);
						tryJump(bc, (short) 1, true, -300);
						tryJump(bc, (short) 1, true, -500);
						tryJump(bc, (short) 2, false, 0);
					}
					
					bc.update(stepSize);
				}			
				
				if(pathCost < startNode.cost)
				{
					startNode.cost = pathCost;
				}
				
				if(uncertain == false)
				{
					return;
				}
				
				// Walks until the back probe is past startTile or the ground ends.
				while(bc.grounded && bc.backProbe.gridX <= startTile)
				{
					bc.update(stepSize);
				}
				
				// If we are no longer grounded, we fall.
				if(!bc.grounded) {
					// After the fall, the outer loop restarts from the front probe at the landing
					// point.
					simulateUntil(bc, false, 0F);
					break;
				}			

				// A back probe that hits nothing falls back to the mid probe for the next tile.
				if(bc.backProbe.hit == false)
				{
					startTile = bc.midProbe.gridX;
					row = bc.midProbe.gridY;
				}
				else
				{
					startTile = bc.backProbe.gridX;
					row = bc.backProbe.gridY;	
				}								
			}
		}		
	}
	
	//Runs a jump of the given type from a copy of the original and explores from where it lands.
	private void tryJump(BirdController original, short type, boolean goingUp, float maxVelocity)
	{
		// Works on a pooled copy so the original keeps its state for the remaining attempts.
		Sprite pop = borrowPlayer();
		BirdController clone = ((Player) pop).body;
		
		original.owner.copyTo(pop);
		
		float initialX = clone.owner.position.x;
		
		switch(type)
		{
			case 1 : 
				clone.onTouch(); 
			break;
			case 2 : 
				clone.flap(true); 
			break;
		}
		
		PathTrace walkTrace = currentTrace;
		simulateUntil(clone, goingUp, maxVelocity);
		
		// A jump that ends at its starting position.x is not explored, which keeps it from
		// recursing on the same spot.
		if(clone.owner.position.x != initialX) {
			exploreLedges(clone);
		}
		
		currentTrace = walkTrace;
		simPool.free((Player) pop);
	}
	
	private float estimateCost(BirdController pc, int startTile)
	{
		// Example: position.x 100, offsetX 0, stepCount 2, startTile 10 and halfHeight 8 give (100
		// - 20) / (8 + 2) = 8.
		float c = (pc.owner.position.x + pc.offsetX) - pc.halfHeight + pc.halfHeight - (stepCount * startTile);
		return c / (pc.halfHeight + stepCount);
	}
}
