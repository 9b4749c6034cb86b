package com.dorsavo.raven.paint.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dorsavo.input.SlotStates;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.ActorSpawnList;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;
import com.dorsavo.raven.projectile.BulletManager;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.point.Point;
import com.dorsavo.raven.point.PointSeries;
import com.dorsavo.raven.editor.BaseScreen;
import com.dorsavo.raven.editor.PainterType;
import com.dorsavo.raven.physics.TileWalker;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.worldmap.StoneSetup;
import com.dorsavo.tint.TintStack;

/**
 * 
 * Provides a way to place enemies inside a map.
 * You can drag enemies with the left mouse button to set their initial position.
 * 
 * <ul>
 * <li><b>T</b> open the enemy type picker
 * <li><b>C</b> add an enemy of the current type at the cursor
 * <li><b>DEL</b> remove the hovered enemy
 * <li><b>R</b> set the start velocity of the selected enemy towards the cursor
 * <li><b>V</b> cycle the damage value of the selected enemy
 * <li><b>1</b>, <b>2</b>, <b>3</b> set the variant of the selected enemy
 * <li><b>M</b> set the target of the selected enemy
 * <li><b>B</b>, <b>F</b>, <b>G</b> set bomb drops, maintains player height and drops down on the hovered enemy
 * <li><b>O</b> add or remove a stone at the cursor
 * <li><b>CTRL+Q</b> snap a nearby low enemy to the cursor height
 * <li><b>SHIFT</b> with R, M, B, F or G clears the setting
 * </ul>
 * 
 */
public final class EnemyPainter extends BaseScreen {

	private Camera camera;
	
	public UiAssets assets;

	public Level world;
	
	// ========================================================
	// Input states
	
	private Arena arena;
	private boolean mouseLeftDown = false;
	private boolean mouseRightDown = false;
	private Vector2 cursor = new Vector2(0, 0);
	private float animPhase = 0;
	private Vector2 dragOffset = new Vector2();
	private TextureAtlas.AtlasRegion plusButtonPressed;
	
	/**
	 * 0 = placing and editing enemies, 1 = type picker. T toggles between them, and releasing the
	 * mouse in the picker commits the type and returns to 0.
	 */
	private int mode;
	
	public ScreenBounds viewport;
	private ActorSpawn selected;
	private ActorSpawn hovered;
	private Vector2 scratch = new Vector2();
	public Vector2 spawnOffset = new Vector2();
	
	public TrajectoryPainter trajectory;
	
	
	public EnemyPainter (Camera camera, ScreenBounds batch, UiAssets assets, Level world) {
		
		this.camera = camera;
		this.assets = assets;
		
		// HUD
		arena = new Arena(world.engine.unitSpawner);

		plusButtonPressed = assets.findSprite("ui/plusButton_pressed");

		trajectory = new TrajectoryPainter(batch, world);
		viewport = batch;
		
		this.world = world;
		
		mode = 0;
	}
	
	public ActorSpawnList getWorld() {
		return world.stageData.spawnRules;
	}

	@Override
	public void update (float delta) {
		super.update(delta);
		
		// Update cursor position - used to move around enemies
		Vector3 mouseScreen = new Vector3(
				Gdx.input.getX(),
				Gdx.input.getY(), 
				0.0f);
		camera.unproject(mouseScreen);
		cursor.set(mouseScreen.x, mouseScreen.y);
		
		// and check for hovered enemy
		Array<ActorSpawn> spawns = getWorld().spawns;
		hovered = null;
		for (ActorSpawn a : spawns) {
			// The cutoff is 1000*1000 = 1,000,000, which skips the collision test for far-away
			// spawns. The entity is moved onto the spawn first because the test runs on the
			// entity. There is no break, so the last matching spawn in list order wins.
			if (a.position.dst2(cursor)<1000*1000) {
				Entity p = getEntity(a);
				p.position.set(a.position);
				if (p.getCollisionIndexAt(cursor.x, cursor.y)!=-1) {
					hovered = a;
				}
			}
		}
		
		// ========================================================
		
		// Animate highlight circle
		final float ANIM_SPEED = 4;
		// ANIM_SPEED 4 means four cycles per second. The while loop also absorbs a large delta;
		// the test is >1, so a value of exactly 1.0 is kept.
		animPhase += ANIM_SPEED*delta;
		while (animPhase>1) {
			animPhase -= 1; 
		}
		
		// Type picker: mark the cell under the mouse and remember its type
		if (mode==1) {
			arena.stage.advancePulse(delta);
			Vector3 mouseCell = new Vector3(
					Gdx.input.getX(),
					Gdx.input.getY(),
					0.0f);
			arena.camera.unproject(mouseCell);
			arena.mouse.set(mouseCell.x, mouseCell.y);
			arena.grid.locate(arena.mouse.x, arena.mouse.y);
			int cellX = arena.grid.getCellX();
			int cellY = arena.grid.getCellY();
			arena.stage.markers.clear();
			arena.stage.mark(cellX, cellY);
			// fallbackType can end up null; draw and touchUp both check for that before using it.
			arena.fallbackType = EntityType.fromCode(arena.grid.getTile(cellX, cellY));
		}
		
		// Drag the selected enemy
		if (mode==0 && mouseLeftDown) {
			if (selected!=null) {
				// The grab offset from touchDown is applied, so the spawn keeps its place relative
				// to the cursor instead of jumping to it.
				selected.position.set(cursor).add(dragOffset);
			}
		}
	}

	@Override
	public void drawOverlay (SpriteBatch batch, TintStack batchRenderer) {
		if (mode==1) {
			batch.setProjectionMatrix(arena.camera.combined);
			batch.begin();
			arena.renderer.draw(batch);
			batch.end();
			arena.stage.setTransform(arena.camera.combined);
			batch.begin();
			arena.stage.draw(batch);
			batch.end();
		}
	}

	@Override
	public void draw (SpriteBatch batch) {

		// Draw current selected entity type as text
		if (mode==1) {
			if (arena.fallbackType!=null) {
				assets.emptyFont.draw(batch, arena.fallbackType.toString(), -400, 240);
			}
		} else {
			assets.emptyFont.draw(batch, arena.defaultType.toString(), -400, 240);
			// Column under the cursor at 32 units per column: x=100 shows 3. The int cast
			// truncates toward zero, so x=-10 shows 0.
			assets.emptyFont.draw(batch, ""+(int) (cursor.x / 32), -380, 225); 
		}
		
		
		Level world = this.world;
		
		if (world.hasCurrentMap()) {
			
			// The counter switches to the tinted mediumFont whenever the placed count differs from
			// countColor(1).
			int expectedStones = world.currentMapInfo.stoneSetup.countColor(1);
			int currentStones = world.stageData.pathingData.points.size;
			
			BitmapFont font;
			if (expectedStones == currentStones) {
				font = assets.emptyFont;
			} else {
				font = assets.mediumFont;
				assets.mediumFont.setColor(1, .5f, .5f, 1);
			}
			
			font.draw(batch, "Stones: "+currentStones+"/"+expectedStones, -400, 190);
			font.setColor(Color.WHITE);
		}
		
		int expectedGoblins = getWorld().countOf(EntityType.ROBBER_PADFOOT);
		BitmapFont font;
		// A level with no ROBBER_PADFOOT is flagged in the tinted font.
		if (expectedGoblins > 0) {
			font = assets.emptyFont;
		} else {
			font = assets.mediumFont;
			assets.mediumFont.setColor(1, .5f, .5f, 1);
		}
		font.draw(batch, "Goblins: "+expectedGoblins, -400, 160);
		font.setColor(Color.WHITE);
		
	}

	@Override
	public boolean onKeyUp (int keycode, SlotStates keys) {
		
		// Keys already marked done are consumed without acting again.
		if (keys.isDone(keycode)) return true;
		
		// T = toggle the type picker
		
		if (keycode == Keys.T) {
			
			// In any other mode T is consumed without changing anything.
			switch (mode) {
			case 1:
				mode = 0;
				break;
			case 0:
				mode = 1;
				break;
			}
			
			return true;
		}
		
		if (mode == 0) {
			// Plain keys edit. With SHIFT the matching keys reset instead, and with CTRL only Q
			// acts.
			if (!keys.isActive(Keys.SHIFT_LEFT)) {
				if (!keys.isActive(Keys.CONTROL_LEFT)) {
					
					// C = add enemy at cursor
					if (keycode == Keys.C) {
						ActorSpawn enemy = new ActorSpawn();
						
						// Create enemy from current selection
						EntityType type = arena.defaultType;
						
						float x = cursor.x;
						float y = cursor.y;
						enemy.kind = type;
						enemy.position.x = x; 
						enemy.position.y = y;
						
						getWorld().spawns.add(enemy);
						getWorld().spawns.sort();
						
						// isEditable means the entity has a NavigationBehaviour. Other kinds get
						// bombDrops and maintainsPlayerHeight cleared; editable ones copy all three
						// flags from their config defaults.
						if (!isEditable(enemy)) {
							enemy.bombDrops = false;
							enemy.maintainsPlayerHeight = false;
						} else {
							
							// Update flags
							Actor p = getEntity(enemy);
							if (enemy.bombDrops != p.config.bombDropsDefault) {
								enemy.bombDrops = p.config.bombDropsDefault;
								Gdx.app.log("", "bombDrops to "+enemy.bombDrops);
							}
							if (enemy.maintainsPlayerHeight != p.config.maintainsPlayerHeightDefault){
								enemy.maintainsPlayerHeight = p.config.maintainsPlayerHeightDefault;
								Gdx.app.log("", "playerHeight to "+enemy.maintainsPlayerHeight);
							}
							if (enemy.dropsDown != p.config.dropsDownDefault) {
								enemy.dropsDown = p.config.dropsDownDefault;
								Gdx.app.log("", "dropsDown to "+enemy.dropsDown);
							}
						}
						
						return true;
					}
					
					// DEL = remove hovered enemy
					if (keycode == Keys.DEL) {
						getWorld().spawns.removeValue(hovered, true);
						if (hovered!=null && selected==hovered) {
							selected = null;
							trajectory.target = null;
						}
					}
					
					// R = start velocity towards the cursor
					if (keycode == Keys.R) {
						// The velocity is the offset from the entity's position to the cursor
						// times 4, so a cursor 30 units to the right gives 120. repeat is set to 1
						// only the first time a velocity is given.
						if (selected!=null) {
							Entity e = getEntity(selected);
							if (e.canBeHit()) {
								e.position.set(selected.position);
								e.getCenter(spawnOffset);
								
								if (!selected.hasEffect) {
									selected.repeat = 1;
								}
								
								scratch.set(cursor);
								scratch.sub(spawnOffset);
								scratch.scl(4f); // multiplier
								
								selected.velocity.set(scratch);
								selected.hasEffect = true;
							}
						}
					}
					
					// V = cycle damage 0..9
					if (keycode == Keys.V) {
						if (selected!=null) {
							// Damage wraps after 9, so it always stays within 0..9.
							short r = (short) (selected.damage+1);
							if (r>9) {
								r = 0;
							}
							selected.damage = r;
						}
					}
					
					// 1, 2, 3 = variant
					if (keycode == Keys.NUM_1) {
						// Keys 1..3 map to variants 0..2; with nothing selected the key does
						// nothing.
						setVariant(selected, (short) 0);
					}
					if (keycode == Keys.NUM_2) {
						setVariant(selected, (short) 1);
					}
					if (keycode == Keys.NUM_3) {
						setVariant(selected, (short) 2);
					}
					
					// M = set target of the selected enemy
					if (keycode == Keys.M) {
						TileWalker pathfinder = world.engine.tileWalker;
						// Without a target, the target becomes the row the pathfinder walks down to
						// from the enemy's cell. With one, it becomes the cursor's cell
						// row. Both are stored as short.
						if (isEditable(selected)) {
							if (!selected.hasTarget()) {
								float x = selected.position.x;
								float y = selected.position.y;
								pathfinder.tileMap.locate(x, y);
								pathfinder.walkTo(pathfinder.tileMap.getCellX(), pathfinder.tileMap.getCellY());
								selected.targetId = (short) pathfinder.walkY;
							} else {
								pathfinder.tileMap.locate(cursor.x, cursor.y);
								selected.targetId = (short) pathfinder.tileMap.getCellY();
							}
						}
					}
					
					if (keycode == Keys.B) { // B = bomb drops
						setBombDrops(true);
					}
					
					if (keycode == Keys.F) { // F = maintain player height
						setMaintainsHeight(true);
					}
					
					if (keycode == Keys.G) { // G = drops down
						setDropsDown(true);
					}
					
					// O = add or remove a stone at the cursor
					if (keycode == Keys.O) {
						PointSeries container = world.stageData.pathingData;
						Vector2 position = cursor;
						
						StoneSetup stones = world.currentMapInfo.stoneSetup;
						
						// A stone near the cursor is removed first. A new stone is added only
						// while the count stays below countColor(1).
						Point stone = container.nearest(position.x, position.y);
						
						if (stone!=null) {
							Gdx.app.log("StoneConatiner", "Removed stone.");
							container.points.removeValue(stone, true);
						} else {
							
							// Count stones in level
							int expected = stones.countColor(1);
							int current = container.points.size;
							
							if (current>=expected) {
								Gdx.app.log("StoneConatiner", "Cannot add more stones."
										+ " Limit is: "+expected);
								
							} else {
								// Create new stone, Register in level
								Gdx.app.log("StoneConatiner", "Added stone at: "+position.x+","+position.y);
								stone = new Point();
								stone.position.set(position.x, position.y);
								container.points.add(stone);
							}
						}
						
						container.points.sort();
					}
					
				} else if (keycode == Keys.Q) { // CTRL+Q
					// CTRL+Q works only in mode 0.
					snapToCursorY();
				}
			} else {
				
				// R = reset start velocity and damage
				if (keycode == Keys.R) {
					if (selected!=null) {
						selected.hasEffect = false;
						selected.damage = 0;
					}
				}
				
				// M = remove target
				if (keycode == Keys.M && isEditable(hovered)) {
					if (hovered.targetId != -1) {
						hovered.targetId = (short) -1;
					}
				}
				
				// B = reset bomb drops
				if (keycode == Keys.B) {
					setBombDrops(false);
				}
				
				// F = reset maintain player height
				if (keycode == Keys.F) {
					setMaintainsHeight(false);
				}
				
				// G = reset drops down
				if (keycode == Keys.G) {
					setDropsDown(false);
				}
			}
		}
		// Apart from T, C and keys already done, input is reported as not consumed.
		keys.isActive(Keys.CONTROL_LEFT);
		return false;
	}

	
	// ============================================================
	//
	// ============================================================
	
	
	/**
	 * Moves the first enemy near the cursor that lies below 128 to the cursor height.
	 */
	private void snapToCursorY() {
		Array<ActorSpawn> spawns = getWorld().spawns;
		hovered = null;
		for (ActorSpawn p : spawns) {
			if (p.position.dst2(cursor)<1000*1000 && p.position.y<128) {
				p.position.y = cursor.y;
				break;
			}
		}
	}
	
	
	// ============================================================
	// Actual implementation below
	// ============================================================
	
	private void setBombDrops(boolean bombDrops) {
		// These setters act on the hovered enemy, not the selected one, and do nothing unless it
		// is editable.
		if (isEditable(hovered)) {
			hovered.bombDrops = bombDrops;
		}
	}

	private void setDropsDown(boolean dropsDown) {
		if (isEditable(hovered)) {
			hovered.dropsDown = dropsDown;
		}
	}

	private void setMaintainsHeight(boolean maintainsHeight) {
		if (isEditable(hovered)) {
			hovered.maintainsPlayerHeight = maintainsHeight;
		}
	}

	/**
	 * A null spawn counts as not editable, so callers may pass hovered or selected unchecked.
	 */
	public boolean isEditable(ActorSpawn a) {
		if (a==null) return false;
		Entity e = getEntity(a);
		return e.hasBehaviour(NavigationBehaviour.class);
	}

	private static void setVariant(ActorSpawn enemy, short v) {
		if (enemy==null) return;
		enemy.repeat = v;
	}

	public Entity getEntity(ActorSpawn sel) {
		return getWorld().world.unitSpawner.getTemplate(sel.kind);
	}
	
	@Override
	public void touchDown (InputEvent event, float x, float y, int pointer, int button) {
		// The selection follows the hover, so clicking empty space deselects and clears the
		// trajectory target.
		selected = hovered;
		
		// Update the interactive trajectory painter
		trajectory.target = selected;
		
		if (selected!=null) {
			dragOffset.set(selected.position);
			dragOffset.sub(cursor);
		}
		
		if (button == 0) {
			mouseLeftDown = true;
		}
		if (button == 1) {
			mouseRightDown = true;
		}
	}
	
	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		if (button == 0) {
			mouseLeftDown = false;
		}
		if (button == 1) {
			mouseRightDown = false;
		}
		
		// In the picker, releasing either button commits the picked type when there is one, then
		// leaves the picker.
		if (mode==1) {
			if (arena.fallbackType!=null) {
				arena.defaultType = arena.fallbackType;
			}
			mode = 0;
		} else if (mode==0) {
		}
	}

	public void drawConnections(SpriteBatch batch) {
		
		// Mark linked pairs of enemies with a plus icon between them
		
		Array<ActorSpawn> spawns = getWorld().spawns;
		// Each spawn is paired only with the next maxBullets-1 spawns in list order. A matching
		// pair gets a plus icon at 0.2 scale halfway between the two entity positions.
		for (int i = 0; i<spawns.size-1; i++) {
			ActorSpawn a = spawns.get(i);
			for (int j = 1; j<BulletManager.maxBullets && i+j<spawns.size; j ++) {
				ActorSpawn b = spawns.get(i+j);
				
				Entity p = getEntity(a);
				p.position.set(a.position);
				p.getCenter(spawnOffset);
				
				p = getEntity(b);
				p.position.set(b.position);
				p.getCenter(scratch);

				if (world.spawner.areCloseAndSameKind(a, b)) {
					float dx = (spawnOffset.x+scratch.x)*0.5f;
					float dy = (spawnOffset.y+scratch.y)*0.5f;
					SpriteDrawing.drawCentered(batch, plusButtonPressed, dx, dy, 0.2f, 0.2f);
				}
			}
		}
		
	}
	
	public void drawEnemies(SpriteBatch batch, int variant) {
		Array<ActorSpawn> spawns = getWorld().spawns;
		for (ActorSpawn enemy : spawns) {
			
			// Variant 3 shows every enemy without an effect plus those whose repeat is 3. Every
			// other variant shows only enemies whose repeat matches.
			if (enemy.repeat != variant && (enemy.hasEffect || variant!=3)) 
				continue;
			
			// Test viewport
			if (viewport.containsPoint(enemy.position, 400)) { 
				Vector2 pos = enemy.position;
				
				Entity p = getEntity(enemy);
				p.position.set(pos);
				p.draw(batch);
				
				// The selected enemy is drawn again with alpha animPhase, so it pulses four times
				// a second. The hovered enemy gets an additive extra pass.
				if (enemy==selected) {
					p.tint.set(0, 0, 0, animPhase);
					p.draw(batch);
					p.tint.set(Color.WHITE);
				}

				if (enemy==hovered) {
					SpriteDrawing.beginAdditive(batch);
					p.draw(batch);
					SpriteDrawing.endAdditive(batch);
				}
			}
		}
		
		// Reset tint
		batch.setColor(Color.WHITE);
	}
	
	/**
	 * Draws the painter's content over the level for MapEditorScreen: the enemies of variant 3
	 * (every enemy without a start effect), the plus icons between linked pairs, and the flag icons
	 * of the enemies in view.
	 */
	public void render(SpriteBatch batch) {
		drawEnemies(batch, 3);
		drawConnections(batch);
		for (ActorSpawn enemy : getWorld().spawns) {
			if (viewport.containsPoint(enemy.position, 400)) {
				drawMaintainsHeightIcon(batch, enemy);
				drawDropsDownIcon(batch, enemy);
			}
		}
	}

	/**
	 * Both icons are shown only for enemies without a target. The offsets 85 and 100 stack them
	 * above the enemy.
	 */
	public void drawMaintainsHeightIcon(SpriteBatch batch, ActorSpawn enemy) {
		if (enemy.maintainsPlayerHeight && !enemy.hasTarget()) {
			TextureAtlas.AtlasRegion tex = assets.findSprite("ui/editor/maintainsPlayerHeight");
			Vector2 pos = enemy.position;
			batch.draw(tex, pos.x+20, pos.y+85);
		}
	}

	public void drawDropsDownIcon(SpriteBatch batch, ActorSpawn enemy) {
		if (enemy.dropsDown && !enemy.hasTarget()) {
			TextureAtlas.AtlasRegion tex2 = assets.findSprite("ui/editor/dropsDown");
			Vector2 pos = enemy.position;
			batch.draw(tex2, pos.x+20, pos.y+100);
		}
	}

	@Override
	public PainterType getScreenId () {
		return PainterType.EnemyPainter;
	}

	
}
