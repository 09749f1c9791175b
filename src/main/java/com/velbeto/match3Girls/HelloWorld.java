/*
 * Main libGDX application listener that runs a three-state screen flow: main menu, help screen and
 * play. create must run first, because it loads the atlases and font, sets the virtual 480-high
 * coordinate system, builds the Juego instance and the menu buttons. Each render call clears the
 * screen and converts the touch position to virtual coordinates. It then draws and updates
 * whichever state is active. Menu buttons lead to the help screen, a fresh touch there starts
 * play, and play returns to the menu when Juego sets its MainMenu flag. Platform calls go through
 * the optional IActivityRequestHandler, which may be null.
 */
package com.velbeto.match3Girls;

import FenvoVan.Button;
import FenvoVan.MapClass;
import FenvoVan.Timer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class HelloWorld implements ApplicationListener {


	Juego _juego;
	BitmapFont font;
	SpriteBatch spriteBatch;
	Texture texture;
	Texture _tileAndBar = null;
	Vector2 textPosition = new Vector2(100, 100);
	Vector2 textDirection = new Vector2(1, 1);
	Texture _texCyberCoco = null;
	Texture _texPresentation = null;
	MapClass _map = null;
	/**
	 * Constructed with 400.
	 */
	Timer _tempoCyberCoco = new Timer(400);
	enum enumState
	{	
		MainMenu,
		HelpScreen,
		Play
	}
	enumState _state = enumState.MainMenu;
	IActivityRequestHandler _mainActivity = null;
	public boolean _helpScreen = false;
	public boolean _showLoadingScreen = true;
	public boolean UseIxrilia = false;
	
	TextureAtlas _atlasBackground = null;
	TextureAtlas _atlasPersonajes = null;
	TextureAtlas.AtlasRegion _regionLogo = null;
	TextureAtlas.AtlasRegion _regionHelpScreen = null;
	

	BitmapFont _font = null;
	Button _btnPlay = null;
	Button _btnExit = null;
	Button _btnResume = null;
	Button _btnIxrilia = null;
	boolean _play = false;
	/**
	 * Controls whether the Resume button is drawn and updated. It is read from the resumeLives
	 * setting at startup and again each time play returns to the menu.
	 */
	boolean CanResume = false;
	
	/**
	 * This field and _lastTouched hold the previous frame's state for edge detection, so an action
	 * fires once per new press instead of every frame.
	 */
	boolean _lastKeyMDown = false;
	boolean _lastTouched = false;
	
	
	public HelloWorld(IActivityRequestHandler mainActivity) {
		_mainActivity = mainActivity;
	}

	@Override
	public void create() {
		
		GlobalInfo.Load();
		
		this._atlasBackground = new TextureAtlas(Gdx.files.internal("data/atlas/background1"));
		this._atlasPersonajes = new TextureAtlas(Gdx.files.internal("data/atlas/packpersonajes.tp"));
		_regionHelpScreen = _atlasBackground.findRegion("heplscreen1");
		_regionLogo = _atlasBackground.findRegion("logo");
		_font = new BitmapFont(Gdx.files.internal("data/arial35bold.fnt"), Gdx.files.internal("data/arial35bold.png"), false);
		
		spriteBatch = new SpriteBatch(); 
		SetCorrectScreenSize();


		_juego = new Juego();
		_juego.LoadResources(_mainActivity, _atlasBackground, _atlasPersonajes, _font);		
		_btnResume = new Button(500, 50, _atlasPersonajes.findRegion("signdinero"), _atlasPersonajes.findRegion("signdinero"), Button.EnumButtonType.regularTrans, false);
		_btnResume.Text = "Resume";
		_btnResume.Font = _font;
		_btnResume.FontOffsetX = 10;
		_btnResume.FontOffsetY = -5;
		
		_btnPlay = new Button(500, 150, _atlasPersonajes.findRegion("signdinero"), _atlasPersonajes.findRegion("signdinero"), Button.EnumButtonType.regularTrans, false);
		_btnPlay.Text = "New Game";
		_btnPlay.Font = _font;
		_btnPlay.FontOffsetX = -10;
		_btnPlay.FontOffsetY = -5;
		
		_btnExit = new Button(500, 250, _atlasPersonajes.findRegion("signdinero"), _atlasPersonajes.findRegion("signdinero"), Button.EnumButtonType.regularTrans, false);
		_btnExit.Text = "Exit";
		_btnExit.Font = _font;
		_btnExit.FontOffsetX = 45;
		_btnExit.FontOffsetY = -5;
		
		_btnIxrilia = new Button(500, 350, _atlasPersonajes.findRegion("signdinero"), _atlasPersonajes.findRegion("signdinero"), Button.EnumButtonType.regularTrans, false);
		_btnIxrilia.Text = "Ixrilia";
		_btnIxrilia.Font = _font;
		_btnIxrilia.FontOffsetX = 10;
		_btnIxrilia.FontOffsetY = -5;
		
		if (_mainActivity != null)
			CanResume =  _mainActivity.GetIntSetting("resumeLives") > 0;
		if (_mainActivity != null)
			_mainActivity.showAds(true);
	}
	
	
	
	
	/**
	 * Back presses are forwarded to the game only during play; it returns false otherwise.
	 */
	public boolean BackButtonPressed()
	{
		if (_juego != null)
		{
			if (_state == enumState.Play)
				return _juego.BackButtonPressed();
		}
		
		return false;
	}
	
	
	public void IxriliaStick(int x, int y)
	{
		if (_juego != null)
		{
			_juego.IxriliaStick(x,y);
		}
	}
	
	public void IxriliaKey(int id, boolean pressed)
	{
		if (_juego != null)
		{
			_juego.IxriliaKey(id, pressed);
		}
	}

	@Override
	public void render() {
		// La pantalla de loading se oculta una unica vez
		if (_mainActivity != null) 
			if (_showLoadingScreen == true)
			{
				_showLoadingScreen = false;
				_mainActivity.HideLoadingScreen();
			}

		Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// Frame time is scaled so that 1.0 equals one frame at 60 fps; at 30 fps it is about 2.0,
		// and Button and Juego advance accordingly.
		float interval = Gdx.graphics.getDeltaTime() * 60f;		
		
		if (_lastKeyMDown == false)
		{
			if (Gdx.input.isKeyPressed(Input.Keys.M))
			{
				if (_mainActivity != null && UseIxrilia)
					_mainActivity.ConnectIxrilia();				
			}
		}
		_lastKeyMDown = Gdx.input.isKeyPressed(Input.Keys.M);
		boolean isTouched = Gdx.input.isTouched() | Gdx.input.justTouched();
		// Screen pixels are divided by ScaleFactor to get virtual coordinates. For example, with a
		// 1080-pixel-high screen the factor is 2.25, so a touch at y 540 becomes 240.
		int px = (int) (Gdx.input.getX(0) / GlobalInfo.ScaleFactor);
		int py = (int) (Gdx.input.getY(0) / GlobalInfo.ScaleFactor);
		
		spriteBatch.begin();
		spriteBatch.setColor(Color.WHITE);
		if (_state == enumState.MainMenu)
		{
			spriteBatch.draw(_regionLogo, 0,GlobalInfo.ScreenHeight - 480.0f);
			
			_btnPlay.Draw(spriteBatch);
			_btnExit.Draw(spriteBatch);
			if (UseIxrilia)
				_btnIxrilia.Draw(spriteBatch);
			if (CanResume)
			_btnResume.Draw(spriteBatch);			
			// Buttons are drawn before they are updated, so a press shows up on the next frame.
			// The Play and Resume branches differ only in the flag passed to RestartGame.
			if (_btnPlay.Update(px, py, isTouched, interval))
			{				
				if (_mainActivity != null)
					_mainActivity.LoadPushNotification();
				// Pending button animations are cleared so that the menu shows no half-finished
				// press when it reappears.
				ResetButtons();
				_juego.RestartGame(false);
				_juego.MainMenu = false;
				_state = enumState.HelpScreen;
				_helpScreen = true;
				
			}
			if (UseIxrilia)
			{
				if (_btnIxrilia.Update(px, py, isTouched, interval))
				{
					if (_mainActivity != null)
						_mainActivity.ConnectIxrilia();
					ResetButtons();
				}
			}
			if (CanResume)				
			if (_btnResume.Update(px, py, isTouched, interval))
			{				
				if (_mainActivity != null)
					_mainActivity.LoadPushNotification();
				ResetButtons();
				_juego.RestartGame(true);
				_juego.MainMenu = false;
				_state = enumState.HelpScreen;
				_helpScreen = true;				
			}
			if (_btnExit.Update(px, py, isTouched, interval))
			{
				System.exit(0);
			}
		}
		else if (_state == enumState.Play)
		{
			// During play the game is drawn before it is updated. When the game sets MainMenu, the
			// flow returns to the menu and the resume option is re-evaluated.
			_juego.Draw(spriteBatch);		
			_juego.Update(interval);			
			if (_juego.MainMenu)
			{
				_state = enumState.MainMenu;
				if (_mainActivity != null)
					CanResume = _mainActivity.GetIntSetting("resumeLives") > 0;
			}
			
		}
		else if (_state == enumState.HelpScreen)
		{
			spriteBatch.draw(_regionHelpScreen, 0,0, 800, 480);
			// The help screen needs a new press, not a held touch. A finger still down from the
			// menu button therefore does not skip the screen.
			if (!_lastTouched && isTouched)
			{
				_state = enumState.Play;
			}
		}
		spriteBatch.end();
		
		// This is updated in every state, so the help-screen edge check sees the previous frame's
		// touch.
		_lastTouched = isTouched;
	}
	
	/**
	 * This resets all four buttons, including ones not currently shown, such as Ixrilia and
	 * Resume.
	 */
	public void ResetButtons()
	{
		_btnPlay.Reset();
		_btnExit.Reset();
		_btnResume.Reset();
		_btnIxrilia.Reset();
	}
	

	@Override
	public void resize(int width, int height) {
	}
	
	public void GiveRewardForRate(int reward)
	{
		if (this._juego != null)
		{
			this._juego.GiveRewardForRate(reward);
		}
	}

	public void SetCorrectScreenSize()
	{
	    // The virtual height is fixed at 480 and the width follows the aspect ratio. For example,
	    // 1920x1080 gives a factor of 2.25 and a width of 853.
	    GlobalInfo.ScaleFactor = Gdx.graphics.getHeight() / 480.0f;
	    
	    GlobalInfo.ScreenHeight = 480;
	    GlobalInfo.ScreenWidth = (int) (Gdx.graphics.getWidth() / GlobalInfo.ScaleFactor); 
	    // The projection covers the virtual size, so all drawing uses 480-high coordinates
	    // whatever the physical resolution.
	    spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth() / GlobalInfo.ScaleFactor, Gdx.graphics.getHeight() / GlobalInfo.ScaleFactor);       	  	
	}
	
	
	@Override
	public void pause() {	
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// This releases the resources loaded in create; it must not be followed by further render
		// calls.
		GlobalInfo.Dispose();
		_atlasBackground.dispose();
		_atlasPersonajes.dispose();
		_font.dispose();
		spriteBatch.dispose();
	}
	
	void SubmitScore()
	{
		
	}

}
