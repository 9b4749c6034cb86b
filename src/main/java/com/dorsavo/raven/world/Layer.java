package com.dorsavo.raven.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.NoopAction;
import com.dorsavo.raven.action.condition.Condition;
import com.dorsavo.raven.cutscene.SceneBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the actions, named markers and events of one scene layer for a SceneDirector.
 */
public final class Layer {
	/** The current action. */
	public Action current = null;
	/** Actions played on this layer. */
	public Array<Action> activeEffects = new Array<>();
	/**
	 * Markers by name.
	 */
	private Map<String, Marker> markers = new HashMap<>();
	public Array<Action> pendingEffects = new Array<>();
	public Array<Action> queuedEffects = new Array<>();
	/** Events added by enqueue. */
	public Array<PendingEvent> pendingEvents = new Array<>();
	public Array<PendingEvent> finishedEvents = new Array<>();
	public boolean enabled = true;
	/** Whether the layer is paused. */
	public boolean paused = false;

	/** The owning director, passed to created markers. */
	public SceneDirector world;

	/**
	 * Build an output layer.
	 * @param state the owning director
	 */
	public Layer(SceneDirector state) {
		this.world = state;
	}

	/**
	 * Play an action. The Action has a reset() called.
	 * If the Action is a NoopAction, the sub-actions will be added rather than the NoopAction itself.
	 * Null is ignored.
	 * @param anim the action to play
	 */
	public final void play(Action anim) {
		if (anim == null) return;

		if (anim instanceof NoopAction) {
			// A NoopAction is unwrapped only one level; it is itself neither added nor reset.
			playAll(anim.actions);
		} else {
			addEffect(anim);
		}
	}

	/**
	 * Play multiple actions at once.
	 * Actions are added in order.
	 * @param anims the list of Actions to play
	 */
	public final void playAll(Array<Action> anims) {
		// Nulls are not skipped here, and nested NoopActions are added as they are.
		for (Action action : anims) {
			addEffect(action);
		}
	}

	/**
	 * Adds the action to the active effects and resets it.
	 * @param action the Action to add
	 */
	private void addEffect(Action action) {
		// Playing the same action twice adds it twice and resets it again.
		activeEffects.add(action);
		action.reset();
	}

	/**
	 * Creates a marker with a tint and no anchor.
	 * @param name the marker name
	 * @param tint the marker's tint
	 */
	public final Marker createMarker(String name, Color tint) {
		Marker marker = new Marker(name, this.world, null);
		marker.setTint(tint);
		// A marker with an existing name replaces the earlier one.
		markers.put(name, marker);
		return marker;
	}

	/**
	 * Creates a marker with an anchor actor.
	 * @param name the marker name
	 * @param anchor the anchor actor
	 */
	public final Marker createMarkerWithAnchor(String name, Actor anchor) {
		Marker marker = new Marker(name, this.world, anchor);
		marker.setTint(SceneBase.WHITE);
		this.markers.put(name, marker);
		return marker;
	}

	/**
	 * Updates a marker's anchor.
	 * @param name the marker name
	 * @param anchor the anchor actor
	 */
	public final void setMarkerAnchor(String name, Actor anchor) {
		// Throws NullPointerException if no marker has this name.
		markers.get(name).visuals = anchor;
	}

	/**
	 * Gets a reference to the given marker.
	 * @param name the marker name
	 * @return the marker
	 */
	public final Marker getMarker(String name) {
		// Returns null for an unknown name.
		return this.markers.get(name);
	}

	/**
	 * Adds an event with a condition and two actions.
	 * @param source the condition
	 * @param onStart the first action
	 * @param onEnd the second action
	 */
	public final void enqueue(Condition source, Action onStart, Action onEnd) {
		PendingEvent event = new PendingEvent(source, onStart, onEnd);
		this.pendingEvents.add(event);
	}

	/**
	 * Whether the layer is paused.
	 */
	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Advances the layer; does nothing while it is disabled or paused. The current action is
	 * played on the first update. An event whose condition is met ends the active actions of its
	 * first action's chain (those sharing its owner, without their follow-ups), plays its second
	 * action and moves to finishedEvents. Then every active action acts, and each one that is done
	 * is dropped and its follow-up actions are played.
	 * @param delta seconds since the last update
	 */
	public final void update(float delta) {
		if (!enabled || paused) return;
		if (current != null) {
			play(current);
			current = null;
		}
		for (PendingEvent event : pendingEvents) {
			if (event.source.isMet()) {
				for (Action action : activeEffects) {
					if (action.owner == event.onStart.owner) {
						action.finish();
						queuedEffects.add(action);
					}
				}
				activeEffects.removeAll(queuedEffects, true);
				queuedEffects.clear();
				pendingEffects.add(event.onEnd);
				finishedEvents.add(event);
			}
		}
		pendingEvents.removeAll(finishedEvents, true);
		for (Action action : activeEffects) {
			action.act(delta);
			if (action.isDone()) {
				queuedEffects.add(action);
				pendingEffects.addAll(action.getActions());
			}
		}
		activeEffects.removeAll(queuedEffects, true);
		queuedEffects.clear();
		// Played after the loops, so the arrays are not changed while they are iterated.
		for (int i = 0; i < pendingEffects.size; i++) {
			play(pendingEffects.get(i));
		}
		pendingEffects.clear();
	}
}
