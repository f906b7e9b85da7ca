/*
 * Holds the texture handles for one sequence of frames, loaded either from numbered image files or
 * from a single file, and draws a chosen frame with a pivot, rotation and alpha. AnimationHolder
 * decides which frame to draw; this class only stores and draws them.
 */
package com.elrivia.engine;

import com.elrivia.util.IntToString;
import com.elrivia.util.Texture;

public class Animation {
	/**
	 * Playback modes read by AnimationHolder.update: LOOP wraps to the first frame, ONCE_STAND
	 * holds the last frame, and ONCE_DIE holds it and makes update return false.
	 */
	public static final int NONE			= 0;
	public static final int LOOP			= 1;
	public static final int ONCE_STAND		= 2;
	public static final int ONCE_DIE		= 3;
	public static final int PING_PONG		= 4;
	
	public static final int ROTATABLE_ANIMATED	= 1;
	public static final int FACING_AIM			= 1;
	
	/**
	 * Start-frame choices for MoveableObject.setAnimation; RANDOM picks a random animation frame
	 * after setup.
	 */
	public static final int ZERO		= 0;
	public static final int RANDOM		= 1;
	
	private int m_frames[];
	
	/**
	 * Each call replaces any earlier frames; frame i comes from a file whose name joins
	 * 'imgs/img', the helper string for imageNumber, 'a', the helper string for i, and '.tga'.
	 */
	public void loadSequentialFrames( int imageNumber, int numberOf ) {
		m_frames = new int[numberOf];
		
		for( int i = 0; i < numberOf; i++ ) {
			m_frames[i] = Texture.load( "imgs/img"+IntToString.toZeroFilledString2(imageNumber)+"a"+IntToString.toZeroFilledString4(i)+".tga" );
		}
	}
	
	/**
	 * Uses the same naming with dir inserted right after 'imgs/', so dir must carry its own
	 * trailing separator.
	 */
	public void loadSequentialFrames( String dir, int imageNumber, int numberOf ) {
		m_frames = new int[numberOf];
		
		for( int i = 0; i < numberOf; i++ ) {
			m_frames[i] = Texture.load( "imgs/"+dir+"img"+IntToString.toZeroFilledString2(imageNumber)+"a"+IntToString.toZeroFilledString4(i)+".tga" );
		}
	}
	
	public void loadSingleFrame( String filename ) {
		m_frames = new int[1];
		m_frames[0] = Texture.load( filename );
	}
	
	/**
	 * Indexes at or past the end give texture handle 0 instead of throwing, but negative indexes
	 * still throw.
	 */
	public int getFrame( int frameNumber ) {
		if( frameNumber >= getLength() ) return 0;
		
		return m_frames[frameNumber];
	}
	
	public int getLength() {
		return m_frames.length;
	}
	
	public void draw( int x, int y, int w, int h, int rotation, int frame, int pivotX, int pivotY, float alpha ) {
		Texture.drawWithPivot( x, y, w, h, rotation, m_frames[frame], pivotX, pivotY, alpha );
	}
	
	/**
	 * SHADOW_CIRCLE draws the shared shadow texture unrotated. Any other type draws the
	 * current frame itself as the shadow.
	 */
	public void drawShadow( int type, int x, int y, int w, int h, int rotation, int frame, int pivotX, int pivotY, float scale ) {
		if( type == MoveableObject.SHADOW_CIRCLE ) Texture.drawWithPivotScaled( x, y, w, h, 0, MoveableObject.shadowTexture, pivotX, pivotY, scale );
		else Texture.drawWithPivotScaled( x, y, w, h, rotation, m_frames[frame], pivotX, pivotY, scale );
	}
}
