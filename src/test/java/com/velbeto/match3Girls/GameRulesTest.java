/*
 * Calls Juego, Billy and ZombieClass directly, apart from the last test, which plays whole lives
 * through HelloWorld. The bonus test scripts Rnd.GetInt(0, 3) with a static mock that keeps every
 * other Rnd method real. The zombie test calls Shoot and Update by hand. The gun test feeds
 * Billy.Update one key char per frame.
 */
package com.velbeto.match3Girls;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.Test;
import org.mockito.MockedStatic;

/** The rules the jobs rest on: bonus draws, zombie damage and death, firing and ammo. */
public class GameRulesTest extends GameTestBase {

	@Test
	public void BonusRedrawsUnownedLinesAndPaysTheDrawnOne() {
		Juego juego = StartGame()._juego;
		Billy billy = juego._billy;
		try (MockedStatic<Rnd> rnd = mockStatic(Rnd.class, CALLS_REAL_METHODS)) {
			// The first SetBonus reads 2 and 3, redrawn while Billy owns no weapon in those lines,
			// then 1 for L1 ammo; the second keeps 2 once L2 weapon 0 is owned; the third reads 0,
			// for money.
			rnd.when(() -> Rnd.GetInt(0, 3)).thenReturn(2, 3, 1, 2, 0);
			juego.SetBonus();
			assertEquals(Juego.EnumBonus.ammnoL1, juego._bonusType);
			assertEquals(100 + juego._bonusAmount, billy._shootArmsL1[0].Ammno);
			// The amount paid lies in 10..100.
			assertTrue(juego._bonusAmount >= 10 && juego._bonusAmount <= 100);

			billy._curWeaponL2 = 0;
			juego.SetBonus();
			assertEquals(Juego.EnumBonus.ammnoL2, juego._bonusType);
			assertEquals(50 + juego._bonusAmount, billy._shootArmsL2[0].Ammno);

			juego.SetBonus();
			assertEquals(Juego.EnumBonus.money, juego._bonusType);
			assertEquals(juego._bonusAmount, billy.Money);
			assertFalse(juego._timerLetreroBonus.Finish);
		}
	}

	@Test
	public void ZombiesTakeDamageByShieldOneBlowASwingOnlyInFrontAndDieAfterTheirAnimation() {
		Juego juego = StartGame()._juego;
		Billy billy = juego._billy;
		ZombieClass zombie = GameJobsTest.Spawn(juego, 0, billy.X + 100);
		zombie.Shield = 2;
		zombie.Shoot(60, billy.X);
		// A 60 shot on Shield 2 costs 60 / 2 = 30 energy, taking 100 to 70, and pushes the zombie
		// 15 further from Billy.
		assertEquals(70, zombie._energy, 0.01f);
		assertEquals(billy.X + 115, zombie.X, 0.01f);
		assertTrue(zombie._zombieHit);

		zombie.Update(20, billy);
		// 20 frames clear _zombieHit.
		assertFalse(zombie._zombieHit);
		billy.Punching = true;
		zombie.Update(1, billy);
		zombie.Update(20, billy);
		zombie.Update(1, billy);
		// Punching held across three updates still lands only one blow, 30 / Shield = 15.
		assertEquals(70 - 30 / 2f, zombie._energy, 0.01f);
		billy.Punching = false;
		zombie.Update(1, billy);
		billy.FaceLeft = true;
		billy.Punching = true;
		zombie.Update(1, billy);
		// Facing left, away from the zombie in front, a new swing misses, and energy stays 55.
		assertEquals(55, zombie._energy, 0.01f);

		billy.Punching = false;
		zombie.X = billy.X + 50;
		billy.Visible = false;
		zombie.Update(1, billy);
		// A hidden Billy draws no attack at 50 away; once visible, he does.
		assertFalse(zombie._zombieAtk);
		billy.Visible = true;
		zombie.Update(1, billy);
		assertTrue(zombie._zombieAtk);

		zombie.Shoot(1000, billy.X);
		assertTrue(zombie._muriendo);
		assertFalse(zombie.Die);
		for (int i = 0; i < 40 && !zombie.Die; i++)
			zombie.Update(1, billy);
		// A killing shot sets _muriendo at once, and Die follows within 40 frames.
		assertTrue(zombie.Die);
	}

	@Test
	public void GunsFireOnANewPressOnlyAutomaticsRefireAndAmmoStopsAtZero() {
		Billy billy = StartGame()._juego._billy;
		for (int i = 0; i < 60; i++)
			billy.Update(1, 'S');
		// Holding S for 60 frames fires the pistol once, because only a new press fires.
		assertEquals(99, billy.ShootArm.Ammno);

		// A frame of Q ends the held S, so the next S counts as a new press.
		billy.Update(1, 'Q');
		billy.ShootArm.Ammno = 0;
		billy.Update(1, 'S');
		// With 0 ammo, a new press does not shoot.
		assertFalse(billy.Shooting);

		billy.Update(1, 'Q');
		billy._curWeaponL3 = 0;
		billy.SetWeapon(3);
		for (int i = 0; i < 60; i++)
			billy.Update(1, 'S');
		// L3 weapon 0 keeps firing while S is held.
		assertTrue(billy.ShootArm.Ammno < 249);

		billy.ShootArm.Ammno = 2;
		billy.ShootArm.ShootAtSameTime = 3;
		for (int i = 0; i < 60; i++)
			billy.Update(1, 'S');
		assertEquals(0, billy.ShootArm.Ammno);
		// Ammo 2 with ShootAtSameTime 3 ends at 0, and shooting stops.
		assertFalse(billy.Shooting);

		billy.ShootArm.Ammno = 100;
		billy.Update(1, 'H');
		for (int i = 0; i < 60; i++)
			billy.Update(1, 'S');
		// After a frame of H, held S leaves the ammo at 100.
		assertEquals(100, billy.ShootArm.Ammno);
	}

	@Test
	public void NewGameAfterAGameOverOrABackInTheDeathFadeStartsFresh() {
		HelloWorld game = StartGame();
		Juego juego = StartPlay(game);
		Billy billy = juego._billy;
		billy.X = juego.MaxScroll + 601;
		Render(game, 1);
		billy.Money = 600;
		TapMap(game, juego, 470, 200);
		// In the shop with 600 money, a tap at map x 470 buys L2 weapon 0 and makes it current.
		assertSame(billy._shootArmsL2[0], billy.ShootArm);
		// Set by hand so the reset of the hand weapon can be checked.
		billy.HandArm = billy._handArms[1];
		billy.X = juego.MaxScroll + 601;
		Render(game, 1);
		for (int life = 0; life < 2; life++) {
			billy.Hit(150);
			Render(game, 612);
		}
		// Two deaths of 612 frames each spend both lives and end in the menu.
		assertEquals(HelloWorld.enumState.MainMenu, game._state);

		// The old references are checked afterwards, so the new game resets the same Juego and
		// Billy objects.
		StartPlay(game);
		assertSame(billy._handArms[0], billy.HandArm);
		billy.Hit(150);
		Render(game, 612);
		assertEquals(1, juego.Lives);
		assertSame(billy._shootArmsL1[0], billy.ShootArm);
		assertEquals(100, billy.ShootArm.Ammno);
		// The reset gives back the L1 pistol with 100 ammo and zero money, even after a lost life.
		assertEquals(0, billy.Money);

		billy.Hit(150);
		Render(game, 550);
		game.BackButtonPressed();
		Render(game, 1);
		StartPlay(game);
		Render(game, 60);
		// Back pressed 550 frames into a death, before the 612 frames are up, still lets the next
		// game start with 2 lives.
		assertEquals(2, juego.Lives);
	}
}
