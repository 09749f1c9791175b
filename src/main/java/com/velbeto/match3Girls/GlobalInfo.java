package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Screen sizes of the 480-high virtual screen (HelloWorld.SetCorrectScreenSize sets them), the
 * ground line Billy and the zombies stand on, and the sounds and music of the game.
 */
public class GlobalInfo {
	/**
	 * Defaults fit the 800x480 window. The centre values are half of them, 400 and 240.
	 */
	public static int ScreenWidth = 800;
	public static int ScreenHeight = 480;
	public static float ScaleFactor = 1;
	public static int ScreenCenterX = 400;
	public static int ScreenCenterY = 240;
	// Map y of the feet on the road; map y grows downward like input y.
	public static final int GROUND_LINE = 420;
	public static final boolean USE_EXTERNAL_FILES = false;

	public static Sound SndReload = null;
	public static Sound SndBillyDead = null;
	public static Sound SndHandWeapon = null;
	public static Sound SndPistola = null;
	public static Sound SndRiffle = null;
	public static Sound SndUzi = null;
	public static Sound SndDoor = null;
	public static Sound SndSewer = null;
	public static Sound SndCashIn = null;
	public static Music SongMsc = null;

	public static void Load() {
		SndReload = LoadSound("reload");
		SndBillyDead = LoadSound("billydead");
		SndHandWeapon = LoadSound("handweapon");
		SndPistola = LoadSound("pistola");
		SndRiffle = LoadSound("riffle");
		SndUzi = LoadSound("uzi");
		SndDoor = LoadSound("door");
		SndSewer = LoadSound("sewer");
		SndCashIn = LoadSound("cashin");
		// Music streams from its file while sounds are held whole, and the song loops until it is
		// stopped.
		SongMsc = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/song.wav"));
		SongMsc.setLooping(true);
	}

	static Sound LoadSound(String name) {
		return Gdx.audio.newSound(Gdx.files.internal("data/sounds/" + name + ".wav"));
	}

	public static void Dispose() {
		// A sound stays null if Load never ran or stopped part way, hence the checks.
		Sound[] sounds = { SndReload, SndBillyDead, SndHandWeapon, SndPistola, SndRiffle, SndUzi, SndDoor, SndSewer, SndCashIn };
		for (Sound snd : sounds)
			if (snd != null)
				snd.dispose();
		if (SongMsc != null)
			SongMsc.dispose();
	}

	/**
	 * Load must have run first, as snd is played without a null check.
	 */
	public static void playSound(Sound snd) {
		snd.play();
	}
}
