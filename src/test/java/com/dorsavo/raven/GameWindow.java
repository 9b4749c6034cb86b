package com.dorsavo.raven;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.dorsavo.raven.desktop.DesktopLauncher;
import com.dorsavo.raven.state.daily.DailyChallenge;
import com.dorsavo.raven.worldmap.Gate;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;

/**
 * A game window for tests: RavenGame made as DesktopLauncher makes it (the same stand-ins and
 * window settings), run in libGDX's LWJGL3 backend on a thread of its own (an X display is needed:
 * xvfb-run -a mvn -B test). Open one per test class (@BeforeClass / @AfterClass): a start costs
 * seconds. Code handed to call/run runs on the render thread right after a frame is drawn (before
 * it is shown), so a screenshot taken there is that frame.
 */
public final class GameWindow implements ApplicationListener {

	public final RavenGame game = DesktopLauncher.game();
	private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final Thread thread;
	private volatile Throwable failure;

	private GameWindow() {
		thread = new Thread(() -> {
			try {
				DesktopLauncher.open(this);
			} catch (Throwable t) {
				failure = t;
			}
		}, "GameWindow");
		thread.setDaemon(true);
		thread.start();
	}

	/** Opens the window and waits for the first frame. */
	public static GameWindow open() {
		GameWindow window = new GameWindow();
		window.frames(1);
		return window;
	}

	/** Opens the window and waits for the world map. */
	public static GameWindow openOnMap() {
		GameWindow window = open();
		window.waitFor("the world map", 30, () -> window.game.uiStage != null);
		return window;
	}

	/** Closes every dialog of the menu host. */
	public void closeDialogs() {
		run(() -> game.uiStage.screenStack.computeSizes());
	}

	/** The gate of a map's node on the world map. */
	public Gate stage(int map) {
		return call(() -> game.uiStage.tutorialActor.nodeController.nodes.findNodeForMap(map).getGate());
	}

	/**
	 * Starts a gate's level as the level-start dialog does, and waits until it runs. The dailies
	 * fall on random stages: one on this gate is put off, so the level is a plain one.
	 */
	public void startLevel(Gate gate) {
		run(() -> {
			for (DailyChallenge daily : game.gamerState.getDailies().getAll()) {
				if (daily.currentMap == gate.index && !gate.isGauntlet()) daily.active = false;
			}
			game.uiStage.gate = gate;
			game.uiStage.retryLevel();
		});
		waitPlaying();
	}

	/** Waits until the level plays, with no dialog open. */
	public void waitPlaying() {
		waitFor("the level", 30, () -> game.worldMapScreen.getState() == GameStates.PLAYING
				&& !game.uiStage.isHintVisible() && dialog() == null);
	}

	/**
	 * Plays on, 1/60 s a step of the level loop (RavenGame.updateLevel, as a frame does while no
	 * dialog is open), until the condition holds; at most the given seconds of play.
	 */
	public void playUntil(String what, float seconds, Callable<Boolean> condition) {
		boolean met = call(() -> {
			Method updateLevel = RavenGame.class.getDeclaredMethod("updateLevel", float.class);
			updateLevel.setAccessible(true);
			for (int i = 0; i < seconds * 60 && !condition.call(); i++) {
				if (!game.uiStage.isBusy()) updateLevel.invoke(game, 1 / 60f);
			}
			return condition.call();
		});
		if (!met) throw new AssertionError("within " + seconds + " s of play: " + what);
		frames(1);
	}

	/** Leaves the level (R) for the world map, and gives back the lives the starts took. */
	public void backToMap() {
		closeDialogs();
		key(Input.Keys.R);
		run(() -> {
			game.uiStage.screenStack.computeSizes(); // a notice the map may show
			game.gamerState.addLives(game.gamerState.getMaxLives());
		});
	}

	/**
	 * Runs code on the render thread after the next frame and gives back its result (called on
	 * the render thread, it runs the code at once).
	 */
	public <T> T call(Callable<T> code) {
		if (Thread.currentThread() == thread) {
			try {
				return code.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		FutureTask<T> task = new FutureTask<>(code);
		tasks.add(task);
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			check();
			try {
				return task.get(50, TimeUnit.MILLISECONDS);
			} catch (TimeoutException e) {
				if (System.currentTimeMillis() > end) throw new AssertionError("no frame for 60 s");
			} catch (Exception e) {
				throw new AssertionError(e.getCause() != null ? e.getCause() : e);
			}
		}
	}

	public void run(Runnable code) {
		call(() -> {
			code.run();
			return null;
		});
	}

	/** Waits for n frames. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) run(() -> {});
	}

	/** Waits, frame by frame, until the condition (checked on the render thread) holds. */
	public void waitFor(String what, float seconds, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!call(condition)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("waited " + seconds + " s for " + what);
		}
	}

	/** The frame just drawn (read on the render thread; the caller disposes it). */
	public Pixmap screenshot() {
		return call(() -> Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(),
				Gdx.graphics.getBackBufferHeight()));
	}

	/** Whether the frame just drawn has more than one colour. */
	public boolean frameHasDetail() {
		Pixmap frame = screenshot();
		try {
			return hasDetail(frame);
		} finally {
			frame.dispose();
		}
	}

	/** Whether a picture has more than one colour. */
	public static boolean hasDetail(Pixmap pixmap) {
		int first = pixmap.getPixel(0, 0);
		for (int y = 0; y < pixmap.getHeight(); y += 3) {
			for (int x = 0; x < pixmap.getWidth(); x += 3) {
				if (pixmap.getPixel(x, y) != first) return true;
			}
		}
		return false;
	}

	/** Taps the game's input at a point of the 1280x720 virtual screen (y up), as a touch would. */
	public void tap(float x, float y) {
		run(() -> {
			int screenX = Math.round(x * Gdx.graphics.getWidth() / RavenGame.VIRTUAL_WIDTH);
			int screenY = Math.round((RavenGame.VIRTUAL_HEIGHT - y) * Gdx.graphics.getHeight() / RavenGame.VIRTUAL_HEIGHT);
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown(screenX, screenY, 0, 0);
			input.touchUp(screenX, screenY, 0, 0);
		});
	}

	/** Taps the centre of an actor of a stage laid out on the 1280x720 virtual screen. */
	public void tap(Actor actor) {
		Vector2 centre = call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		tap(centre.x, centre.y);
	}

	/** The dialog on top of the game's screen stack (null when none is open). */
	public Actor dialog() {
		return call(() -> game.uiStage.screenStack.current);
	}

	/** Taps the text button reading text in the dialog on top, then lets a frame pass. */
	public void tap(String text) {
		Actor button = call(() -> find(game.uiStage.screenStack.current, TextButton.class,
				b -> b.getText().toString().equals(text)));
		if (button == null) throw new AssertionError("no button \"" + text + "\" in " + dialog());
		tap(button);
		frames(1);
	}

	/** The first actor of a type under root (root included) that the test accepts, or null. */
	public static <T extends Actor> T find(Actor root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
		if (root instanceof Group) {
			for (Actor child : ((Group) root).getChildren()) {
				T found = find(child, type, test);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A field of an object, private or not, as the tests read what a dialog keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// in a superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}

	/** Presses and releases a key (com.badlogic.gdx.Input.Keys). */
	public void key(int keycode) {
		run(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			input.keyDown(keycode);
			input.keyUp(keycode);
		});
	}

	/** Closes the window and hands libGDX back to whatever starts it next. */
	public void close() throws InterruptedException {
		tasks.add(() -> Gdx.app.exit());
		thread.join(30000);
		Gdx.app = null;
		Gdx.graphics = null;
		Gdx.input = null;
		Gdx.files = null;
		Gdx.audio = null;
		Gdx.gl = null;
		Gdx.gl20 = null;
		Gdx.gl30 = null;
		if (failure != null) throw new AssertionError("the game stopped", failure);
	}

	private void check() {
		if (failure != null) throw new AssertionError("the game stopped", failure);
		if (!thread.isAlive()) throw new AssertionError("the window closed");
	}

	@Override
	public void create() {
		game.create();
	}

	@Override
	public void render() {
		game.render();
		// Only the tasks queued before this frame: one handed in while they run waits for the next.
		for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
	}

	@Override
	public void resize(int width, int height) {
		game.resize(width, height);
	}

	@Override
	public void pause() {
		game.pause();
	}

	@Override
	public void resume() {
		game.resume();
	}

	@Override
	public void dispose() {
		game.dispose();
	}
}
