package com.dorsavo.raven;

/**
 * States of input/GameController. None is 0: the controller's state starts at 0 and setState
 * ignores the state it already has, so its first setState(PLAYING) must differ from it.
 */
public final class GameStates {
	public static final int PLAYING = 1;
	public static final int EDITING = 2;
	public static final int LOCKED = 3;
	public static final int LOADING = 4;

	private GameStates() {
	}
}
