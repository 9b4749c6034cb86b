package com.dorsavo.raven.unit;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Animation;
import com.dorsavo.anim.Marker;
import com.dorsavo.anim.Mesh;
import com.dorsavo.anim.Triangle;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.entity.effect.Effect;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.unit.config.UnitConfig;
import com.dorsavo.geom.GeometryUtil;

/**
 * Sprite with a unit config, a per-frame collision animation, the projectiles it has spawned and
 * optional effects attached to it.
 */
public class Actor extends Sprite {

	/**
	 * Static, so every actor shares this list. It is cleared at the start of each update and only
	 * holds the removed children of the actor being updated.
	 */
	private static Array<Projectile> expired = new Array<Projectile>();

	public UnitConfig         config;
	public Animation          collision;
	public Array<Projectile>  children;
	public byte               state;
	public float              health = 0;
	/**
	 * Damage still on its way to this actor from the player's ravens; the player's raven assignment
	 * rebuilds it and leaves targets alone whose health it already covers.
	 */
	public int                incomingDamage;
	protected Object          owner;

	private Array<Effect> components;
	private Vector2 scratch = new Vector2();

	public Actor(CameraBounds cameraBounds) {
		super(cameraBounds);
		children = new Array<Projectile>();
	}

	/**
	 * collision comes from config.collisionSequence, which only UnitConfigLibrary.findConfig
	 * fills, so pass a config obtained through that lookup.
	 */
	public final Actor setConfig(UnitConfig config) {

		this.config = config;
		this.collision = config.collisionSequence;
		this.frames = config.textures;

		return this;
	}

	public Vector2 getWorldCentre() {

		// Returns this actor's scratch vector, which is overwritten on the next call. Copy it if
		// it must be kept.
		return scratch.set(position);
	}

	public Mesh getCollisionShape() {

		// The frame is truncated, so frame 2.7 uses mesh 2.
		return collision.meshes.getMesh((int) frameIndex);
	}

	public final Array<Marker> getCollisionParts() {

		return collision.tracks.get((int) frameIndex);
	}

	/**
	 * Called when health reaches zero.
	 */
	protected void onDeath(Input input) {
	}

	/**
	 * Takes the amount off the health and calls onDeath when it runs out.
	 */
	public void takeDamage(float amount, Input input, Projectile projectile, Mesh.Vertex hit) {

		// onDeath fires only on the step where health crosses from positive to zero or below.
		// For example 0.01 minus an amount of 0.016 gives -0.006 and fires once. It never fires if
		// the actor was not alive to begin with.
		if (isAlive()) {
			health -= amount;
			if (!isAlive()) {
				onDeath(input);
			}
		}
	}

	/**
	 * Overridable alive check; defaults to isAlive().
	 */
	public boolean isAliveNow() {

		return isAlive();
	}

	public final boolean isAlive() {

		return health > 0;
	}

	/**
	 * True while the actor's own controller moves it (while health is above zero); a body whose
	 * health has run out is moved by its launch instead.
	 */
	public boolean isAirborne() {

		return isAlive();
	}

	/**
	 * @return true by default; units that take part only while switched on override it.
	 */
	public boolean isActive() {
		return true;
	}

	public final UnitConfig getConfig() {

		return config;
	}

	@Override
	public void reset() {

		super.reset();

		children.clear();

		if (components != null) {
			for (Effect componentAttacks : components) {
				componentAttacks.reset();
			}
		}
	}

	@Override
	public void update(float timestep) {

		super.update(timestep);
		expired.clear();
		for (Projectile child : children) {
			if (child.removed) {
				expired.add(child);
			}
		}
		// Removed children are collected first and dropped after the loop, so children is not
		// changed while it is being iterated.
		children.removeAll(expired, true);

		updateComponents(timestep);
	}

	public void updateComponents(float timestep) {

		if (components != null) {
			for (Effect componentAttacks : components) {
				componentAttacks.update(timestep);
			}
		}
	}

	public final void forEachComponent() {

		if (components != null) {
			for (Effect componentAttacks : components) {

			}
		}
	}

	public final void drawComponents(Batch spriteBatch) {

		if (components != null) {
			for (Effect componentAttacks : components) {
				if (componentAttacks.isActive()) {
					componentAttacks.draw(spriteBatch);
				}
			}
		}
	}

	/**
	 * The list is created on the first effect. The effect is attached only after it has been
	 * added.
	 */
	public final void addEffect(Effect attacks) {

		if (this.components == null) {
			this.components = new Array<Effect>();
		}
		this.components.add(attacks);
		attacks.attach(this);
	}

	/**
	 * Each vertex of this actor's current mesh, moved to world space, is swept by its displacement against the
	 * other actor. Returns true on the first hit.
	 */
	public final boolean collidesWith(Actor actor) {

		for (Vector2 vertex : getCollisionShape().vertices) {
			if (actor.sweepCollision(position.x + vertex.x, position.y + vertex.y, displacement.x, displacement.y) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tests the end point against the mesh triangles first, then sweeps the segment against the mesh outline and each triangle edge.
	 */
	public final Mesh.Vertex sweepCollision(float x, float y, float dx, float dy) {

		// Convert to this actor's local mesh coordinates.
		x -= position.x;
		y -= position.y;
		Mesh mesh = getCollisionShape();

		// The end point of the sweep is (x - dx, y - dy). If it lies inside a triangle, that point
		// and the triangle's material are returned.
		if (mesh.contains(x - dx, y - dy)) {
			for (Triangle triangle : mesh.triangles) {
				if (triangle.contains(x - dx, y - dy)) {
					mesh.bounds.position.set(x - dx, y - dy);
					mesh.bounds.index = triangle.material;
					// The returned vertex is the mesh's shared bounds object, so the next query
					// overwrites it.
					return mesh.bounds;
				}
			}
		}

		// The outline test rejects segments that miss the mesh before any triangle edges are
		// tested.
		boolean hit = mesh.start.intersectsSegment(x, y, x - dx, y - dy) || mesh.end.intersectsSegment(x, y, x - dx, y - dy);

		if (hit) {
			for (Triangle triangle : mesh.triangles) {
				hit = GeometryUtil.segmentIntersectPoint(mesh.bounds.position, triangle.vertexA.x, triangle.vertexA.y, triangle.vertexB.x, triangle.vertexB.y, x, y, x - dx, y - dy)
						|| GeometryUtil.segmentIntersectPoint(mesh.bounds.position, triangle.vertexB.x, triangle.vertexB.y, triangle.vertexC.x, triangle.vertexC.y, x, y, x - dx, y - dy)
						|| GeometryUtil.segmentIntersectPoint(mesh.bounds.position, triangle.vertexC.x, triangle.vertexC.y, triangle.vertexA.x, triangle.vertexA.y, x, y, x - dx, y - dy);
				if (hit) {
					mesh.bounds.index = triangle.material;
					return mesh.bounds;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Returns the material of the triangle under the point, or -1 when the point is outside the
	 * mesh or in no triangle.
	 */
	public final short getCollisionIndexAt(float px, float py) {

		px -= position.x;
		py -= position.y;
		Mesh mesh = getCollisionShape();

		if (mesh.contains(px, py)) {
			for (Triangle triangle : mesh.triangles) {
				if (triangle.contains(px, py)) {
					return triangle.material;
				}
			}
		}
		return -1;
	}

	public final TextureAtlas.AtlasRegion getOverlayTexture(int faction, int frame) {

		return config.overlayTextures.get(faction).get(frame);
	}

	/**
	 * @return false by default
	 */
	public boolean canBeTargeted() {
		return false;
	}

	/**
	 * returns true if this actor is unclaimed or owned by the controller
	 */
	public final boolean canBeOwnedBy(Object controller) {
		// A null owner means the actor is unclaimed, so any controller may take it.
		return owner == null || owner == controller;
	}

	public final void setOwner(Object controller) {
		owner = controller;
	}

	public final void releaseOwner(Object controller) {
		// Only the current owner can release the actor. Calls from anyone else have no effect.
		if (owner == controller) {
			owner = null;
		}
	}

	/**
	 * Hands the actor the factory of its effects (cloaks, parachute); the default adds none.
	 */
	public void setEffectFactory(ParachuteFactory factory) {
	}

	public final void clearComponents() {

		if (components != null) {
			components.clear();
		}
	}

	public boolean isSolid() {

		return false;
	}

	public void onSpawn() {
	}

	public boolean isOnGround() {
		return false;
	}

	public short getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = (byte) state;
	}

	public boolean isInIceCube() {
		return false;
	}

	/**
	 * False once the actor has been removed or has died.
	 */
	public boolean isInPlay() {
		return !removed && isAlive();
	}

	/**
	 * Drawn width of the actor: the width of its first frame.
	 */
	public float getWidth() {
		return frameWidth();
	}

	/**
	 * Drawn height of the actor: the height of its first frame.
	 */
	public float getHeight() {
		return frameHeight();
	}

	/**
	 * @return false by default; flying units (moved by a camera controller) override it.
	 */
	public boolean isFlying() {
		return false;
	}

	/**
	 * @return true once a unit that fires itself at its parent has fired.
	 */
	public boolean isLaunched() {
		return false;
	}

	public boolean isInvincible() {
		return false;
	}

	/**
	 * @return multiplier for speed.
	 */
	public float getSpeedScale() {
		return 1;
	}

	/**
	 * @return multiplier for movement params.
	 */
	public float getScale() {
		return 1;
	}
}
