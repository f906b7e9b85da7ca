package com.elrivia.tankyou;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.IntBuffer;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/** Job 12: the movie mode, as TankYou.MOVIE = true starts it. */
public class MovieTest {
	@Test
	void theGameIsDrawnAtHalfScaleInA432x324Window() throws Exception {
		TankYou.MOVIE = true;
		GameRun game = new GameRun();
		assertEquals(432, Display.getDisplayMode().getWidth());
		assertEquals(324, Display.getDisplayMode().getHeight());
		IntBuffer viewport = BufferUtils.createIntBuffer(16);
		GL11.glGetInteger(GL11.GL_VIEWPORT, viewport);
		assertEquals(96, viewport.get(0));
		assertEquals(240, viewport.get(2));
		assertEquals(320, viewport.get(3));

		game.frame();
		// the splash fills the half-scale view; the white clear shows beside it
		assertArrayEquals(new int[] {60, 70, 140}, GameRun.pixel(216, 162));
		assertArrayEquals(new int[] {255, 255, 255}, GameRun.pixel(40, 162));
		game.startPlay();
		game.frames(60);
		assertArrayEquals(new int[] {0, 0, 0}, GameRun.pixel(40, 162));
		// the energy bar's first segment at (12, 612) of the game is at (96 + 6, 2 + 306)
		int[] bar = GameRun.pixel(102, 308);
		assertTrue(bar[0] > 150 && bar[1] < 100, "red: " + bar[0] + "," + bar[1]);
	}
}
