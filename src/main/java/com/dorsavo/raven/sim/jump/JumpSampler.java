package com.dorsavo.raven.sim.jump;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.tile.ArrayTileMap;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.bird.BirdController;

/**
 * Provides an empty environment for running movement tests, including samples movement reaches
 *
 */
public final class JumpSampler {
	/**
	 * Same 1/60 step as ReachPlanner, so sampled reaches match the planner's motion.
	 */
	public float timeStep = 1f/60f;
	private CameraBounds settings = new CameraBounds();
	private Grid unit = Grid.create(1);
	/**
	 * 500 by 500 tiles of 32 units; jump extents below are divided by the same 32.
	 */
	public ArrayTileMap grid = new ArrayTileMap(500, 500, 32, 32);
	private GameWorld world;
	
	public JumpSampler()
	{
		world = new GameWorld(unit, null, true);
		
		world.tileWalker.tileMap = grid;
		world.cameraBounds = settings;		
		world.active = false;
		// Units read the world's player when added (the robber padfoot its combo skill), so the
		// empty world gets one, as SimPool gives the simulations theirs.
		world.player = new Player(world, false);
	}
	
	//Get a clean climber with the settings given.
	public final Sprite obtainPlayer(EntityType type)
	{
		Entity p = world.spawnUnitAndRecord(type, false);
		
		if(p instanceof Climber) {
			Climber c = (Climber) p;
			c.bird.setHolder(world.tileWalker);
		}
		
		return p;
	}
	
	public final JumpTable sampleJumps(Climber c, EntityType type)
	{
		JumpTable reach = new JumpTable();		
		
		// For each type, first measure a free jump, then wall off one row at a time from above
		// that extent down to 12 rows below the base and record each landing.
		for(int jump = 0; jump < JumpTable.JUMP_TYPES; jump++)
		{
			Climber final_jumper = (Climber) obtainPlayer(type);
			c.copyTo((Sprite) final_jumper);
			BirdController final_fc = final_jumper.bird;
			boolean j_jumped;
			
			float highest = -Float.MAX_VALUE;
			
			float startY = final_jumper.position.y;
			float startX = final_jumper.position.x;
			
			final_fc.onTouch();			
			j_jumped = false;				
			
			//Jump once from the start, tracking the highest point reached
			while(final_fc.grounded != true)
			{
				final_fc.update(timeStep);
				
				// The second onTouch fires once, on the first step where velocity.y is negative.
				if(jump == JumpTable.PERFECT_DOUBLE_JUMP && true != j_jumped && final_fc.owner.velocity.y < 0)
				{
					final_fc.onTouch();
					j_jumped = true;
				}
				
				highest = Math.max(highest, final_jumper.position.y);
			}
			
			Vector2 dimensions = new Vector2(final_jumper.position.x - startX,
					highest - startY);
			
			// Example: an extent of 100 in x and 70 in y gives columnCount 3 + 3 = 6 and rowCount
			// 2 + 3 = 5.
			int rowCount = (int) (dimensions.y / 32) + 3;
			int columnCount = (int) (dimensions.x / 32) + 3;

			// Offsets are measured from the probes of c, not of the spawned jumpers.
			int baseColumn = c.bird.backProbe.gridX;
			int baseRow = c.bird.backProbe.gridY;
			
			int finalColumn = baseColumn + columnCount;
			int finalRow = baseRow + rowCount;
			
			//Place a wall at each height and record where the jump lands
			for(int row=finalRow; row >= baseRow - 12; row--)
			{				
				// The wall spans column 3 to finalColumn and is cleared again at the end of the
				// pass, so only one row is filled at a time.
				fillColumn(finalColumn, row, (short) 1);

				Climber final_jumper2 = (Climber) obtainPlayer(type);
				c.copyTo((Sprite) final_jumper2);
				BirdController final_fc2 = final_jumper2.bird;
				
				if(jump == JumpTable.BASIC_JUMP)
				{
					final_fc2.onTouch();
					settleGrounded(final_fc2);
				}
				else if(jump == JumpTable.PERFECT_DOUBLE_JUMP)
				{
					final_fc2.onTouch();
					j_jumped = false;
					
					while(final_fc2.grounded != true)
					{
						final_fc2.update(timeStep);
							
						if(true != j_jumped)
						{
							if(final_fc2.owner.velocity.y < 0)
							{
								final_fc2.onTouch();
								j_jumped = true;
							}
						}
					}
				}					
				else if(jump == JumpTable.FALL_OFF)
				{
					// Fall-off walks until the ground ends, then waits for the landing.
					while(final_fc2.grounded == true)
					{
						final_fc2.update(timeStep);
					}				
					settleGrounded(final_fc2);
				}
				else if(jump == JumpTable.DROP_DOWN)
				{
					final_fc2.flap(true);
					settleGrounded(final_fc2);
				}

				int yd = final_fc2.frontProbe.gridY - baseRow;
				int xd = final_fc2.frontProbe.gridX - baseColumn; 

				// Landings 12 or more rows below the base are not recorded.
				if(yd > -12)
				{
					Gdx.app.log("", jump + "-REACHED Y:" + xd + "x" + yd + " from: " + baseRow);
					reach.addEntry(xd, yd, jump);
				}	
				fillColumn(finalColumn, row, (short) 0);
			}						
		}		
		
		return reach;
	}

	//Sets the tiles from column 3 up to finalColumn in the given row.
	private final void fillColumn(int finalColumn, int row, short cell) {
		// Starting at column 3 leaves columns 0 to 2, the floor set by sealBottom, untouched.
		for(int col = 3; col <= finalColumn; col++)
		{
			grid.setTile(col, row, cell);
		}
	}
	
	public final void sealBottom() {
		//Set Floor
		for(int i=0; i < 3; i++)
		{
			grid.setTile(i, 50, (short) 2);
		}			
	}
	
	//Steps the simulation until the controller is grounded.
	public final void settleGrounded(BirdController fc2)
	{
        // Never returns if the controller never lands.
        while(fc2.grounded != true)
        {
        	fc2.update(timeStep);
        }
	}
	
	//Steps the simulation until the back probe reaches column 2.
	public final void settleAtLedge(BirdController fc2)
	{
		// Never returns if the back probe never lands exactly on column 2.
		while(fc2.backProbe.gridX != 2)
        {
        	fc2.update(timeStep);
        }
	}
}
