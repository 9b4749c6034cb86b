/*
 * Extends EntityLayers with typed lists kept alongside the entity list: added Actors, apart from
 * FloatingBonus, go into units, and Projectiles into projectiles. onRemoved takes them out when
 * update drops a sprite, clear empties them with the base lists, update counts ticks, and toString
 * reports list and layer sizes.
 */
package com.dorsavo.raven.unit;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.bonus.FloatingBonus;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.tint.TintStack;

final public class UnitWorld extends EntityLayers {
	public Array<Actor> units = new Array<Actor>();
	public Array<Projectile> projectiles = new Array<Projectile>();
	
	int ticks = 0;

	private TintStack tintStack = new TintStack();

	final public Array<Actor> getUnits() {
		return this.units;
	}

	@Override
	final public void add(Sprite sprite) {
		super.add(sprite);
		if (sprite instanceof Actor && !(sprite instanceof FloatingBonus)) {
			this.units.add((Actor) sprite);
		}
		
		if (sprite instanceof Projectile) {
			this.projectiles.add((Projectile)sprite);
		}
	}

	@Override
	final public void onRemoved(Sprite e) {
		if (e instanceof Actor) {
			// Identity removal; a sprite that was never listed leaves the list unchanged.
			units.removeValue((Actor) e, true);
		}
		if (e instanceof Projectile) {
			projectiles.removeValue((Projectile) e, true);
		}
	}

	@Override
	final public void clear() {
		super.clear();
		units.clear();
		projectiles.clear();
	}

	@Override
	final public void update(float delta) {
		super.update(delta);
		ticks++;
	}
	
	@Override
	final public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Entities:" + entities.size + " (Units:" + this.units.size + ")");
		b.append("\n");
		b.append("Entities in layers: [");
		for (int i = 0; i < 9; i++) {
			b.append(this.layerEntities.get(i).size + ",");
		}
		// Drops the trailing comma; with nine layers there is always one to drop.
		b.setLength(b.length() - 1);
		b.append("]");
		b.append("\n");
		b.append("Additives in layers: [");
		for (int i = 0; i < 9; i++) {
			b.append(this.layerOverlays.get(i).size + ",");
		}
		b.setLength(b.length() - 1);
		b.append("]");
		b.append("\n");
		b.append("Expended: " + this.expended.size);
		return b.toString();
	}
}
