/*
 * Builds game entities by type. createEntity constructs the concrete class, attaches the config
 * found under the key from nameOf, copies health from that config, hands over the effect factory,
 * calls init, then applies a few per-type tweaks. rebuild fills two maps with one fresh entity per
 * EntityType value, keyed by the enum and by the config key, and getTemplate reads the enum-keyed
 * map. The UI assets in context are optional for most paths: without them, textures and the effect
 * factory are skipped, but loadSprite dereferences context directly. Config lookups go through
 * assets.unitConfig, so that must be populated before rebuild or createEntity runs.
 */
package com.dorsavo.raven.entity;

import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.carriage.CarriageBack;
import com.dorsavo.raven.carriage.CarriageBaddy;
import com.dorsavo.raven.carriage.CarriageDriver;
import com.dorsavo.raven.carriage.CarriageKiki;
import com.dorsavo.raven.carriage.CarriageMain;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.e.flame.BellTower;
import com.dorsavo.raven.e.flame.Crate;
import com.dorsavo.raven.e.flame.FlameTorch;
import com.dorsavo.raven.e.flame.Keg;
import com.dorsavo.raven.e.flame.Lantern;
import com.dorsavo.raven.e.flame.TreasureChest;
import com.dorsavo.raven.entity.flower.LotusFlower;
import com.dorsavo.raven.entity.vehicle.ArcherMount;
import com.dorsavo.raven.entity.vehicle.ArcherPassenger;
import com.dorsavo.raven.entity.vehicle.RocketCartMount;
import com.dorsavo.raven.entity.vehicle.RocketPassenger;
import com.dorsavo.raven.enemy.ninja.BannerGrunt;
import com.dorsavo.raven.enemy.ninja.ElusiveNinja;
import com.dorsavo.raven.enemy.ninja.NinjaBomber;
import com.dorsavo.raven.enemy.ninja.NinjaBrute;
import com.dorsavo.raven.enemy.ninja.NinjaGrunt;
import com.dorsavo.raven.enemy.ninja.TeleportingNinja;
import com.dorsavo.raven.entity.tower.ArcherTower;
import com.dorsavo.raven.entity.tower.VikingTower;
import com.dorsavo.raven.entity.heroic.HeroicGargoyle;
import com.dorsavo.raven.entity.heroic.HeroicHorseSkeleton;
import com.dorsavo.raven.entity.heroic.HeroicSkeleton;
import com.dorsavo.raven.entity.heroic.HeroicSkeletonBomber;
import com.dorsavo.raven.deathknight.DeathKnight;
import com.dorsavo.raven.entity.viking.AimedBomber;
import com.dorsavo.raven.entity.viking.BannerUnit;
import com.dorsavo.raven.entity.viking.Maiden;
import com.dorsavo.raven.entity.viking.VikingAxeWarrior;
import com.dorsavo.raven.entity.viking.VikingBomber;
import com.dorsavo.raven.entity.viking.VikingDoubleBomber;
import com.dorsavo.raven.entity.viking.VikingGiant;
import com.dorsavo.raven.entity.viking.VikingWarriorBase;
import com.dorsavo.raven.entity.viking.Witch;
import com.dorsavo.raven.kage.Kage;
import com.dorsavo.raven.physics.TileWalker;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.unit.config.UnitConfig;

import java.util.HashMap;
import java.util.Map;

/************************************************
 * <p>
 * Creates entities of the requested type and applies their configuration, textures and effect
 * factory.
 * </p>
 *
 *
 */
public final class EntityFactory {

    /** A list of objects that have been fetched(this class owns 1 of each) */
    private Map<EntityType, Entity> entitiesByType = new HashMap<>();

    /**
     * Holds the same instances as entitiesByType, keyed by nameOf instead of the enum. NINJA_GRUNT
     * and MEAN_BASTARD share the key "ninjaGrunt", so whichever comes later in EntityType.values()
     * order replaces the other, and this map can hold fewer entries than entitiesByType.
     */
    public Map<String, Entity> entities = new HashMap<>();

    TileWalker world;

    /** textures for object setup */
    UiAssets context;

    /**
     * Passed to every entity constructor. It is also the source of unitConfig for configFor and of
     * cameraBounds for loadSprite.
     */
    public GameWorld assets;

    /** effect factory handed to the entities */
    ParachuteFactory effectFactory;

    /**
     * basic constructor
     */
    public EntityFactory(TileWalker world, GameWorld assets, UiAssets context) {
        // context may be null. Textures, the effect factory and the bell offsets are then skipped,
        // but loadSprite needs it.
        this.context = context;
        this.world = world;
        this.assets = assets;
        // The effect factory is built even when context is null, but createEntity only hands it to
        // entities when context is non-null.
        this.effectFactory = new ParachuteFactory(context);
    }

    /**
     * rebuilds one entity of each type
     */
    public final void rebuild() {
        // clear the dictionaries and rebuild them
        this.entitiesByType.clear();
        // Both maps are emptied before refilling, so every rebuild replaces all templates with
        // newly constructed instances rather than reusing earlier ones.
        this.entities.clear();
        for (EntityType type : EntityType.values()) {
            // If createEntity reaches its default branch it returns null, and that null is stored
            // as the template for the type.
            Entity x = createEntity(type);
            entitiesByType.put(type, x);
            entities.put(nameOf(type), x);
        }
    } // end rebuild method

    /**
     * populated cache of entities.
     *
     * @param id the entity type
     */
    public final Entity getTemplate(EntityType id) {
        // A type stored with a null template and a type never stored both yield null. Before the
        // first rebuild the map is empty, so every lookup returns null.
        if (entitiesByType.containsKey(id))
            return entitiesByType.get(id);
        else
            return null;
    } // end method

    /**
     * creates a new entity and returns it
     *
     * @param type the type of the entity desired
     * @return The desired entity or null
     */
    public final Entity createEntity(EntityType type) {
        // The entity stays null only when the default branch is taken, which returns before any
        // config or init work.
        Entity entity = null;

        // Several types share a class: NOOB_GRUNT, NINJA_GRUNT, MEAN_BASTARD and MAIN_CHAR all
        // build NinjaGrunt, VIKING_TOWER_SHIELDED and VIKING_TOWER both build VikingTower, and
        // ROCKET_CART_WITH_ARCHER and ROCKET_CART_MOUNT both build RocketCartMount. These pairs
        // differ only by their config key and by the second switch below.
        switch (type) {
            case NOOB_GRUNT:
                entity = new NinjaGrunt(assets);
                break;
            case VIKING_TOWER_SHIELDED:
                entity = new VikingTower(assets);
                break;
            case ROCKET_CART_WITH_ARCHER:
                entity = new RocketCartMount(assets);
                break;
            case NINJA_GRUNT:
                entity = new NinjaGrunt(assets);
                break;
            case MEAN_BASTARD:
                entity = new NinjaGrunt(assets);
                break;
            case FRIENDLY_KAGE:
                entity = new Kage(assets);
                break;
            case SUMO_PODGE:
                entity = new SumoPodge(assets);
                break;
            case ROBBER_PADFOOT:
                // The loot-dropping ground runner; it shares its simple name with the ninja grunt
                // imported above.
                entity = new com.dorsavo.raven.entity.NinjaGrunt(assets);
                break;
            case NINJA_BOMBER:
                entity = new NinjaBomber(assets);
                break;
            case WEAK_MONK:
                entity = new WeakMonk(assets);
                break;
            case SCARECROW:
                entity = new ScarecrowEnemy(assets);
                break;
            case WAR_BANNER:
                entity = new WarBanner(assets);
                break;
            case CRATE:
                entity = new Crate(assets);
                break;
            case VIKING_GIANT:
                entity = new VikingGiant(assets);
                break;
            case PORCUPINE_PODGE:
                entity = new PorcupinePodge(assets);
                break;
            case LANTERN:
                entity = new Lantern(assets);
                break;
            case VIKING_WARRIOR:
                entity = new VikingWarriorBase(assets);
                break;
            case BANNER_GRUNT:
                entity = new BannerGrunt(assets);
                break;
            case ELUSIVE_NINJA:
                entity = new ElusiveNinja(assets);
                break;
            case WALL_TORCH:
                entity = new FlameTorch(assets);
                break;
            case MAIDEN:
                entity = new Maiden(assets);
                break;
            case VIKING_WITCH:
                entity = new Witch(assets);
                break;
            case MAIN_CHAR:
                entity = new NinjaGrunt(assets);
                break;
            case CARRIAGE_MAIN:
                entity = new CarriageMain(assets);
                break;
            case CARRIAGE_BACK:
                entity = new CarriageBack(assets);
                break;
            case CARRIAGE_BADDY:
                entity = new CarriageBaddy(assets);
                break;
            case CARRIAGE_KIKI:
                entity = new CarriageKiki(assets);
                break;
            case CARRIAGE_DRIVER:
                entity = new CarriageDriver(assets);
                break;
            case VIKING_BOMBER:
                entity = new VikingBomber(assets);
                break;
            case LOTUS_FLOWER:
                entity = new LotusFlower(assets);
                break;
            case VIKING_TOWER:
                entity = new VikingTower(assets);
                break;
            case VIKING_AXE_PASSENGER:
                entity = new VikingAxeWarrior(assets);
                break;
            case VIKING_BANNER:
                entity = new VikingBanner(assets);
                break;
            case BANNER_VIKING:
                entity = new BannerUnit(assets);
                break;
            case VIKING_DOUBLE_BOMBER:
                entity = new VikingDoubleBomber(assets);
                break;
            case VIKING_SHIELDED_DOUBLE_BOMBER:
                entity = new AimedBomber(assets);
                break;
            case ARCHER_MOUNT:
                entity = new ArcherMount(assets);
                break;
            case ARCHER_PASSENGER:
                entity = new ArcherPassenger(assets);
                break;
            case KEG:
                entity = new Keg(assets);
                break;
            case BELL_TOWER:
                // The bell shatter offsets come from the UI assets. Without context the tower is
                // given null offsets instead.
                entity = new BellTower(assets, context != null ? context.bellShatterOffsets : null);
                break;
            case FLYING_SUMO:
                entity = new FlyingSumo(assets);
                break;
            case TREASURE_CHEST:
                entity = new TreasureChest(assets);
                break;
            case ROCKET_CART_MOUNT:
                entity = new RocketCartMount(assets);
                break;
            case ROCKET_PASSENGER:
                entity = new RocketPassenger(assets);
                break;
            case TELEPORTING_NINJA:
                entity = new TeleportingNinja(assets);
                break;
            case NINJA_BRUTE:
                entity = new NinjaBrute(assets);
                break;
            case ARCHER_TOWER:
                entity = new ArcherTower(assets);
                break;
            case TIMELAPSE_MONK:
                entity = new TimelapseMonk(assets);
                break;
            case DEATH_KNIGHT:
                entity = new DeathKnight(assets);
                break;
            case HEROIC_SKELETON:
                entity = new HeroicSkeleton(assets);
                break;
            case HEROIC_HORSE_SKELETON:
                entity = new HeroicHorseSkeleton(assets);
                break;
            case HEROIC_SKELETON_BOMBER:
                entity = new HeroicSkeletonBomber(assets);
                break;
            case HEROIC_GARGOYLE:
                entity = new HeroicGargoyle(assets);
                break;
            case WITCH_ROCK:
                // The rock the viking witch carries on its rope.
                entity = new com.dorsavo.raven.enemy.Witch(assets);
                break;
            // Returns null with no config, health, effect factory or init applied.
            default:
                // unknown type, nothing to set up
                return entity;
        }

        // setConfig runs before the health copy on the next line and before init, so both see this
        // type's config. A type with no case in nameOf looks up its config under a null key.
        entity.setConfig(this.configFor(type));
        // restore unit health from its config
        entity.health = entity.config.health;
        // The effect factory is passed only when UI assets exist. Overrides such as
        // TimelapseMonk.setEffectFactory dereference the factory's game to find sprites, so they
        // need it.
        if (this.context != null) {
            entity.setEffectFactory(this.effectFactory);
        }
        // init runs after config, health and effect factory are in place. The per-type tweaks
        // below run after init, so they override whatever init set up.
        entity.init();

        // very special code that causes units to act differently than normal
        switch (type) {
            // This configure call and the "noobGrunt" config are the only things separating
            // NOOB_GRUNT from a plain NINJA_GRUNT.
            case NOOB_GRUNT:
                ((NinjaGrunt) entity).configure();
                break;
            case VIKING_TOWER_SHIELDED:
                ((VikingTower) entity).retreat();
                break;
            case ROCKET_CART_WITH_ARCHER:
                ((RocketCartMount) entity).hasArcher = true;
                break;
            default:
                // do nothing!
                break;
        }
        return entity;
    } // end createEntity

    /**
     * converts the entity type to the appropiate key in the config file
     *
     * @param type
     * @return
     */
    private static String nameOf(EntityType type) {
        // Stays null for any type without a case, and rebuild then uses null as the map key.
        String e = null;
        // Every key except two is the enum name in camelCase, for example
        // VIKING_SHIELDED_DOUBLE_BOMBER becomes "vikingShieldedDoubleBomber". The two exceptions
        // are MEAN_BASTARD and ELUSIVE_NINJA.
        switch (type) {
            case NOOB_GRUNT:
                e = "noobGrunt";
                break;
            case VIKING_TOWER_SHIELDED:
                e = "vikingTowerShielded";
                break;
            case ROCKET_CART_WITH_ARCHER:
                e = "rocketCartWithArcher";
                break;
            case NINJA_GRUNT:
                e = "ninjaGrunt";
                break;
            case MEAN_BASTARD:
                // MEAN_BASTARD reuses the ninja grunt key, so it loads the same config as
                // NINJA_GRUNT. It also collides with NINJA_GRUNT in the name-keyed map.
                e = "ninjaGrunt";
                break;
            case FRIENDLY_KAGE:
                e = "friendlyKage";
                break;
            case SUMO_PODGE:
                e = "sumoPodge";
                break;
            case ROBBER_PADFOOT:
                e = "robberPadfoot";
                break;
            case NINJA_BOMBER:
                e = "ninjaBomber";
                break;
            case WEAK_MONK:
                e = "weakMonk";
                break;
            case SCARECROW:
                e = "scarecrow";
                break;
            case WAR_BANNER:
                e = "warBanner";
                break;
            case CRATE:
                e = "crate";
                break;
            case VIKING_GIANT:
                e = "vikingGiant";
                break;
            case PORCUPINE_PODGE:
                e = "porcupinePodge";
                break;
            case LANTERN:
                e = "lantern";
                break;
            case VIKING_WARRIOR:
                e = "vikingWarrior";
                break;
            case BANNER_GRUNT:
                e = "bannerGrunt";
                break;
            case ELUSIVE_NINJA:
                // ELUSIVE_NINJA is the one type whose key is not derived from its enum name.
                e = "dropDownGrunt";
                break;
            case WALL_TORCH:
                e = "wallTorch";
                break;
            case MAIDEN:
                e = "maiden";
                break;
            case VIKING_WITCH:
                e = "vikingWitch";
                break;
            case MAIN_CHAR:
                e = "mainChar";
                break;
            case CARRIAGE_MAIN:
                e = "carriageMain";
                break;
            case CARRIAGE_BACK:
                e = "carriageBack";
                break;
            case CARRIAGE_BADDY:
                e = "carriageBaddy";
                break;
            case CARRIAGE_KIKI:
                e = "carriageKiki";
                break;
            case CARRIAGE_DRIVER:
                e = "carriageDriver";
                break;
            case VIKING_BOMBER:
                e = "vikingBomber";
                break;
            case LOTUS_FLOWER:
                e = "lotusFlower";
                break;
            case VIKING_TOWER:
                e = "vikingTower";
                break;
            case VIKING_AXE_PASSENGER:
                e = "vikingAxePassenger";
                break;
            case VIKING_BANNER:
                e = "vikingBanner";
                break;
            case BANNER_VIKING:
                e = "bannerViking";
                break;
            case VIKING_DOUBLE_BOMBER:
                e = "vikingDoubleBomber";
                break;
            case VIKING_SHIELDED_DOUBLE_BOMBER:
                e = "vikingShieldedDoubleBomber";
                break;
            case ARCHER_MOUNT:
                e = "archerMount";
                break;
            case ARCHER_PASSENGER:
                e = "archerPassenger";
                break;
            case KEG:
                e = "keg";
                break;
            case BELL_TOWER:
                e = "bellTower";
                break;
            case FLYING_SUMO:
                e = "flyingSumo";
                break;
            case TREASURE_CHEST:
                e = "treasureChest";
                break;
            case ROCKET_CART_MOUNT:
                e = "rocketCartMount";
                break;
            case ROCKET_PASSENGER:
                e = "rocketPassenger";
                break;
            case TELEPORTING_NINJA:
                e = "teleportingNinja";
                break;
            case NINJA_BRUTE:
                e = "ninjaBrute";
                break;
            case ARCHER_TOWER:
                e = "archerTower";
                break;
            case TIMELAPSE_MONK:
                e = "timelapseMonk";
                break;
            case DEATH_KNIGHT:
                e = "deathKnight";
                break;
            case HEROIC_SKELETON:
                e = "heroicSkeleton";
                break;
            case HEROIC_HORSE_SKELETON:
                e = "heroicHorseSkeleton";
                break;
            case HEROIC_SKELETON_BOMBER:
                e = "heroicSkeletonBomber";
                break;
            case HEROIC_GARGOYLE:
                e = "heroicGargoyle";
                break;
            case WITCH_ROCK:
                e = "witchRock";
                break;
            default:
                // do nothing!
                break;

        } // end switch
        // The same string serves as the config lookup key in configFor and as the key of the
        // entities map in rebuild.
        return e;
    }

    /**
     * fetches the parsed configuration from the global config list
     *
     * @param type
     * @return
     */
    public final UnitConfig configFor(EntityType type) {
        // get the config by name
        UnitConfig c = assets.unitConfig.findConfig(nameOf(type));
        // apply textures only when ui assets are available
        if (this.context != null) {
            // Textures are attached onto the config object that findConfig returned. Without UI
            // assets the config is returned with no textures attached.
            this.assets.unitConfig.attachTextures(c, this.context.atlas);
        }
        // createEntity passes this straight to setConfig, so a config attached here is what init
        // later sees.
        return c;
    }

    /**
     * creates a sprite showing the named region
     */
    public final Sprite loadSprite(String name) {
        // The sprite is bounded by the world's camera bounds.
        Sprite result = new Sprite(assets.cameraBounds);
        // Unlike the rest of the factory, this needs a non-null context; no null check guards it.
        result.frames = this.context.findSprites(name);
        return result;
    } // end method

} // end class
