/*
 * Base state for a pooled game object: a position in units 32 times finer than screen pixels,
 * collision masks and hit count, facing, shadow, and an AnimationHolder that draws it. initObject
 * reactivates a pooled instance and gives it a fresh unique number from the shared counter. An
 * object attached with setMasterObject turns inactive on its next update once its master is
 * inactive or has been reused under another number.
 */
package com.elrivia.engine;

import com.elrivia.util.Collision;
import com.elrivia.util.Rotation;
import com.elrivia.util.SoundEffectCreator;

public class MoveableObject {
	public static int counter = 0;
	
	public static int shadowTexture;
	
	public static final int SHADOW_CIRCLE 			= 0;
	public static final int SHADOW_FRAME 			= 1;
	
	/**
	 * Bit flags: m_collisionType holds an object's own bit and m_collisionWithType the bits it
	 * reacts to. ObjectRunner requires both sides to accept each other.
	 */
	public static final int COLLISIONTYPE_MAIN 		= 0x00001;
	public static final int COLLISIONTYPE_MAINBULLET 		= 0x00002;
	public static final int COLLISIONTYPE_ENEMYBULLET 		= 0x00004;                 
	public static final int COLLISIONTYPE_ENEMY 		= 0x00008;
	public static final int COLLISIONTYPE_PICKUP 	= 0x00010;
	
	public boolean m_active;
	
	public int m_uniqueNumber;
	
	public int m_arrayNumber;
	
	public int m_positionX;
	public int m_positionY;
	public int m_positionZ;

	public int m_width;
	public int m_height;

	public Collision m_collision;
	public int m_collisionType;
	public int m_collisionWithType;
	/**
	 * Hits left; hit deactivates the object once this reaches zero or below.
	 */
	public int m_collisionHits;
	
	public int m_moveDirection;
	public int m_speed;
	public int m_faceDirection;
	public int m_pointDirection;
	
	public AnimationHolder m_animation;
	
	public int m_pivotX;
	public int m_pivotY;
	
	public int m_shadowType;
	public int m_shadowOffsetX;
	public int m_shadowOffsetY;
	public float m_shadowScale;
	
	public float m_alpha;
	public int m_renderType;
	
	public MoveableObject m_masterObject;
	public int m_masterUniqueNumber;
	
	public int m_type;
	public int m_creatorListIndex = -1;
	
	public int m_startX;
	public int m_startY;
	public int m_startFrame;
	
	public MoveableObject() {
		m_animation = new AnimationHolder();
		m_active = false;
		m_collision = new Collision();
		m_alpha = 1.0f;
		m_renderType = 0;
		m_masterObject = null;
		m_pivotX = 0;
		m_pivotY = 0;		
	}
	
	/**
	 * Clears the master link, so setMasterObject must be called after this, not before.
	 */
	public void initObject( int x, int y, int z ) {
		counter++;
		m_uniqueNumber = counter;
		
		m_active = true;
		
		m_startX = x;
		m_startY = y;
		
		m_positionX = x;
		m_positionY = y;
		m_positionZ = z;
		
		m_pivotX = 0;
		m_pivotY = 0;
		
		m_alpha = 1.0f;
		m_renderType = 0;
		m_masterObject = null;
		m_masterUniqueNumber = -1;
	}
	
	/**
	 * The form GameObjects calls on every pool: the three-argument reset, then speed and direction.
	 */
	public void initObject( int x, int y, int z, int speed, int direction ) {
		initObject( x, y, z );
		m_speed = speed;
		m_moveDirection = direction;
		m_faceDirection = direction;
	}
	
	/**
	 * Turns the position into an offset from the master, so 5000 with a master at 3000 becomes
	 * 2000. Also records the master's unique number for the check in update.
	 */
	public void setMasterObject( MoveableObject master ) {
		m_masterObject = master;
		m_positionX -= master.m_positionX;
		m_positionY -= master.m_positionY;
		m_masterUniqueNumber = master.m_uniqueNumber;
	}
	
	public void setType( int type ) {
		m_type = type;
	}
	
	public void setRenderType( int type ) {
		m_renderType = type;
		m_animation.setRenderType(type);
	}
	
	public void setPivot( int x, int y ) {
		m_pivotX = x;
		m_pivotY = y;
	}
	
	public void setShadow( int type, int offsetX, int offsetY, float scale ) {
		m_shadowType = type;
		m_shadowOffsetX = offsetX;
		m_shadowOffsetY = offsetY;
		m_shadowScale = scale;
	}
	
	public void setAnimation( Animation animation, int speed, int type, int initType, boolean rotatable, int framesPerAnimation ) {
		m_animation.setAnimation( animation, speed, type, rotatable, framesPerAnimation );
		if( initType == Animation.RANDOM ) m_animation.setRandomFrame();
	}
	
	public boolean update() {
		// The animation's result is ignored here, so a finished ONCE_DIE animation does not
		// deactivate the object by itself.
		m_animation.update( 0 );
		
		if( m_masterUniqueNumber != -1 && (m_masterObject.m_active == false || m_masterObject.m_uniqueNumber != m_masterUniqueNumber) ) {
			m_active = false;
		}
		
		return m_active;
	}
	
	public void draw() {
		// >>5 divides by 32, so position 3200 draws at pixel 100.
		m_animation.draw( (m_positionX)>>5, (m_positionY)>>5, m_width, m_height, m_faceDirection, m_pivotX, m_pivotY, m_alpha );
	}
	
	public void drawShadow() {
		// Subtracting the offset from the pivot shifts the shadow relative to the object.
		m_animation.drawShadow( m_shadowType, ((m_positionX)>>5), ((m_positionY)>>5), m_width, m_height, m_faceDirection, m_pivotX-m_shadowOffsetX, m_pivotY-m_shadowOffsetY, m_shadowScale );
	}
	
	public void drawEditorMode( int x, int y ) {
		m_animation.draw( x, y, m_width, m_height, m_faceDirection, m_pivotX, m_pivotY, m_alpha );
	}
	
	public void drawEditorMode( int x, int y, int dir ) {
		m_animation.draw( x, y, m_width, m_height, dir, m_pivotX, m_pivotY, m_alpha );
	}
	
	public boolean hit( MoveableObject hitBy ) {
		m_collisionHits--;
		
		if( m_collisionHits <= 0 ) {
			m_active = false;
		}

		return m_active;
	}
	
	public void setCreatorListFrame( int frame ) {
		m_startFrame = frame;
	}
	
	/**
	 * Maps position linearly for the sound calls: x 7680 gives 0 and x 15360 gives 1, while y uses
	 * 10240 as its zero with the same scale.
	 */
	public float getPositionXforOAL() {return((float)(m_positionX - 7680)/7680.0f);};
	public float getPositionYforOAL() {return((float)(m_positionY - 10240)/7680.0f);};
	
	public int[] addable;
	
	public void playSample( int number ) {
		// Stores the result of Rotation.getNewPoint in the shared field, then passes its first two
		// entries divided by 8 along with the mapped position.
		addable = Rotation.getNewPoint( m_speed, m_moveDirection );
		
		SoundEffectCreator.playSample( number, this.getPositionXforOAL(), this.getPositionYforOAL(), addable[0]/8, addable[1]/8 );
	}
}
