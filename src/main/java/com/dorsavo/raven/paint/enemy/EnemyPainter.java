package com.dorsavo.raven.paint.enemy;

import com.badlogic.gdx.graphics.a_2;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.math.n;
import com.dorsavo.input.SlotStates;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.World;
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

	private a_2 camera;
	
	public UiAssets assets;

	public Level world;
	
	// ========================================================
	// Input states
	
	private Arena arena;
	private boolean mouseLeftDown = false;
	private boolean mouseRightDown = false;
	private m cursor = new m(0, 0);
	private float animPhase = 0;
	private m dragOffset = new m();
	private l.a plusButtonPressed;
	
	/**
	 * 0 = placing and editing enemies, 1 = type picker. T toggles between them, and releasing the
	 * mouse in the picker commits the type and returns to 0.
	 */
	private int mode;
	
	public ScreenBounds viewport;
	private ActorSpawn selected;
	private ActorSpawn hovered;
	private m scratch = new m();
	public m spawnOffset = new m();
	
	public TrajectoryPainter trajectory;
	
	
	public EnemyPainter (a_2 camera, ScreenBounds batch, UiAssets assets, Level world) {
		
		this.camera = camera;
		this.assets = assets;
		
		// HUD
		arena = new Arena(world.engine.factory);

		plusButtonPressed = assets.findSprite("ui/plusButton_pressed");

		trajectory = new TrajectoryPainter(batch, world);
		viewport = batch;
		
		this.world = world;
		
		mode = 0;
	}
	
	public World getWorld() {
		return world.stageData.world;
	}

	@Override
	public void update (float delta) {
		super.update(delta);
		
		// Update cursor position - used to move around enemies
		n mouseScreen = new n(
				com.badlogic.gdx.e_2.d.a(),
				com.badlogic.gdx.e_2.d.b(), 
				0.0f);
		camera.a(mouseScreen);
		cursor.a(mouseScreen.a, mouseScreen.b);
		
		// and check for hovered enemy
		com.badlogic.gdx.utils.a_2<ActorSpawn> spawns = getWorld().spawns;
		hovered = null;
		for (ActorSpawn a : spawns) {
			// The cutoff is 1000*1000 = 1,000,000, which skips the collision test for far-away
			// spawns. The entity is moved onto the spawn first because the test runs on the
			// entity. There is no break, so the last matching spawn in list order wins.
			if (a.position.e(cursor)<1000*1000) {
				Entity p = getEntity(a);
				p.position.a(a.position);
				if (p.getCollisionIndexAt(cursor.d, cursor.e)!=-1) {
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
			n mouseCell = new n(
					com.badlogic.gdx.e_2.d.a(),
					com.badlogic.gdx.e_2.d.b(),
					0.0f);
			arena.camera.a(mouseCell);
			arena.mouse.a(mouseCell.a, mouseCell.b);
			arena.grid.locate(arena.mouse.d, arena.mouse.e);
			int cellX = arena.grid.getCellX();
			int cellY = arena.grid.getCellY();
			arena.stage.markers.clear();
			arena.stage.mark(cellX, cellY);
			// fallbackType can end up null; draw and touchUp both check for that before using it.
			arena.fallbackType = EntityType.fromId(arena.grid.getTile(cellX, cellY));
		}
		
		// Drag the selected enemy
		if (mode==0 && mouseLeftDown) {
			if (selected!=null) {
				// The grab offset from touchDown is applied, so the spawn keeps its place relative
				// to the cursor instead of jumping to it.
				selected.position.a(cursor).c(dragOffset);
			}
		}
	}

	@Override
	public void drawOverlay (k batch, TintStack batchRenderer) {
		if (mode==1) {
			batch.a(arena.camera.f);
			batch.a();
			arena.renderer.draw(batch);
			batch.b();
			arena.stage.setTransform(arena.camera.f);
			batch.a();
			arena.stage.draw(batch);
			batch.b();
		}
	}

	@Override
	public void draw (k batch) {

		// Draw current selected entity type as text
		if (mode==1) {
			if (arena.fallbackType!=null) {
				assets.emptyFont.a(batch, arena.fallbackType.toString(), -400, 240);
			}
		} else {
			assets.emptyFont.a(batch, arena.defaultType.toString(), -400, 240);
			// Column under the cursor at 32 units per column: x=100 shows 3. The int cast
			// truncates toward zero, so x=-10 shows 0.
			assets.emptyFont.a(batch, ""+(int) (cursor.d / 32), -380, 225); 
		}
		
		
		Level world = this.world;
		
		if (world.hasStones()) {
			
			// The counter switches to the tinted mediumFont whenever the placed count differs from
			// countColor(1).
			int expectedStones = world.currentMapInfo.stoneSetup.countColor(1);
			int currentStones = world.stageData.stones.points.b;
			
			com.badlogic.gdx.graphics.g2d.b font;
			if (expectedStones == currentStones) {
				font = assets.emptyFont;
			} else {
				font = assets.mediumFont;
				assets.mediumFont.a(1, .5f, .5f, 1);
			}
			
			font.a(batch, "Stones: "+currentStones+"/"+expectedStones, -400, 190);
			font.a(b_2.c);
		}
		
		int expectedGoblins = getWorld().countOf(EntityType.ROBBER_PADFOOT);
		com.badlogic.gdx.graphics.g2d.b font;
		// A level with no ROBBER_PADFOOT is flagged in the tinted font.
		if (expectedGoblins > 0) {
			font = assets.emptyFont;
		} else {
			font = assets.mediumFont;
			assets.mediumFont.a(1, .5f, .5f, 1);
		}
		font.a(batch, "Goblins: "+expectedGoblins, -400, 160);
		font.a(b_2.c);
		
	}

	@Override
	public boolean onCellUp (int keycode, SlotStates keys) {
		
		// Keys already marked done are consumed without acting again.
		if (keys.isDone(keycode)) return true;
		
		// T = toggle the type picker
		
		if (keycode == 48) {
			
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
			if (!keys.isActive(59)) { // SHIFT_LEFT
				if (!keys.isActive(129)) { // CONTROL_LEFT
					
					// C = add enemy at cursor
					if (keycode == 31) {
						ActorSpawn enemy = new ActorSpawn();
						
						// Create enemy from current selection
						EntityType type = arena.defaultType;
						
						float x = cursor.d;
						float y = cursor.e;
						enemy.kind = type;
						enemy.position.d = x; 
						enemy.position.e = y;
						
						getWorld().spawns.a(enemy);
						getWorld().spawns.e();
						
						// isEditable means the entity has a NavigationBehaviour. Other kinds get
						// stuns and maintainsPlayerHeight cleared; editable ones copy all three
						// flags from their config defaults.
						if (!isEditable(enemy)) {
							enemy.stuns = false;
							enemy.maintainsPlayerHeight = false;
						} else {
							
							// Update flags
							Actor p = getEntity(enemy);
							if (enemy.stuns != p.config.bombDropsDefault) {
								enemy.stuns = p.config.bombDropsDefault;
								com.badlogic.gdx.e_2.a.a("", "bombDrops to "+enemy.stuns);
							}
							if (enemy.maintainsPlayerHeight != p.config.maintainsPlayerHeightDefault){
								enemy.maintainsPlayerHeight = p.config.maintainsPlayerHeightDefault;
								com.badlogic.gdx.e_2.a.a("", "playerHeight to "+enemy.maintainsPlayerHeight);
							}
							if (enemy.dropsDown != p.config.dropsDownDefault) {
								enemy.dropsDown = p.config.dropsDownDefault;
								com.badlogic.gdx.e_2.a.a("", "dropsDown to "+enemy.dropsDown);
							}
						}
						
						return true;
					}
					
					// DEL = remove hovered enemy
					if (keycode == 67) {
						getWorld().spawns.c(hovered, true);
					}
					
					// R = start velocity towards the cursor
					if (keycode == 46) {
						// The velocity is the offset from the entity's position to the cursor
						// times 4, so a cursor 30 units to the right gives 120. repeat is set to 1
						// only the first time a velocity is given.
						if (selected!=null) {
							Entity e = getEntity(selected);
							if (e.canBeHit()) {
								e.position.a(selected.position);
								e.copyPositionTo(spawnOffset);
								
								if (!selected.hasEffect) {
									selected.repeat = 1;
								}
								
								scratch.a(cursor);
								scratch.b(spawnOffset);
								scratch.b(4f); // multiplier
								
								selected.velocity.a(scratch);
								selected.hasEffect = true;
							}
						}
					}
					
					// V = cycle damage 0..9
					if (keycode == 50) {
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
					if (keycode == 8) {
						// Keys 1..3 map to variants 0..2; with nothing selected the key does
						// nothing.
						setVariant(selected, (short) 0);
					}
					if (keycode == 9) {
						setVariant(selected, (short) 1);
					}
					if (keycode == 10) {
						setVariant(selected, (short) 2);
					}
					
					// M = set target of the selected enemy
					if (keycode == 41) {
						TileWalker pathfinder = world.engine.walker;
						// Without a target, the target becomes the pathfinder's lastCell after
						// tracing from the enemy's cell. With one, it becomes the cursor's cell
						// row. Both are stored as short.
						if (isEditable(selected)) {
							if (!selected.hasTarget()) {
								float x = selected.position.d;
								float y = selected.position.e;
								pathfinder.tileMap.locate(x, y);
								pathfinder.trace(pathfinder.tileMap.getCellX(), pathfinder.tileMap.getCellY());
								selected.targetId = (short) pathfinder.lastCell;
							} else {
								pathfinder.tileMap.locate(cursor.d, cursor.e);
								selected.targetId = (short) pathfinder.tileMap.getCellY();
							}
						}
					}
					
					if (keycode == 30) { // B = bomb drops
						setBombDrops(true);
					}
					
					if (keycode == 34) { // F = maintain player height
						setMaintainsHeight(true);
					}
					
					if (keycode == 35) { // G = drops down
						setDropsDown(true);
					}
					
					// O = add or remove a stone at the cursor
					if (keycode == 43) {
						PointSeries container = world.stageData.stones;
						m position = cursor;
						
						StoneSetup stones = world.currentMapInfo.stoneSetup;
						
						// A stone near the cursor is removed first. A new stone is added only
						// while the count stays below countColor(1).
						Point stone = container.nearest(position.d, position.e);
						
						if (stone!=null) {
							com.badlogic.gdx.e_2.a.a("StoneConatiner", "Removed stone.");
							container.points.c(stone, true);
						} else {
							
							// Count stones in level
							int expected = stones.countColor(1);
							int current = container.points.b;
							
							if (current>=expected) {
								com.badlogic.gdx.e_2.a.a("StoneConatiner", "Cannot add more stones."
										+ " Limit is: "+expected);
								
							} else {
								// Create new stone, Register in level
								com.badlogic.gdx.e_2.a.a("StoneConatiner", "Added stone at: "+position.d+","+position.e);
								stone = new Point();
								stone.position.a(position.d, position.e);
								container.points.a(stone);
							}
						}
						
						container.points.e();
					}
					
				} else if (keycode == 45) { // CTRL+Q
					// CTRL+Q works only in mode 0.
					snapToCursorY();
				}
			} else {
				
				// R = reset start velocity and damage
				if (keycode == 46) {
					if (selected!=null) {
						selected.hasEffect = false;
						selected.damage = 0;
					}
				}
				
				// M = remove target
				if (keycode == 41 && isEditable(hovered)) {
					if (hovered.targetId != -1) {
						hovered.targetId = (short) -1;
					}
				}
				
				// B = reset bomb drops
				if (keycode == 30) {
					setBombDrops(false);
				}
				
				// F = reset maintain player height
				if (keycode == 34) {
					setMaintainsHeight(false);
				}
				
				// G = reset drops down
				if (keycode == 35) {
					setDropsDown(false);
				}
			}
		}
		// Apart from T, C and keys already done, input is reported as not consumed.
		keys.isActive(129);
		return false;
	}

	
	// ============================================================
	//
	// ============================================================
	
	
	/**
	 * Moves the first enemy near the cursor that lies below 128 to the cursor height.
	 */
	private void snapToCursorY() {
		com.badlogic.gdx.utils.a_2<ActorSpawn> spawns = getWorld().spawns;
		hovered = null;
		for (ActorSpawn p : spawns) {
			if (p.position.e(cursor)<1000*1000 && p.position.e<128) {
				p.position.e = cursor.e;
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
			hovered.stuns = bombDrops;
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
		return getWorld().engine.factory.getEntity(sel.kind);
	}
	
	@Override
	public void touchDown (com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
		// The selection follows the hover, so clicking empty space deselects and clears the
		// trajectory target.
		selected = hovered;
		
		// Update the interactive trajectory painter
		trajectory.target = selected;
		
		if (selected!=null) {
			dragOffset.a(selected.position);
			dragOffset.b(cursor);
		}
		
		if (button == 0) {
			mouseLeftDown = true;
		}
		if (button == 1) {
			mouseRightDown = true;
		}
	}
	
	@Override
	public void touchUp (com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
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

	public void drawConnections(k batch) {
		
		// Mark linked pairs of enemies with a plus icon between them
		
		com.badlogic.gdx.utils.a_2<ActorSpawn> spawns = getWorld().spawns;
		// Each spawn is paired only with the next maxBullets-1 spawns in list order. A matching
		// pair gets a plus icon at 0.2 scale halfway between the two entity positions.
		for (int i = 0; i<spawns.b-1; i++) {
			ActorSpawn a = spawns.a(i);
			for (int j = 1; j<BulletManager.maxBullets && i+j<spawns.b; j ++) {
				ActorSpawn b = spawns.a(i+j);
				
				Entity p = getEntity(a);
				p.position.a(a.position);
				p.copyPositionTo(spawnOffset);
				
				p = getEntity(b);
				p.position.a(b.position);
				p.copyPositionTo(scratch);

				if (world.spawner.areCloseAndSameKind(a, b)) {
					float dx = (spawnOffset.d+scratch.d)*0.5f;
					float dy = (spawnOffset.e+scratch.e)*0.5f;
					SpriteDrawing.drawCentered(batch, plusButtonPressed, dx, dy, 0.2f, 0.2f);
				}
			}
		}
		
	}
	
	public void drawEnemies(k batch, int variant) {
		com.badlogic.gdx.utils.a_2<ActorSpawn> spawns = getWorld().spawns;
		for (ActorSpawn enemy : spawns) {
			
			// Variant 3 shows every enemy without an effect plus those whose repeat is 3. Every
			// other variant shows only enemies whose repeat matches.
			if (enemy.repeat != variant && (enemy.hasEffect || variant!=3)) 
				continue;
			
			// Test viewport
			if (viewport.containsPoint(enemy.position, 400)) { 
				m pos = enemy.position;
				
				Entity p = getEntity(enemy);
				p.position.a(pos);
				p.draw(batch);
				
				// The selected enemy is drawn again with alpha animPhase, so it pulses four times
				// a second. The hovered enemy gets an additive extra pass.
				if (enemy==selected) {
					p.tint.setColor(0, 0, 0, animPhase);
					p.draw(batch);
					p.tint.setColor(b_2.c);
				}

				if (enemy==hovered) {
					SpriteDrawing.beginAdditive(batch);
					p.draw(batch);
					SpriteDrawing.endAdditive(batch);
				}
			}
		}
		
		// Reset tint
		batch.a(b_2.c);
	}
	
	/**
	 * Both icons are shown only for enemies without a target. The offsets 85 and 100 stack them
	 * above the enemy.
	 */
	public void drawMaintainsHeightIcon(k batch, ActorSpawn enemy) {
		if (enemy.maintainsPlayerHeight && !enemy.hasTarget()) {
			l.a tex = assets.findSprite("ui/editor/maintainsPlayerHeight");
			m pos = enemy.position;
			batch.a(tex, pos.d+20, pos.e+85);
		}
	}

	public void drawDropsDownIcon(k batch, ActorSpawn enemy) {
		if (enemy.dropsDown && !enemy.hasTarget()) {
			l.a tex2 = assets.findSprite("ui/editor/dropsDown");
			m pos = enemy.position;
			batch.a(tex2, pos.d+20, pos.e+100);
		}
	}

	@Override
	public PainterType getScreenId () {
		return PainterType.EnemyPainter;
	}

	
}
