/*
 * Drives the player character: it loads the body animations, moves and animates the figure from a
 * one-letter key code each frame, takes damage and plays a death effect, draws the energy bar and
 * body, and holds the weapon inventory. The constructor fills the weapon tables and picks the
 * starting hand and shot weapons, and Update then turns 'S', 'H', 'L' and 'R' into shooting,
 * melee, walking or standing. Hit lowers Energy and can start death, and Draw renders what both
 * left behind. Shot weapons come in three tiers indexed by _curWeaponL1.._curWeaponL3, and
 * _curSelLevel picks the tier that ShootArm comes from. The _start* fields hold a level-start
 * snapshot that SaveLevelPosesions writes and Revive restores.
 */
package com.velbeto.match3Girls;

import FenvoVan.AnimPlayer;
import FenvoVan.Timer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.velbeto.match3Girls.WeaponDef.WeaponEnum;

public class Billy {
	public 	AnimPlayer	_player = null;
	public 	float		X = 30;
	public 	float		Y = 280;
	public 	boolean		Invert = false;
	/**
	 * Compared against the key each frame, so the walk or idle animation is set and rewound only
	 * when the direction changes, not on every frame.
	 */
	char _moving = 'Q';//'L', 'R' o Quieto
	/**
	 * True from the start of an attack until the attack animation reports HasLoop; while it is
	 * set, Update ignores new attack and move keys.
	 */
	boolean _billyAtk = false;
	/**
	 * Tells a shot from a melee attack, which decides whether Punching can turn on and whether
	 * continuous refire applies.
	 */
	boolean _atkShoot = false;
	boolean FaceLeft = false;
	/**
	 * Only a melee attack sets this, from key frame 2 of its animation onward; Update clears it
	 * when the attack animation loops.
	 */
	public boolean Punching = false;
	public boolean Shooting = false;
	/**
	 * Y grows downward: Update adds VelY*secs to Y and then adds 0.2*secs of gravity, so a
	 * velocity of 0 still starts a fall.
	 */
	public float VelY = 0;
	public boolean Visible = true;
	public float Energy = 100;
	public int Money = 0;
	public boolean Die = false;

	/**
	 * Hit reloads this timer, and while its Update reports unfinished the face cycles through the
	 * hit images.
	 */
	Timer _timerHit = new Timer(100);
	/**
	 * Limits how often Hit sprays the small blood effect: it fires only when the timer has
	 * finished, then reloads it.
	 */
	Timer _timerSangre = new Timer( 10 );
	AtlasRegion[] _regionFaceHit = null;
	/**
	 * Index of the face line, found in the first key frame of the idle animation; Update uses the
	 * same index into the Lineas of whatever frame is current.
	 */
	int _idFace = 0;
	/**
	 * Grows by 0.1 per secs unit and is truncated to pick image 0, 1 or 2, wrapping at 3; for
	 * example 1.7 picks image 1.
	 */
	float _curHitImg = 0;
	
	/**
	 * State of the piece thrown on death: Hit sets it, Update moves and bounces it, Draw renders
	 * it, and Revive turns it off.
	 */
	boolean _tirandoSeso = false;
	float _sesoPosX = 0;
	float _sesoPosY = 0;
	float _sesoVelX = 0;
	float _sesoVelY = 0;
	/**
	 * Hit does not set this, so each death starts from the angle the previous one ended at.
	 */
	float _sesoRot = 180;
	float _sesoRotVel = 0;
	
	AtlasRegion _regionTapaSeso = null;
	AtlasRegion _regionEnergyBarBack = null;
	AtlasRegion _regionEnergyBar = null;
	
	BloodManager _bloodManager = null;
	
	/**
	 * Built by InicializarWeapons with 4 hand weapons and 4, 5 and 4 shot weapons in tiers 1 to 3.
	 */
	WeaponDef[] _handArms = null; 
	WeaponDef[] _shootArmsL1 = null;
	WeaponDef[] _shootArmsL2 = null;
	WeaponDef[] _shootArmsL3 = null;
	
	public int _curWeaponHand = 0;
	public int _curWeaponL1 = 0;
	/**
	 * A negative index marks a tier as skipped: ChangeWeapon passes over it and Revive leaves its
	 * ammo alone.
	 */
	public int _curWeaponL2 = -1;
	public int _curWeaponL3 = -1; 

	/**
	 * Tier 1 to 3 of ShootArm; the constructor leaves it at 0 while choosing tier 1 slot 0, so the
	 * first ChangeWeapon moves it to 1.
	 */
	public int _curSelLevel = 0;
	
	public WeaponDef HandArm = null;
	public WeaponDef ShootArm = null;
	public boolean EnAlcantarilla = false;
	
	/**
	 * Field initializers run in order, so this takes Money's initial 0.
	 */
	int _startLevelMoney = Money;
	/**
	 * Level-start snapshot written by SaveLevelPosesions and RestartGame and put back by Revive.
	 */
	int _startWepL1Ammo = 100;
	int _startWepL2Ammo = 0;
	int _startWepL3Ammo = 0;
	int _startSelLshoot = 1;
	
	TextureAtlas _atlas;
	TextureAtlas _atlasBack;
	
	public Billy( TextureAtlas atlas, TextureAtlas atlasBack, BloodManager bloodManager)
	{
		// The atlases must be stored before InicializarWeapons runs, since it reads its regions
		// from both.
		_atlas = atlas;
		_atlasBack = atlasBack;
		_player = new AnimPlayer();
		// Animations come either from external files or from the packaged data folder, chosen by a
		// global flag.
		if( GlobalInfo.USE_EXTERNAL_FILES == true)
			_player.LoadAnimationsExternal("BILLY", atlas);
		else
			_player.LoadAnimations("data/BILLY", atlas );
		_player.SetCurAnimByName("QUIETO");
		
		// Runs while the idle animation is current, so the face line is looked up in its first key
		// frame.
		_idFace = _player.Animations[_player.CurAnim].KeyFrames[0].FindIdOfTexRegion("billyface2");
		_regionFaceHit = new AtlasRegion[3];
		_regionFaceHit[0] = atlas.findRegion("billyface11");
		_regionFaceHit[1] = atlas.findRegion("billyface8");
		_regionFaceHit[2] = atlas.findRegion("billyface4");
		
		_regionTapaSeso = atlas.findRegion("billyTapaSezo");
		_regionEnergyBarBack = atlas.findRegion("enegybarback");
		_regionEnergyBar = atlas.findRegion("energybar");
		
		_bloodManager = bloodManager;
		
		// HandArm and ShootArm below index these tables, and RecalcularEneryBar needs the bar
		// regions found above, so the order here matters.
		InicializarWeapons();
		
		HandArm = _handArms[_curWeaponHand];
		ShootArm = _shootArmsL1[0];
		
		RecalcularEneryBar();
	}
	
	/**
	 * Called after each change to Energy (constructor, Hit, Revive, resume and Draw's clamp), so
	 * the bar's width follows it.
	 */
	public void RecalcularEneryBar()
	{
		// The bar width is a percentage of the background width, for example packedWidth 200 with
		// Energy 35 gives (200*35)/100 = 70 pixels. Energy is not clamped here, so an Energy below
		// zero gives a negative width until Draw clamps it and sets the bar again.
		_regionEnergyBar.setRegion(_regionEnergyBar.getRegionX(), _regionEnergyBar.getRegionY(), (int)((_regionEnergyBarBack.packedWidth * Energy) / 100.0f), _regionEnergyBar.packedHeight);
	}
	
	/**
	 * Takes the current ammo, money and selected tier as the level start that Revive returns to,
	 * and when an activity is given also stores them as settings for a later resume.
	 */
	public void SaveLevelPosesions(IActivityRequestHandler mainActivity)
	{
		int wL1 = _curWeaponL1;
		int wL2 = _curWeaponL2;
		int wL3 = _curWeaponL3;
		// A negative index reads slot 0 instead, keeping the array reads in range; the snapshot
		// then holds slot 0's ammo for a tier that is not owned.
		if( wL2 < 0 ) wL2 = 0;
		if( wL3 < 0 ) wL3 = 0;
		
		_startWepL1Ammo = _shootArmsL1[wL1].Ammno;
		_startWepL2Ammo = _shootArmsL2[wL2].Ammno;
		_startWepL3Ammo = _shootArmsL3[wL3].Ammno;
		
		_startLevelMoney = Money;
		_startSelLshoot = _curSelLevel;
		
		if( mainActivity != null )
		{
			// Indices are stored plus one, so -1 is stored as 0 and RestartGame subtracts one
			// again on resume.
			mainActivity.PutIntSetting("resumeWL1", _curWeaponL1+1);
			mainActivity.PutIntSetting("resumeWL2", _curWeaponL2+1);
			mainActivity.PutIntSetting("resumeWL3", _curWeaponL3+1);
			
			mainActivity.PutIntSetting("resumeAmmoL1", _startWepL1Ammo );
			mainActivity.PutIntSetting("resumeAmmoL2", _startWepL2Ammo );
			mainActivity.PutIntSetting("resumeAmmoL3", _startWepL3Ammo );
			mainActivity.PutIntSetting("resumeMoney", _startLevelMoney );
			mainActivity.PutIntSetting("resumeCurWeapon", _curSelLevel);
			mainActivity.PutIntSetting("resumeWeaponHand", _curWeaponHand);
			
			// Energy is stored truncated to an int and is not part of the in-memory snapshot,
			// since Revive always sets 100.
			mainActivity.PutIntSetting("resumeEnergy", (int)Energy);
		}
	}
	
	/**
	 * The default values and the level-start snapshot are set first, so Revive restores a new
	 * game's start; a resume then reads the saved values and takes them as the level start.
	 */
	public void RestartGame(boolean resume, IActivityRequestHandler mainActivity)
	{
		_curWeaponL1 = 0;
		_curWeaponL2 = -1;
		_curWeaponL3 = -1;
		Money = 0;
		// Tier 1 is set before SaveLevelPosesions so the snapshot, and with it Revive, selects
		// tier 1.
		_curSelLevel = 1;
		_curWeaponHand=0;
		HandArm = _handArms[_curWeaponHand];
		
		// Each chained assignment refills slot 0 of a tier and copies the same amount into the
		// snapshot.
		_startWepL1Ammo = _shootArmsL1[0].Ammno = _shootArmsL1[0].ReloadAmmno;
		_startWepL2Ammo = _shootArmsL2[0].Ammno = _shootArmsL2[0].ReloadAmmno;
		_startWepL3Ammo = _shootArmsL3[0].Ammno = _shootArmsL3[0].ReloadAmmno;
		// Passing null updates only the in-memory snapshot and writes no settings.
		SaveLevelPosesions(null);
		Revive();
		
		if( mainActivity != null )
		{
			if( resume )
			{
				//recuperar de aqui
				_curWeaponL1 = mainActivity.GetIntSetting("resumeWL1")-1;
				_curWeaponL2 = mainActivity.GetIntSetting("resumeWL2")-1;
				_curWeaponL3 = mainActivity.GetIntSetting("resumeWL3")-1;
				
				if( _curWeaponL1 < 0 ) _curWeaponL1 = 0;
				
				// The hand weapon index is stored without the plus-one offset.
				_curWeaponHand = mainActivity.GetIntSetting("resumeWeaponHand");
				Money = mainActivity.GetIntSetting("resumeMoney");
				// Ammo is restored both on the owned weapon and in the snapshot; tiers 2 and 3
				// only when owned.
				_startWepL1Ammo = _shootArmsL1[_curWeaponL1].Ammno = mainActivity.GetIntSetting("resumeAmmoL1");
				if( _curWeaponL2 >= 0 ) _startWepL2Ammo = _shootArmsL2[_curWeaponL2].Ammno = mainActivity.GetIntSetting("resumeAmmoL2");
				if( _curWeaponL3 >= 0 ) _startWepL3Ammo = _shootArmsL3[_curWeaponL3].Ammno = mainActivity.GetIntSetting("resumeAmmoL3");
				_curSelLevel = mainActivity.GetIntSetting("resumeCurWeapon");
				// Comes from the int saved by SaveLevelPosesions, so any fraction was already
				// dropped.
				Energy = mainActivity.GetIntSetting("resumeEnergy");
				RecalcularEneryBar();
				
				HandArm = _handArms[_curWeaponHand];
				// A stored tier outside 1 to 3 leaves ShootArm as Revive set it, tier 1 slot 0.
				if( _curSelLevel == 1 ) ShootArm = _shootArmsL1[_curWeaponL1];
				if( _curSelLevel == 2 ) ShootArm = _shootArmsL2[_curWeaponL2];
				if( _curSelLevel == 3 ) ShootArm = _shootArmsL3[_curWeaponL3];
				// Takes the resumed values as the new level start, so a death in this level
				// returns to them.
				SaveLevelPosesions(null);
			}
			else
			{
				if( mainActivity != null )
				{
					// A new game stores the default inventory: index 1 means tier 1 slot 0, and 0
					// means tiers 2 and 3 are not owned.
					mainActivity.PutIntSetting("resumeWL1", 1);
					mainActivity.PutIntSetting("resumeWL2", 0);
					mainActivity.PutIntSetting("resumeWL3", 0);
					
					mainActivity.PutIntSetting("resumeAmmoL1", _startWepL1Ammo);
					mainActivity.PutIntSetting("resumeAmmoL2", _startWepL2Ammo);
					mainActivity.PutIntSetting("resumeAmmoL3", _startWepL3Ammo);
					
					mainActivity.PutIntSetting("resumeMoney", 0);
					mainActivity.PutIntSetting("resumeWeaponHand", _curWeaponHand);
					mainActivity.PutIntSetting("resumeCurWeapon", _curSelLevel);
				}
			}
		}
	}
	
	/**
	 * Returns to the level-start snapshot: full energy, idle animation, snapshot ammo and money,
	 * and the snapshot's tier.
	 */
	public void Revive()
	{
		Energy = 100;
		Die = false;
		_tirandoSeso = false;
		_player.SetCurAnimByName("QUIETO");
		_player.StopAtLastFrame = false;
		_player.FrameInc = 0;		
		// Zeroing the hit timer's Current restarts it, rather than leaving the hit face running
		// from before.
		_timerHit.Current = 0;
		RecalcularEneryBar();
		
		// Ammo goes back only on the weapon currently owned in each tier; tiers with a negative
		// index are left alone.
		_shootArmsL1[_curWeaponL1].Ammno = _startWepL1Ammo;
		if( _curWeaponL2 >= 0 ) _shootArmsL2[_curWeaponL2].Ammno = _startWepL2Ammo;
		if( _curWeaponL3 >= 0 ) _shootArmsL3[_curWeaponL3].Ammno = _startWepL3Ammo;
		Money = _startLevelMoney;
		_curSelLevel = _startSelLshoot;
		
		if( _curSelLevel == 1 ) ShootArm = _shootArmsL1[_curWeaponL1];
		if( _curSelLevel == 2 ) ShootArm = _shootArmsL2[_curWeaponL2];
		if( _curSelLevel == 3 ) ShootArm = _shootArmsL3[_curWeaponL3];
		
		// Only X is reset; Y is left to gravity and the ground clamp in Update.
		X = 30;
	}

	/**
	 * Steps the tier 1→2→3→1, repeating while the new tier's index is negative; for example from
	 * tier 1 with L2 = -1 and L3 = 2 it skips 2 and picks tier 3.
	 */
	public void ChangeWeapon()
	{
		GlobalInfo.playSound(GlobalInfo.SndReload); 
		boolean  again = true;
		// The loop always ends, since tier 1 is never skipped; with tiers 2 and 3 both unowned it
		// comes back to tier 1.
		while( again )
		{
			again = false;
			_curSelLevel++;
			if( _curSelLevel > 3 )
				_curSelLevel = 1;
			
			if( _curSelLevel == 1 )
				ShootArm = _shootArmsL1[_curWeaponL1];
			if( _curSelLevel == 2 )
			{
				if( _curWeaponL2 < 0 ) again = true; 
				else
					ShootArm = _shootArmsL2[_curWeaponL2];
			}
			if(_curSelLevel == 3 )
			{
				if( _curWeaponL3 < 0 ) again = true;
				else
					ShootArm = _shootArmsL3[_curWeaponL3];
			}
		}
	}
	
	/**
	 * A value outside 1 to 3 keeps ShootArm unchanged but is still stored in _curSelLevel.
	 */
	public void SetWeapon( int weapon )
	{
		if( weapon == 1 )
			ShootArm = _shootArmsL1[_curWeaponL1];
		if( weapon == 2 )
			ShootArm = _shootArmsL2[_curWeaponL2];
		if(weapon == 3 )
			ShootArm = _shootArmsL3[_curWeaponL3];
		
		_curSelLevel = weapon;
	}
	
	public void Update( float secs, char KeyPressed ) 
	{
		// Attacks trigger only on the frame the key changes to 'S' or 'H', so holding a key does
		// not repeat a single shot or punch.
		char lastKeyPressed = _lastKeyPressed;
		_lastKeyPressed = KeyPressed;
		
		// Position moves with the old velocity before gravity is added, so a velocity reset to 0
		// moves Y only from the next frame.
		Y = Y + VelY * secs;
		VelY += 0.2f * secs;
		if( EnAlcantarilla == false )
		{
			// The floor depends on the current frame's MaxY so the figure's lowest point rests on
			// GROUND_LINE.
			if( Y > GlobalInfo.GROUND_LINE - _player.CurrentFrame.MaxY)
			{
				Y = GlobalInfo.GROUND_LINE - _player.CurrentFrame.MaxY;
				VelY = 0;
			}
		}
		else
		{
			// In the sewer the floor is 300 units lower; once SalirAlcantarilla clears the flag,
			// the clamp above lifts Y straight back to the ground.
			if( Y > GlobalInfo.GROUND_LINE - _player.CurrentFrame.MaxY + 300 )
			{
				Y = GlobalInfo.GROUND_LINE - _player.CurrentFrame.MaxY + 300;
				VelY = 0;
			}
		}
		
		if( EnAlcantarilla )
		{
			// While in the sewer only the animation advances: input, the left limit, blood timer
			// and hit face are all skipped.
			_player.NextFrame( secs * 0.7f );
		}
		else
		{
			// Keeps the figure at least 20 units from the left edge.
			if( X < 20 )
				X = 20;
			
			_timerSangre.Update(secs);
			// A dead figure takes no input; only the thrown piece and the death animation move.
			if( Die )
			{
				if( _tirandoSeso )
				{
					_sesoPosX += _sesoVelX * secs;
					_sesoPosY += _sesoVelY * secs;
					_sesoVelY = _sesoVelY + 0.1f * secs;
					_sesoRot += _sesoRotVel * secs;
					if( _sesoPosY > GlobalInfo.GROUND_LINE  )
					{
						// A bounce reverses and halves vertical speed and halves horizontal and
						// spin speed; for example VelY 4 becomes -2.
						_sesoVelY = _sesoVelY * - 0.5f;
						_sesoVelX = _sesoVelX * 0.5f;
						_sesoPosY = GlobalInfo.GROUND_LINE ;
						_sesoRotVel = _sesoRotVel * 0.5f;
					}
				}
				// The death animation advances only until the player reports HasLoop.
				if( _player.HasLoop == false )
					_player.NextFrame( secs * 0.7f );
			}
			else
			{			
				if( _billyAtk == false )
				{
					if( KeyPressed == 'S' && lastKeyPressed != 'S')
					{
						//Ataca con el arma de fuego
						if( !_billyAtk && ShootArm.Ammno > 0  )
						{
							_billyAtk = true;
							GlobalInfo.playSound(ShootArm.WeaponSound);
							_atkShoot = true;
							_player.SetCurAnimByName( ShootArm.AnimShotName );
							_player.FrameInc = 0;
							// HasLoop is cleared so the end check further down waits for this
							// attack animation to wrap.
							_player.HasLoop = false;
							Shooting = true;
							
							// Each shot costs ShootAtSameTime rounds, clamped so ammo never goes
							// below 0.
							ShootArm.Ammno -= ShootArm.ShootAtSameTime;
							if( ShootArm.Ammno < 0 )
								ShootArm.Ammno = 0;
						}
						_player.NextFrame( secs * 0.7f );
					}
					else if( KeyPressed == 'H' && lastKeyPressed != 'H')
					{
						//Ataca Cuerpo a cuerpo
						if( !_billyAtk ) 
						{
							//solo ataca con las manos si no esta ocupado
							_billyAtk = true;
							GlobalInfo.playSound(HandArm.WeaponSound);
							_atkShoot = false;
							_player.SetCurAnimByName( HandArm.AnimShotName );
							_player.FrameInc = 0;
							_player.HasLoop = false;
						}
						_player.NextFrame( secs * 0.7f );
					}
					else
					{
						if( KeyPressed == 'L' )//izquierda
						{
							if( _moving != 'L')
							{
								_moving = 'L';
								FaceLeft = true;
								_player.SetCurAnimByName("WALK2");
								_player.FrameInc = 0;
							}
							// Walking moves 4 units per secs unit; the idle branch below runs its
							// animation at 0.1 instead of 0.7.
							X -= secs * 4;
							_player.NextFrame( secs * 0.7f );
						}
						else if( KeyPressed == 'R' ) //derecha
						{
							if( _moving != 'R')
							{
								_moving = 'R';
								FaceLeft = false;
								_player.SetCurAnimByName("WALK2");
								_player.FrameInc = 0;
							}
							X += secs * 4;
							_player.NextFrame( secs * 0.7f );
						}
						else
						{
							if( _moving != 'Q' )
							{
								_moving = 'Q';
								_player.SetCurAnimByName("QUIETO");
							}
							_player.NextFrame( secs * 0.1f );
						}
					}
				}
				else //esta atacando
				{
					_player.NextFrame( secs * 0.7f );
					
					// Continuous weapons refire while S is held and ammo is left, by rewinding the
					// shot animation once it reaches key frame 2; the sound plays only on odd
					// counts, so every second shot is heard.
					if( _atkShoot && ShootArm.ShootConinuily )
					{
						if( _player.CurKeyFrameNum >= 2 && KeyPressed == 'S' && ShootArm.Ammno > 0 )
						{
							_countShootContinuisly++;
							if( (_countShootContinuisly%2) == 1 ) //cada 2
							{
								GlobalInfo.playSound(ShootArm.WeaponSound);
							}
								
							_player.FrameInc = 0;
							Shooting = true;
							ShootArm.Ammno -= ShootArm.ShootAtSameTime;
							if( ShootArm.Ammno < 0 )
								ShootArm.Ammno = 0;
						}
					}
					
					// The attack ends when its animation has looped: idle again, and all attack
					// flags cleared.
					if( _player.HasLoop == true )
					{
						_player.SetCurAnimByName("QUIETO");
						_player.FrameInc = 0;
						_billyAtk = false;
						Punching = false;
						Shooting = false;
					}	
					else
					{
						// Melee counts as landing from key frame 2 onward; a shot never sets
						// Punching.
						if( _atkShoot == false )
							Punching = (_player.CurKeyFrameNum >= 2);
						else
							Punching = false;
					}
				}
				
				// While the hit timer runs, the face line of the current frame is swapped through
				// the three hit images.
				if( !_timerHit.Update(secs) )
				{
					_curHitImg += secs * 0.1f;
					if( _curHitImg >= 3)
						_curHitImg = 0;
					_player.CurrentFrame.Lineas[_idFace].Region = _regionFaceHit[(int)_curHitImg];
				}
			}
		}
	}
	
	/**
	 * Starts at 'Q' so a first 'S' or 'H' counts as a new press.
	 */
	char _lastKeyPressed = 'Q';
	/**
	 * Never reset, so the parity that gates the refire sound carries over between bursts.
	 */
	int _countShootContinuisly = 0;
	
	/**
	 * Energy may go below zero here; Draw clamps it later, and death starts only once because of
	 * the Die check.
	 */
	public void Hit( float hitAmount )
	{
		Energy -= hitAmount;
		RecalcularEneryBar();
		if( Energy <= 0 && !Die )
		{
			Die = true;
			GlobalInfo.playSound(GlobalInfo.SndBillyDead);
			_player.SetCurAnimByName("DIE");
			_player.StopAtLastFrame = true;
			_player.FrameInc = 0;
			
			_tirandoSeso = true;
			// The thrown piece starts 100 units above Y with random sideways and spin speeds.
			_sesoPosY = Y - 100;
			_sesoPosX = X;
			_sesoVelX = Rnd.GetFloat(-3,3);
			_sesoVelY = Rnd.GetFloat(-5,-5);
			_sesoRotVel = Rnd.GetFloat(-1,1);
			
			_bloodManager.ShotBlood(X, Y-60, 5);
			_bloodManager.ShotSesos(X, Y-60, 5);
		}
		// Runs on every hit, dead or not, at most once per blood-timer cycle.
		if( _timerSangre.Finish )
		{
			_timerSangre.Reload();
			_bloodManager.ShotBlood(X, Y-60,1);
			_bloodManager.ShowAnimSangre(X, Y-50, FaceLeft, 2);
		}
		
		// Each hit restarts the hit-face window.
		_timerHit.Reload();
	}
	
	public void Draw( SpriteBatch sb,
				 	int ScreenHeight, 
				 	int ScrollX,
				 	int ScrollY,
				 	int ScreenCenterX,
				 	int ScreenCenterY, 
				 	float Zoom )
	{
		// Hit has set the bar width from a negative Energy, so the bar is set again once clamped.
		if(Energy<0)
		{
			Energy = 0;
			RecalcularEneryBar();
		}
		// The bar is hidden in the sewer; screen y is flipped from Y-down game space with
		// GlobalInfo.ScreenHeight and drawn 150 units below Y.
		if( EnAlcantarilla == false )
		{
			sb.draw( _regionEnergyBarBack, X-ScrollX-80, GlobalInfo.ScreenHeight-Y+ScrollY+150);
			sb.draw( _regionEnergyBar, X-ScrollX-80,GlobalInfo.ScreenHeight-Y+ScrollY+150);
		}
		
		_player.Draw(sb, X, Y, ScreenHeight, ScrollX, ScrollY, ScreenCenterX, ScreenCenterY, Zoom, FaceLeft);
		
		if( _tirandoSeso )
		{
			 // Drawn rotated by _sesoRot about its corner at origin 0,0.
			 sb.draw( _regionTapaSeso, _sesoPosX-ScrollX, GlobalInfo.ScreenHeight-_sesoPosY - ScrollY , 0, 0, _regionTapaSeso.packedWidth, 1, 1, _regionTapaSeso.packedHeight, _sesoRot );
		}
	}
	
	public void JumpAlcantarilla()
	{
		// A tiny downward velocity lets gravity take over the fall toward the lower sewer floor.
		VelY = 0.0001f;
		EnAlcantarilla = true;
		_player.SetCurAnimByName("JUMPHOLE");
		_player.FrameInc = 0;
		// The jump animation holds on its last frame while in the sewer.
		_player.StopAtLastFrame = true;
	}
	
	public void SalirAlcantarilla()
	{
		EnAlcantarilla = false;
		_player.SetCurAnimByName("QUIETO");
		_player.FrameInc = 0;
		_player.StopAtLastFrame = false;
	}
	
	/**
	 * Each tier is ordered by rising price and damage, from slot 0 upward. Hand weapons have no
	 * ammo and hit several targets, and only tier 3 fires continuously, one round per shot.
	 */
	void InicializarWeapons()
	{
		_handArms = new WeaponDef[4];
		_shootArmsL1 = new WeaponDef[4];
		_shootArmsL2 = new WeaponDef[5];
		_shootArmsL3 = new WeaponDef[4];
		
		WeaponDef wep = new WeaponDef();
		wep.Ammno = 0; wep.ReloadAmmno = 0; wep.AnimShotName = "ATKRAQUETA"; wep.AnimHitName = null; wep.Damage = 30; 
		wep.HandWeapon = true; wep.MultipleDamage = true; wep.Reach = 150; wep.Name = WeaponEnum.raquet; wep.Price = 0; 
		// Slot 0 of the hand weapons has no icon, unlike the others.
		wep.RegCartucho = null; wep.RegImgIco = null; wep.WeaponSound = GlobalInfo.SndHandWeapon;
		_handArms[0] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 0; wep.ReloadAmmno = 0; wep.AnimShotName = "ATKPALA"; wep.AnimHitName = null; wep.Damage = 90;
		wep.HandWeapon = true; wep.MultipleDamage = true; wep.Reach = 180; wep.Name = WeaponEnum.sholve; wep.Price = 650;
		wep.RegCartucho = null; wep.RegImgIco = _atlasBack.findRegion("palaIco"); wep.WeaponSound = GlobalInfo.SndHandWeapon;
		_handArms[1] =wep;
		
		wep = new WeaponDef();
		wep.Ammno = 0; wep.ReloadAmmno = 0; wep.AnimShotName = "ATKACHA"; wep.AnimHitName = null; wep.Damage = 150;
		wep.HandWeapon = true; wep.MultipleDamage = true; wep.Reach = 200; wep.Name = WeaponEnum.axe; wep.Price = 1100;
		wep.RegCartucho = null; wep.RegImgIco = _atlasBack.findRegion("hachaIco"); wep.WeaponSound = GlobalInfo.SndHandWeapon;
		_handArms[2] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 0; wep.ReloadAmmno = 0; wep.AnimShotName = "ATKKATANA"; wep.AnimHitName = null; wep.Damage = 200;
		wep.HandWeapon = true; wep.MultipleDamage = true; wep.Reach = 230; wep.Name = WeaponEnum.katana; wep.Price = 2200;
		wep.RegCartucho = null; wep.RegImgIco = _atlasBack.findRegion("katanaIco"); wep.WeaponSound = GlobalInfo.SndHandWeapon;
		_handArms[3] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 100; wep.ReloadAmmno = 100; wep.AnimShotName = "SHOOTPISTOLA"; wep.AnimHitName = null; wep.Damage = 30;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1000; wep.Name = WeaponEnum.pistol; wep.Price = 100;
		wep.RegCartucho = _atlas.findRegion("cartuchobala"); wep.RegImgIco = _atlasBack.findRegion("pistolaIco"); wep.WeaponSound = GlobalInfo.SndPistola;
		_shootArmsL1[0] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 100; wep.ReloadAmmno = 100; wep.AnimShotName = "SHOOTPISTOLA3"; wep.AnimHitName = null; wep.Damage = 60;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1000; wep.Name = WeaponEnum.pistol; wep.Price = 450;
		wep.RegCartucho = _atlas.findRegion("cartuchobala"); wep.RegImgIco = _atlasBack.findRegion("pistola2Ico"); wep.WeaponSound = GlobalInfo.SndPistola;
		_shootArmsL1[1] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 100; wep.ReloadAmmno = 100; wep.AnimShotName = "SHOOTPISTOLA2"; wep.AnimHitName = null; wep.Damage = 120;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1000; wep.Name = WeaponEnum.pistol; wep.Price = 900;
		wep.RegCartucho = _atlas.findRegion("cartuchobala"); wep.RegImgIco = _atlasBack.findRegion("pistola3Ico"); wep.WeaponSound = GlobalInfo.SndPistola;
		_shootArmsL1[2] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 100; wep.ReloadAmmno = 100; wep.AnimShotName = "SHOOTPISTOLA4"; wep.AnimHitName = null; wep.Damage = 240;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1000; wep.Name = WeaponEnum.pistol; wep.Price = 1500;
		wep.RegCartucho = _atlas.findRegion("cartuchobala"); wep.RegImgIco = _atlasBack.findRegion("pistola4Ico"); wep.WeaponSound = GlobalInfo.SndPistola;
		_shootArmsL1[3] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 50; wep.ReloadAmmno = 50; wep.AnimShotName = "SHOOTRIFFLE"; wep.AnimHitName = null; wep.Damage = 60;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1000; wep.Name = WeaponEnum.riffle; wep.Price = 600;
		wep.RegCartucho = _atlas.findRegion("cartuchoEscopeta"); wep.RegImgIco = _atlasBack.findRegion("riffleIco"); wep.WeaponSound = GlobalInfo.SndRiffle;
		_shootArmsL2[0] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 50; wep.ReloadAmmno = 50; wep.AnimShotName = "SHOOTRIFFLE3"; wep.AnimHitName = null; wep.Damage = 120;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1000; wep.Name = WeaponEnum.riffle; wep.Price = 1000;
		wep.RegCartucho = _atlas.findRegion("cartuchoEscopeta"); wep.RegImgIco = _atlasBack.findRegion("riffle2Ico"); wep.WeaponSound = GlobalInfo.SndRiffle;
		_shootArmsL2[1] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 50; wep.ReloadAmmno = 50; wep.AnimShotName = "SHOOTRIFFLE2"; wep.AnimHitName = null; wep.Damage = 240;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 2100; wep.Name = WeaponEnum.riffle; wep.Price = 1500;
		wep.RegCartucho = _atlas.findRegion("cartuchoEscopeta"); wep.RegImgIco = _atlasBack.findRegion("riffle3Ico"); wep.WeaponSound = GlobalInfo.SndRiffle;
		_shootArmsL2[2] = wep;

		wep = new WeaponDef();
		wep.Ammno = 50; wep.ReloadAmmno = 50; wep.AnimShotName = "SHOOTRIFFLE4"; wep.AnimHitName = null; wep.Damage = 480;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1500; wep.Name = WeaponEnum.riffle; wep.Price = 3200;
		wep.RegCartucho = _atlas.findRegion("cartuchoEscopeta"); wep.RegImgIco = _atlasBack.findRegion("riffle4Ico"); wep.WeaponSound = GlobalInfo.SndRiffle;
		_shootArmsL2[3] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 50; wep.ReloadAmmno = 50; wep.AnimShotName = "SHOOTRIFFLE5"; wep.AnimHitName = null; wep.Damage = 960;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1500; wep.Name = WeaponEnum.riffle; wep.Price = 5500;
		wep.RegCartucho = _atlas.findRegion("cartuchoEscopeta"); wep.RegImgIco = _atlasBack.findRegion("riffle5Ico"); wep.WeaponSound = GlobalInfo.SndRiffle;
		_shootArmsL2[4] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 250; wep.ReloadAmmno = 250; wep.AnimShotName = "SHOOTUZI"; wep.AnimHitName = null; wep.Damage = 50;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1500; wep.Name = WeaponEnum.riffle; wep.ShootAtSameTime=1; wep.ShootConinuily=true; wep.Price = 1100;
		wep.RegCartucho = _atlas.findRegion("cartuchoUzi"); wep.RegImgIco = _atlasBack.findRegion("uziIco"); wep.WeaponSound = GlobalInfo.SndUzi;
		_shootArmsL3[0] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 250; wep.ReloadAmmno = 250; wep.AnimShotName = "SHOOTUZI2"; wep.AnimHitName = null; wep.Damage = 100;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 2000; wep.Name = WeaponEnum.riffle; wep.ShootAtSameTime=1; wep.ShootConinuily=true; wep.Price = 2000;
		wep.RegCartucho = _atlas.findRegion("cartuchoUzi"); wep.RegImgIco = _atlasBack.findRegion("uzi2Ico"); wep.WeaponSound = GlobalInfo.SndUzi;
		_shootArmsL3[1] = wep;
		
		wep = new WeaponDef();
		wep.Ammno = 250; wep.ReloadAmmno = 250; wep.AnimShotName = "SHOOTUZI3"; wep.AnimHitName = null; wep.Damage = 200;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1500; wep.Name = WeaponEnum.riffle; wep.ShootAtSameTime=1; wep.ShootConinuily=true; wep.Price = 3500;
		wep.RegCartucho = _atlas.findRegion("cartuchoUzi"); wep.RegImgIco = _atlasBack.findRegion("uzi3Ico"); wep.WeaponSound = GlobalInfo.SndUzi;
		_shootArmsL3[2] = wep;
		
		wep = new WeaponDef();
		// Unlike the other tier 3 weapons, this one starts with 4000 rounds, but RestartGame and a
		// reload give ReloadAmmno, 250.
		wep.Ammno = 4000; wep.ReloadAmmno = 250; wep.AnimShotName = "SHOOTUZI4"; wep.AnimHitName = null; wep.Damage = 400;
		wep.HandWeapon = false; wep.MultipleDamage = false; wep.Reach = 1500; wep.Name = WeaponEnum.riffle; wep.ShootAtSameTime=1; wep.ShootConinuily=true; wep.Price = 5000;
		wep.RegCartucho = _atlas.findRegion("cartuchoUzi"); wep.RegImgIco = _atlasBack.findRegion("uzi4Ico"); wep.WeaponSound = GlobalInfo.SndUzi;
		_shootArmsL3[3] = wep;
	}
}
