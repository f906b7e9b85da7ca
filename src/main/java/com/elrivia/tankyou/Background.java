/*
 * Holds the vertically scrolling level: a tile map drawn at the current scroll offset, with an int
 * grid of 16-pixel collision and path cells laid over it. update moves the view one pixel per call
 * and keeps the step in a static delta, which getBackgroundDelta scales for other code.
 * collidesWith and pathFinder sample the grid around a screen point, and pathFinder stores a
 * direction vector that lastPath reads back. loadTileMap must run before any grid method because
 * it sizes the grid from the map, and the grid is saved and loaded as a fixed-length int file.
 */
package com.elrivia.tankyou;

import com.elrivia.engine.TileMaps;
import com.elrivia.util.Collision;
import com.elrivia.util.Texture;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Background {

    public static final int Y_AXIS = 0;
    public static final int X_AXIS = 1;
    
    public static final int PATH_LEFT = -1;
    public static final int PATH_RIGHT = -2;
    public static final int PATH_UP = -3;
    public static final int PATH_DOWN = -4;
    public static final int COLLISION_HIGH = 1;
    public static final int COLLISION_LOW = 2;
    
    TileMaps m_layers;
    /**
     * Cells hold 0 for empty, COLLISION_HIGH or COLLISION_LOW for blockers, or a negative PATH_
     * value. A grid row is twice the map width in cells, and the array is sized for twice the map
     * height.
     */
    int[] m_collisionMatrix;
    /**
     * Scroll is in pixels; Y starts high and counts down toward 0 as the level advances.
     */
    int m_scrollPositionX, m_scrollPositionY;
    /**
     * Static so that the static getBackgroundDelta can read the step from the last update.
     */
    static int movedX = 0;
    static int movedY = 0;
    int m_oldPosX = 0;
    int m_oldPosY = 0;
    
    public Background() {
        // direction vectors indexed by -(path value) - 1
        m_path = new int[][] {new int[] {-1, 0},
                              new int[] {1, 0},
                              new int[] {0, -1},
                              new int[] {0, 1}};
        
        m_scrollPositionY = 194048 / 16;
        m_scrollPositionX = 0;
    }
    
    public void reset() {
        m_scrollPositionY = 194048 / 16;
        m_scrollPositionX = 0;
    }
    
	public void loadTileMap(String filename) {
		m_layers = new TileMaps(filename);
		m_collisionMatrix = new int[m_layers.m_width * m_layers.m_height * 4];
	}
	
	public void update() {
	    m_oldPosY = m_scrollPositionY;
	    
	    // Advances the view once the main tank is active or the frame counter has reached the
	    // lift-off time.
	    if(GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_active || TankYou.frameCounter >= PlayerControl.liftOffTime)
	    	m_scrollPositionY--; 
	    
	    // While the lift-off timer runs, the step is undone and the frame counter is held back.
	    // For example, if both conditions hold, Y goes -1 then +1, so movedY is 0.
	    if(PlayerControl.liftOffTimer > 0) {
	    	TankYou.frameCounter--;
	    	m_scrollPositionY++;
	    }
	    if(m_scrollPositionY <= 0)
	    	m_scrollPositionY = 0;
	    // Old minus new, so this is 1 on a frame that scrolled one pixel.
	    movedY = (m_oldPosY - m_scrollPositionY);
	}
	
	public static int getBackgroundDelta(int axis) {
	    if(axis == Y_AXIS)
	        return movedY << 5; // * 32
	    return movedX << 5; // * 32
	}
	
	public void draw(int layer) {
		if(TankYou.EDITOR) {
		    m_layers.drawEditorMode(layer, m_scrollPositionX, m_scrollPositionY);
		    if(layer == 3) {
		        Texture.drawLine(0, 0, 480, 0); // x1, y1, x2, y2
		        }
		}
		else
		    m_layers.draw(layer, m_scrollPositionX, m_scrollPositionY);
	}
	
	public int[] getCollisionMatrix() {
	    return m_collisionMatrix;
	}
	
	private int m_colMat = 0;
	int[][] m_path;
	public void drawCollisionMatrix() {
	    // Shows 30 by 42 cells of 16 pixels. The max keeps the matrix row index from going
	    // negative: with scroll 8, scroll/16 is 0, so drawing starts at row 0.
	    for(int y = Math.max(-1, -(m_scrollPositionY / 16));y < 42;y++) {
		    for(int x = 0;x < 30;x++) { 
                // The screen row y is offset by scroll / 16 whole cells. The y = -1 row covers the
                // partly visible cell above the screen, where the map has one.
                m_colMat = m_collisionMatrix[x+(y+m_scrollPositionY / 16)*(m_layers.m_width << 1)];
                // With scroll 40, every cell is shifted up by 40%16 = 8 pixels, so screen row 0,
                // which reads matrix row 2, is drawn from y = -8.
                if(m_colMat != 0) {
                    if(m_colMat == COLLISION_HIGH)
                        Texture.drawSquare(x*16, y*16 - m_scrollPositionY%16, 16, 1.0f, 0.6f, 0.0f);
                    else if(m_colMat == COLLISION_LOW)
                        Texture.drawSquare(x*16, y*16 - m_scrollPositionY%16, 16, 1.0f, 1.0f, 0.0f);
                    else if(m_colMat < 0) {
                        Texture.drawArrow(x*16, y*16 - m_scrollPositionY%16, m_colMat);
                        Texture.drawSquare(x*16, y*16 - m_scrollPositionY%16, 16, 0.0f, 0.6f, 1.0f);
                    }
                }
            }
	    }
	}
	
	/**
	 * Takes screen pixels and ignores points on or past the 480 by 640 edges. The scroll is added
	 * before dividing, so the editor's mY - scroll%16 lands on row mY/16 + scroll/16, the same
	 * cell drawCollisionMatrix shows there.
	 */
	public void setCollisionMatrix(int x, int y, int type) {
	    if(x>0 && x<480 && y>0 && y<640) 
		m_collisionMatrix[(x/16)+((y+m_scrollPositionY)/16)*(m_layers.m_width << 1)] = type;
	}
    
    /**
     * 
     * @param x
     * @param y
     * @param col
     * @return the first positive collision value found, or 0 if none
     */
	public int collidesWith(int x, int y, Collision col) {
	    // Samples every second pixel of a box reaching m_bw and m_bh either side of (x, y), top
	    // row first. The result is therefore the first blocked sample in that order; negative path
	    // cells are passed over.
	    for(int h = -col.m_bh;h<=col.m_bh;h+=2) {
	        for(int w = -col.m_bw;w<=col.m_bw;w+=2) {
                
                // Samples outside the 480 by 640 screen are skipped, not treated as blocked.
                if(x+w>0 && x+w<479 && y+h>0 && y+h<639) {
    	            int val = m_collisionMatrix[((x+w)/16)+((y+m_scrollPositionY+h)/16)*(m_layers.m_width << 1)];
                    if(val > 0)
                        return val;
                }
            }
        }            
        return 0;
	}
	
	/**
	 * Vector from the last path cell pathFinder found; it is left unchanged when none is found.
	 */
	int m_lastPathX, m_lastPathY;
	public int lastPath(int axis) {
	    if(axis == X_AXIS)
	        return m_lastPathX;
	    return m_lastPathY;
	}
	/**
	 * Uses the same sampling as collidesWith but looks for negative path cells. A hit copies the
	 * matching m_path vector; for example, PATH_DOWN (-4) gives index 3 and (0, 1).
	 */
	public boolean pathFinder(int x, int y, Collision col) {
	    for(int h = -col.m_bh;h<=col.m_bh;h+=2) {
	        for(int w = -col.m_bw;w<=col.m_bw;w+=2) {
                
                if(x+w>0 && x+w<479 && y+h>0 && y+h<639) {
    	            int val = m_collisionMatrix[((x+w)/16)+((y+m_scrollPositionY+h)/16)*(m_layers.m_width << 1)];
    	            
    	            if(val < 0) {
    	                m_lastPathX = m_path[-val-1][0]; 
    	                m_lastPathY = m_path[-val-1][1];
                        return true;
        	            
        	        }
    	        }
            }
        }
        return false;
	}
	
	public void loadCollisionMatrix(String filename) {		
        // Skips the two header ints and reads exactly 24000 cells into the existing array, so
        // loadTileMap must have sized it first.
        try (DataInputStream in = new DataInputStream(new FileInputStream(filename))) {
            in.readInt();
            in.readInt();
            
            for(int i = 0;i<24000;i++)
		    	m_collisionMatrix[i] = in.readInt();
        }catch(Exception e) {
		}
	}
	
	public void saveCollisionMatrix(String filename) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(filename))) {
        
            // The two header ints multiply to 24000, the number of cells written below.
            out.writeInt(800);
            out.writeInt(30);
            
            for(int i = 0;i<24000;i++)
		    	out.writeInt(m_collisionMatrix[i]);
        }catch(Exception e) {
            System.out.println("Error saving collision matrix: " + e);
		}
	}	
}
