/*
 * Runs the level editor's per-frame input and its overlay: process reads mouse and keyboard, and
 * draw renders what process chose. Holding left Ctrl paints cells of the background grid with a
 * brush picked by keys 1 to 6. Otherwise Q/W pick an enemy type, the arrow keys rotate it, a left
 * click schedules it in EnemyAdder at the current frame, and Delete removes the hovered object's
 * schedule entry. S writes the grid and the schedule to fixed files. init must supply the
 * GameObjects used for previews before draw runs.
 */
package com.elrivia.tankyou;

import com.elrivia.engine.GameFont;
import com.elrivia.engine.MoveableObject;
import com.elrivia.engine.ObjectRunner;
import com.elrivia.util.Texture;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class EditorMode {
    /**
     * Mouse position in field pixels, set by process and read by draw.
     */
    static int mX, mY;
    static GameObjects gameObjects;
	
    static int currentObjectIndex = 0;
    /**
     * Parallel to objects: index i names and selects the same enemy type.
     */
    static String[] obj_names = {"kamikaze", "straight", "tank 1", "tank 2", "paratrooper", "canon 1", "plane", "boss 1"};
    static int[] objects = {GameObjects.ENEMY_SOLDIER_1, GameObjects.ENEMY_SOLDIER_2, GameObjects.ENEMY_TANK_1, GameObjects.ENEMY_TANK_2,
        GameObjects.PARATROOPER, GameObjects.ENEMY_CANON_1, GameObjects.PLANE, GameObjects.BOSS_1};
    static int currentRotation = 0;
    /**
     * The previous-frame states (lastButton, lastQWdown, deleteLast) make a click, Q/W or Delete
     * act once per press rather than on every frame it is held.
     */
    static boolean lastButton = false;
    
    static boolean m_backgroundMode = false;
    /**
     * Value painted into the grid: a collision level or a negative PATH_ direction.
     */
    static int currentBkgColor = Background.COLLISION_HIGH;
    static boolean lastQWdown = false;
    
	public static void init(GameObjects gO) {
		gameObjects = gO;
	}

	static boolean deleteLast = false;
	static int[] mouseOver = new int[6]; // found flag, x, y, w, h, object index
	public static void process() {
		// LWJGL counts Y from the bottom, so Y is flipped against a 768 pixel height and both axes
		// move 64 pixels in. For example, a mouse at (100, 600) gives (36, 104).
		mX = Mouse.getX() - 64;
        mY = 768 - Mouse.getY() - 64;
        
	    mouseOver = GameHandler.getInstance().m_objectRunner.checkMouseOver(GameHandler.getInstance().m_objects, GameHandler.getInstance().m_activeObjects, mX, mY);
	    
	    if(Keyboard.isKeyDown(Keyboard.KEY_DELETE) && mouseOver[0] != -1) {
	        if(!deleteLast) {
	            // The object is deactivated only when its schedule entry was found, so a failed
	            // lookup leaves it in play.
	            if(EnemyAdder.removeFromAdderList(ObjectRunner.lastMouseOverObject)) {
	              	((MoveableObject)GameHandler.getInstance().m_objects[mouseOver[5]]).m_active = false;  
	              	GameHandler.getInstance().m_activeObjects[mouseOver[5]] = false;
	              	
	            }
	            // Clearing the found flag stops draw from outlining the object on this frame.
	            mouseOver[0] = -1;
	        }
	        deleteLast = true;
	    }
	    else
	        deleteLast = false;
	    
	    // Runs on every call while S is held, writing both files each time.
	    if(Keyboard.isKeyDown(Keyboard.KEY_S)) {
	        System.out.println("Saving collision matrix");
	        GameHandler.getInstance().m_background.saveCollisionMatrix("maps/test.cm");
	        System.out.println("Saving enemy adder");
	        EnemyAdder.save("adder/test.eam");
	    }
	        
	    // If several number keys are held, the last check wins.
	    if(Keyboard.isKeyDown(Keyboard.KEY_1)) {
	        currentBkgColor = Background.COLLISION_HIGH;
	    }
	    if(Keyboard.isKeyDown(Keyboard.KEY_2)) {
	        currentBkgColor = Background.COLLISION_LOW;
	    }
	    if(Keyboard.isKeyDown(Keyboard.KEY_3)) {
	        currentBkgColor = Background.PATH_LEFT;
	    }
	    if(Keyboard.isKeyDown(Keyboard.KEY_4)) {
	        currentBkgColor = Background.PATH_RIGHT;
	    }
	    if(Keyboard.isKeyDown(Keyboard.KEY_5)) {
	        currentBkgColor = Background.PATH_UP;
	    }
	    if(Keyboard.isKeyDown(Keyboard.KEY_6)) {
	        currentBkgColor = Background.PATH_DOWN;
	    }
	    
	    m_backgroundMode = false;
	    // While held, the left button paints and the right button clears, so dragging paints a
	    // stroke. The early return skips object selection, rotation and placement.
	    if(Keyboard.isKeyDown(Keyboard.KEY_LCONTROL)) {
	        m_backgroundMode = true;
	        if(Mouse.isButtonDown(0))
	            GameHandler.getInstance().m_background.setCollisionMatrix(mX, mY - GameHandler.getInstance().m_background.m_scrollPositionY%16, currentBkgColor);
	        else if(Mouse.isButtonDown(1))
	            GameHandler.getInstance().m_background.setCollisionMatrix(mX, mY - GameHandler.getInstance().m_background.m_scrollPositionY%16, 0);
	        return;
	    }
	    
	    	// Q and W share one held flag, so holding either steps the index once. The bounds
	    	// checks keep it between 0 and objects.length - 1.
	    	if(Keyboard.isKeyDown(Keyboard.KEY_Q) && currentObjectIndex > 0) {
	    	if(!lastQWdown) {
	    		currentObjectIndex--;
	    	}
	    	lastQWdown = true;
	    }
	    else if(Keyboard.isKeyDown(Keyboard.KEY_W) && currentObjectIndex < objects.length - 1) {
	    	if(!lastQWdown) {
	    		currentObjectIndex++;
	    	}
	    	lastQWdown = true;
	    }
	    else {
	    	lastQWdown = false;
	    }
	    
	    if(Keyboard.isKeyDown(Keyboard.KEY_LEFT)) {
	    	currentRotation += 9;
	    }
	    else if(Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
	    	currentRotation -= 9;
	    }
	    // Java's remainder keeps the sign, so rotation stays between -351 and 351 in 9 degree
	    // steps. For example, 351 + 9 = 360 becomes 0, while -9 stays -9.
	    currentRotation %= 360;
	    
	    // The placement is scaled by 32 into object coordinates and stamped with the current
	    // frame; mouse (36, 104) schedules at (1152, 3328).
	    if(Mouse.isButtonDown(0)) {
	        if(!lastButton)
	        	EnemyAdder.addToAdderList(TankYou.frameCounter, objects[currentObjectIndex], mX*32, mY*32, currentRotation);
	        
	        lastButton = true;
	    }
	    else
	        lastButton = false;
	}

	public static void draw() {
	    
	    if(m_backgroundMode) {
	        GameHandler.getInstance().m_background.drawCollisionMatrix();
	        // The brush cursor snaps to the 16 pixel cell under the mouse, with the same scroll
	        // shift as the grid. It is red for high, green for low, and an arrow for path values.
	        if(currentBkgColor == Background.COLLISION_HIGH)
	            Texture.drawSquare((mX/16)*16, (mY/16)*16 - GameHandler.getInstance().m_background.m_scrollPositionY%16, 16, 1.0f, 0.0f, 0.0f);
	        else if(currentBkgColor == Background.COLLISION_LOW)
	            Texture.drawSquare((mX/16)*16, (mY/16)*16 - GameHandler.getInstance().m_background.m_scrollPositionY%16, 16, 0.0f, 1.0f, 0.0f);
	        else
	            Texture.drawArrow((mX/16)*16, (mY/16)*16 - GameHandler.getInstance().m_background.m_scrollPositionY%16,  currentBkgColor);
	    }
	    else {
	        gameObjects.drawEditorObject(mX, mY, currentRotation, objects[currentObjectIndex]);
 
	        GameFont.drawText(TankYou.frameCounter+"", 32, 32, false);
	        GameFont.drawText(obj_names[currentObjectIndex], 32, 48, false);
	        
	    	// The angle simplifies to currentRotation + 270, so a rotation of 0 draws at 270.
	    	Texture.drawLineWithRotation(mX, mY, 180 - (-currentRotation - 90));
	    	    	
	    	// Outlines the hovered object's box edge by edge: top, right, bottom and left, with
	    	// angle 0 for horizontal lines and 90 for vertical ones.
	    	if(mouseOver[0] != -1) {
	    	    Texture.drawLineWithRotation(mouseOver[1], mouseOver[2], mouseOver[3], 0);
	    	    Texture.drawLineWithRotation(mouseOver[1] + mouseOver[3], mouseOver[2], mouseOver[4], 90);
	    	    Texture.drawLineWithRotation(mouseOver[1], mouseOver[2] + mouseOver[4], mouseOver[3], 0);
	    	    Texture.drawLineWithRotation(mouseOver[1], mouseOver[2], mouseOver[4], 90);
	    	}
	    }	    
	}
}
