/*
 * Runs the editor through the real window and input. xdotool keys and mouse moves step the frame
 * counter, place enemies by clicking, delete them and paint collision cells. The tests compare the
 * spawn list and the collision matrix with what the input should have written, each with a save
 * and load round trip. All tests share one game and the static spawn list, and the Order
 * annotation keeps the Escape test last because it stops the handler.
 */
package com.elrivia.tankyou;

import static org.junit.jupiter.api.Assertions.*;

import com.elrivia.engine.EnemyAdderInit;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.objects.EnemySoldier;
import com.elrivia.util.Collision;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

/** Job 11: the editor, as TankYou.SWITCHABLE = true starts it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class EditorTest {
	static GameRun game;

	@BeforeAll
	static void start() throws Exception {
		// Both flags go in before GameRun is built, so the constructor starts the game in the
		// editor.
		TankYou.SWITCHABLE = true;
		TankYou.EDITOR = true;
		game = new GameRun();
	}

	/** The spawn list up to its end marker, one "frame object x y direction" line an entry. */
	static List<String> entries() {
		List<String> list = new ArrayList<String>();
		for(EnemyAdderInit e : EnemyAdder.adderList) {
			// -1 marks the end of the used entries, as EnemyAdderTest's trailing -1 frames show,
			// so the slots after it are never read.
			if(e.m_frameNumber == -1)
				break;
			list.add(e.m_frameNumber + " " + e.m_object + " " + e.m_x + " " + e.m_y + " " + e.m_direction);
		}
		return list;
	}

	/** Points the mouse at game pixel (x, y), inside the editor's 64-pixel margin. */
	static void pointAt(int x, int y) {
		// The frame is needed so EditorMode reads the pointer into mX and mY before they are
		// checked.
		game.mouseTo(x + 64, y + 63);
		game.frame();
		assertEquals(x, EditorMode.mX);
		assertEquals(y, EditorMode.mY);
	}

	static MoveableObject spawned(int frame, int x, int y) {
		for(int i = 0; i < game.handler().m_objects.length; i++) {
			MoveableObject o = (MoveableObject)game.handler().m_objects[i];
			// Matches on start frame and start position, the same key removeFromAdderList searches
			// by, so a clicked object and a listed one are found alike.
			if(game.handler().m_activeObjects[i] && o.m_startFrame == frame && o.m_startX == x && o.m_startY == y)
				return o;
		}
		return null;
	}

	static void tap(String key, int code) {
		game.hold(key, code, 1);
		game.frame();
	}

	@Test
	void upStepsFramesAndClicksPlaceKeepingEverySpawn() {
		// 480x640, the play window PlayTest checks, plus a 64-pixel margin on each side gives
		// 608x768.
		assertEquals(608, Display.getDisplayMode().getWidth());
		assertEquals(768, Display.getDisplayMode().getHeight());
		game.handler().m_enemyAdder = new EnemyAdder();
		EnemyAdder.load("adder/test.eam");
		game.handler().reset();
		List<String> before = entries();

		// Holding Up steps the game one frame per frame, so 90 frames of holding reach frame 90,
		// passing the list's frame-30 entry on the way.
		game.hold("Up", Keyboard.KEY_UP, 90);
		assertEquals(90, TankYou.frameCounter);
		assertNotNull(spawned(30, 7680, 1600), "the frame-30 kamikaze spawned on the way");
		pointAt(100, 150);
		game.click(1);
		// Game pixels are stored at 32 units each: 100 * 32 = 3200 and 150 * 32 = 4800.
		MoveableObject placed = spawned(90, 3200, 4800);
		assertTrue(placed instanceof EnemySoldier, "the kamikaze spawns at once");

		// These keys change what the next click places; together they must give object 21 with
		// direction 27, the second expected entry below.
		tap("w", Keyboard.KEY_W);
		tap("w", Keyboard.KEY_W);
		tap("q", Keyboard.KEY_Q);
		game.hold("Left", Keyboard.KEY_LEFT, 3);
		// 300 * 32 = 9600 and 200 * 32 = 6400 give the second object's start.
		pointAt(300, 200);
		game.click(1);
		game.frames(5);
		assertEquals(EnemySoldier.class, spawned(90, 9600, 6400).getClass());

		List<String> expected = new ArrayList<String>(before);
		int at = 0;
		// Finds the first entry past frame 90. Both clicked entries go after every entry up to
		// frame 90, in click order, and inserting the later one first at the same index produces
		// that order.
		while(Integer.parseInt(expected.get(at).split(" ")[0]) <= 90)
			at++;
		expected.add(at, "90 21 9600 6400 27");
		expected.add(at, "90 20 3200 4800 0");
		assertEquals(expected, entries());

		File file = GameRun.temp("test.eam");
		EnemyAdder.save(file.getPath());
		assertEquals(4 + 1000 * 20, file.length());
		game.handler().m_enemyAdder = new EnemyAdder();
		EnemyAdder.load(file.getPath());
		assertEquals(expected, entries(), "saved and loaded back");
	}

	@Test
	void deleteRemovesTheObjectUnderTheMouseAndItsEntry() {
		// An empty adder, so the two clicks below make the only entries.
		game.handler().m_enemyAdder = new EnemyAdder();
		game.handler().reset();
		game.hold("Up", Keyboard.KEY_UP, 10);
		pointAt(150, 200);
		game.click(1);
		pointAt(400, 200);
		game.click(1);
		// (150, 200) becomes (4800, 6400) at 32 units a pixel; the second click's (400, 200)
		// becomes (12800, 6400).
		MoveableObject first = spawned(10, 4800, 6400);
		List<String> kept = entries();
		assertEquals(2, kept.size());
		kept.remove(0);

		// A few pixels off the first object's start still selects it.
		pointAt(152, 205);
		game.hold("Delete", Keyboard.KEY_DELETE, 3);
		assertFalse(first.m_active);
		assertFalse(game.handler().m_activeObjects[first.m_arrayNumber]);
		assertEquals(kept, entries());
		assertTrue(spawned(10, 12800, 6400).m_active, "the other stays");
	}

	@Test
	void ctrlWithTheButtonsPaintsAndClearsCollisionCells() {
		Background bg = game.handler().m_background;
		Collision point = new Collision();
		int entries = entries().size();
		game.press("Control_L", Keyboard.KEY_LCONTROL);
		pointAt(300, 300);
		// the cell under the editor's cursor square
		int y = 300 / 16 * 16 - bg.m_scrollPositionY % 16 + 8;
		// Each row gives the key, the type collidesWith must return, whether pathFinder finds a
		// path, and the path's x and y. Keys 1 and 2 paint plain types; 3 to 6 paint path cells
		// pointing left, right, up and down.
		Object[][] cases = {{"1", Keyboard.KEY_1, 1, false, 0, 0}, {"2", Keyboard.KEY_2, 2, false, 0, 0},
				{"3", Keyboard.KEY_3, 0, true, -1, 0}, {"4", Keyboard.KEY_4, 0, true, 1, 0},
				{"5", Keyboard.KEY_5, 0, true, 0, -1}, {"6", Keyboard.KEY_6, 0, true, 0, 1}};
		for(Object[] c : cases) {
			game.hold((String)c[0], (int)c[1], 1);
			game.click(1);
			assertEquals((int)c[2], bg.collidesWith(300, y, point), "type " + c[0]);
			assertEquals((boolean)c[3], bg.pathFinder(300, y, point), "type " + c[0]);
			if((boolean)c[3]) {
				assertEquals((int)c[4], bg.lastPath(Background.X_AXIS));
				assertEquals((int)c[5], bg.lastPath(Background.Y_AXIS));
			}
		}
		game.click(3);
		assertFalse(bg.pathFinder(300, y, point), "the right button clears");
		// Type 1 is painted again so the save below carries a non-zero cell.
		game.hold("1", Keyboard.KEY_1, 1);
		game.click(1);
		game.release("Control_L", Keyboard.KEY_LCONTROL);
		assertEquals(entries, entries().size(), "painting places no enemy");

		File file = GameRun.temp("test.cm");
		bg.saveCollisionMatrix(file.getPath());
		assertEquals(8 + 24000 * 4, file.length());
		// Clearing the cell in memory first means the 1 read after loading can only come from the
		// file.
		bg.setCollisionMatrix(300, y, 0);
		assertEquals(0, bg.collidesWith(300, y, point));
		bg.loadCollisionMatrix(file.getPath());
		assertEquals(1, bg.collidesWith(300, y, point), "saved and loaded back");

		// stepped up to the top of the map, the map and the grid are still drawn
		int scroll = bg.m_scrollPositionY;
		// Starts 20 rows from the top; 30 frames of Up try to pass it, and the scroll must stop at
		// 0.
		bg.m_scrollPositionY = 20;
		game.hold("Up", Keyboard.KEY_UP, 30);
		assertEquals(0, bg.m_scrollPositionY);
		assertTrue(GameRun.pixel(64 + 20, 64 + 400)[1] > 40, "the map is drawn");
		game.hold("Control_L", Keyboard.KEY_LCONTROL, 2);
		// The scroll is put back for the tests that follow.
		bg.m_scrollPositionY = scroll;
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void leftShiftShowsTheOverlayAloneAndEscapeQuits() {
		game.frame();
		int[] map = GameRun.pixel(64 + 20, 64 + 400);
		assertTrue(map[1] > 40, "the map is drawn");
		// With left Shift down, GameRun.frame clears to black and draws only the editor overlay,
		// so the map pixel reads black.
		game.hold("Shift_L", Keyboard.KEY_LSHIFT, 2);
		assertArrayEquals(new int[] {0, 0, 0}, GameRun.pixel(64 + 20, 64 + 400));
		game.frame();
		// Escape stops the handler, which is why the Order annotation runs this test last.
		game.hold("Escape", Keyboard.KEY_ESCAPE, 1);
		assertFalse(game.handler().isRunning());
	}
}
