package com.velbeto.match3Girls;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.ixrilia.zc.Controller;
import com.ixrilia.zc.DeviceSearch;
import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IJoystickListener;
import com.ixrilia.zc.event.JoystickEvent;
import com.ixrilia.zc.ui.State;
import com.ixrilia.zc.ui.StateManager;
import com.ixrilia.zc.ui.UserChoiceState;

/**
 * The desktop start: runs HelloWorld in an 800x480 GL10 window and is the IActivityRequestHandler
 * the phone activity was. Settings are kept in libGDX Preferences, so they outlive the program.
 * postScore, showAds, ShowRate, ShowMorGames, UnlockAchivement, ShowScoreLoop, ShowVideoAd,
 * LoadPushNotification, GetLevelInMarket and HideLoadingScreen reach ad, score, rating and push
 * services that do not exist here: they are plain stand-ins that log one line each.
 * ConnectIxrilia opens the Ixrilia controller menus in the terminal: the number of a choice selects
 * it and b goes back; a connected controller's stick and buttons reach the game on the render thread.
 */
public class DesktopLauncher implements IActivityRequestHandler, IJoystickListener, IButtonListener {
	static final String TAG = "DesktopLauncher";
	static final String PREFERENCES = "billy-zombies";

	HelloWorld _game = null;
	Controller _controller = new Controller();
	StateManager _stateManager = new StateManager(_controller, new DeviceSearch());
	Thread _terminal = null;

	public DesktopLauncher() {
		_controller.addJoystickListener(this);
		_controller.addButtonListener(this);
		// ShowState is given each state the manager reports.
		_stateManager.setListener(this::ShowState);
	}

	public static void main(String[] args) {
		final DesktopLauncher launcher = new DesktopLauncher();
		launcher._game = new HelloWorld(launcher);
		launcher._game.UseIxrilia = true;

		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Billy and the zombies";
		config.width = 800;
		config.height = 480;
		config.useGL20 = false;
		new LwjglApplication(launcher._game, config);
		// Escape is the back key of the phone the game came from.
		Gdx.app.postRunnable(() -> Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.ESCAPE)
					launcher._game.BackButtonPressed();
				return false;
			}
		}));
	}

	Preferences Settings() {
		return Gdx.app.getPreferences(PREFERENCES);
	}

	@Override
	public int GetIntSetting(String name) {
		// A setting never stored reads as 0.
		return Settings().getInteger(name, 0);
	}

	@Override
	public void PutIntSetting(String name, int value) {
		// Each put is flushed at once, so the value reaches disk even if the program ends right
		// after.
		Settings().putInteger(name, value);
		Settings().flush();
	}

	@Override
	public String GetStringSetting(String name) {
		// A setting never stored reads as "".
		return Settings().getString(name, "");
	}

	@Override
	public void PutStringSetting(String name, String value) {
		Settings().putString(name, value);
		Settings().flush();
	}

	@Override
	public boolean GetBooleanSetting(String name) {
		// A setting never stored reads as false.
		return Settings().getBoolean(name, false);
	}

	@Override
	public void PutBooleanSetting(String name, boolean value) {
		Settings().putBoolean(name, value);
		Settings().flush();
	}

	// ---- Ixrilia controller ----

	@Override
	public void ConnectIxrilia() {
		// Only one terminal reader is ever started, however often this is called. The connection
		// process starts again on every call.
		if (_terminal == null) {
			_terminal = new Thread(this::ReadTerminal, "ixrilia-terminal");
			_terminal.setDaemon(true);
			_terminal.start();
		}
		_stateManager.startConnectionProcess();
	}

	/** Prints the state the controller menus are in, with its numbered choices. */
	void ShowState(State state) {
		// The hidden state means the menus are closed, so no title or choices are printed.
		if (state == _stateManager.getHiddenState()) {
			System.out.println("== Controller menu closed");
			return;
		}
		System.out.println("== " + state.getTitle());
		if (state instanceof UserChoiceState) {
			UserChoiceState menu = (UserChoiceState) state;
			String[] choices = menu.getChoiceList();
			// Choices are numbered from 1. Choose subtracts 1 to get the index.
			for (int i = 0; i < choices.length; i++)
				System.out.println((i + 1) + ") " + choices[i]);
			System.out.println("b) " + menu.getBackCommandMessage());
		}
	}

	void ReadTerminal() {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		try {
			String line;
			// Reads until System.in ends. The thread then ends but _terminal stays set, so a later
			// ConnectIxrilia starts no new reader.
			while ((line = in.readLine()) != null)
				Choose(line.trim());
		}
		catch (Exception e) {
			Gdx.app.error(TAG, "terminal closed", e);
		}
	}

	/** A typed line: "b" goes back, a number selects that choice of the menu shown. */
	void Choose(String line) {
		// Runs on the terminal thread, so menu transitions are made from there, not from the
		// render thread.
		State state = _stateManager.getCurrentState();
		if (line.equals("b")) {
			// A state without a back state ignores b.
			if (state.getBackState() != null)
				_stateManager.transition(state, state.getBackState());
			return;
		}
		// NumberFormatException is an IllegalArgumentException, so text that is not a number
		// reports as no such choice, like an index out of range. States that offer no choices
		// ignore numbers.
		try {
			if (state instanceof UserChoiceState)
				((UserChoiceState) state).select(Integer.parseInt(line) - 1);
		}
		catch (IllegalArgumentException e) {
			System.out.println("No such choice: " + line);
		}
	}

	@Override
	public void joystickMoved(JoystickEvent e) {
		// Each stick axis is scaled to -100..100 before it reaches the game.
		final int x = e.getScaledX(-100, 100);
		final int y = e.getScaledY(-100, 100);
		// Controller events arrive off the render thread. Values are read here, and the game is
		// reached only through postRunnable.
		Gdx.app.postRunnable(() -> _game.IxriliaStick(x, y));
	}

	@Override
	public void buttonPressed(ButtonEvent e) {
		final int id = e.getButtonID();
		// The button id is read now, and the game gets it later on the render thread.
		Gdx.app.postRunnable(() -> _game.IxriliaKey(id, true));
	}

	@Override
	public void buttonReleased(ButtonEvent e) {
		final int id = e.getButtonID();
		Gdx.app.postRunnable(() -> _game.IxriliaKey(id, false));
	}

	// ---- stand-ins for the phone's services ----

	@Override
	public void postScore(int score, int timeInSeconds) {
		Gdx.app.log(TAG, "postScore " + score + " in " + timeInSeconds + " s: no score service here");
	}

	@Override
	public void showAds(boolean show) {
		Gdx.app.log(TAG, "showAds " + show + ": no ad service here");
	}

	@Override
	public void HideLoadingScreen() {
		Gdx.app.log(TAG, "HideLoadingScreen: no loading screen here");
	}

	@Override
	public void ShowRate() {
		Gdx.app.log(TAG, "ShowRate: no rating service here");
	}

	@Override
	public void ShowMorGames() {
		Gdx.app.log(TAG, "ShowMorGames: no market here");
	}

	@Override
	public void UnlockAchivement(String achivement) {
		Gdx.app.log(TAG, "UnlockAchivement " + achivement + ": no achievement service here");
	}

	@Override
	public void ShowScoreLoop() {
		Gdx.app.log(TAG, "ShowScoreLoop: no score service here");
	}

	@Override
	public void ShowVideoAd() {
		Gdx.app.log(TAG, "ShowVideoAd: no ad service here");
	}

	@Override
	public void LoadPushNotification() {
		Gdx.app.log(TAG, "LoadPushNotification: no push service here");
	}

	@Override
	public void GetLevelInMarket(int points) {
		Gdx.app.log(TAG, "GetLevelInMarket " + points + ": no market here");
	}
}
