package com.dorsavo.raven.entity;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.ai.behaviour.Toggleable;
import com.dorsavo.spatial.Spatial;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record layout: int kind id, float x and y, hasEffect, float velocity x and y, short damage,
 * repeat and targetId, then bombDrops, maintainsPlayerHeight and dropsDown. read mirrors this
 * order. consumed is not stored, so a loaded spawn starts unconsumed.
 */
public final class ActorSpawn implements Spatial, StreamSerializer, Comparable {
    public EntityType kind;

    public Vector2 position = new Vector2();

    public boolean hasEffect = false;
    public Vector2 velocity = new Vector2();
    public short damage = 0;
    public short repeat = 1;
    public short targetId = -1;
    public boolean maintainsPlayerHeight = true;
    public boolean dropsDown = true;
    public boolean bombDrops = false;
    public boolean consumed;

    @Override
    public final int compareTo(Object other) {
        ActorSpawn oSpawn = (ActorSpawn) other;
        // Orders by position x ascending; equal x gives 0.
        return Float.compare(position.x, oSpawn.position.x);
    }

    public final EntityType getKind() {
        return kind;
    }

    public final Vector2 getPosition() {
        return position;
    }

    @Override
    public final void write(DataOutputStream oos) {
        try {
            oos.writeInt(kind.code);
            oos.writeFloat(position.x);
            oos.writeFloat(position.y);

            oos.writeBoolean(hasEffect);
            oos.writeFloat(velocity.x);
            oos.writeFloat(velocity.y);
            oos.writeShort(damage);
            oos.writeShort(repeat);
            oos.writeShort(targetId);

            oos.writeBoolean(bombDrops);

            oos.writeBoolean(maintainsPlayerHeight);
            oos.writeBoolean(dropsDown);

        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void read(DataInputStream ois) {
        try {
            kind = EntityType.fromCode(ois.readInt());
            position = new Vector2(ois.readFloat(), ois.readFloat());

            hasEffect = ois.readBoolean();
            velocity = new Vector2(ois.readFloat(), ois.readFloat());
            damage = ois.readShort();
            repeat = ois.readShort();
            targetId = ois.readShort();

            bombDrops = ois.readBoolean();

            maintainsPlayerHeight = ois.readBoolean();
            dropsDown = ois.readBoolean();

        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final boolean isConsumed() {
        return consumed;
    }

    public final void consume() {
        this.consumed = true;
    }

    /**
     * With hasEffect, the velocity is applied to the unit, and the unit becomes special with
     * repeat as its override state. Climbers also leave the ground (their bird controller is
     * reset to airborne).
     */
    public final void applyTo(Entity unit) {
        if (hasEffect) {
            unit.velocity.set(velocity);
            unit.makeSpecial();
            unit.setOverrideState(repeat);

            if (unit instanceof Climber) {
                var climber = (Climber) unit;
                climber.bird.reset();
            }
        }

        if (unit instanceof Toggleable) {
            var toggled = (Toggleable) unit;
            // Toggleable units receive targetId as speed, bombDrops as visible, maintainsPlayerHeight
            // as active and dropsDown as locked, whatever hasEffect is.
            toggled.setSpeed(targetId);
            toggled.setVisible(bombDrops);
            toggled.setActive(maintainsPlayerHeight);
            toggled.setLocked(dropsDown);
        }
    }

    public final boolean hasTarget() {
        // -1 means no target.
        return targetId != -1;
    }

    public final short getTargetId() {
        return targetId;
    }

    public final boolean dropsBombs() {
        return bombDrops;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
