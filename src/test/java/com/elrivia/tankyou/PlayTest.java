/*
 * Plays the game from launch through the real window, sound and keyboard. It covers the splash and
 * title with their samples and pixel colours, a fire key starting the war, driving into the play
 * bounds and a wall of the test collision map, and key combinations aiming and firing the turret.
 * The start test runs first by its Order because it needs the game untouched. The others begin
 * with reset or playUnharmed, so they do not depend on one another.
 */
package com.elrivia.tankyou;

import static org.junit.jupiter.api.Assertions.*;

import com.elrivia.engine.TileMaps;
import com.elrivia.tankyou.objects.MainTankBullet;
import com.elrivia.tankyou.objects.SmallExplosion;
import com.elrivia.tankyou.objects.Soldier;
import com.elrivia.util.SoundEffectCreator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

/** Jobs 1-4: start, go to war, drive and fire, in the game as TankYou builds it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class PlayTest {
	static GameRun game;

	@BeforeAll
	static void start() throws Exception {
		game = new GameRun();
	}

	static int brightness(int[] rgb) {
		return rgb[0] + rgb[1] + rgb[2];
	}

	@Test
	@Order(1)
	void startShowsSplashThenTitleWithTheIntro() {
		assertEquals("Tanks a lot!", Display.getTitle());
		assertEquals(480, Display.getDisplayMode().getWidth());
		assertEquals(640, Display.getDisplayMode().getHeight());
		assertEquals(GameRun.sampleBuffer(10), GameRun.lastPlayedBuffer());
		assertEquals(0, SoundEffectCreator.loadFile("sfx/missing.wav", 12), "a missing sample loads nothing");
		assertDoesNotThrow(() -> new TileMaps("maps/missing.map"), "a missing map loads empty");

		// 150 frames of splash; the 151st frame shows the title.
		game.frames(150);
		// title/splash.tga's colour in the middle of the white clear
		assertArrayEquals(new int[] {60, 70, 140}, GameRun.pixel(240, 320));
		assertArrayEquals(new int[] {255, 255, 255}, GameRun.pixel(240, 5));
		game.frame();
		assertArrayEquals(new int[] {200, 170, 90}, GameRun.pixel(240, 320));
		assertTrue(game.handler().m_titleMode);
		assertEquals(0, TankYou.frameCounter, "the title waits for a fire button");
	}

	@Test
	void fireButtonOnTheTitleGoesToWar() {
		game.handler().reset();
		// 151 frames past the reset put the game on the title, as startPlay also does.
		game.frames(151);
		int scroll = game.handler().m_background.m_scrollPositionY;
		game.hold("x", Keyboard.KEY_X, 1);
		assertEquals(GameRun.sampleBuffer(11), GameRun.lastPlayedBuffer(), "the game sample replaces the intro");
		game.frames(40);
		assertFalse(game.handler().m_titleMode, "the title has faded out");
		assertEquals(40, TankYou.frameCounter);
		assertEquals(scroll - 40, game.handler().m_background.m_scrollPositionY, "the map scrolls a row a frame");
		// the stage card darkens the top of the screen until frame 90
		int card = brightness(GameRun.pixel(20, 150));
		game.frames(60);
		// card * 3 < after * 2 means the card is below two thirds of the later brightness.
		assertTrue(card * 3 < brightness(GameRun.pixel(20, 150)) * 2);
		assertTrue(game.tank().m_active);
		// Slots 6 and 7 hold the two soldiers that start with the tank.
		for(int slot : new int[] {6, 7}) {
			assertTrue(game.handler().m_activeObjects[slot]);
			assertTrue(game.handler().m_objects[slot] instanceof Soldier);
		}
	}

	@Test
	void arrowsDriveWithinTheBoundsAndBlockingCellsStopTheTank() {
		game.playUnharmed(true);
		PlayerControl pc = game.handler().m_playerControl;
		game.hold("Left", Keyboard.KEY_LEFT, 8);
		// The tank moves 128 units, 4 pixels, a frame. 8 frames take 1024 off the start of 7680,
		// which is pixel 240, the middle of the 480-wide window.
		assertEquals(7680 - 8 * 128, pc.m_positionX);
		// After 8 frames of Left: -45 * 7 / 4 = -78.75 degrees.
		assertEquals(-45.0f * 7 / 4, pc.m_baseRotation, "the hull turns left");
		assertEquals(pc.m_positionX, game.tank().m_positionX, "the tank follows the control");
		// the wall of maps/test.cm at columns 6-8 stops the tank's left edge at pixel 144
		game.hold("Left", Keyboard.KEY_LEFT, 40);
		// 160 * 32 puts the position at pixel 160, 16 pixels right of the wall edge at 144 where
		// the tank's left edge stops.
		assertEquals(160 * 32, pc.m_positionX);

		game.hold("Right", Keyboard.KEY_RIGHT, 100);
		// 100 frames at 128 would go far past it, so the position must stop at the right bound.
		assertEquals(15360, pc.m_positionX);
		game.hold("Up", Keyboard.KEY_UP, 150);
		// 1536 is pixel 48 and 20480 is pixel 640, the upper and lower limits of the position.
		assertEquals(1536, pc.m_positionY);
		game.hold("Left+Down", new int[] {Keyboard.KEY_LEFT, Keyboard.KEY_DOWN}, 160);
		assertEquals(20480, pc.m_positionY);
		assertEquals(45.0f, pc.m_baseRotation, "left and down turn the hull to the diagonal");
	}

	@Test
	void fireKeysAimTheTurretAndFireEveryOtherFrame() {
		game.playUnharmed(true);
		PlayerControl pc = game.handler().m_playerControl;
		// Each row gives the xdotool keys, their codes and the turret angle after 8 frames; z and
		// c together cancel to straight ahead, like x.
		Object[][] cases = {{"z", new int[] {Keyboard.KEY_Z}, -45f}, {"z+x", new int[] {Keyboard.KEY_Z, Keyboard.KEY_X}, -22.5f},
				{"x", new int[] {Keyboard.KEY_X}, 0f}, {"c+x", new int[] {Keyboard.KEY_C, Keyboard.KEY_X}, 22.5f},
				{"c", new int[] {Keyboard.KEY_C}, 45f}, {"z+c", new int[] {Keyboard.KEY_Z, Keyboard.KEY_C}, 0f}};
		for(Object[] c : cases) {
			game.hold((String)c[0], (int[])c[1], 8);
			assertEquals((float)c[2], pc.m_turretRotation, (String)c[0]);
		}

		game.press("x", Keyboard.KEY_X);
		game.frames(6);
		int before = game.handler().m_gameObjects.m_mainTankBulletsCounter;
		// 10 frames at a shot every other frame make 5 shots.
		game.frames(10);
		game.release("x", Keyboard.KEY_X);
		// five shots, each from the tank and both soldiers
		assertEquals(before + 15, game.handler().m_gameObjects.m_mainTankBulletsCounter);
		int flying = 0;
		for(MainTankBullet b : game.handler().m_gameObjects.m_mainTankBullets) {
			if(b.m_active) {
				flying++;
				assertEquals(0, b.m_moveDirection, "straight up along the turret");
			}
		}
		// At least 9 of the 15 are still flying, all straight up.
		assertTrue(flying >= 9);
		boolean flash = false;
		for(SmallExplosion e : game.handler().m_gameObjects.m_smallExplosions)
			flash |= e.m_active && e.m_type == SmallExplosion.CANON_FLASH && e.m_masterObject == game.tank();
		assertTrue(flash, "the muzzle flash at the turret");
	}
}
