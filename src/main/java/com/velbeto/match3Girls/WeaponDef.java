package com.velbeto.match3Girls;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/** One weapon Billy can own: a hand weapon or a gun of one of the three shooting lines. */
public class WeaponDef {
	public enum WeaponEnum { raquet, sholve, axe, katana, pistol, riffle }

	public int Ammno = 0;
	public int ReloadAmmno = 0;
	public String AnimShotName = null;
	public String AnimHitName = null;
	/**
	 * Divided by a zombie's Shield when it lands.
	 */
	public int Damage = 0;
	public boolean HandWeapon = false;
	public boolean MultipleDamage = false;
	/**
	 * Greatest x distance to a zombie at which a blow lands. ZombieClass compares it with the
	 * distance to Billy.
	 */
	public int Reach = 0;
	public WeaponEnum Name = WeaponEnum.pistol;
	public int Price = 0;
	public AtlasRegion RegCartucho = null;
	public AtlasRegion RegImgIco = null;
	public Sound WeaponSound = null;
	// Rounds spent and zombies picked per shot.
	public int ShootAtSameTime = 1;
	// Refires while S is held.
	public boolean ShootConinuily = false;
}
