package com.elrivia.tankyou;

import com.elrivia.engine.Animation;
import com.elrivia.engine.GameFont;
import com.elrivia.engine.MoveableObject;
import com.elrivia.engine.ObjectRunner;
import com.elrivia.tankyou.objects.Soldier;
import com.elrivia.util.SoundEffectCreator;
import com.elrivia.util.Texture;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/** The main class controlling everything that happens in this game. 
 * 
 *  Handles the different objects; the map; the sound effects and such.
 */
public class GameHandler {
	
	final int NUMBER_OF_OBJECTS = 250;
	final int NUMBER_OF_ANIMATIONS = 30;
	
	// Keep track of whether or not the game is currently running.
	boolean m_running = false;
	boolean m_titleMode = true;

	int titleCounter = 0, titleCounter2 = 0; // Used to pause the game at the strart
	float titleAlpha = 1.0f;
	public static int gameOverCounter = 0; // Used for fading out after the game is over
	
	// The different animations that may be drawn.
	private Animation title = new Animation();
	private Animation splash = new Animation();
	public Animation[] m_animations = new Animation[NUMBER_OF_ANIMATIONS];

	// The class that holds different information about the different objects.
	public GameObjects m_gameObjects;
	// Is this object active?
	public boolean[] m_activeObjects = new boolean[NUMBER_OF_OBJECTS];
	// The list of all the objects.
	public Object[] m_objects = new Object[NUMBER_OF_OBJECTS];
	// When an object is badly initiated it will be put in this scrap object. Must be generalized.
	public Object m_scrapObject = new Object();
	// This shall handle the different objects as well as all the collisions.
	public ObjectRunner    m_objectRunner = new ObjectRunner();
	// A class handling the calls to draw the background.
	public Background      m_background;
	// The class that controls the user (the object controlled by the player).
	public PlayerControl	m_playerControl;
	// The class that handles the enemies.
	public EnemyAdder 		m_enemyAdder;

	static GameHandler instance = null;
	/** For simpler access from the objects. Singletons are bad, m'kay. */
	public static GameHandler getInstance() { return instance;	}
	
	/** Everything is created and loaded in here. */
	public GameHandler() {
		// Set before anything else is built, so getInstance already returns this during the rest
		// of construction.
		instance = this;
		
		GameFont.init();
		
		// Must exist before loadGraphics, which loads the tile map and collision matrix into it.
		m_background = new Background();
		loadGraphics();
		loadSamples();
		
		m_playerControl = new PlayerControl();
		// Must exist before EditorMode.init and the initObject calls below.
		m_gameObjects   = new GameObjects();
		m_enemyAdder 	= new EnemyAdder();
		
		EnemyAdder.load("adder/test.eam");
		
		EditorMode.init(m_gameObjects);
		
		// Initialize the different objects.
		for (int i = 0; i < NUMBER_OF_OBJECTS; i++) {
			m_activeObjects[i] = false;
			m_objects[i] = new MoveableObject();
		}
		m_scrapObject = new MoveableObject();
		// Live. Also makes sure that object 0 will always be the player.
		m_activeObjects[ 0] = true;
		m_objects[   0] = m_gameObjects.initObject(GameObjects.MAINTANK, 120*64, 270*64, 1, 0, 0);
		// Put the two tanks in to the map
		m_activeObjects[ 6] = true;
		m_activeObjects[ 7] = true;
		// SOLDIER must give a Soldier, or the cast on the next line throws.
		m_objects[   6] = m_gameObjects.initObject(GameObjects.SOLDIER, 80*64, 17760, 1, 0, 0);
		((Soldier)m_objects[6]).setTankOffset(+16*64,39*64);
		m_objects[   7] = m_gameObjects.initObject(GameObjects.SOLDIER, 55*64, 17120, 1, 0, 0);
		((Soldier)m_objects[7]).setTankOffset(-16*64,39*64);
		
		m_running = true;

		SoundEffectCreator.playSample(10,0.0f,0.0f,0,0);
	}
	
	/** Re-everything. Probably used when the player starts a new game. */
	public void reset() {
		// Reinitialize all the different objects.
		for (int i = 0; i < NUMBER_OF_OBJECTS; i++) {
			// Only the active flags are cleared. Old entries stay in m_objects but are skipped and
			// get overwritten when their slot is reused.
			m_activeObjects[i] = false;
		}
		m_gameObjects.clearAll();
		
		m_titleMode = true;
		titleCounter = 0; titleCounter2 = 0;
		titleAlpha = 1.0f;
		
		// m_splashCounter and gameOverCounter are not touched here. gameOverCounter is already 0
		// when logic calls reset.
		TankYou.frameCounter = 0;
		m_background.reset();
		
		// Live. Also makes sure that object 0 will always be the player.
		m_activeObjects[ 0] = true;
		m_objects[   0] = m_gameObjects.initObject(GameObjects.MAINTANK, 120*64, 270*64, 1, 0, 0);
		// Put the two tanks in to the map.
		m_activeObjects[ 6] = true;
		m_activeObjects[ 7] = true;
		m_objects[   6] = m_gameObjects.initObject(GameObjects.SOLDIER, 80*64, 17760, 1, 0, 0);
		((Soldier)m_objects[6]).setTankOffset(+16*64,39*64);
		m_objects[   7] = m_gameObjects.initObject(GameObjects.SOLDIER, 55*64, 17120, 1, 0, 0);
		((Soldier)m_objects[7]).setTankOffset(-16*64,39*64);
		
		m_playerControl.reset();
		m_enemyAdder.reset();
	}
	
	/** Loads all the sound effects. */
	public void loadSamples() {
		SoundEffectCreator.loadSample( "sfx/main.wav"				,0, 0);
		SoundEffectCreator.loadSample( "sfx/explosion2.wav"			,1,3);
		SoundEffectCreator.loadSample( "sfx/star.wav"				,2,2);
		SoundEffectCreator.loadSample( "sfx/hit.wav"				,3,2);
		SoundEffectCreator.loadSample( "sfx/reinforcements.wav"		,4,10);
		SoundEffectCreator.loadSample( "sfx/ouch.wav"				,5,1);
		SoundEffectCreator.loadSample( "sfx/explosion4.wav"			,6,1); // Sparks 
		SoundEffectCreator.loadSample( "sfx/mainhit.wav"			,7,1); // Big armor hit
		SoundEffectCreator.loadSample( "sfx/explosion3.wav"			,8,3); // Explosion
		SoundEffectCreator.loadSample( "sfx/enemyfire.wav"			,9,2); // Enemy shot
		SoundEffectCreator.loadSample( "sfx/intro.wav"				,10,9);
		SoundEffectCreator.loadSample( "sfx/game.wav"				,11,9);
	}
	
	/** Loads all the textures needed by the game. */
	public void loadGraphics() {
		title .loadSingleFrame("title/title.tga");
		splash.loadSingleFrame("title/splash.tga");
		
		m_background.loadTileMap("maps/test.map");
		m_background.loadCollisionMatrix("maps/test.cm");
		
		// Slots not assigned here, such as 5 and 22 to 29, stay null, and getAnimation returns
		// null for them.
		m_animations[ 0] = new Animation(); m_animations[ 0].loadSequentialFrames( 0,32);
		m_animations[ 1] = new Animation(); m_animations[ 1].loadSequentialFrames( 1,32);
		m_animations[ 2] = new Animation(); m_animations[ 2].loadSequentialFrames( 2,48);
		m_animations[ 3] = new Animation(); m_animations[ 3].loadSingleFrame("imgs/img03a0000.tga");
			// Frame 0 of animation 3 becomes the shared shadow texture, so it has to be loaded
			// before any shadow is drawn.
			MoveableObject.shadowTexture = m_animations[3].getFrame(0);
		m_animations[ 4] = new Animation(); m_animations[ 4].loadSequentialFrames( 4,2);
		m_animations[ 6] = new Animation(); m_animations[ 6].loadSequentialFrames( 6,48);
		m_animations[ 7] = new Animation(); m_animations[ 7].loadSingleFrame("imgs/img07a0000.tga");
		m_animations[ 8] = new Animation(); m_animations[ 8].loadSingleFrame("imgs/img08a0000.tga");
		m_animations[ 9] = new Animation(); m_animations[ 9].loadSequentialFrames( 9, 7);
		m_animations[10] = new Animation(); m_animations[10].loadSingleFrame("imgs/img10a0000.tga");
		m_animations[11] = new Animation(); m_animations[11].loadSequentialFrames(11,32);
		m_animations[12] = new Animation(); m_animations[12].loadSequentialFrames(12,32);
		m_animations[13] = new Animation(); m_animations[13].loadSequentialFrames(13, 6);
		m_animations[14] = new Animation(); m_animations[14].loadSingleFrame("imgs/img14a0000.tga");
		m_animations[15] = new Animation(); m_animations[15].loadSequentialFrames(15, 2);
		m_animations[16] = new Animation(); m_animations[16].loadSingleFrame("imgs/img16a0000.tga");
		m_animations[17] = new Animation(); m_animations[17].loadSequentialFrames(17,32);
		
		m_animations[18] = new Animation(); m_animations[18].loadSingleFrame("imgs/img18a0000.tga");
		m_animations[19] = new Animation(); m_animations[19].loadSingleFrame("imgs/img19a0000.tga");

		m_animations[20] = new Animation(); m_animations[20].loadSequentialFrames(20,12);
		m_animations[21] = new Animation(); m_animations[21].loadSingleFrame("imgs/img21a0000.tga");
	}

	/** @param animation The index of the animation.
	 */
	public Animation getAnimation(int animation) { return m_animations[animation]; }

	// Adds a new object to the game.
	public MoveableObject createObject(int type, int x, int y, int z, int speed, int direction) {
		// Takes the first inactive slot. Returns null when all 250 slots are active.
		for (int i = 0; i < m_objects.length; i++) {
			if (!m_activeObjects[i]) {
				m_objects[i] = m_gameObjects.initObject(type, x, y, z, speed, direction);
				// When initObject gives null, the slot gets the inactive scrap object and stays
				// inactive, so later calls can reuse it.
				if (m_objects[i] != null) {
					m_activeObjects[i] = true;
					((MoveableObject)m_objects[i]).m_arrayNumber = i;
					return (MoveableObject)m_objects[i];
				} else {
					((MoveableObject)m_scrapObject).m_active = false;
					m_objects[i] = m_scrapObject;
					return null;
				}
			}
		}
		return null;
	}
	
	/** @return Is the game running right now? */
	public boolean isRunning() {
		return m_running;
	}

	/** Stops the game. Doesn't screw up the flow though. */
	public void stop() {
		m_running = false;
	}
	
	/** The logic for the game. */
	public void logic() {		
		if (TankYou.EDITOR) {
			if (Keyboard.isKeyDown(Keyboard.KEY_ESCAPE)) {
				m_running = false;
			} else {
				// In editor mode the simulation only advances while UP is held, one step per logic
				// call.
				if (Keyboard.isKeyDown(Keyboard.KEY_UP)) {
					TankYou.frameCounter++;
					m_enemyAdder.process();
					m_background.update();
					m_objectRunner.process(m_objects, m_activeObjects);
					m_objectRunner.checkCollision(m_objects, m_activeObjects);
				}
			}
			EditorMode.process();
		} else {
			if(Keyboard.isKeyDown(Keyboard.KEY_ESCAPE)) {
				m_running = false;
			}
			// The game does not advance until a fire button is pressed. The first press starts the
			// title fade in renderTitle.
			if (titleCounter == 0) {
				if(Keyboard.isKeyDown(Keyboard.KEY_Z) ||
				   Keyboard.isKeyDown(Keyboard.KEY_X) ||
				   Keyboard.isKeyDown(Keyboard.KEY_C)) {
					titleCounter = 1;
					// Stops the intro sample so it does not overlap the game sample.
					SoundEffectCreator.stopAll();
					SoundEffectCreator.playSample(11,0.0f,0.0f,0,0);
				}
			} else {
				TankYou.frameCounter++;
				m_enemyAdder.process();
				m_background.update();
				m_playerControl.update();
				m_objectRunner.process(m_objects, m_activeObjects);
				m_objectRunner.checkCollision(m_objects, m_activeObjects);
			}
			// Counts down once per logic call and only while positive. Reaching exactly 0 restarts
			// the game and the intro sample.
			if (gameOverCounter > 0) {
				gameOverCounter--;
				if (gameOverCounter == 0) {
					reset();
					SoundEffectCreator.stopAll();
					SoundEffectCreator.playSample(10,0.0f,0.0f,0,0);
				}
			}
		}
	}
	
	/** Renders the splash screen shown when the game starts. */
	public void renderSplash() {
		splash.draw(240,320,512,512,0,0,0,0,1.0f);
	}
	
	/** Renders the title screen shown before the game starts playing. */
	public void renderTitle() {
		if (titleCounter < 30) {
			// Alpha blending, so titleAlpha fades the title over whatever is already drawn.
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			title.draw(256, 384, 512, 512, 0, 0, 0, 0, titleAlpha);
			Texture.drawSquare(   0, 0, 480, 128, 0.47265625f,0.47265625f,0.47265625f, titleAlpha);
			if (titleCounter > 0)
				titleAlpha -= 2.0f / 60.0f;
			if (titleAlpha < 0.0f)
				titleAlpha = 0.0f;
		} else {
			m_titleMode = false;
		}
		// The prompt blinks on a 45-frame cycle: shown for 30 frames, hidden for 15.
		if (titleCounter == 0 && titleCounter2 < 30) {
			GameFont.drawText("any  fire  button  to  go  to  war", 8,   8, true);
			GameFont.drawText("escape  to  retreat",                 8,  40, true);
		}
		titleCounter2++;
		if (titleCounter2 == 45) titleCounter2 = 0;
		if (titleCounter > 0) {
			titleCounter++;
		}
	}

	// Number of frames the splash screen has been shown.
	int m_splashCounter = 0;
	/** The graphics of the game. */
	public void render() {
		if(!m_running) { return; }

		// The splash is shown for the first 150 rendered frames on a white clear. The counter is
		// never reset, so reset() does not bring the splash back.
		if (m_splashCounter < 150 && !TankYou.EDITOR) {
			GL11.glClearColor(   1.000f, 1.000f, 1.000f, 1.000f );
			GL11.glClear(        GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT );
			GL11.glEnable(       GL11.GL_TEXTURE_2D );
			GL11.glEnable(       GL11.GL_BLEND );

			m_splashCounter++;
			renderSplash();
			return;
		}

		GL11.glClearColor(   0.000f,0.000f,0.000f,1.000f );
		GL11.glClear(        GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT );
		GL11.glEnable(       GL11.GL_TEXTURE_2D );
		GL11.glEnable(       GL11.GL_BLEND );
		
		// Until a fire button is pressed only the title is drawn. After that the game is drawn and
		// the title is laid over it below while it fades.
		if (m_titleMode && !TankYou.EDITOR && titleCounter == 0) {
			renderTitle();
			return;
		}
		
		// Background
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(1.000f,1.000f,1.000f,1.000f);
			m_background.draw(0);
			m_background.draw(1);
			m_background.draw(2);
		
		// Shadows
		GL11.glBlendFunc(GL11.GL_ZERO, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(1.000f,1.000f,1.000f,0.700f);
			m_objectRunner.drawShadow(m_objects, m_activeObjects);        // Shadows
		
		// Regular objects
		GL11.glColor4f(1.000f,1.000f,1.000f,1.000f);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			m_objectRunner.draw(0,5,m_objects, m_activeObjects);
			
		// Everything in front of the soldiers!
		GL11.glColor4f(1.000f,1.000f,1.000f,1.000f);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			// Background layer 3 goes between the two object ranges, so ranges 0..5 end up behind
			// it and 5..11 in front of it.
			m_background.draw(3);
			
		m_objectRunner.draw(5,11,m_objects, m_activeObjects); // Flying objects

		// Controls
		if (TankYou.EDITOR) {
			EditorMode.draw();
		} else {
			m_playerControl.drawHUD();
		}
		if (m_titleMode && !TankYou.EDITOR) {
			renderTitle();
		}
	}
}
