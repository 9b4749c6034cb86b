package com.dorsavo.raven.model;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.files.FileHandle;
import com.dorsavo.raven.HeadlessUi;
import com.dorsavo.raven.RavenGame;
import org.junit.Test;

public class SettingsApplierTest {
	/** The headless backend's music, keeping the volume it is given. */
	static final class HeardMusic extends MockMusic {
		float volume;

		@Override
		public void setVolume(float volume) {
			this.volume = volume;
		}
	}

	@Test
	public void settingsSetTheSoundAndMusicVolumes() {
		RavenGame game = HeadlessUi.game();
		HeardMusic music = new HeardMusic();
		Audio audio = Gdx.audio;
		Gdx.audio = new MockAudio() {
			@Override
			public Music newMusic(FileHandle file) {
				return music;
			}
		};
		try {
			game.gameContext.music.play("data/music/level.ogg");
			game.gameContext.music.update(2f); // faded in
			Settings settings = game.gamerState.getGameSettings();
			settings.soundVolume = 40;
			settings.musicVolume = 30;
			SettingsApplier applier = new SettingsApplier(game, null, game.gameContext);
			applier.applySoundVolume();
			applier.applyMusicVolume();

			assertEquals(0.4f, game.gameContext.effects.volume, 1e-6f);
			assertEquals(0.3f, music.volume, 1e-6f);
		} finally {
			game.gameContext.music.fadeOutAll();
			game.gameContext.music.update(2f);
			Gdx.audio = audio;
		}
	}
}
