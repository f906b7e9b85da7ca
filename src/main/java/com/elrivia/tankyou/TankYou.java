package com.elrivia.tankyou;

import com.elrivia.util.SoundEffectCreator;
import com.elrivia.util.Texture;

import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class TankYou {
	public static final	String GAME_TITLE = "Tanks a lot!";

	public static boolean MOVIE = false;
	public static boolean SWITCHABLE = false;
	/**
	 * Starts in editor mode only when mode switching is enabled.
	 */
	public static boolean EDITOR = SWITCHABLE;
	public boolean initRun = false;
	public static int frameCounter = 0;
	static int level = 0;
	private static final int FRAMERATE = 30;
	GameHandler	m_gameHandler;
	SoundEffectCreator m_soundHandler;
	
  	/**
  	 * main()
  	 * 
  	 * @param argv the command line arguments
  	 */
  	public static void main(String argv[]) {
		try {
			new TankYou();
  		} catch (Exception e) {
			e.printStackTrace(System.err);
			// The constructor runs the whole game, so any exception escaping play ends here with
			// an alert and exit.
			Sys.alert(GAME_TITLE, "Fatality! Sub Zero Wins!");
			cleanup();
  		}
  	}
  
  	/**
  	 * init()
  	 * 
  	 * Initialise the game environment
  	 */
  	public void init(boolean fullscreen) throws Exception {
  		
  		if(MOVIE){
  			initMovieScreen();
  			return;
  		}
  		
  		if(EDITOR){
  			initEditor();
  			return;
  		}
  		
  		Display.setTitle(GAME_TITLE);
  		
  		DisplayMode dm = new DisplayMode(480, 640);
  		Display.setDisplayMode(dm);
  		// The display is created only once. Later calls from the F1/F2 switch change only the mode
  		// and projection.
  		if(!initRun)
  			Display.create();

  		
		GL11.glViewport(0, 0, dm.getWidth(), dm.getHeight());
  		GL11.glMatrixMode(GL11.GL_PROJECTION);
  		GL11.glLoadIdentity();
  		// Bottom 640 and top 0 flip Y, so the origin is the top-left and Y grows downward.
  		GL11.glOrtho(0, 480, 640, 0, 0, 10);
  		
  		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		
		initRun = true;
  	}
  	
  	public void initEditor() throws Exception {
  		Display.setTitle(GAME_TITLE);
  		
  		DisplayMode dm = new DisplayMode(480+8*16, 640+8*16);
  		Display.setDisplayMode(dm);
  		if(!initRun)
  			Display.create();

  		
		GL11.glViewport(0, 0, dm.getWidth(), dm.getHeight());
  		GL11.glMatrixMode(GL11.GL_PROJECTION);
  		GL11.glLoadIdentity();
  		// Adds a 64-pixel margin on each side (8*16 = 128 in total). The translate keeps game
  		// coordinates where they are in normal mode.
  		GL11.glOrtho(0, 480+8*16, 640+8*16, 0, 0, 10);
  		GL11.glTranslatef(64,64,0);
  		
  		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		
		initRun = true;
  	}
  	
  	public void initMovieScreen() throws Exception {
  		Display.setTitle(GAME_TITLE);
  		
  		DisplayMode dm = new DisplayMode(432, 324);
  		Display.setDisplayMode(dm);
  		if(!initRun)
  			Display.create();

  		
		// The 480x640 world is drawn at half scale into 240x320, centred horizontally ((432-240)/2
		// = 96).
		GL11.glViewport(96, 2, 240, 320);
  		GL11.glMatrixMode(GL11.GL_PROJECTION);
  		GL11.glLoadIdentity();
  		GL11.glOrtho(0, 480, 640, 0, 0, 10);
  		
  		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		
		initRun = true;
  	}
  	  
  	/**
  	 * cleanup()
  	 * 
  	 * Game is finished, clean up
  	 */
  	private static void cleanup() {
		Display.destroy();
		System.exit(0);
  	}
  	
  	/**
  	 * TankYou()
  	 * 
  	 * Constructor for the TankYou class, used to initialise
  	 * everything
  	 */
  	public TankYou() throws Exception {
		// Setup the context
  		init(false);
  		
  		// Initialize the sound-handler
  		m_soundHandler = new SoundEffectCreator();
  		
  		//Initialize the game!
  		m_gameHandler = new GameHandler();
  		
  		// Run the game
  		run();
  	}
  	boolean m_F12 = false;
  	int		m_ssCounter	= 0;
  	/**
  	 * run()
  	 * 
  	 * Start the game
  	 */
  	public void run() throws Exception {
		// Game Main Loop
  		while(m_gameHandler.isRunning()){
  			//Process window messages and get input
			Display.update();
			
			// Check if we should stop running
			if(Display.isCloseRequested()){
				m_gameHandler.stop();
			}else{				
				// Check if the game window is active
				if(Display.isActive()) {
					//Check if we should change mode
					if(SWITCHABLE){
				  		if(Keyboard.isKeyDown(Keyboard.KEY_F1)){
				  			EDITOR = true;
				  			init(false);
				  		}if(Keyboard.isKeyDown(Keyboard.KEY_F2)){
				  			EDITOR = false;
				  			init(false);
				  		}
					}
					
					//Do some game-logic
					m_gameHandler.logic();
				
					//Render the game
					if(EDITOR && Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)){
						GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
						EditorMode.draw();
					}else{
						m_gameHandler.render();
					}
					
					//Check taking a screenshot
					if(Keyboard.isKeyDown(Keyboard.KEY_F12)){
						// Edge-triggered, so holding F12 toggles timed screenshots only once.
						if(!m_F12){
							if(m_ssCounter > 0)
								m_ssCounter = 0;
							else
								m_ssCounter = 1;
						}
						m_F12 = true;
					}else{
						m_F12 = false;
					}
					if(m_ssCounter > 0){
						// The counter runs from 1 to 90, giving one screenshot every 89 frames
						// (about 3 s at 30 fps).
						if(m_ssCounter == 90){
							m_ssCounter = 1;
							Texture.screenShot();
						}else{
							m_ssCounter++;
						}
					}
					
					
					//Run unthrottled while the editor view is held, otherwise at the normal frame rate
					if(EDITOR && Keyboard.isKeyDown(Keyboard.KEY_LSHIFT))
						Display.sync(1000);
					else
						Display.sync(FRAMERATE);
			     }else{ 
					try {
					    // While the window is inactive, logic does not run, so the game is paused
					    // and polled once per second.
					    Thread.sleep(1000);
					} catch (InterruptedException e) {
					} 
        			
					/* Only bother rendering if the window is visible or dirty */
					if (Display.isVisible() || Display.isDirty()) {
						m_gameHandler.render();

					}
		     	}				         
			}
  		}
  		// Runs after the loop ends and terminates the process.
  		cleanup();
  	}

}
