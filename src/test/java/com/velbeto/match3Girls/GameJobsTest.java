/*
 * Drives HelloWorld with GameTestBase's mocked touches, keys and saved int settings, advancing it
 * by 60 Hz frames through Render. Each test checks one job the player sees: the menu, new and
 * resumed games, walking, shooting and swinging, zombies, trucks and sewers, death, the shop, a
 * controller's stick and the back button. Results are read from game fields or verified on the
 * mocked SpriteBatch and handler. JUnit builds a fresh instance per test, so every test starts
 * from an empty settings map.
 */
package com.velbeto.match3Girls;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.ixrilia.zc.IStreamConnector;

/** One test a job, through HelloWorld as the desktop start runs it. */
public class GameJobsTest extends GameTestBase {

	@Test
	public void MainMenuOffersResumeOnlyWithSavedLivesAndTheIxriliaButton() {
		HelloWorld game = StartGame();
		game.UseIxrilia = true;
		// UseIxrilia is set after create, and one frame draws the logo at the origin.
		Render(game, 1);
		verify(game.spriteBatch).draw(game._regionLogo, 0f, 0f);
		// Resume at (550, 70) does nothing while no resumeLives is saved.
		Tap(game, 550, 70);
		assertEquals(HelloWorld.enumState.MainMenu, game._state);
		Tap(game, 550, 370);
		// With UseIxrilia on, tapping (550, 370) asks the handler to connect.
		verify(_handler).ConnectIxrilia();

		// With one saved life, a new game's Resume works and first shows the help screen.
		_settings.put("resumeLives", 1);
		game = StartGame();
		Tap(game, 550, 70);
		assertEquals(HelloWorld.enumState.HelpScreen, game._state);
	}

	@Test
	public void NewGameShowsHelpThenLevelOneWithTwoLivesAndThePistol() {
		HelloWorld game = StartGame();
		Tap(game, 550, 170);
		assertEquals(HelloWorld.enumState.HelpScreen, game._state);
		// Help stays up through frames without a touch.
		Render(game, 3);
		assertEquals(HelloWorld.enumState.HelpScreen, game._state);
		// StartPlay's touch leaves help: play starts at level 0 with 2 lives and the first L1 gun
		// holding 100 ammo.
		Juego juego = StartPlay(game);
		assertEquals(HelloWorld.enumState.Play, game._state);
		assertEquals(0, juego.Level);
		assertEquals(2, juego.Lives);
		assertSame(juego._billy._shootArmsL1[0], juego._billy.ShootArm);
		assertEquals(100, juego._billy.ShootArm.Ammno);
		Render(game, 1);
		// The level-number timer is still running after the first frame of play.
		assertFalse(juego._timerShowLevelNum.Finish);
	}

	@Test
	public void BillyWalksShootsTheNearestZombieInFrontSwingsAndChangesWeapon() {
		HelloWorld game = StartGame();
		Juego juego = StartPlay(game);
		Billy billy = juego._billy;
		Key(Keys.RIGHT, true);
		Render(game, 10);
		Key(Keys.RIGHT, false);
		// Ten frames of RIGHT move Billy from x 30 by 40, about 4 a frame.
		assertEquals(30 + 40, billy.X, 1);

		// Zombies 0, 1 and 2 are placed 100 behind, 300 ahead and 500 ahead.
		ZombieClass behind = Spawn(juego, 0, billy.X - 100), near = Spawn(juego, 1, billy.X + 300), far = Spawn(juego, 2, billy.X + 500);
		Key(Keys.S, true);
		Render(game, 1);
		Key(Keys.S, false);
		assertEquals(99, billy.ShootArm.Ammno);
		assertTrue(near._zombieHit);
		// One frame of S spends one bullet and hits only the nearest zombie in front.
		assertFalse(behind._zombieHit || far._zombieHit);

		near.X = billy.X + 120;
		far.X = billy.X + 400;
		Render(game, 40);
		Key(Keys.A, true);
		Render(game, 1);
		Key(Keys.A, false);
		float nearEnergy = near._energy, farEnergy = far._energy;
		Render(game, 30);
		assertTrue(near._energy < nearEnergy);
		// After 40 frames, an A swing hurts the zombie 120 ahead but not the one 400 ahead.
		assertEquals(farEnergy, far._energy, 0);

		billy._curWeaponL3 = 0;
		Touch(50, 50);
		Render(game, 1);
		Release();
		// Once L3 weapon 0 is owned, a touch at (50, 50) makes it the current gun.
		assertSame(billy._shootArmsL3[0], billy.ShootArm);
	}

	/**
	 * Places zombie i at x and revives it; GameRulesTest uses it too.
	 */
	static ZombieClass Spawn(Juego juego, int i, float x) {
		ZombieClass zombie = juego._zombies[i];
		zombie.X = x;
		zombie.Revive();
		return zombie;
	}

	@Test
	public void ZombiesAppearOffScreenAttackAndPayWhenKilled() {
		HelloWorld game = StartGame();
		Juego juego = StartPlay(game);
		Billy billy = juego._billy;
		juego.Level = 9;
		Render(game, 101);
		ZombieClass zombie = juego._zombies[0];
		assertFalse(zombie.Die);
		assertEquals(600, Math.abs(zombie.X - billy.X), 5);
		// At level 9 the first zombie appears within 101 frames, 600 from Billy, and the spawn
		// timer's MaxTime is at most 300 / 10 * 1.5 = 45.
		assertTrue(juego._timerCreateZombie.MaxTime <= 300 / 10 * 1.5f);
		juego.Level = 0;

		zombie.X = billy.X + 100;
		Render(game, 60);
		assertTrue(zombie._zombieAtk);
		// A zombie 100 ahead attacks within 60 frames and lowers Billy's energy below 100.
		assertTrue(billy.Energy < 100);

		float shield = zombie.Shield;
		zombie.Shoot(1000, billy.X);
		Render(game, 60);
		assertEquals(1, juego.ZombieKilled);
		// A 1000 shot kills it, and the pay is Shield times 10 cut to an int, so Shield 1.5 would
		// pay 15.
		assertEquals((int)(shield * 10), billy.Money);
	}

	@Test
	public void TrucksAndSewersHideBillyAndGiveTheirBonusOnce() {
		HelloWorld game = StartGame();
		Juego juego = StartPlay(game);
		Billy billy = juego._billy;
		billy.X = juego._camion_x[0] + 100;
		Render(game, 1);
		// Standing 100 into truck 0, a tap on it at y 200 walks Billy in within 60 frames: he
		// hides and the bonus sign shows.
		TapMap(game, juego, billy.X, 200);
		Render(game, 60);
		assertTrue(juego._adentroCamion);
		assertFalse(billy.Visible);
		assertFalse(juego._timerLetreroBonus.Finish);
		TapMap(game, juego, billy.X, 200);
		Render(game, 200);
		// A second tap brings him back out.
		assertTrue(billy.Visible);
		TapMap(game, juego, billy.X, 200);
		Render(game, 60);
		assertFalse(billy.Visible);
		// Entering the same truck again hides him but shows no new bonus.
		assertTrue(juego._timerLetreroBonus.Finish);
		TapMap(game, juego, billy.X, 200);
		Render(game, 60);

		// The lid's x before opening, to check that it slides 100 to the left.
		int lidX = juego._map._element_posX[juego._alcantarilla_idTapa[0]];
		billy.X = juego._alcantarilla_x[0] + 50;
		Render(game, 1);
		TapMap(game, juego, billy.X, 350);
		// A tap on the sewer at y 350 puts Billy in at once, moves the lid and shows the bonus.
		assertTrue(billy.EnAlcantarilla);
		assertEquals(lidX - 100, juego._map._element_posX[juego._alcantarilla_idTapa[0]]);
		assertFalse(juego._timerLetreroBonus.Finish);
		Render(game, 120);
		TapMap(game, juego, billy.X, 350);
		Render(game, 120);
		assertFalse(billy.EnAlcantarilla);
		// On leaving, Billy's feet are back on the ground: his Y is GROUND_LINE minus the current
		// frame's MaxY.
		assertEquals(GlobalInfo.GROUND_LINE - billy._player.CurrentFrame.MaxY, billy.Y, 1);
		Render(game, 200);
		TapMap(game, juego, billy.X, 350);
		// A later entry into the same sewer gives no second bonus.
		assertTrue(juego._timerLetreroBonus.Finish);
	}

	@Test
	public void DeathCostsALifeAndTheLastLifeEndsInTheMenu() {
		HelloWorld game = StartGame();
		Juego juego = StartPlay(game);
		Billy billy = juego._billy;
		billy.Hit(150);
		Render(game, 2);
		float sesoY = billy._sesoPosY;
		Render(game, 10);
		// 150 damage kills Billy from full energy; _sesoPosY changes between frames 2 and 12 after
		// death, and the YouDied region is drawn at (250, 330).
		assertNotEquals(sesoY, billy._sesoPosY);
		verify(game.spriteBatch, atLeastOnce()).draw(juego._regionYouDied, 250f, 330f);
		Render(game, 600);
		assertEquals(1, juego.Lives);
		assertFalse(billy.Die);
		// By 600 more frames one life is spent and Billy is alive again at 100 energy.
		assertEquals(100, billy.Energy, 0);

		// Set by hand so the test can see the last death clear it.
		_settings.put("resumeLives", 1);
		billy.Hit(150);
		Render(game, 602);
		assertEquals(HelloWorld.enumState.MainMenu, game._state);
		assertEquals(0, _settings.get("resumeLives"));
		assertFalse(game.CanResume);
	}

	@Test
	public void TheShopSellsOnlyForMoneyAndLeavingItStartsTheNextLevel() {
		HelloWorld game = StartGame();
		Juego juego = StartPlay(game);
		Billy billy = juego._billy;
		billy.X = juego.MaxScroll + 601;
		Render(game, 1);
		// Walking 601 past MaxScroll opens the shop and saves resumeLevel 1.
		assertTrue(juego._buyingWeapons);
		assertEquals(1, _settings.get("resumeLevel"));
		billy.Money = 500;
		billy.Energy = 50;
		Touch(360, 200);
		Render(game, 1);
		Release();
		assertEquals(1, billy._curWeaponL1);
		assertSame(billy._shootArmsL1[1], billy.ShootArm);
		assertEquals(100 + 25, billy.ShootArm.Ammno);
		// A touch at (360, 200) buys L1 weapon 1, leaving 50 of 500 money and 125 ammo.
		assertEquals(50, billy.Money);
		Touch(690, 200);
		Render(game, 1);
		Release();
		Touch(800, 200);
		Render(game, 1);
		Release();
		assertFalse(juego.HasHeadPhones);
		// With only 50 left, touches at (690, 200) and (800, 200) buy nothing: no headphones, and
		// energy stays 50.
		assertEquals(50, billy.Energy, 0);

		billy.X = juego.MaxScroll + 601;
		Render(game, 1);
		assertFalse(juego._buyingWeapons);
		assertEquals(1, juego.Level);
		// Walking out again leaves the shop for level 1 and saves the 50 money.
		assertEquals(50, _settings.get("resumeMoney"));
	}

	@Test
	public void ResumeRestoresTheSavedGame() {
		// Paired with names by index. A saved weapon number is its index plus one: resumeWL1 2
		// selects _shootArmsL1[1], resumeWL2 1 selects _shootArmsL2[0], and resumeWL3 0 gives -1.
		// resumeCurWeapon 2 makes the L2 gun current, and resumeWeaponHand 2 selects _handArms[2].
		int[] values = { 2, 3, 7, 2, 1, 0, 33, 12, 999, 2, 2, 40 };
		String[] names = { "resumeLives", "resumeLevel", "resumeZombiesKilled", "resumeWL1", "resumeWL2", "resumeWL3", "resumeAmmoL1",
				"resumeAmmoL2", "resumeMoney", "resumeCurWeapon", "resumeWeaponHand", "resumeEnergy" };
		for (int i = 0; i < names.length; i++)
			_settings.put(names[i], values[i]);
		HelloWorld game = StartGame();
		// Resume loads the saved values into _juego before play starts.
		Tap(game, 550, 70);
		Juego juego = game._juego;
		Billy billy = juego._billy;
		assertEquals(2, juego.Lives);
		assertEquals(3, juego.Level);
		assertEquals(7, juego.ZombieKilled);
		assertEquals(33, billy._shootArmsL1[1].Ammno);
		assertSame(billy._shootArmsL2[0], billy.ShootArm);
		assertEquals(12, billy.ShootArm.Ammno);
		assertEquals(-1, billy._curWeaponL3);
		assertEquals(999, billy.Money);
		assertSame(billy._handArms[2], billy.HandArm);
		assertEquals(40, billy.Energy, 0);
		Touch(400, 240);
		Render(game, 1);
		Release();
		billy.Hit(150);
		// Leaving help and then dying: 612 frames cover the death and the respawn.
		Render(game, 612);
		assertEquals(999, billy.Money);
		// Money and the current gun survive the lost life.
		assertSame(billy._shootArmsL2[0], billy.ShootArm);
	}

	@Test
	public void AConnectedControllersStickMovesBillyOnTheRenderThread() throws Exception {
		HelloWorld game = StartGame();
		Juego juego = StartPlay(game);
		DesktopLauncher launcher = new DesktopLauncher();
		launcher._game = game;
		ConcurrentLinkedQueue<Runnable> posted = new ConcurrentLinkedQueue<Runnable>();
		// Runnables posted to Gdx.app are collected, so the test runs them itself as the render
		// thread would.
		doAnswer(i -> posted.add(i.getArgument(0))).when(Gdx.app).postRunnable(any());
		IStreamConnector connector = mock(IStreamConnector.class);
		when(connector.openInputStream()).thenReturn(new ByteArrayInputStream("J 127 0\n".getBytes()));
		launcher._controller.connect(connector);
		// Waits up to five seconds for the reader to post the stick report.
		for (int i = 0; i < 500 && posted.isEmpty(); i++)
			Thread.sleep(10);
		// Nothing changes until the posted runnable runs on this thread.
		assertEquals(0, juego.IxriliaX);
		posted.poll().run();
		assertEquals(100, juego.IxriliaX);
		Render(game, 10);
		// IxriliaX 100 from J 127 0 moves Billy as far in ten frames as RIGHT does.
		assertEquals(30 + 40, juego._billy.X, 1);
	}

	@Test
	public void BackReturnsToTheMenuAndRatingPays() {
		HelloWorld game = StartGame();
		// Back returns false on the main menu; during play it returns true and the next frame
		// shows the menu.
		assertFalse(game.BackButtonPressed());
		Juego juego = StartPlay(game);
		game.GiveRewardForRate(300);
		// The rating reward adds 300 to Billy's money.
		assertEquals(300, juego._billy.Money);
		assertTrue(game.BackButtonPressed());
		Render(game, 1);
		assertEquals(HelloWorld.enumState.MainMenu, game._state);
	}
}
