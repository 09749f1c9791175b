package com.velbeto.match3Girls;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.mockito.MockedConstruction;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

/**
 * Runs the game's own classes without native code: the GL-backed Texture and SpriteBatch are
 * mocked, files, atlases, fonts and animation data are the real ones.
 */
public abstract class GameTestBase {
	/**
	 * JUnit makes a new instance per test, so settings, mocks and touch state start fresh each
	 * time.
	 */
	MockedConstruction<Texture> _textures;
	MockedConstruction<SpriteBatch> _batches;
	Input _input;
	Map<String, Object> _settings = new HashMap<String, Object>();
	IActivityRequestHandler _handler = mock(IActivityRequestHandler.class);
	boolean _touched = false;
	int _touchX = 0, _touchY = 0;

	@Before
	public void SetUpGdx() {
		// Construction mocks act only while open; TearDownGdx closes them so they don't outlive
		// the test.
		_textures = mockConstruction(Texture.class, (t, c) -> {
			when(t.getWidth()).thenReturn(1024);
			when(t.getHeight()).thenReturn(1024);
		});
		// Code that reads the projection matrix gets a real one.
		_batches = mockConstruction(SpriteBatch.class, (sb, c) -> when(sb.getProjectionMatrix()).thenReturn(new Matrix4()));
		Gdx.files = new LwjglFiles();
		Gdx.graphics = mock(Graphics.class);
		// Tap coordinates in the tests assume this 800 × 480 screen.
		when(Gdx.graphics.getWidth()).thenReturn(800);
		when(Gdx.graphics.getHeight()).thenReturn(480);
		// A fixed 1/60 s step makes frame counts exact: 60 frames is one second.
		when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
		when(Gdx.graphics.getGL10()).thenReturn(mock(GL10.class));
		Gdx.audio = mock(Audio.class);
		// Each sound or music gets its own mock.
		when(Gdx.audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		when(Gdx.audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
		Gdx.app = mock(Application.class);
		_input = mock(Input.class);
		// Answers read the fields at call time, so Touch and Release take effect without
		// restubbing.
		when(_input.isTouched()).thenAnswer(i -> _touched);
		when(_input.getX(0)).thenAnswer(i -> _touchX);
		when(_input.getY(0)).thenAnswer(i -> _touchY);
		Gdx.input = _input;
		// The handler keeps its settings in a map, as the desktop start keeps them in Preferences.
		when(_handler.GetIntSetting(anyString())).thenAnswer(i -> _settings.getOrDefault(i.getArgument(0), 0));
		// Unset keys read as 0, as with no saved game.
		doAnswer(i -> _settings.put(i.getArgument(0), i.getArgument(1))).when(_handler).PutIntSetting(anyString(), anyInt());
	}

	@After
	public void TearDownGdx() {
		_textures.close();
		_batches.close();
	}

	HelloWorld StartGame() {
		HelloWorld game = new HelloWorld(_handler);
		game.create();
		return game;
	}

	void Touch(int x, int y) {
		_touched = true;
		_touchX = x;
		_touchY = y;
	}

	void Release() {
		_touched = false;
	}

	void Key(int key, boolean down) {
		// Keys never stubbed read as not pressed, the mock default.
		when(_input.isKeyPressed(key)).thenReturn(down);
	}

	/** Renders frames, one 60 Hz frame each. */
	void Render(HelloWorld game, int frames) {
		for (int i = 0; i < frames; i++)
			game.render();
	}

	/** Starts a new game from the menu and leaves the help screen: the first frame of play is next. */
	Juego StartPlay(HelloWorld game) {
		// Taps the new-game button, then a touch leaves the help screen.
		Tap(game, 550, 170);
		Touch(400, 240);
		Render(game, 1);
		Release();
		return game._juego;
	}

	/** Taps the screen where map x lies now. */
	void TapMap(HelloWorld game, Juego juego, float mapX, int y) {
		// The cast drops the fraction.
		Touch((int)(mapX - juego._map.ScrollX), y);
		Render(game, 1);
		Release();
	}

	/** Taps a regular button at (x, y): a touch, then frames for its animation to end. */
	void Tap(HelloWorld game, int x, int y) {
		Touch(x, y);
		Render(game, 1);
		Release();
		// Release first, then frames for the animation, since a regular button reports only when
		// its animation ends.
		Render(game, 15);
	}
}
