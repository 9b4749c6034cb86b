package com.dorsavo.raven;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorsavo.raven.desktop.DesktopLauncher;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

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
				new Lwjgl3Application(this, DesktopLauncher.configuration());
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
		for (Runnable task; (task = tasks.poll()) != null;) task.run();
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
