package com.dorsavo.raven.enemy.ninja;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.WarBanner;

public final class BannerGrunt extends NinjaGrunt {
    WarBanner banner;

    public BannerGrunt(GameWorld world) {
        super(world);
    }

    @Override
    public final void init() {
        super.init();
        // In headless mode no banner is spawned and the field stays null; onAdded checks the
        // same flag before touching it.
        if (!this.game.headless) {
            this.banner = (WarBanner) this.game.spawnUnit(EntityType.WAR_BANNER, true);
            this.banner.carrier = this;
        }
        this.bird.setTopSpeed(320.0f, true);
        // Runs after the speed call above and sets speed to 320 again, plus the controller's
        // interval, aim offset and initial delay.
        configure();
    }

    @Override
    public final void onAdded() {
        super.onAdded();
        if (!this.game.headless) {
            this.banner.setParent(this.parent);
            this.game.placeUnit(this.banner);
        }
    }

    @Override
    public final EntityType getEntityType() {
        return EntityType.BANNER_GRUNT;
    }
}
