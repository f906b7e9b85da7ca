/*
 * Starts each program as a player would, in its own JVM with this test's class path, and drives
 * the real window from outside with xdotool, ImageMagick import and a Python Xlib script. start,
 * window, key and pixel are the building blocks: start launches the program and sends its output
 * to the shared log; window waits for the window to appear; key and pixel then act on that window
 * id. quits ends a run by Esc or by a close request, and checks for a prompt zero exit. Each test
 * runs its program twice, once quitting by key and once by closing the window.
 */
package com.elrivia.tankyou;

import static com.elrivia.tankyou.GameRun.xdotool;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Jobs 1, 9, 10 and 13 as a player starts them: the programs' own main, in the data folder. */
public class StartTest {
	/**
	 * Each start redirects output here and truncates the file, so the log holds only the latest
	 * program's output.
	 */
	static File log = GameRun.temp("start.log");

	static Process start(String main) throws Exception {
		// Reuses this JVM's java binary, native library path and class path, so the child finds
		// the same classes and native libraries.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), main);
		pb.redirectErrorStream(true);
		pb.redirectOutput(log);
		return pb.start();
	}

	static String window(String title) throws Exception {
		// Polls 300 times at 100 ms, about 30 s. The anchored pattern matches the exact title, and
		// the first id is taken if several windows match.
		for(int i = 0; i < 300; i++) {
			String id = xdotool("search", "--name", "^" + title + "$");
			if(!id.isEmpty())
				return id.split("\\s+")[0];
			Thread.sleep(100);
		}
		// fail throws, so the log of the program that never opened a window ends up in the report.
		fail("no window " + title + ": " + Files.readString(log.toPath()));
		return null;
	}

	static void key(String window, String key) throws Exception {
		xdotool("windowfocus", "--sync", window);
		xdotool("keydown", key);
		// The key is held for 1.2 s between press and release rather than tapped.
		Thread.sleep(1200);
		xdotool("keyup", key);
	}

	static int[] pixel(String window, int x, int y) throws Exception {
		File png = GameRun.temp("shot.png");
		// Each call overwrites the same temporary PNG, then unpacks the packed ARGB int into an
		// {r, g, b} array.
		new ProcessBuilder("import", "-window", window, png.getPath()).start().waitFor();
		BufferedImage img = ImageIO.read(png);
		int rgb = img.getRGB(x, y);
		return new int[] {(rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff};
	}

	/** Sends the window WM_DELETE_WINDOW through Xlib, as a window manager's close button does. */
	static final String CLOSE = String.join("\n",
			"import ctypes, sys",
			"x = ctypes.CDLL('libX11.so.6')",
			"x.XOpenDisplay.restype = ctypes.c_void_p",
			"x.XInternAtom.restype = ctypes.c_ulong",
			"x.XInternAtom.argtypes = [ctypes.c_void_p, ctypes.c_char_p, ctypes.c_int]",
			"x.XSendEvent.argtypes = [ctypes.c_void_p, ctypes.c_ulong, ctypes.c_int, ctypes.c_long, ctypes.c_void_p]",
			"x.XFlush.argtypes = [ctypes.c_void_p]",
			"class Msg(ctypes.Structure):",
			"    _fields_ = [('type', ctypes.c_int), ('serial', ctypes.c_ulong), ('send_event', ctypes.c_int),",
			"                ('display', ctypes.c_void_p), ('window', ctypes.c_ulong), ('message_type', ctypes.c_ulong),",
			"                ('format', ctypes.c_int), ('l', ctypes.c_long * 5), ('pad', ctypes.c_long * 12)]",
			"d = x.XOpenDisplay(None)",
			"w = int(sys.argv[1])",
			"m = Msg(type=33, window=w, message_type=x.XInternAtom(d, b'WM_PROTOCOLS', 0), format=32)",
			"m.l[0] = x.XInternAtom(d, b'WM_DELETE_WINDOW', 0)",
			"x.XSendEvent(d, w, 0, 0, ctypes.byref(m))",
			"x.XFlush(d)");

	static void quits(Process p, String window, boolean close) throws Exception {
		if(close) {
			xdotool("windowfocus", "--sync", window);
			// The window id goes to the script as its argv[1].
			new ProcessBuilder("python3", "-c", CLOSE, window).inheritIO().start().waitFor();
		} else {
			key(window, "Escape");
		}
		// The wait is checked first because exitValue throws while the process is still running.
		assertTrue(p.waitFor(10, TimeUnit.SECONDS), close ? "closing the window quits" : "Esc quits");
		assertEquals(0, p.exitValue());
	}

	static void startAndClose(String main, String title) throws Exception {
		Process p = start(main);
		try {
			String w = window(title);
			// Waits 2 s after the window appears before closing it.
			Thread.sleep(2000);
			quits(p, w, true);
		} finally {
			// Kills the program if an assertion failed; after a normal exit this has no effect.
			p.destroyForcibly();
		}
	}

	@Test
	void theGamePausesWhileInactiveTakesScreenshotsAndQuits() throws Exception {
		Process game = start("com.elrivia.tankyou.TankYou");
		try {
			String w = window("Tanks a lot!");
			assertTrue(xdotool("getwindowgeometry", w).contains("480x640"));
			Thread.sleep(7000);
			assertArrayEquals(new int[] {60, 70, 140}, pixel(w, 240, 320), "no focus: still on the splash");
			xdotool("windowfocus", "--sync", w);
			int[] title = {200, 170, 90};
			// Polls for up to 30 s until the centre pixel turns the title colour.
			for(int i = 0; i < 30 && !Arrays.equals(title, pixel(w, 240, 320)); i++)
				Thread.sleep(1000);
			assertArrayEquals(title, pixel(w, 240, 320), "the title after the splash");

			// The path is relative to the working directory. Deleting it first means a missing
			// file reads as length 0, so only a new shot can pass the size wait.
			File shot = new File("ss/ss0.tga");
			shot.delete();
			key(w, "F12");
			// A complete shot is an 18-byte TGA header plus 480 × 640 pixels at 3 bytes each,
			// 921,618 bytes.
			for(int i = 0; i < 30 && shot.length() < 18 + 480 * 640 * 3; i++)
				Thread.sleep(1000);
			key(w, "F12");
			assertEquals(18 + 480 * 640 * 3, shot.length(), "F12 takes a screenshot every 89 frames");
			// TGA.load cannot be called directly from this package, so it is reached by
			// reflection. getLastWidth and getLastHeight then report that load.
			Method load = Class.forName("com.elrivia.util.TGA").getDeclaredMethod("load", String.class);
			load.setAccessible(true);
			assertNotNull(load.invoke(null, shot.getPath()));
			assertEquals(480, com.elrivia.util.TGA.getLastWidth());
			assertEquals(640, com.elrivia.util.TGA.getLastHeight());
			shot.delete();
			quits(game, w, false);
		} finally {
			game.destroyForcibly();
		}
		// A second run checks the other way of quitting, the window's close request.
		startAndClose("com.elrivia.tankyou.TankYou", "Tanks a lot!");
	}

	@Test
	void theSoundTestLoadsItsSampleAndQuits() throws Exception {
		Process sd = start("com.elrivia.util.SoundEffectCreator");
		try {
			String w = window("sd");
			key(w, "z");
			quits(sd, w, false);
			// The program has exited by now, so the log is complete.
			assertFalse(Files.readString(log.toPath()).contains("Error"), Files.readString(log.toPath()));
		} finally {
			sd.destroyForcibly();
		}
		startAndClose("com.elrivia.util.SoundEffectCreator", "sd");
	}
}
