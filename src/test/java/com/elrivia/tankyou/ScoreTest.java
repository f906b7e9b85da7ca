/*
 * Tests scoring and collisions on one shared game. Pairs of spawned objects are put on top of each
 * other and tested through ObjectRunner.objectsCollide. Enemies are shot with the fire key until
 * they die, and the score, multiplier, reinforcement counter and paratroopers are read afterwards.
 * Score and reinforcement counter are static, so each test starts with playUnharmed, which goes
 * back through the title.
 */
package com.elrivia.tankyou;

import static org.junit.jupiter.api.Assertions.*;

import com.elrivia.engine.MoveableObject;
import com.elrivia.engine.ObjectRunner;
import com.elrivia.tankyou.objects.SmallExplosion;
import com.elrivia.tankyou.objects.Soldier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/** Job 6: collisions by type masks, hits, score with its multiplier, stars and reinforcements. */
public class ScoreTest {
	static GameRun game;

	@BeforeAll
	static void start() throws Exception {
		game = new GameRun();
	}

	static boolean collide(MoveableObject a, MoveableObject b) {
		// Putting b on a makes the overlap certain, so the result depends only on the two type
		// masks; indices 0 and 1 pick them from the array.
		b.m_positionX = a.m_positionX;
		b.m_positionY = a.m_positionY;
		return new ObjectRunner().objectsCollide(0, 1, new Object[] {a, b});
	}

	@Test
	void objectsCollideOnlyWhenBothMasksAgree() {
		game.playUnharmed(false);
		GameObjects go = game.handler().m_gameObjects;
		MoveableObject enemy = game.spawn(21, 5000, 5000, 0);
		assertTrue(collide(enemy, game.spawn(1, 0, 0, 0)), "player bullet and enemy");
		assertTrue(collide(go.m_mainTank[0], game.spawn(40, 0, 0, 0)), "enemy bullet and tank");
		assertTrue(collide(go.m_mainTank[0], game.spawn(81, 0, 0, 0)), "star and tank");
		assertFalse(collide(go.m_soldier[0], game.spawn(81, 0, 0, 0)), "a soldier takes no star");
		assertFalse(collide(enemy, game.spawn(40, 0, 0, 0)), "enemy bullet and enemy");
		assertFalse(collide(game.spawn(1, 0, 0, 0), game.spawn(1, 0, 0, 0)), "player bullets");
	}

	@Test
	void shotEnemiesDieAndScoreAndTheirStarsReinforce() {
		game.playUnharmed(false);
		PlayerControl pc = game.handler().m_playerControl;
		MoveableObject enemy = game.spawn(21, 7680, 12000, 0);
		game.press("x", Keyboard.KEY_X);
		for(int i = 0; i < 20 && enemy.m_active; i++)
			game.frame();
		game.release("x", Keyboard.KEY_X);
		assertFalse(enemy.m_active, "two hits kill a soldier");
		// 100 points, doubled by the two soldiers with the tank.
		assertEquals(100 * 2, PlayerControl.score, "two soldiers double the points");
		game.frames(40);
		assertEquals(1, PlayerControl.m_reinforcementCounter, "its star flew to the tank");
		// The star adds 200, also doubled: 200 + 400 = 600.
		assertEquals(200 + 200 * 2, PlayerControl.score);

		// a tank's star stays put and gives five
		game.spawn(80, game.tank().m_positionX, game.tank().m_positionY, 0);
		// Type 80 on the tank is taken within two frames: 1 + 5 = 6 reinforcements, and 600 + 1000
		// * 2 = 2600 points.
		game.frames(2);
		assertEquals(6, PlayerControl.m_reinforcementCounter);
		assertEquals(600 + 1000 * 2, PlayerControl.score);
		// 2600 shows right-aligned in 9 characters with a space between the thousands; the
		// reinforcements show in 3.
		assertEquals("    2 600", pc.m_scoreString.toString());
		assertEquals("  6", pc.m_reinforString.toString());
	}

	@Test
	void theMultiplierDoublesWithEachSoldier() {
		game.playUnharmed(false);
		GameObjects go = game.handler().m_gameObjects;
		// Pairs of active soldiers and multiplier: 2 to the power of soldiers minus one, with none
		// counting as 1, so 8 soldiers give 2^7 = 128.
		int[][] cases = {{0, 1}, {1, 1}, {2, 2}, {3, 4}, {8, 128}};
		for(int[] c : cases) {
			for(int i = 0; i < 8; i++)
				go.m_soldier[i].m_active = i < c[0];
			PlayerControl.score = 0;
			PlayerControl.addScore(50);
			assertEquals(50 * c[1], PlayerControl.score, c[0] + " soldiers");
		}
	}

	@Test
	void reinforcementsBringParatroopersThatLandSoldiers() {
		game.playUnharmed(false);
		GameObjects go = game.handler().m_gameObjects;
		PlayerControl pc = game.handler().m_playerControl;
		// 49 calls leave the counter at 49, so the next call is the one reaching 50.
		for(int i = 0; i < 49; i++)
			pc.reinforcements();
		int effects = go.m_smallExplosionsCounter;
		pc.reinforcements();
		assertEquals(effects + 2, go.m_smallExplosionsCounter, "two paratroopers at 50");
		assertEquals(GameRun.sampleBuffer(4), GameRun.lastPlayedBuffer());
		// Calls 51 to 149 add nothing; the one reaching 150 adds two more paratroopers.
		for(int i = 0; i < 99; i++)
			pc.reinforcements();
		assertEquals(effects + 2, go.m_smallExplosionsCounter, "none between the counts");
		pc.reinforcements();
		assertEquals(effects + 4, go.m_smallExplosionsCounter, "two more at 150");
		int paratroopers = 0;
		for(SmallExplosion e : go.m_smallExplosions)
			if(e.m_active && e.m_type == SmallExplosion.MAIN_PARATROOPER)
				paratroopers++;
		assertEquals(4, paratroopers);
		assertEquals(2, go.getNumberOfActiveSoldiers());
		// 192 frames for all four to land: 2 + 4 = 6 soldiers.
		game.frames(192);
		assertEquals(6, go.getNumberOfActiveSoldiers(), "each lands a soldier");

		// with no free object slot, a soldier still dies and the count of 300 brings nobody
		while(game.spawn(50, 0, 0, 0) != null)
			;
		Soldier ground = null;
		for(Soldier s : go.m_soldier)
			if(s.m_active)
				ground = s;
		ground.hit(null);
		assertFalse(ground.m_active);
		// These 150 calls take the counter from 150 to 300. With no free slot no paratrooper
		// comes, so the soldier just killed is not replaced, leaving 5.
		for(int i = 0; i < 150; i++)
			pc.reinforcements();
		assertEquals(5, go.getNumberOfActiveSoldiers());
	}
}
