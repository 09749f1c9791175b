/*
 * Runs one play session of a side-scrolling street level, and LoadResources must run first to
 * build Billy, the blood manager, the ten-zombie pool, the HUD number sprites and the buttons. The
 * host then calls Update and Draw each frame. Update merges on-screen buttons, keyboard keys and
 * the Ixrilia stick and keys into one action char for Billy, handles entering and leaving trucks
 * and sewers, spawns and updates zombies, resolves shots and damage, and scrolls the map to follow
 * Billy. Each time Billy passes MaxScroll+600 the section switches between a random street level
 * and a one-screen weapon shop, writing resume settings through the activity handler. Death plays
 * out on a timer that costs a life and then either revives Billy on a fresh level or restarts the
 * game and raises MainMenu.
 */
package com.velbeto.match3Girls;

import FenvoVan.AnimPlayer;
import FenvoVan.Button;
import FenvoVan.MapClass;
import FenvoVan.Timer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Game section for one run: builds each street level or the weapon shop, reads touch, keyboard and
 * Ixrilia input, moves Billy and the zombie pool, and saves resume values between levels.
 */
public class Juego implements IGameSection
{
	/**
	 * Host handler for int settings and the rate prompt; every direct use in this class is
	 * null-checked, so with no handler nothing is saved or loaded here.
	 */
	IActivityRequestHandler _mainActivity=null;
	
    TextureAtlas 
    	_atlasBackGround = null, 
    	_atlasPersonajes = null;
    
    TextureAtlas.AtlasRegion 
    	_regionBack=null, 
    	_regionAmmo=null, 
    	_regionBotiquin=null, 
    	_regionHeadPhones=null, 
    	_regionSignPesos=null, 
    	_regionYouDied=null, 
    	_regionZombieHead=null, 
    	_regionBillyHead=null; 
	/**
	 * Zero-based: the signs print Level+1, and the value scales zombie shield, spawn interval and
	 * bonus ranges.
	 */
	public int Level=0;
	/**
	 * Incremented in Update on the frame a zombie's own Update turns it dead; shown on the death
	 * sign and saved for resume.
	 */
	public int ZombieKilled=0;
	/**
	 * Decremented once each time the death timer finishes; reaching 0 restarts the game.
	 */
	public int Lives=2;
	
	BitmapFont _font=null;
	
	//VALORES PARA EL IXRILIA ================================================
	int IxriliaX=0;
	/**
	 * Stick Y beyond ±20 acts like a tap: negative aims at truck doors, positive at sewers.
	 */
	int IxriliaY=0;
	/**
	 * Rewritten at the end of each Update to show whether the stick was centred (-18..18), so a
	 * tilt triggers a tap only once. Example: Y goes 0 then 30: the first frame at 30 fires
	 * because the last frame was centred, and the next frames at 30 do not.
	 */
	boolean IxriliaY0=true;
	/**
	 * A shoots and B hits, read each frame while held.
	 */
	boolean IxriliaA=false;
	boolean IxriliaB=false;
	boolean IxriliaC=false;
	boolean IxriliaClast=false;
	/**
	 * D changes weapon only on the frame it turns from released to pressed, compared against
	 * IxriliaDlast.
	 */
	boolean IxriliaD=false;
	boolean IxriliaDlast=false;

	/**
	 * Set by the back button and when the last life is lost; nothing in this class clears it.
	 */
	public boolean MainMenu=false;
	
	/**
	 * One animation player shared by every zombie in the pool; its animation is set to WALK once,
	 * after loading.
	 */
	AnimPlayer _zombiePlayer = new AnimPlayer();
	
	/**
	 * Only raises MainMenu; it returns true whatever the state.
	 */
	public boolean BackButtonPressed()
	{
		MainMenu=true;
		return true;
	}
	/**
	 * Stores the raw stick values, which the next Update reads.
	 */
	public void IxriliaStick(int x, int y)
	{
		IxriliaX=x;
		IxriliaY=y;
	}
	/**
	 * Ids 0 to 3 map to keys A to D; any other id is ignored.
	 */
	public void IxriliaKey(int id, boolean pressed)
	{
		switch(id)
		{
		case 0: IxriliaA=pressed; break;
		case 1: IxriliaB=pressed; break;
		case 2: IxriliaC=pressed; break;
		case 3: IxriliaD=pressed; break;
		default:
		}
	}
	/**
	 * Replaced by each Generate method; Draw and Update dereference it, so a level must exist
	 * before the first frame.
	 */
	MapClass _map=null;
	Billy _billy=null;
	
	//====================================================
	/* ------- ------- ------- -------
	 *  ZOMBIES
	 */
	static final int MAX_ZOMBIES=10;
	/**
	 * Fixed pool: CreateZombie reuses dead slots (Die true) and never allocates new zombies.
	 */
	ZombieClass[] _zombies=null;
	/**
	 * Starts at 100 and is given a new random MaxTime each time it fires in Update.
	 */
	Timer _timerCreateZombie = new Timer(100f);
	/*
	 * ------- ------- ------- -------
	 */
	//====================================================
	BloodManager _bloodManager=null;
	/**
	 * Number renderers: _numMoney shows both Billy's money and the bonus amount, _numPrecio the
	 * shop prices, _numBalas the current ammo.
	 */
	NumSprite 	_numMoney=null, 
				_numBalas=null, 
				_numPrecio=null;
	TextureAtlas.AtlasRegion _signMoney=null;
	
	/**
	 * White at 30% alpha, used as the batch tint to dim the cartridge icon when ammo is zero.
	 */
	Color _colorObscurecido = new Color(1, 1, 1, 0.3f);
	
	Button _btnLeft=null, _btnRight=null, _btnShoot=null, _btnHit=null;
	/**
	 * Bought in the shop for 100, which starts the music; RestartGame clears it.
	 */
	public boolean HasHeadPhones=false;
	
	int _score=0;
	
	/**
	 * Drives the fade of the level and lives sign shown at the start of a level.
	 */
	Timer _timerShowLevelNum = new Timer(200);

	/*
	 * ================================================================================================
	 * Guardar la información de las puertas del camion, para abrir o cerrar
	 * ================================================================================================
	 */
	int _camion_x[]=new int[20];
	/**
	 * Parallel arrays indexed by truck slot 0.._camion_count-1: x position, door element id and
	 * cross element id. GenerateRandomLevel adds four trucks.
	 */
	int _camion_idPuertas[]=new int[20];
	int _camion_idCruz[]=new int[20];
	int _camion_count=0;
	
	/*
	 * ================================================================================================
	 * Guardar la información de las alcantarillas
	 * ================================================================================================
	 */
	int _alcantarilla_x[]=new int[12];
	/**
	 * Parallel sewer arrays; GenerateRandomLevel adds one sewer per street2 tile, which gives four
	 * sewers. The reward flag makes each sewer pay its bonus only once.
	 */
	int _alcantarilla_idTapa[]=new int[12];
	int _alcantarilla_idFrente[]=new int[12];
	boolean _alcantarilla_reward[]=new boolean[12];
	int _alcantarilla_count=0;
	/*
	 * ================================================================================================
	 * Información para el bonus(ammno, dinero, etc)
	 * ================================================================================================
	 */
	Timer _timerLetreroBonus = new Timer(200);
	/**
	 * Bonus kinds: extra ammo for slot 1, 2 or 3, or money.
	 */
	public static enum EnumBonus { ammnoL1, ammnoL2, ammnoL3, money };
	EnumBonus _bonusType = EnumBonus.ammnoL1;
	/**
	 * Last bonus value, printed on the rising bonus sign.
	 */
	int _bonusAmount=0;
	
	/**
	 * Death sequence: its first half fades the death sign in, and its end takes a life.
	 */
	Timer _timerDie = new Timer(600);
	
	/**
	 * True while the shop map is active; zombies are then neither drawn nor updated, shots are
	 * ignored and taps go to BuyWeapon.
	 */
	boolean 	_buyingWeapons = false;
	/**
	 * Right scroll limit; a level is complete once Billy.X exceeds MaxScroll+600.
	 */
	public int MaxScroll=2000;
	
	/**
	 * Mutable integer pair; the no-argument constructor gives (0,0).
	 */
	public class Point
	{
		public int x=0;
		public int y=0;
		
		public Point(int X, int Y)
		{
			x=X;
			y=Y;
		}
		public Point()
		{
			x=0;
			y=0;
		}
	}
	
	/**
	 * Resets the counters, finishes the death timer so no death sign shows, restarts the level
	 * sign, resets Billy and builds a new street level. With resume the three counters are then
	 * overwritten from the saved settings. Without resume those settings are zeroed.
	 */
	public void RestartGame(boolean resume)
	{
		// Restaurar la información de billy como nueva
		Level=0;
		ZombieKilled=0;
		Lives=2;
		_timerDie.Finish=true;
		_timerShowLevelNum.Reload();
		_billy.RestartGame(resume, _mainActivity);
		//
		HasHeadPhones=false;
		GenerateRandomLevel();
		if (_mainActivity!=null)
		{
			if (resume)
			{
				if (_mainActivity!=null)
				{
					Lives = _mainActivity.GetIntSetting("resumeLives");
					Level = _mainActivity.GetIntSetting("resumeLevel");
					ZombieKilled = _mainActivity.GetIntSetting("resumeZombiesKilled");
				}
			}
			else
			{
				//borrar resume lives, level, zombieskilled
				_mainActivity.PutIntSetting("resumeLives", 0);
				_mainActivity.PutIntSetting("resumeLevel", 0);
				_mainActivity.PutIntSetting("resumeZombiesKilled", 0);
			}
				
		}
	}
	int _lastDeltaMap=0;
	int _wait=0;
	boolean _pajaroAlasAbiertas=false;
	/**
	 * Restarts the bonus sign, then loops until it picks a kind Billy can use and applies it at
	 * once. L2 and L3 picks are retried while that slot's weapon index is negative, which means no
	 * weapon of that slot is owned. Example at Level 0 with ReloadAmmno 50: the ammo range is 5 to
	 * 50.
	 */
	public void SetBonus()
	{
		_timerLetreroBonus.Reload();
		int sel;
		
		while(true)
		{
			// Escoger el tipo de bonus
			sel=Rnd.GetInt(0, 3);
			if (sel==0) 
			{
				_bonusType = EnumBonus.money;
				// Money range grows 5 per level: Level 2 gives GetInt(10, 110), added directly to
				// Money.
				_bonusAmount = Rnd.GetInt(10, Level*5+100);
				_billy.Money+=_bonusAmount;
				break;
			}
			if (sel==1) 
			{
				_bonusType = EnumBonus.ammnoL1;
				int MaxAmmo = _billy._shootArmsL1[_billy._curWeaponL1].ReloadAmmno;
				_bonusAmount = Rnd.GetInt((int)( MaxAmmo * 0.1f), (int)( MaxAmmo * (1 + Level*0.05)));
				_billy._shootArmsL1[_billy._curWeaponL1].Ammno+=_bonusAmount;
				break;
			}
			if (sel==2) 
			{
				if (_billy._curWeaponL2<0)
					continue;
				_bonusType = EnumBonus.ammnoL2;
				int MaxAmmo = _billy._shootArmsL2[_billy._curWeaponL2].ReloadAmmno;
				_bonusAmount = Rnd.GetInt((int)( MaxAmmo * 0.1f), (int)( MaxAmmo * (1 + Level*0.05)));
				_billy._shootArmsL2[_billy._curWeaponL2].Ammno+=_bonusAmount;
				break;
			}
			if (sel==3) 
			{
				if (_billy._curWeaponL3<0)
					continue;
				_bonusType = EnumBonus.ammnoL3;
				int MaxAmmo = _billy._shootArmsL3[_billy._curWeaponL3].ReloadAmmno;
				_bonusAmount = Rnd.GetInt((int)( MaxAmmo * 0.1f), (int)( MaxAmmo * (1 + Level*0.05)));
				_billy._shootArmsL3[_billy._curWeaponL3].Ammno+=_bonusAmount;
				break;
			}
			
		}
		
	}
	
	
	
	/**
	 * Call order matters here: the blood manager is built before Billy and the zombies, which both
	 * receive it. Zombie animations load before the pool that shares the player. The pool exists
	 * before GenerateRandomLevel, which marks every zombie dead.
	 */
	public void LoadResources(IActivityRequestHandler mainActivity, TextureAtlas atlasBack, TextureAtlas atlasPers, BitmapFont font)
	{
		_mainActivity=mainActivity;
		_atlasBackGround=atlasBack;
		_atlasPersonajes=atlasPers;
		_bloodManager = new BloodManager(_atlasPersonajes);
		_billy = new Billy(_atlasPersonajes, _atlasBackGround, _bloodManager);
		
		_regionBack=_atlasBackGround.findRegion("background1");
		_regionAmmo=_atlasBackGround.findRegion("ammo");
		_regionBotiquin=_atlasBackGround.findRegion("botiquin");
		_regionHeadPhones=_atlasBackGround.findRegion("headphonesIco");
		_regionSignPesos=_atlasPersonajes.findRegion("sign$");
		_regionYouDied = _atlasBackGround.findRegion("youdied");
		_regionZombieHead=_atlasPersonajes.findRegion("zombieface1");
		_regionBillyHead=_atlasPersonajes.findRegion("billyface10");

		
		// Chooses between loading the zombie animations from external files and loading them from
		// the bundled data path.
		if (GlobalInfo.USE_EXTERNAL_FILES)
			_zombiePlayer.LoadAnimationsExternal("ZOMBIE1", _atlasPersonajes);
		else
			_zombiePlayer.LoadAnimations("data/ZOMBIE1", _atlasPersonajes);
		
		//CREAR EL MANAGER DE ZOMBIES
		_zombies = new ZombieClass[MAX_ZOMBIES];
		// Every zombie gets the same atlas, animation player and blood manager.
		for(int i=0 ; i<MAX_ZOMBIES ; ++i )
		{
			_zombies[i] = new ZombieClass(_atlasPersonajes, _zombiePlayer, _bloodManager);
		}
	
		_timerCreateZombie.Reload();
		
		_zombiePlayer.SetCurAnimByName("WALK");
		
		_numMoney = new NumSprite(_atlasPersonajes, "sign", 0);
		_numPrecio = new NumSprite(_atlasPersonajes, "numPrecio", 0);
		_numPrecio.SetPrefix("numPrecio$");
		_numBalas = new NumSprite(_atlasPersonajes, "numBalas", 0);
		
		_signMoney=_atlasPersonajes.findRegion("signdinero");
		
		GenerateRandomLevel();
		// Left and right arrows sit at x 10 and 150; shoot and hit are placed from the screen
		// width. Update tests them with touch coordinates already divided by ScaleFactor.
		_btnLeft = new Button(10, 360, _atlasPersonajes.findRegion("signleft"), _atlasPersonajes.findRegion("signleft"), Button.EnumButtonType.regularTrans, true);
		_btnRight = new Button(150, 360, _atlasPersonajes.findRegion("signright"), _atlasPersonajes.findRegion("signright"), Button.EnumButtonType.regularTrans, true);
		
		_btnShoot = new Button(GlobalInfo.ScreenWidth-280, 360, _atlasPersonajes.findRegion("signpistola"), _atlasPersonajes.findRegion("signpistola"), Button.EnumButtonType.regularTrans, true);
		_btnHit = new Button(GlobalInfo.ScreenWidth-130, 360, _atlasPersonajes.findRegion("signacha"), _atlasPersonajes.findRegion("signacha"), Button.EnumButtonType.regularTrans, true);
		
		_font=font;
		
		_timerShowLevelNum.Reload();
		
	}
	
	//===================================================================
	public void CreateZombie()
	{
		// Revives only the first dead slot it finds; with all ten alive nothing spawns. The zombie
		// appears 600 px to a random side of Billy. Shield is (1+0.3·Level) times 0.75..1.0, so
		// Level 2 gives 1.2 to 1.6, and the kill reward in Update, (int)(Shield*10), is then 12 to
		// 16.
		for(int i=0 ; i<MAX_ZOMBIES ; ++i )
		{
			if (_zombies[i].Die)
			{
				if (Rnd.GetInt(0, 1)==1)
					_zombies[i].X=_billy.X+600;
				else
					_zombies[i].X=_billy.X-600;
				//Incrementar el Shield de acuerdo al nivel(cada nivel +0.3f)
				_zombies[i].Shield=(1f + Level*0.3f)*Rnd.GetFloat(0.75f, 1.0f);
				
				// Revive runs only after the new X and Shield are set.
				_zombies[i].Revive();
				break;
			}
		}
	}
	
	//===================================================================
	public void GenerateBuyWeaponLevel()
	{
		// Builds the shop: one road layer of three street tiles plus the shop front. MaxScroll 500
		// means walking past x 1100 leaves the shop. It also asks the host to show the rate prompt
		// when a host is present.
		_map = new MapClass();
		_map.SetTextureAtlas(_atlasBackGround);
		_map.SetCapaDimension(1);
		_map.SetElementDimension(10);
		_buyingWeapons=true;
		MaxScroll=500;

		// =============================================================
		// CAPAS
		int idCapa;
		int offset=0;
		idCapa=_map.AddCapa("road",0.5f, 1, false, true);
		
		TextureAtlas.AtlasRegion street1 = _atlasBackGround.findRegion("street1");
		TextureAtlas.AtlasRegion street2 = _atlasBackGround.findRegion("street2");
		// Alternates street1 and street2, advancing offset by each packed width so the tiles sit
		// edge to edge.
		for(int i=0 ; i<3 ; ++i )
		{
			if (i%2==0)
			{
				_map.AddElement("street1", offset,359,idCapa, 0.5f);
				offset+=street1.packedWidth;
			}
			else
			{
				_map.AddElement("street2", offset,358,idCapa, 0.5f);
				offset+=street2.packedWidth;
			}
		}
		// TIENDA DE ARMAS
		int idE=_map.AddElement("ventaArmas", 200, 70, idCapa,0.3f);
		// Stretches the shop element horizontally through the map's per-element scale array.
		_map._element_scaleX[idE]=1.07f;
		// =============================================================
		_map.RecalculateDrawOrder();
		// =============================================================

		if (_mainActivity!=null)
			_mainActivity.ShowRate();

	}
	
	/**
	 * Adds the reward to Billy's money; it does nothing before LoadResources has created Billy.
	 */
	public void GiveRewardForRate(int reward)
	{
		if (_billy!=null)
			_billy.Money+=reward;
	}
	
	//===================================================================
	public void GenerateRandomLevel()
	{
		// Builds a street level in three layers. The back layer holds a bridge at a random x, the
		// road layer holds nine street tiles, four sewers and four trucks, and the front layer
		// holds six pots. Up to 50 elements are reserved.
		_map = new MapClass();
		_map.SetTextureAtlas(_atlasBackGround);
		_map.SetCapaDimension(3);
		_map.SetElementDimension(50);
		_buyingWeapons=false;
		// =============================================================
		// CAPAS
		int idCapa;
		idCapa=_map.AddCapa("back",0.6f, 0.1f, false, true);
		
		// =============================================================
		// BRIDGE
		_map.AddElement("puenteauto", Rnd.GetInt(200,820),0,idCapa, 0.5f);
		
		// =============================================================
		// ROAD ALCANTARILLA
		idCapa=_map.AddCapa("road",0.5f, 1, false, true);
		int offset=0;
		
		// =============================================================
		// StreetTiles + ALCANTARILLAS
		TextureAtlas.AtlasRegion street1 = _atlasBackGround.findRegion("street1");
		TextureAtlas.AtlasRegion street2 = _atlasBackGround.findRegion("street2");
		_alcantarilla_count=0;
		// Each street2 tile (odd i: 1, 3, 5, 7) gets a sewer 240 px into the tile.
		for(int i=0 ; i<9 ; ++i )
		{
			if (i%2==0)
			{
				_map.AddElement("street1", offset,359,idCapa, 0.5f);
				offset+=street1.packedWidth;
			}
			else
			{
				_map.AddElement("street2", offset,358,idCapa, 0.5f);
				
				AddAlcantarillaAtMap(offset+240, idCapa);
				
				offset+=street2.packedWidth;
			}
		}
		// =============================================================
		// CAMIONES
		_camion_count=0;
		// The first truck goes at 200..400, and each later one 600..1500 further on. The gap is
		// then pushed 600 for every sewer whose x+200 lies within 500 of the candidate x, tested
		// in order against the updated value. Example: candidate 1000 and a sewer at 900 give
		// |1100-1000| = 100 < 500, so the truck moves to 1600.
		int acum=Rnd.GetInt(200,400);
		for(int i=0 ; i<=3 ; ++i )
		{
			AddCamionAtMap(acum, idCapa);
			if (i<3)
			{
				acum=acum+Rnd.GetInt(600, 1500);
				// RECORRER LAS ALCANTARILLAS
				for(int a=0 ; a<_alcantarilla_count ; ++a )
				{
					if (Math.abs(_alcantarilla_x[a]+200-acum)<500)
					{
						acum+=600;
					}
				}
			}
		}
		
		// Scroll ends 800 past the last truck. Example: last truck at 3000 gives MaxScroll 3800,
		// and the level completes when Billy.X > 4400.
		MaxScroll=acum+800;
		
		// =============================================================
		// FRENTE
		// POTS ( CAPA FRONTAL)
		idCapa=_map.AddCapa("front",0.0f, 2, false, true);
		// Pots start at a random 200..1000 and are spaced 600..3000 apart, each with a random
		// vertical scale of 1 to 1.5.
		offset=Rnd.GetInt(200, 1000);
		for(int i=0 ; i<6 ; ++i )
		{
			int idE=_map.AddElement("pot1", offset,170,idCapa, 0.5f);
			_map._element_scaleY[idE]=Rnd.GetFloat(1,1.5f);
			offset+=Rnd.GetInt(600, 3000);
		}
		
		
		// =============================================================
		_map.RecalculateDrawOrder();
		
		// =============================================================
		// DESACTIVAR LOS ZOMBIES 
		for(int i=0 ; i<MAX_ZOMBIES ; ++i )
		{
			// Marks the whole pool dead so no zombie carries over into the new level.
			_zombies[i].Die=true;
			
		}
	}

	//=============================================================================
	public void AddCamionAtMap(int x, int idCapa)
	{
		// Adds the truck body plus two hidden overlays: doors 30 px left and a cross 290 px right.
		// Update shows the cross when Billy leaves the truck, which also stops that truck from
		// granting another bonus.
		_map.AddElement("camion1", x, 110, idCapa, 0.4f);
		
		_camion_idPuertas[_camion_count]=_map.AddElement("camion1puertas", x-30, 94, idCapa, 0.39f);
		_map._element_visible[_camion_idPuertas[_camion_count]]=false;
		
		_camion_idCruz[_camion_count]=_map.AddElement("camionX", x+290, 160, idCapa, 0.38f);
		_map._element_visible[_camion_idCruz[_camion_count]]=false;
		
		_camion_x[_camion_count]=x;
		_camion_count++;
		
	}
	/**
	 * Adds the lid, the hole 8 px right and a hidden front piece. Draw paints that front piece
	 * over Billy by hand while he is in the sewer. The reward flag is reset to unpaid.
	 */
	public void AddAlcantarillaAtMap(int x, int idCapa)
	{
		_alcantarilla_x[_alcantarilla_count]=x;
		_alcantarilla_idTapa[_alcantarilla_count]=_map.AddElement("tapaAlcantarilla", x, 380, idCapa, 0.1f);
		_map.AddElement("holeAlcantarilla", x+8,390,idCapa, 0.3f);
		
		_alcantarilla_idFrente[_alcantarilla_count]=_map.AddElement("frenteAlcantarilla", x-18, 401, idCapa, 0.2f);
		_map._element_visible[_alcantarilla_idFrente[_alcantarilla_count]]=false;
		_alcantarilla_reward[_alcantarilla_count]=false;
		_alcantarilla_count++;
		
	}
	

	
	//=================================================================================================
	float _backRot = 0;
	int _screenTouchedCount=0;
	@Override
	public void Draw(SpriteBatch sb) 
	{
		
		// Paint order is back to front: background, map layers 0 and 1, zombies or shop items,
		// Billy, sewer front, HUD, bonus sign, level sign, blood, death sign, and finally front
		// layer 2 over everything. SpriteBatch's origin is bottom-left, so screenHeight minus an
		// offset measures down from the top.
		int screenHeight = GlobalInfo.ScreenHeight;

		//-----------------------------------------------------------------------------------------
		// PINTAR EL BACKGROUND
		sb.draw(_regionBack,0, screenHeight-480);

		//-----------------------------------------------------------------------------------------
		//PINTAR LA CAPA DETRAS
		_map.DrawCapa(0, sb, GlobalInfo.ScreenHeight, GlobalInfo.ScreenCenterX, GlobalInfo.ScreenCenterY);
		_map.DrawCapa(1, sb, GlobalInfo.ScreenHeight, GlobalInfo.ScreenCenterX, GlobalInfo.ScreenCenterY);
		
		//-----------------------------------------------------------------------------------------
		//PINTAR LOS ZOMBIES
		if (!_buyingWeapons)
			for(int i=0 ; i<MAX_ZOMBIES ; ++i )
			{
				if (!_zombies[i].Die)
					_zombies[i].Draw(sb, screenHeight, (int)_map.ScrollX, (int)_map.ScrollY, GlobalInfo.ScreenCenterX, GlobalInfo.ScreenCenterY, _map.Zoom);
			}
		// Shop items sit at world x 310, 420, 530, 640, 750 and 860 minus ScrollX, matching the
		// 100-wide hit ranges in BuyWeapon.
		if(_buyingWeapons)
		{
			// Shows the next upgrade and its price while one exists; otherwise it shows the top
			// weapon with an ammo icon and its own price, which buys a refill.
			if (_billy._curWeaponL1<_billy._shootArmsL1.length-1) {			
				sb.draw(_billy._shootArmsL1[_billy._curWeaponL1+1].RegImgIco, 310-_map.ScrollX, screenHeight-225);
				_numPrecio.Draw(sb, _billy._shootArmsL1[_billy._curWeaponL1+1].Price, 310-(int)_map.ScrollX, screenHeight-260);
			}
			else
			{
				sb.draw(_billy._shootArmsL1[_billy._curWeaponL1].RegImgIco, 310-_map.ScrollX, screenHeight-225);
				sb.draw(_regionAmmo, 310-_map.ScrollX, screenHeight-240);
				_numPrecio.Draw(sb, _billy._shootArmsL1[_billy._curWeaponL1].Price, 310-(int)_map.ScrollX, screenHeight-260);
			}
			if (_billy._curWeaponL2<_billy._shootArmsL2.length-1) {			
				sb.draw(_billy._shootArmsL2[_billy._curWeaponL2+1].RegImgIco, 420-_map.ScrollX, screenHeight-225);
				_numPrecio.Draw(sb, _billy._shootArmsL2[_billy._curWeaponL2+1].Price, 420-(int)_map.ScrollX, screenHeight-260);
			}
			else if (_billy._curWeaponL2>=0)
			{
				sb.draw(_billy._shootArmsL2[_billy._curWeaponL2].RegImgIco, 420-_map.ScrollX, screenHeight-225);
				sb.draw(_regionAmmo, 420-_map.ScrollX, screenHeight-240);
				_numPrecio.Draw(sb, _billy._shootArmsL2[_billy._curWeaponL2].Price, 420-(int)_map.ScrollX, screenHeight-260);
			}
			// The slot-3 upgrade is offered only once an L2 weapon is owned; the refill branch
			// needs an L3 weapon.
			if (_billy._curWeaponL3<_billy._shootArmsL3.length-1&&_billy._curWeaponL2>=0) {			
				sb.draw(_billy._shootArmsL3[_billy._curWeaponL3+1].RegImgIco, 530-_map.ScrollX, screenHeight-225);
				_numPrecio.Draw(sb, _billy._shootArmsL3[_billy._curWeaponL3+1].Price, 530-(int)_map.ScrollX, screenHeight-260);
			}
			else if (_billy._curWeaponL3>=0)
			{
				sb.draw(_billy._shootArmsL3[_billy._curWeaponL3].RegImgIco, 530-_map.ScrollX, screenHeight-225);
				sb.draw(_regionAmmo, 530-_map.ScrollX, screenHeight-240);
				_numPrecio.Draw(sb, _billy._shootArmsL3[_billy._curWeaponL3].Price, 530-(int)_map.ScrollX, screenHeight-260);
			}
			// The fixed price 100 matches the headphones purchase in BuyWeapon.
			if (!HasHeadPhones) { 
				sb.draw(_regionHeadPhones, 640-_map.ScrollX, screenHeight-230);
				_numPrecio.Draw(sb, 100, 650-(int)_map.ScrollX, screenHeight-260);
			}
			
			// The medkit is always shown at 150.
			sb.draw(_regionBotiquin, 750-_map.ScrollX, screenHeight-230);
			_numPrecio.Draw(sb, 150, 750-(int)_map.ScrollX, screenHeight-260);
					
			// Hand weapons have only an upgrade offer; once the last one is owned nothing is drawn
			// here.
			if (_billy._curWeaponHand+1<_billy._handArms.length) {			
				sb.draw(_billy._handArms[_billy._curWeaponHand+1].RegImgIco, 860-_map.ScrollX, screenHeight-225);
				_numPrecio.Draw(sb, _billy._handArms[_billy._curWeaponHand+1].Price, 860-(int)_map.ScrollX, screenHeight-260);
			}
			
		}

		//-----------------------------------------------------------------------------------------
		// PINTAR A BILLY
		if (_billy.Visible)
			_billy.Draw(sb, screenHeight, (int)_map.ScrollX, (int)_map.ScrollY, GlobalInfo.ScreenCenterX, GlobalInfo.ScreenCenterY, _map.Zoom);
		
		// Draws the front piece of the sewer Billy entered after Billy himself, so he appears to
		// sink into the hole.
		if (_billy.EnAlcantarilla)
			_map.DrawElement(_alcantarilla_idFrente[_idAlantarilla_adentro], sb, screenHeight, GlobalInfo.ScreenCenterX, GlobalInfo.ScreenCenterY);
		
		// PANEL 
		// DINERO
		sb.draw(_signMoney, GlobalInfo.ScreenWidth-200, screenHeight-140);
		// The money counter is drawn on every frame, in the shop as well.
		_numMoney.Draw(sb, _billy.Money, GlobalInfo.ScreenWidth-163, screenHeight-130);
		sb.draw(_regionSignPesos, GlobalInfo.ScreenWidth-190, screenHeight-130);

		//Si no le quedan balas JUNTAR COLOR QUE OBSCURECE LAS IMG
		if (_billy.ShootArm.Ammno==0)
			sb.setColor(_colorObscurecido);
		//ARMA
		sb.draw(_billy.ShootArm.RegCartucho, 20, screenHeight-140);
		//REGRESAR COLOR NORMAL
		if (_billy.ShootArm.Ammno==0)
			sb.setColor(Color.WHITE);

		//NUMERO AMMNO
		_numBalas.Draw(sb, _billy.ShootArm.Ammno, 75, screenHeight-130);
		
		// The buttons are drawn even while their input is ignored inside a truck or sewer.
		_btnLeft.Draw(sb);
		_btnRight.Draw(sb);
		_btnShoot.Draw(sb);
		_btnHit.Draw(sb);
		
		//-----------------------------------------------------------------------------------------
		// DRAW BONUS AMMNO
		if (!_timerLetreroBonus.Finish)
		{
			//Show cajita con info del bonus
			// Cosine fade: alpha goes from 1 down to 0 while the sign rises 100 px toward its end
			// at 130.
			float alpha = (float)Math.cos((_timerLetreroBonus.Percent() * Math.PI) / 2);
			Color color = new Color(1,1,1,alpha);
			sb.setColor(color);
			// Example: at Percent 0.5, alpha is cos(π/4) ≈ 0.71 and avance is 180.
			float avance = 100*(1-_timerLetreroBonus.Percent()) + 130 ;
			sb.draw(_signMoney, 290, screenHeight - (avance));
			if (_bonusType==EnumBonus.money)
				sb.draw(_regionSignPesos, 340, (screenHeight+10) - (avance));
			
			// Each ammo bonus shows the cartridge of the first weapon in that slot, not the one
			// that received the ammo.
			if (_bonusType==EnumBonus.ammnoL1)	sb.draw(_billy._shootArmsL1[0].RegCartucho, 315, screenHeight - (avance));
			if (_bonusType==EnumBonus.ammnoL2)	sb.draw(_billy._shootArmsL2[0].RegCartucho, 305, screenHeight - ((avance)+10));
			if (_bonusType==EnumBonus.ammnoL3)	sb.draw(_billy._shootArmsL3[0].RegCartucho, 315, screenHeight - (avance));
			
			_numMoney.Draw(sb, _bonusAmount, 360, (int)((screenHeight+10) - (avance)));
			sb.setColor(Color.WHITE);
		}
		
		//-----------------------------------------------------------------------------------------
		// DRAW AL INICIO ENSEÑAR EL NUMERO DE VIDAS / Y STAGE USANDO UN LETRERO CENTRADO Y LENTO
		if (!_timerShowLevelNum.Finish)
		{
			//Show cajita con info del LEVEL y VIDAS
			float alpha =  (float)Math.cos((_timerShowLevelNum.Percent() * Math.PI) / 2);
			Color color = new Color(1,1,1,alpha);
			sb.setColor(color);
			_font.setColor(color);
			
			sb.draw(_signMoney, 290, screenHeight - 235);
			// Prints the one-based level and the remaining lives.
			_font.draw(sb, "Level "+(Level+1), 300, screenHeight - 200);
			
			sb.draw(_signMoney, 290, screenHeight - 335);
			_font.draw(sb, "X "+Lives, 340, screenHeight-300);
			sb.draw(_regionBillyHead, 270, screenHeight - 350);
			sb.setColor(Color.WHITE);
		}
		
		//-----------------------------------------------------------------------------------------
		// DRAW ZOMBIES KILLED AND LEVEL AND YOU DIED
		_bloodManager.Draw(sb, (int)_map.ScrollX, (int)_map.ScrollY);
		
		if (!_timerDie.Finish)
		{
			// During the first half, percent is doubled and fed to a sine fade-in. Example:
			// Percent 0.25 gives 0.5 and alpha sin(π/4) ≈ 0.71. After the half the batch keeps the
			// white that the earlier blocks restored, so the sign stays fully opaque.
			float percent=_timerDie.Percent();
			if (percent<0.5f)
			{
				percent*=2;
				//Show cajita con info del LEVEL y VIDAS
				float alpha =  (float)Math.sin((percent * Math.PI) / 2);
				Color color = new Color(1,1,1,alpha);
				sb.setColor(color);
				_font.setColor(color);

			}
				
			sb.draw(_regionYouDied, 250, screenHeight - 150);
			sb.draw(_signMoney, 290, screenHeight - 335);
			_font.draw(sb, "Level "+(Level+1), 300, screenHeight-300);
			
			sb.draw(_signMoney, 290, screenHeight - 435);
			_font.draw(sb, "X "+ZombieKilled, 340, screenHeight-400);
			sb.draw(_regionZombieHead, 270, screenHeight - 450);
			sb.setColor(Color.WHITE);
		}
		//-----------------------------------------------------------------------------------------
		// CAPA FRONTAL
		_map.DrawCapa(2, sb, GlobalInfo.ScreenHeight, GlobalInfo.ScreenCenterX, GlobalInfo.ScreenCenterY);
	}

	
	/**
	 * Touch state and pointer position in scaled coordinates, refreshed at the start of each
	 * Update.
	 */
	boolean _isTouched = false;
	int _px=0;
	int _py=0;
	
	
	@Override
	public void Reset() 
	{

	}

	public void ResetAllButtons() 
	{

	}
	
	char _moving = 'Q';
	boolean _flipBilly = false;
	boolean _billyAtk = false,
			_billyDeadly = false;
	
	/**
	 * Touch state of the previous frame; a tap counts only on a not-touched to touched edge.
	 */
	boolean 	_lastTouched = false;

	
	/**
	 * Truck and sewer states: entering sets an adentro flag, and a tap while inside switches to
	 * the matching exit flag, which clears once Billy's VelY reaches the exit condition.
	 */
	boolean 	_adentroCamion=false, 
				_saliendCamion=false,
				_adentroAlcantarilla=false,
				_saliendoAlcantarilla=false;
	
	/**
	 * Slot of the truck or sewer Billy is in, used by the exit code and by Draw's sewer overlay.
	 */
	int _idCamion_adentro=0;
	int _idAlantarilla_adentro=0;
	
	float _zombieCountAtk=0;
	
	/**
	 * Per frame, in this order: read the touch, advance the death sequence, build the action char,
	 * run timers, handle a tap, spawn zombies, finish sewer exits, update Billy and truck state,
	 * resolve shots and zombie damage, scroll, check level end, then record stick and D state for
	 * the next frame's edge tests.
	 */
	@Override
	public void Update(float interval) 
	{
		
		//-----------------------------------------------------------------------------------------
		// DRAGGING 
		_isTouched=Gdx.input.isTouched();
		// Pointer 0 is divided by ScaleFactor so it matches the button and shop layout
		// coordinates.
		_px = (int)(Gdx.input.getX(0)/GlobalInfo.ScaleFactor);
		_py = (int)(Gdx.input.getY(0)/GlobalInfo.ScaleFactor);
		
		// 'Q' means no action. Later tests overwrite earlier ones, so with several inputs S beats
		// H, H beats R and R beats L.
		char keyPress = 'Q';
		
		// This static flag is cleared every frame before any zombie updates.
		ZombieClass.HasPlaySndHit=false;
		
		//SI ESTA MURIENDO LA ANIMACIÓN SI ACABA TERMINAR EL MAIN MENU
		if (!_timerDie.Finish)
		{
			// On the frame the timer finishes, one life is lost. Example: Lives 2 becomes 1, and
			// Billy revives on a new level; Lives 1 becomes 0, which restarts without resume,
			// raises MainMenu and stops the song if playing.
			_timerDie.Update(interval);
			if (_timerDie.Finish)
			{
				Lives--;
				if (Lives==0)
				{
					RestartGame(false);
					MainMenu=true;
					if (_mainActivity!=null)
						_mainActivity.PutIntSetting("resumeLives", 0);
					if (GlobalInfo.SongMsc!=null)
						if (GlobalInfo.SongMsc.isPlaying())
							GlobalInfo.SongMsc.stop();
				}
				else
				{
					_billy.Revive();
					GenerateRandomLevel();
				}
			}
		}
		else if (_billy.Die)
		{ 
			// Starts the death timer once Billy is dead; it begins advancing on the next frame.
			_timerDie.Reload();
		}
		
		// Inside a truck or sewer no movement or attack input is read, so keyPress stays 'Q'.
		if (!_adentroCamion && !_adentroAlcantarilla)
		{
			// The stick counts as left or right beyond ±20.
			if (_btnLeft.Update(_px, _py, _isTouched, interval) || Gdx.input.isKeyPressed(Keys.LEFT) || IxriliaX<-20) 
				keyPress = 'L';
			if (_btnRight.Update(_px, _py, _isTouched, interval) || Gdx.input.isKeyPressed(Keys.RIGHT) || IxriliaX>20) 
				keyPress = 'R';
			if (_btnHit.Update(_px, _py, _isTouched, interval) || Gdx.input.isKeyPressed(Keys.A) || IxriliaB) 
				keyPress = 'H';
			if (_btnShoot.Update(_px, _py, _isTouched, interval) || Gdx.input.isKeyPressed(Keys.S) || IxriliaA) 
				keyPress = 'S';
		}
		
		// Both sign timers advance whether or not their signs are visible.
		_timerShowLevelNum.Update(interval);
		_timerLetreroBonus.Update(interval);
		
		//Al tocar la pantalla arriba izquierda cambiar el arma
		if (_isTouched && !_lastTouched ||
				(IxriliaY<-20 || IxriliaY>20) && IxriliaY0 ||
				IxriliaD && !IxriliaDlast)
		{
			
			// A tap is a new touch, a stick tilt out of centre, or D newly pressed. A tap in the
			// top-left 200×200 area, or D, changes weapon while Billy lives. Otherwise the same
			// tap tries, in order: leaving a truck, leaving a sewer, buying in the shop, entering
			// a truck, entering a sewer.
			if (!_billy.Die && (_px < 200  && _py < 200 || IxriliaD))
				_billy.ChangeWeapon();
			else
			// SI BILLY ESTA ADENTROCAMION
			if (_adentroCamion && _billy.VelY>=0)
			{
				// Leaving a truck is allowed only once Billy has settled (VelY >= 0); the doors
				// reappear and Billy is visible again.
				_saliendCamion=true;
				_adentroCamion=false;
				GlobalInfo.playSound(GlobalInfo.SndDoor);
				_billy.Visible=true;
				_map._element_visible[_camion_idPuertas[_idCamion_adentro]]=true;
			}
			else if (_adentroAlcantarilla && _billy.VelY<=1)
			{
				// VelY -11 launches Billy out; the exit completes later in Update once VelY is
				// back to 0 or more.
				_saliendoAlcantarilla=true;
				_adentroAlcantarilla=false;
				_billy.VelY=-11;
			}
			else if (_buyingWeapons)
			{
				// Passes the scaled tap position; BuyWeapon adds ScrollX itself.
				BuyWeapon(_px, _py);
				
			}
			//evaluar la entrada a puertas de algun camion
			else if (keyPress=='Q' && (_py>100 && _py<300 || IxriliaY<-20) &&
					!_adentroCamion && !_saliendoAlcantarilla && !_adentroAlcantarilla)
			{
				// Truck entry needs no action input and a tap between y 100 and 300, or the stick
				// up. Billy must stand within [x, x+300] of a truck, and without the stick the
				// tap's world x (px+ScrollX) must fall in that span too. Example: truck at 1000,
				// Billy at 1150, ScrollX 750 and tap px 300 give world x 1050, so he enters. Only
				// the first match is used.
				for(int i=0 ; i<_camion_count ; ++i )
				{
					if (_camion_x[i]<=_billy.X && _camion_x[i]+300>=_billy.X)
						if (_px+_map.ScrollX>=_camion_x[i] && _px+_map.ScrollX<=_camion_x[i]+300 || IxriliaY<-20)
						{
							// Toggles the door overlay, and VelY -6 starts Billy's hop inside.
							_map._element_visible[_camion_idPuertas[i]]=!_map._element_visible[_camion_idPuertas[i]];
							_adentroCamion=true;
							GlobalInfo.playSound(GlobalInfo.SndDoor);
							_idCamion_adentro=i;
							_billy.VelY=-6;
							break;
						}
				}
			}
			else if (keyPress=='Q' && (_py>300 || IxriliaY>20) &&
					!_adentroAlcantarilla && !_saliendCamion)
			{
				// Sewer entry uses a 150 px span and a tap below y 300 or the stick down. The
				// first entry pays a bonus and slides the lid 100 px left; later entries only drop
				// Billy in, snapped to x+60.
				for(int i=0 ; i<_alcantarilla_count ; ++i )
				{
					if (_alcantarilla_x[i]<=_billy.X && _alcantarilla_x[i]+150>=_billy.X)
						if (_px+_map.ScrollX>=_alcantarilla_x[i] && _px+_map.ScrollX<=_alcantarilla_x[i]+150 || IxriliaY>20)
						{
							if (!_alcantarilla_reward[i])
							{
								_alcantarilla_reward[i]=true;
								//mover el tapon
								_map._element_posX[_alcantarilla_idTapa[i]]-=100;
								//SETEAR EL BONUS
								SetBonus();
								//SONIDO
								GlobalInfo.playSound(GlobalInfo.SndSewer);
							}
							_adentroAlcantarilla=true;
							_idAlantarilla_adentro=i;
							_billy.X=_alcantarilla_x[i]+60;
							_billy.JumpAlcantarilla();
							break;
						}
				}
			}
		}
		
		
		// Must come after the tap block, so the next frame can tell a new touch from a held one.
		_lastTouched = _isTouched;
		
		//ACTULIZAR LOS ZOMBIES
		/*
		 * EVALUAR QUE ZOMBIE ATACA A BILLY, SI MÁS DE UN ZOMBIE ATACA A LA VEZ VA A TENER UNA IMPACTO DE MAX(10 ZOMBIES)  
		 */
		
		//USAR TIMER ZOMBIES
		if (_timerCreateZombie.Update(interval))
		{
			_timerCreateZombie.Reload();
			// The spawn interval shrinks with level: 300/(Level+1) in whole numbers times 0.5 to
			// 1.5, e.g. Level 2 gives 100 → 50..150 time units.
			_timerCreateZombie.MaxTime=300/(Level+1)*Rnd.GetFloat(0.5f, 1.5f);
			
			// Spawns at most one zombie each time the timer fires.
			CreateZombie();
		}
		
		// The sewer exit completes once the upward launch has slowed to VelY >= 0.
		if (_saliendoAlcantarilla  && _billy.VelY>=0)
		{
			_saliendoAlcantarilla=false;
			_billy.EnAlcantarilla=false;
			_billy.SalirAlcantarilla();
		}
			
		//=========================================================
		//USAR LA INFORMACIÓN QUE VINO DEL MOVIMIENTO PARA ACTUALIZAR A BILLY
		if ((!_adentroCamion || (_adentroCamion && _billy.VelY<0)))
		{
			// Inside a truck Billy is frozen after his hop settles (VelY >= 0); he keeps updating
			// only while still moving up.
			_billy.Update(interval, keyPress);

			// The exit finishes when VelY <= 0: the doors hide again and the cross appears,
			// marking the truck as used.
			if (_saliendCamion  && _billy.VelY<=0)
			{
				_saliendCamion=false;
				_map._element_visible[_camion_idPuertas[_idCamion_adentro]]=false;
				_map._element_visible[_camion_idCruz[_idCamion_adentro]]=true;
			}

			// Runs on the one frame when the hop settles, because the next frame fails the outer
			// test. It hides the doors and Billy and pays a bonus only if the cross is not yet
			// shown, so each truck pays once.
			if (_adentroCamion  && _billy.VelY>=0)
			{
				_map._element_visible[_camion_idPuertas[_idCamion_adentro]]=false;
				_billy.Visible=false;
				if (!_map._element_visible[_camion_idCruz[_idCamion_adentro]])
					SetBonus();
			}
		}
		
		_bloodManager.Update(interval);
		
		if (!_buyingWeapons)
		{
			// Consumes the shot flag. Each of the times rounds rescans the pool for the nearest
			// zombie that is alive, not dying and not already hit, on the side Billy faces.
			// MultipleDamage raises the rounds to the pool size. A zombie at exactly Billy.X is
			// never chosen, because the comparisons are strict.
			if (_billy.Shooting)
			{
				_billy.Shooting=false;
				
				int times=_billy.ShootArm.ShootAtSameTime;
				if (_billy.ShootArm.MultipleDamage)
					times=MAX_ZOMBIES;
				for (int t=0; t<times;t++)
				{
					int selected=-1;
					// The start value of one million lets any zombie within 1000×1000 px win the
					// first comparison.
					float minDist=1000*1000;
					for(int i=0 ; i<MAX_ZOMBIES ; ++i )
					{
						if (!_zombies[i].Die && !_zombies[i]._muriendo && !_zombies[i]._zombieHit)
						{
							if (_billy.FaceLeft && _zombies[i].X<_billy.X)
							{
								//SACAR LA DISTANCIA
								if (Math.abs(_zombies[i].X-_billy.X)< minDist)
								{ 
									minDist = Math.abs(_zombies[i].X-_billy.X);
									selected = i;
								}

							}
							else
							if (!_billy.FaceLeft && _zombies[i].X>_billy.X)
								if (Math.abs(_zombies[i].X-_billy.X)< minDist)
								{ 
									minDist = Math.abs(_zombies[i].X-_billy.X);
									selected = i;
								}
						}
					}
					if (selected!=-1)
						_zombies[selected].Shoot(_billy.ShootArm.Damage, _billy.X);
				}
			}
			// Damage from all attacking zombies is summed and then scaled by interval, so it acts
			// as a rate per unit of time.
			float damage=0;
	
			for(int i=0 ; i<MAX_ZOMBIES ; ++i )
			{
				ZombieClass tmpZ = _zombies[i];
				if (!tmpZ.Die)
				{ 
					tmpZ.Update(interval, _billy);
					if (tmpZ.Die)
					{
						// The reward scales with the zombie's shield: Shield 1.2 gives 12 money.
						_billy.Money+=(int)(tmpZ.Shield*10);
						ZombieKilled++;
					}
					else
						if (tmpZ._zombieAtk)
							damage+=tmpZ._zombieDamage;
				}
			}
			
			// Billy takes no damage while inside a truck or leaving one.
			if (damage>0  && !_adentroCamion && !_saliendCamion)
				_billy.Hit(damage*interval);
		}
		
		//Ajustar el scroll en base a la posición de Billy
		_map.ScrollX=_billy.X-GlobalInfo.ScreenWidth/2;
		// Centres the view on Billy, clamped to 0..MaxScroll. Example: screen width 800 and Billy
		// at 300 give -100, clamped to 0.
		if (_map.ScrollX<0)
			_map.ScrollX=0;
		if (_map.ScrollX>MaxScroll)
			_map.ScrollX=MaxScroll;
		
		// Leaving a street saves Level+1 for resume and opens the shop. Leaving the shop builds a
		// new street, increments Level and saves it. Billy restarts at x 30 after either.
		if (_billy.X>MaxScroll+600)
		{
			//GANO UN NIVEL!
			//GANASTE PERMITIR COMPRAR ARMAS
			if (_buyingWeapons)
			{
				GenerateRandomLevel();
				Level++;
				_billy.SaveLevelPosesions(_mainActivity);//RESUMEN
				if (_mainActivity!=null)
				{
					_mainActivity.PutIntSetting("resumeLives", Lives);
					_mainActivity.PutIntSetting("resumeLevel", Level);
					_mainActivity.PutIntSetting("resumeZombiesKilled", ZombieKilled);
				}
				_timerShowLevelNum.Reload();			
			}
			else
			{
				_billy.SaveLevelPosesions(_mainActivity);//RESUMEN
				if (_mainActivity!=null)
				{
					_mainActivity.PutIntSetting("resumeLives", Lives);
					_mainActivity.PutIntSetting("resumeLevel", Level+1);
					_mainActivity.PutIntSetting("resumeZombiesKilled", ZombieKilled);
				}
				// Generar la capa de compra de armas
				GenerateBuyWeaponLevel();
			}
			// Puts Billy near the left edge of whichever map was just built.
			_billy.X=30;

		}
		
		//-----------------------------------------------------------------------------------------
		//ZOOM DEL MAPA
		if (Gdx.input.isKeyPressed(Keys.Z))
			_map.Zoom-=0.01f *interval;

		//EVALUAR EL STICK DEL CONTROL IXRILIA
		if (IxriliaY>-19 && IxriliaY<19)
			IxriliaY0=true;
		else
			IxriliaY0=false;
		
		// Must run last, so the next frame can detect a new D press.
		IxriliaDlast = IxriliaD;
	}

	/**
	 * Converts the tap to world x and reacts only between y 125 and 260, in 100-wide slots that
	 * match Draw. An upgrade costs the next weapon's price and gives it the old ammo plus a
	 * quarter of its ReloadAmmno: old ammo 10 and ReloadAmmno 40 give 20. At the top weapon the
	 * same slot costs its own price and adds a full ReloadAmmno.
	 */
	public void BuyWeapon(int px, int py)
	{
		int i = (int)(px + _map.ScrollX);
		if (py>=125 && py<=260)
		{
			if (i>=310 && i<=410) {
				if (_billy._curWeaponL1<_billy._shootArmsL1.length-1){
					//Revisar si hay dinero suficiente para comprar el nuevo weapon...
					if (_billy._shootArmsL1[_billy._curWeaponL1+1].Price <= _billy.Money)
					{
						_billy.Money-=_billy._shootArmsL1[_billy._curWeaponL1+1].Price;
						_billy._shootArmsL1[_billy._curWeaponL1+1].Ammno = _billy._shootArmsL1[_billy._curWeaponL1].Ammno + (int)(_billy._shootArmsL1[_billy._curWeaponL1+1].ReloadAmmno*0.25f);
						_billy._curWeaponL1++;
						_billy.SetWeapon(1);
						GlobalInfo.playSound(GlobalInfo.SndCashIn);
					}
				}
				else
				{
					if (_billy._shootArmsL1[_billy._curWeaponL1].Price <= _billy.Money)
					{
						_billy.Money-=_billy._shootArmsL1[_billy._curWeaponL1].Price;
						_billy._shootArmsL1[_billy._curWeaponL1].Ammno +=_billy._shootArmsL1[_billy._curWeaponL1].ReloadAmmno;
						_billy.SetWeapon(1);
						GlobalInfo.playSound(GlobalInfo.SndCashIn);
					}
				
				}
			}
			if (i>=420 && i<=520) {
				if (_billy._curWeaponL2<_billy._shootArmsL2.length-1){
					//Revisar si hay dinero suficiente para comprar el nuevo weapon...
					if (_billy._shootArmsL2[_billy._curWeaponL2+1].Price <= _billy.Money)
					{
						_billy.Money-=_billy._shootArmsL2[_billy._curWeaponL2+1].Price;
						// Ammo carries over only when an L2 weapon was already owned; the first
						// purchase moves the index up from a negative value.
						if (_billy._curWeaponL2>=0)
							_billy._shootArmsL2[_billy._curWeaponL2+1].Ammno = _billy._shootArmsL2[_billy._curWeaponL2].Ammno + (int)(_billy._shootArmsL2[_billy._curWeaponL2+1].ReloadAmmno*0.25f);
						_billy._curWeaponL2++;
						_billy.SetWeapon(2);
						GlobalInfo.playSound(GlobalInfo.SndCashIn);
					}
				}
				else
				{
					if (_billy._shootArmsL2[_billy._curWeaponL2].Price <= _billy.Money)
					{
						_billy.Money-=_billy._shootArmsL2[_billy._curWeaponL2].Price;
						_billy._shootArmsL2[_billy._curWeaponL2].Ammno +=_billy._shootArmsL2[_billy._curWeaponL2].ReloadAmmno;
						_billy.SetWeapon(2);
						GlobalInfo.playSound(GlobalInfo.SndCashIn);
					}
				
				}
			}
			if (i>=530 && i<=630) {
				// Upgrades in slot 3 need an L2 weapon, mirroring the shop display.
				if (_billy._curWeaponL3<_billy._shootArmsL3.length-1&&_billy._curWeaponL2>=0){
					//Revisar si hay dinero suficiente para comprar el nuevo weapon...
					if (_billy._shootArmsL3[_billy._curWeaponL3+1].Price <= _billy.Money)
					{
						_billy.Money-=_billy._shootArmsL3[_billy._curWeaponL3+1].Price;
						if (_billy._curWeaponL3>=0)
							_billy._shootArmsL3[_billy._curWeaponL3+1].Ammno = _billy._shootArmsL3[_billy._curWeaponL3].Ammno + (int)(_billy._shootArmsL3[_billy._curWeaponL3+1].ReloadAmmno*0.25f);
						_billy._curWeaponL3++;
						_billy.SetWeapon(3);
						GlobalInfo.playSound(GlobalInfo.SndCashIn);
					}
				}
				else if (_billy._curWeaponL3>=0 )
				{
					if (_billy._shootArmsL3[_billy._curWeaponL3].Price <= _billy.Money)
					{
						_billy.Money-=_billy._shootArmsL3[_billy._curWeaponL3].Price;
						_billy._shootArmsL3[_billy._curWeaponL3].Ammno +=_billy._shootArmsL3[_billy._curWeaponL3].ReloadAmmno;
						_billy.SetWeapon(3);
						GlobalInfo.playSound(GlobalInfo.SndCashIn);
					}
				}
			}
			//
			if (i>=640 && i<=740 && !HasHeadPhones && _billy.Money>=100)
			{
				// Buying the headphones starts the song when one is loaded.
				HasHeadPhones=true;
				_billy.Money-=100;
				GlobalInfo.playSound(GlobalInfo.SndCashIn);
				if (GlobalInfo.SongMsc!=null)
					GlobalInfo.SongMsc.play();
			}
			if (i>=750 && i<=850 && _billy.Energy<100&&_billy.Money>=150)
			{
				// The medkit sells only while energy is below 100 and refills it to 100; the
				// energy bar is recalculated afterwards.
				_billy.Energy=100;
				_billy.Money-=150;
				_billy.RecalcularEneryBar();
				GlobalInfo.playSound(GlobalInfo.SndCashIn);
			}
			if (i>=860 && i<=960 ) {
				// Hand weapons can only be upgraded; the new one becomes Billy's HandArm at once.
				if (_billy._curWeaponHand<_billy._handArms.length-1){
					if (_billy._handArms[_billy._curWeaponHand+1].Price <= _billy.Money)
					{
						_billy.Money-=_billy._handArms[_billy._curWeaponHand+1].Price;
						_billy._curWeaponHand++;
						_billy.HandArm = _billy._handArms[_billy._curWeaponHand];
						GlobalInfo.playSound(GlobalInfo.SndCashIn);
					}
				}
			}
			
		}
	}

}
