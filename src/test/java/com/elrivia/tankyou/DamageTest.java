/*
 * Drives one shared GameRun through both endings, a game over and the demo's lift-off, and checks
 * that each returns to the same title state. Each test calls replay(false) first, so it starts
 * from a fresh title with no spawn list. The static counters it reads (frame counter, score, game
 * over counter) are shared by the whole run.
 */
package com.elrivia.tankyou;

import static org.junit.jupiter.api.Assertions.*;

import com.elrivia.tankyou.objects.SmallExplosion;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 7 and 8: the tank's damage and game over, and the demo's end at lift-off. */
public class DamageTest {
	static GameRun game;

	@BeforeAll
	static void start() throws Exception {
		game = new GameRun();
	}

	/** An enemy shot onto the tank, then one frame for the collision. */
	static void shootTank() {
		// Type 40 is spawned exactly on the tank, so the collision check in the next frame is sure
		// to hit.
		game.spawn(40, game.tank().m_positionX, game.tank().m_positionY, 0);
		game.frame();
	}

	static void assertBackAtTheTitle() {
		assertTrue(game.handler().m_titleMode);
		assertEquals(0, game.handler().titleCounter);
		assertEquals(0, TankYou.frameCounter);
		assertEquals(0, PlayerControl.score);
		assertTrue(game.tank().m_active);
		assertEquals(3, game.tank().m_collisionHits);
		assertEquals(GameRun.sampleBuffer(10), GameRun.lastPlayedBuffer(), "the intro again");
	}

	@Test
	void hitsRaiseTheShieldAndTheThirdEndsTheGame() {
		game.replay(false);
		PlayerControl.score = 500;
		shootTank();
		assertEquals(2, game.tank().m_collisionHits);
		boolean shield = false;
		for(SmallExplosion e : game.handler().m_gameObjects.m_smallExplosions)
			shield |= e.m_active && e.m_type == SmallExplosion.SHIELD && e.m_masterObject == game.tank();
		assertTrue(shield);
		// The first hit landed in shootTank's frame, and these 58 frames plus the next shot's
		// frame keep the tank inside its grace window. Only the single extra frame after that lets
		// the following shot count.
		game.frames(58);
		shootTank();
		assertEquals(2, game.tank().m_collisionHits, "60 frames of grace");
		game.frame();
		shootTank();
		assertEquals(1, game.tank().m_collisionHits);
		game.frames(60);
		shootTank();
		assertFalse(game.tank().m_active);
		// Trace: 249 right after the killing frame, then the 40 + 208 frames that follow leave 1,
		// so the title is still off. The next frame brings it to 0 and back to the title.
		assertEquals(249, GameHandler.gameOverCounter);
		game.frames(40);
		assertEquals(0, game.handler().m_playerControl.m_goBorderX, "the game over bars have closed");
		game.frames(208);
		assertFalse(game.handler().m_titleMode);
		game.frame();
		assertBackAtTheTitle();
	}

	@Test
	void liftOffEndsTheDemo() {
		game.replay(false);
		// Set one short so the single frame that follows reaches lift-off.
		TankYou.frameCounter = PlayerControl.liftOffTime - 1;
		game.frame();
		assertFalse(game.tank().m_active, "the tank goes in a burst");
		assertTrue(game.tank().m_flying);
		// The same countdown as a game over, from 549: 40 + 508 frames leave 1, and the last frame
		// returns to the title.
		assertEquals(549, GameHandler.gameOverCounter);
		int scroll = game.handler().m_background.m_scrollPositionY;
		game.frames(40);
		assertEquals(scroll - 40, game.handler().m_background.m_scrollPositionY, "the map scrolls on");
		assertEquals(0, game.handler().m_playerControl.m_goBorderX, "the demo over bars have closed");
		game.frames(508);
		assertFalse(game.handler().m_titleMode);
		game.frame();
		assertBackAtTheTitle();
	}
}
