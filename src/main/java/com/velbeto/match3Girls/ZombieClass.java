package com.velbeto.match3Girls;

import FenvoVan.AnimPlayer;
import FenvoVan.Timer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * One zombie of Juego's pool. All zombies share one AnimPlayer holding the ZOMBIE1 animations;
 * each keeps its own animation and frame position and loads them into the player before using it.
 */
public class ZombieClass {
	static final float ATTACK_DISTANCE = 80;
	static final float WALK_SPEED = 1.2f;
	// Damage per 60 Hz frame a zombie of Shield 1 deals while attacking.
	static final float DAMAGE_PER_FRAME = 0.3f;

	// Set once the hit sound played this frame; Juego clears it every frame.
	public static boolean HasPlaySndHit = false;

	AnimPlayer _player = null;
	BloodManager _bloodManager = null;

	public boolean Die = true;
	public float X = 0;
	public float Y = GlobalInfo.GROUND_LINE;
	// Toughness: damage taken is divided by it, and a kill pays Shield*10.
	public float Shield = 1;
	public boolean FaceLeft = false;
	float _energy = 100;

	public boolean _muriendo = false;
	// Reeling from a hit: neither shots nor blows land until _timerHit ends.
	public boolean _zombieHit = false;
	public boolean _zombieAtk = false;
	public float _zombieDamage = 0;
	// A blow lands once per swing of Billy's hand weapon.
	boolean _punched = false;
	Timer _timerHit = new Timer(15);

	String _anim = "WALK";
	float _frameInc = 0;
	boolean _hasLoop = false;

	public ZombieClass(TextureAtlas atlas, AnimPlayer shared, BloodManager bloodManager) {
		_player = shared;
		_bloodManager = bloodManager;
	}

	public void Revive() {
		Die = false;
		_muriendo = false;
		_zombieHit = false;
		_zombieAtk = false;
		_punched = false;
		_energy = 100;
		// Shield must be set before Revive. At Shield 2, an attacking zombie deals 0.6 a frame.
		_zombieDamage = DAMAGE_PER_FRAME * Shield;
		// Ends a hit still running from the last life on the next Update.
		_timerHit.Current = 0;
		SetAnim("WALK");
	}

	void SetAnim(String name) {
		if (!_anim.equals(name)) {
			_anim = name;
			_frameInc = 0;
			_hasLoop = false;
		}
	}

	/** Loads this zombie's animation state into the shared player and advances it by inc. */
	void NextFrame(float inc) {
		// The player is shared, so this zombie's animation state is loaded just before the step
		// and saved back right after, before any other zombie uses the player.
		_player.SetCurAnimByName(_anim);
		// A dying zombie stops on its last keyframe, and HasLoop then marks the end of the death
		// animation.
		_player.StopAtLastFrame = _muriendo;
		_player.FrameInc = _frameInc;
		_player.HasLoop = _hasLoop;
		_player.NextFrame(inc);
		_frameInc = _player.FrameInc;
		_hasLoop = _player.HasLoop;
	}

	public void Shoot(int damage, float billyX) {
		// At Shield 2, a blow of 50 takes 25 of the 100 energy.
		_energy -= damage / Shield;
		_zombieHit = true;
		_timerHit.Reload();
		_zombieAtk = false;
		// Knocked back, away from Billy.
		X += (X < billyX) ? -15 : 15;
		_bloodManager.ShotBlood(X, Y - 100, 3);
		// Only the first hit of a frame plays the sound, so one shot hitting several zombies plays
		// it once.
		if (!HasPlaySndHit) {
			HasPlaySndHit = true;
			GlobalInfo.playSound(GlobalInfo.SndHandWeapon);
		}
		if (_energy <= 0) {
			_muriendo = true;
			SetAnim("DIE");
			_bloodManager.ShotSesos(X, Y - 120, 3);
		}
	}

	public void Update(float interval, Billy billy) {
		if (_muriendo) {
			// Dies for good once the death animation reaches its last keyframe.
			NextFrame(interval * 0.5f);
			if (_hasLoop)
				Die = true;
			return;
		}
		// The zombie stays hit while its hit timer is still running.
		_zombieHit = !_timerHit.Update(interval);
		// dist > 0 means the zombie is left of Billy. The zombie faces left when Billy is on its
		// left.
		float dist = billy.X - X;
		FaceLeft = dist < 0;
		// Cleared every frame and set again only if the zombie attacks in this frame.
		_zombieAtk = false;

		// Blows of the hand weapon hit every zombie within its reach on the side Billy faces.
		if (!billy.Punching)
			_punched = false;
		else if (!_punched && !_zombieHit && (billy.FaceLeft ? dist > 0 : dist < 0) && Math.abs(dist) <= billy.HandArm.Reach) {
			_punched = true;
			Shoot(billy.HandArm.Damage, billy.X);
			// A killing blow skips walking and attacking. The dying branch takes over from the
			// next Update.
			if (_muriendo)
				return;
		}

		if (!_zombieHit) {
			// Billy hidden in a truck or a sewer is out of reach.
			if (Math.abs(dist) > ATTACK_DISTANCE || !billy.Visible || billy.EnAlcantarilla) {
				SetAnim("WALK");
				// Within ATTACK_DISTANCE but with Billy hidden, the zombie plays WALK in place.
				if (Math.abs(dist) > ATTACK_DISTANCE)
					X += Math.signum(dist) * WALK_SPEED * interval;
			}
			else {
				SetAnim("ATK");
				_zombieAtk = true;
			}
		}
		// Animations advance at half the interval.
		NextFrame(interval * 0.5f);
	}

	public void Draw(SpriteBatch sb, int screenHeight, int scrollX, int scrollY, int centerX, int centerY, float zoom) {
		// Advancing by 0 only loads this zombie's frame into the shared player, so CurrentFrame is
		// its own when drawn.
		NextFrame(0);
		// Y is lifted by the frame's MaxY so the feet stand on the ground line: MaxY 140 gives Y
		// 280. Y changes only here, so Shoot places blood by the last drawn Y.
		Y = GlobalInfo.GROUND_LINE - _player.CurrentFrame.MaxY;
		_player.Draw(sb, X, Y, screenHeight, scrollX, scrollY, centerX, centerY, zoom, FaceLeft);
	}
}
