/*
 * Checks each enemy against the spawn list and against its own movement and firing. One test walks
 * adder/test.eam through its first 1800 frames, matching each entry to a live object of the
 * expected class. The others spawn single enemies with GameRun.spawn and count bullets frame by
 * frame. Every test starts with playUnharmed, so enemy fire never ends the game while frames are
 * stepped. Positions are in 32 units a pixel, and the ground scroll adds 32 a frame to anything on
 * the map.
 */
package com.elrivia.tankyou;

import static org.junit.jupiter.api.Assertions.*;

import com.elrivia.engine.EnemyAdderInit;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.objects.Boss1;
import com.elrivia.tankyou.objects.EnemyCanon;
import com.elrivia.tankyou.objects.EnemySoldier;
import com.elrivia.tankyou.objects.EnemySoldierBullet;
import com.elrivia.tankyou.objects.EnemySpecialTank;
import com.elrivia.tankyou.objects.EnemyTank;
import com.elrivia.tankyou.objects.SmallExplosion;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 5: the spawn list of adder/test.eam, and each enemy moving and firing as its class says. */
public class EnemiesTest {
	static GameRun game;

	@BeforeAll
	static void start() throws Exception {
		game = new GameRun();
	}

	/** Counts the enemy shots fired while stepping n frames, by bullet type. */
	static int[] shots(int n) {
		// One slot per bullet m_type. A bullet counts as fired when it is active after the frame
		// but was not before it.
		int[] fired = new int[2];
		for(int i = 0; i < n; i++) {
			// Rebuilt each frame, so a bullet slot that frees and is used again later is counted
			// again.
			Set<MoveableObject> before = new HashSet<MoveableObject>();
			for(EnemySoldierBullet b : game.handler().m_gameObjects.m_enemySoldierBullets)
				if(b.m_active)
					before.add(b);
			game.frame();
			for(EnemySoldierBullet b : game.handler().m_gameObjects.m_enemySoldierBullets)
				if(b.m_active && !before.contains(b))
					fired[b.m_type]++;
		}
		return fired;
	}

	@Test
	void theSpawnListCreatesEveryEditorObjectAtItsFrame() {
		game.playUnharmed(true);
		Set<Integer> seen = new HashSet<Integer>();
		for(EnemyAdderInit e : EnemyAdder.adderList) {
			// Stops at the end marker, or past 1800 frames, the first minute going by the
			// assertion below.
			if(e.m_frameNumber == -1 || e.m_frameNumber > 1800)
				break;
			// Steps exactly to the entry's frame. Entries are kept in frame order, so the step is
			// never negative, and it is zero for the second entry of a shared frame.
			game.frames(e.m_frameNumber - TankYou.frameCounter);
			MoveableObject found = null;
			for(int i = 0; i < game.handler().m_objects.length; i++) {
				MoveableObject o = (MoveableObject)game.handler().m_objects[i];
				if(game.handler().m_activeObjects[i] && o.m_startFrame == e.m_frameNumber && o.m_startX == e.m_x && o.m_startY == e.m_y)
					found = o;
			}
			assertNotNull(found, "entry at frame " + e.m_frameNumber);
			// Object numbers 30 to 33 are the tank, special tank, canon and boss. 57 and 64, the
			// paratrooper and the plane, are SmallExplosion objects, and every other number is a
			// soldier.
			Class<?> expected = e.m_object == 30 ? EnemyTank.class : e.m_object == 31 ? EnemySpecialTank.class
					: e.m_object == 32 ? EnemyCanon.class : e.m_object == 33 ? Boss1.class
					: e.m_object == 57 || e.m_object == 64 ? SmallExplosion.class : EnemySoldier.class;
			assertEquals(expected, found.getClass());
			seen.add(e.m_object);
		}
		for(int o : EditorMode.objects)
			assertTrue(seen.contains(o), "object " + o + " spawns in the first minute");
	}

	@Test
	void soldiersRunAtThePlayerOrStraightAndFire() {
		game.playUnharmed(false);
		PlayerControl pc = game.handler().m_playerControl;
		MoveableObject kamikaze = game.spawn(20, 7680, 3200, 0);
		MoveableObject straight = game.spawn(21, 10000, 3200, 180);
		// The distance before any move, to compare with the one 10 frames later.
		double far = Math.hypot(kamikaze.m_positionX - pc.m_positionX, kamikaze.m_positionY - pc.m_positionY);
		game.frame();
		// x is unchanged because direction 180 runs straight down.
		assertEquals(10000, straight.m_positionX);
		assertEquals(3200 + 64 + 32, straight.m_positionY, "its own 64 a frame plus the scroll");
		game.frames(9);
		double near = Math.hypot(kamikaze.m_positionX - pc.m_positionX, kamikaze.m_positionY - pc.m_positionY);
		assertTrue(near < far - 9 * 30, "the kamikaze closes in: " + far + " -> " + near);
		// both fire their first shot at the 65th frame, then every 45
		int[] fired = shots(54);
		// Ten frames have passed since the spawn, so these 54 end at frame 64, one before the
		// first shot; the single frame after reaches 65.
		assertEquals(0, fired[EnemySoldierBullet.SOLDIER_BULLET]);
		fired = shots(1);
		assertEquals(2, fired[EnemySoldierBullet.SOLDIER_BULLET]);
		MoveableObject third = game.spawn(22, 5000, 3200, 0);
		game.frame();
		assertTrue(third.m_active, "the third soldier type comes into play");
		assertEquals(5000, third.m_positionX);
		assertEquals(3200 + 32, third.m_positionY, "the hit-and-run only scrolls");
	}

	static int rotation(MoveableObject tank, String name) throws Exception {
		// The rotations are read by reflection from EnemyTank's declared fields.
		Field f = EnemyTank.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(tank);
	}

	@Test
	void tanksAndTheCanonFireInTheirCycles() throws Exception {
		game.playUnharmed(false);
		MoveableObject tank = game.spawn(30, 9000, 3000, 180);
		game.frame();
		assertEquals(3000 + 64, tank.m_positionY, "down at 32 a frame on the scroll");
		assertEquals(180, rotation(tank, "m_baseRotation"), "the hull keeps its heading within 0..359");
		int turret = rotation(tank, "m_turretRotation");
		assertTrue(turret >= 0 && turret < 360, "turret at " + turret);
		// Frames 2 to 80 after the spawn, which include the shots at 66, 72 and 78.
		int[] fired = shots(79);
		assertEquals(3, fired[EnemySoldierBullet.TANK_BULLET], "shots at 66, 72 and 78");

		game.playUnharmed(false);
		MoveableObject special = game.spawn(31, 12000, 2000, 0);
		fired = shots(100);
		// Frames 1 to 100: every fourth from 72 gives 72, 76, 80, 84, 88, 92, 96 and 100. Eight
		// counts of two barrels make 16.
		assertEquals(16, fired[EnemySoldierBullet.TANK_BULLET], "two barrels on every fourth count from 72");
		assertFalse(special.m_positionY == 2000);

		game.playUnharmed(false);
		MoveableObject canon = game.spawn(32, 10000, 3000, 0);
		fired = shots(120);
		assertEquals(12, fired[EnemySoldierBullet.TANK_BULLET]);
		// Moving only with the scroll, 120 frames carry it 120 * 32 down.
		assertEquals(3000 + 120 * 32, canon.m_positionY, "it stays on the ground as it scrolls");
		assertTrue(canon.m_pointDirection > 180 && canon.m_pointDirection < 200, "turned toward the player below left");
	}

	@Test
	void paratrooperPlaneAndBossMoveAsTheirClassesSay() {
		game.playUnharmed(false);
		MoveableObject para = game.spawn(57, 10000, 2400, 180);
		MoveableObject plane = game.spawn(64, 12800, 6400, 0);
		MoveableObject boss = game.spawn(33, 7680, 4000, 0);
		// Whatever x is passed, the boss starts at 23552 (736 pixels) and slides left to 8192.
		assertEquals(23552, boss.m_positionX, "the boss enters from the right");
		// 191 frames keep the paratrooper up; it lands on the 192nd, adding one soldier.
		game.frames(191);
		assertTrue(para.m_active);
		int soldiers = game.handler().m_gameObjects.m_enemySoldierCounter;
		game.frame();
		assertFalse(para.m_active);
		assertEquals(soldiers + 1, game.handler().m_gameObjects.m_enemySoldierCounter, "the paratrooper lands a kamikaze");
		assertEquals(6400 + 192 * 32, plane.m_positionY, "the plane rolls with the ground");
		// 450 frames in all: the plane has still moved only with the ground, and 30 more frames
		// are needed to see it lift off.
		game.frames(258);
		assertEquals(6400 + 450 * 32, plane.m_positionY);
		assertTrue(boss.m_positionX > 8192);
		game.frames(30);
		assertEquals(8192, boss.m_positionX, "the boss slides in to rest at 256 pixels");
		assertTrue(plane.m_positionY < 6400 + 450 * 32, "the plane lifts off");
	}

	@Test
	void aFullPoolSpawnsNothing() {
		game.playUnharmed(false);
		// Exactly 50 spawns succeed after the reset, and the 51st gets null without changing
		// m_activeObjects.
		for(int i = 0; i < 50; i++)
			assertNotNull(game.spawn(21, 1000 + i * 200, 3000, 180));
		int active = 0;
		for(boolean a : game.handler().m_activeObjects)
			active += a ? 1 : 0;
		assertNull(game.spawn(21, 9000, 3000, 180));
		int after = 0;
		for(boolean a : game.handler().m_activeObjects)
			after += a ? 1 : 0;
		assertEquals(active, after);
	}
}
