/*
 * Unit checks of the rule helpers: Rotation headings and aiming, Collision box overlap, and TGA
 * save and load round trips.
 */
package com.elrivia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

/** The movement, aiming, overlap and screenshot rules the jobs rest on. */
public class UtilTest {
	@Test
	void headingsTurnClockwiseFromUp() {
		// Heading 0 points up, toward negative y, and degrees turn clockwise, so 90 points toward
		// positive x.
		assertArrayEquals(new int[] {0, -64}, Rotation.getNewPoint(64, 0));
		assertArrayEquals(new int[] {64, 0}, Rotation.getNewPoint(64, 90));
		assertArrayEquals(new int[] {0, 64}, Rotation.getNewPoint(64, 180));
		assertArrayEquals(new int[] {-64, 0}, Rotation.getNewPoint(64, 270));
		assertEquals(0, Rotation.vectorToDegrees(0, -5));
		assertEquals(135, Rotation.vectorToDegrees(1, 1));
		assertEquals(225, Rotation.vectorToDegrees(-1, 1));
		// A vector pointing left gives -90, not 270, so results are not normalised to 0–360.
		assertEquals(-90, Rotation.vectorToDegrees(-1, 0));
	}

	@Test
	void aimingStepsTowardTheTargetAndStopsWithinTheSpan() {
		// A target straight to the right sits at 90 degrees, so from 0 the aim moves one step of
		// 5.
		assertEquals(5, Rotation.aimAt(5, 0, 0, 0, 100, 0));
		assertEquals(-5, Rotation.aimAt(5, 0, 0, 0, -100, 0));
		// From 180 toward 90, the 5-degree step goes down to 175.
		assertEquals(175, Rotation.aimAt(5, 180, 0, 0, 100, 0), "the short way round");
		assertEquals(88, Rotation.aimAt(5, 88, 0, 0, 100, 0), "within the span it holds");
	}

	@Test
	void boxesOverlapUpToTouchingEdges() {
		Collision a = new Collision();
		a.set(0, 0, 5, 5, 0, 0);
		Collision b = new Collision();
		b.set(0, 0, 5, 5, 0, 0);
		// Positions are passed shifted left by 5, so 10 << 5 is 320. Boxes 10 units apart still
		// overlap, and 11 apart do not.
		assertTrue(a.overlaps(10 << 5, 0, b, 0, 0));
		assertFalse(a.overlaps(11 << 5, 0, b, 0, 0));
		assertFalse(a.overlaps(0, 11 << 5, b, 0, 0));
		b.set(-3, 0, 5, 5, 0, 0);
		// Moving b's box by -3 lets a at 13 units still reach it.
		assertTrue(a.overlaps(13 << 5, 0, b, 0, 0), "the box offset counts");
	}

	@Test
	void aSavedScreenshotLoadsBackWithItsSizeAndColours() {
		ByteBuffer rgb = ByteBuffer.allocateDirect(2 * 3 * 3);
		for(int i = 0; i < 18; i++)
			rgb.put((byte)(i * 10));
		// flip sets the limit to the 18 bytes written, so save reads from position 0.
		rgb.flip();
		File file = new File(System.getProperty("java.io.tmpdir"), "tankyou-" + ProcessHandle.current().pid() + ".tga");
		file.deleteOnExit();
		TGA.save(rgb, file.getPath(), 2, 3, 3);
		ByteBuffer back = TGA.load(file.getPath());
		assertEquals(2, TGA.getLastWidth());
		assertEquals(3, TGA.getLastHeight());
		assertEquals(0, TGA.getLastPixelFormat(), "24-bit is RGB");
		// the file runs bottom to top, so the rows come back in the other order
		byte[] row = new byte[6];
		// A row is 2 pixels × 3 bytes = 6 bytes, so position 12 starts the last row, which holds
		// the first six bytes written.
		back.position(12);
		back.get(row);
		assertArrayEquals(new byte[] {0, 10, 20, 30, 40, 50}, row);
		assertNull(TGA.load(file.getPath() + ".missing"));
		// The TGA header stores width in two bytes, so 300 checks that values above one byte
		// survive the round trip.
		TGA.save(new BufferedImage(300, 1, BufferedImage.TYPE_INT_RGB), file.getPath(), 300, 1, 3);
		assertNotNull(TGA.load(file.getPath()));
		assertEquals(300, TGA.getLastWidth(), "wider than 255 pixels");
	}
}
