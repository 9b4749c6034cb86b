package com.dorsavo.raven.enemy.attack;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.flower.LotusFlower;
import com.dorsavo.raven.unit.Actor;

public final class LotusAttack extends Shooter {
    public float offset;
    private Actor owner2;

    public LotusAttack(GameWorld world, Actor boss) {
        super(world, boss);
        this.owner2 = boss;
    }

    @Override
    public final boolean canFireAt(Entity threat) {
        // Fires whenever the owner is more than 200 ahead of its parent.
        return threat.isAheadOf(threat.parent, 200.0f);
    }

    @Override
    public final void fire() {
        // The flower is spawned and recorded by the world and never passed to spawnProjectile. It
        // has 5 health and takes the public offset as its triggerOffset.
        LotusFlower flower = (LotusFlower) this.world.spawnUnitAndRecord(EntityType.LOTUS_FLOWER, false);
        flower.setParent(((Entity) this.owner).parent);
        flower.position.set(this.owner.position.x + this.muzzleOffset.x, this.owner.position.y + this.muzzleOffset.y);
        flower.velocity.set(-this.aimOffset, 0.0f);
        flower.health = 5;
        flower.triggerOffset = this.offset;
    }
}
