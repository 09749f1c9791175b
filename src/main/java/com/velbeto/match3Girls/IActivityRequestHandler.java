package com.velbeto.match3Girls;

public interface IActivityRequestHandler {
	public void postScore(int score, int timeInSeconds);
	public void showAds(boolean show);

	public int GetIntSetting(String name);
	public void PutIntSetting(String name, int value);
	
	public String GetStringSetting(String name);
	/**
	 * Settings are stored by name; GetIntSetting("resumeLives") above 0 enables the Resume button.
	 */
	public boolean GetBooleanSetting(String name);
	public void PutStringSetting(String name, String value);
	public void PutBooleanSetting(String name, boolean value);
	public void ConnectIxrilia();
	
	//PAra cuando esta todo listo y se puede esconder la loading screen
	public void HideLoadingScreen();
	public void ShowRate();
	public void ShowMorGames();
	public void UnlockAchivement(String achivement);
	public void ShowScoreLoop();
	public void ShowVideoAd();
	
	/**
	 * Both New Game and Resume call this from the main menu.
	 */
	public void LoadPushNotification(); // Se llama al empezar una partida desde el menu
	public void GetLevelInMarket(int points);
}
