package com.elrivia.tankyou;

import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.objects.MainTank;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.openal.AL10;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * Test helper: the game as the TankYou constructor builds it (window, sound, GameHandler), with
 * TankYou.run's loop stepped by the test one frame at a time. Keys and the mouse come from
 * xdotool on the Xvfb display, as a player's would.
 */
public class GameRun extends TankYou {
	public GameRun() throws Exception {
		super();
	}

	/** The test steps the frames itself; the real loop ends in System.exit. */
	@Override
	public void run() {
	}

	public GameHandler handler() {
		return m_gameHandler;
	}

	public MainTank tank() {
		return m_gameHandler.m_gameObjects.m_mainTank[0];
	}

	/** One pass of TankYou.run's loop while the window is active, without the frame-rate wait. */
	public void frame() {
		Display.update();
		m_gameHandler.logic();
		if(EDITOR && Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) {
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
			EditorMode.draw();
		} else {
			m_gameHandler.render();
		}
	}

	/** The colour of window pixel (x, y), counted from the top left, as last rendered. */
	public static int[] pixel(int x, int y) {
		ByteBuffer b = BufferUtils.createByteBuffer(3);
		GL11.glReadPixels(x, Display.getDisplayMode().getHeight() - 1 - y, 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, b);
		return new int[] {b.get(0) & 0xff, b.get(1) & 0xff, b.get(2) & 0xff};
	}

	public void frames(int n) {
		for(int i = 0; i < n; i++)
			frame();
	}

	/** Past the 150-frame splash, then a fire key starts the play as on the title. */
	public void startPlay() {
		frames(151 - m_gameHandler.m_splashCounter);
		hold("z", Keyboard.KEY_Z, 1);
		frames(30);
	}

	/** Back at the title as after a game over, then into play; with adder/test.eam or no spawns. */
	public void replay(boolean spawns) {
		m_gameHandler.m_enemyAdder = new EnemyAdder();
		if(spawns)
			EnemyAdder.load("adder/test.eam");
		m_gameHandler.reset();
		startPlay();
	}

	/** replay, with a tank that enemies cannot harm. */
	public void playUnharmed(boolean spawns) {
		replay(spawns);
		tank().m_undeadCounter = 100000;
	}

	public MoveableObject spawn(int type, int x, int y, int direction) {
		return m_gameHandler.createObject(type, x, y, 1, 0, direction);
	}

	/** Runs xdotool on the test display and returns what it printed. */
	public static String xdotool(String... args) {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "xdotool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		try {
			Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			String out = new String(p.getInputStream().readAllBytes()).trim();
			p.waitFor();
			return out;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void focus() {
		xdotool("search", "--name", Display.getTitle(), "windowfocus", "--sync");
	}

	/** Presses the keys and waits until the game's keyboard polling sees them. */
	public void press(String keys, int... codes) {
		focus();
		xdotool("keydown", keys);
		waitFor(codes, true);
	}

	public void release(String keys, int... codes) {
		xdotool("keyup", keys);
		waitFor(codes, false);
	}

	/** Holds the keys (xdotool names joined by '+') for n frames. */
	public void hold(String keys, int code, int n) {
		hold(keys, new int[] {code}, n);
	}

	public void hold(String keys, int[] codes, int n) {
		press(keys, codes);
		frames(n);
		release(keys, codes);
	}

	void waitFor(int[] codes, boolean down) {
		long end = System.currentTimeMillis() + 5000;
		while(System.currentTimeMillis() < end) {
			Display.processMessages();
			Keyboard.poll();
			boolean all = true;
			for(int c : codes)
				all &= Keyboard.isKeyDown(c) == down;
			if(all)
				return;
			Thread.yield();
		}
		throw new IllegalStateException("keys not seen: " + java.util.Arrays.toString(codes));
	}

	/** Moves the pointer to window pixel (x, y) and waits until Mouse reports it. */
	public void mouseTo(int x, int y) {
		focus();
		xdotool("mousemove", "--window", xdotool("search", "--name", Display.getTitle()).split("\\s+")[0], "" + x, "" + y);
		long end = System.currentTimeMillis() + 5000;
		while(System.currentTimeMillis() < end && (Mouse.getX() != x || Mouse.getY() != Display.getDisplayMode().getHeight() - 1 - y)) {
			Display.processMessages();
			Mouse.poll();
		}
	}

	/** Clicks a mouse button (1 left, 3 right) over one frame. */
	public void click(int button) {
		xdotool("mousedown", "" + button);
		waitButton(button == 1 ? 0 : 1, true);
		frame();
		xdotool("mouseup", "" + button);
		waitButton(button == 1 ? 0 : 1, false);
	}

	void waitButton(int b, boolean down) {
		long end = System.currentTimeMillis() + 5000;
		while(System.currentTimeMillis() < end && Mouse.isButtonDown(b) != down) {
			Display.processMessages();
			Mouse.poll();
		}
	}

	/** The OpenAL buffer bound to the source that played last, and sample number's buffer. */
	public static int lastPlayedBuffer() {
		IntBuffer source = (IntBuffer)utilField("source");
		return AL10.alGetSourcei(source.get(source.position()), AL10.AL_BUFFER);
	}

	public static int sampleBuffer(int number) {
		return ((IntBuffer)utilField("buffer")).get(number);
	}

	static Object utilField(String name) {
		try {
			Field f = Class.forName("com.elrivia.util.SoundEffectCreator").getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static File temp(String name) {
		File f = new File(System.getProperty("java.io.tmpdir"), "tankyou-" + ProcessHandle.current().pid() + "-" + name);
		f.deleteOnExit();
		return f;
	}
}
