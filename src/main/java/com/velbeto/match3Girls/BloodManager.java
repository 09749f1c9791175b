/*
 * Keeps up to MAX_PARTICLES particles in parallel arrays indexed by slot, where a slot is live
 * while its life is above zero. The Shot and ShowAnim methods fill free slots through AddParticle.
 * Update moves each live particle, pulls it down by gravity and stops it at the ground line. Draw
 * fades it by the share of life left.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Blood drops, brain bits and blood splashes: particles in map coordinates (y grows downward) that
 * fly, fall to the ground line and fade out. A full pool drops new particles.
 */
public class BloodManager {
	static final int MAX_PARTICLES = 100;
	static final float GRAVITY = 0.2f;

	AtlasRegion _regionSangre = null;
	AtlasRegion _regionSesos = null;
	AtlasRegion _regionSplash = null;

	AtlasRegion[] _region = new AtlasRegion[MAX_PARTICLES];
	float[] _posX = new float[MAX_PARTICLES];
	float[] _posY = new float[MAX_PARTICLES];
	float[] _velX = new float[MAX_PARTICLES];
	float[] _velY = new float[MAX_PARTICLES];
	float[] _life = new float[MAX_PARTICLES];
	float[] _maxLife = new float[MAX_PARTICLES];

	public BloodManager(TextureAtlas atlas) {
		_regionSangre = atlas.findRegion("sangre");
		_regionSesos = atlas.findRegion("sesos");
		_regionSplash = atlas.findRegion("sangreSplash");
	}

	void AddParticle(AtlasRegion region, float x, float y, float velX, float velY, float life) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			// A slot whose life has run out is reused with every field overwritten.
			if (_life[i] <= 0) {
				_region[i] = region;
				_posX[i] = x;
				_posY[i] = y;
				_velX[i] = velX;
				_velY[i] = velY;
				// _maxLife is kept so Draw can fade by share of life: a blood drop of life 60 with
				// 30 left draws at alpha 0.5.
				_life[i] = _maxLife[i] = life;
				return;
			}
		}
	}

	public void ShotBlood(float x, float y, int n) {
		for (int i = 0; i < n; i++)
			AddParticle(_regionSangre, x, y, Rnd.GetFloat(-3, 3), Rnd.GetFloat(-6, -2), 60);
	}

	public void ShotSesos(float x, float y, int n) {
		for (int i = 0; i < n; i++)
			AddParticle(_regionSesos, x, y, Rnd.GetFloat(-4, 4), Rnd.GetFloat(-8, -3), 120);
	}

	/** Splashes thrown backward, away from the side the hit one faces. */
	public void ShowAnimSangre(float x, float y, boolean faceLeft, int n) {
		// Facing left gives a positive x velocity, so the splash flies right.
		float dir = faceLeft ? 1 : -1;
		for (int i = 0; i < n; i++)
			AddParticle(_regionSplash, x, y, dir * Rnd.GetFloat(1, 3), Rnd.GetFloat(-2, 0), 30);
	}

	public void Update(float interval) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (_life[i] <= 0)
				continue;
			_posX[i] += _velX[i] * interval;
			_posY[i] += _velY[i] * interval;
			_velY[i] += GRAVITY * interval;
			// A landed particle stays in place but keeps fading until its life ends.
			if (_posY[i] > GlobalInfo.GROUND_LINE) {
				_posY[i] = GlobalInfo.GROUND_LINE;
				_velX[i] = 0;
				_velY[i] = 0;
			}
			_life[i] -= interval;
		}
	}

	public void Draw(SpriteBatch sb, int scrollX, int scrollY) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (_life[i] <= 0)
				continue;
			sb.setColor(1, 1, 1, _life[i] / _maxLife[i]);
			// Map y grows downward and batch y grows upward: map y 420 on a 480-high screen with
			// no scroll draws at 60.
			sb.draw(_region[i], _posX[i] - scrollX, GlobalInfo.ScreenHeight - _posY[i] + scrollY);
		}
		// Resets the tint so later draws in the same batch are not faded.
		sb.setColor(Color.WHITE);
	}
}
