/*
 * Plays an Animation over time for one object. setAnimation resets the playback state, and update
 * runs once per tick to advance the animation frame. For rotatable animations, update also picks
 * the block of frames that matches a heading. draw renders the chosen frame with the requested
 * blend mode. Rotatable animations store one block of framesPerAnimation frames per direction,
 * laid out one after another.
 */
package com.elrivia.engine;

import com.elrivia.util.Texture;

import org.lwjgl.opengl.GL11;

public class AnimationHolder {
	private Animation m_animation;
	
	/**
	 * Index into the whole Animation frame array, while m_currentAnimationFrame is the position
	 * inside one direction's block.
	 */
	public int m_currentFrame;
	private int m_animationSpeed;
	private int m_animationCounter;
	private int m_currentAnimationFrame;
	private int m_numberOfFramesInAnimation;
	private boolean m_isRotatable;
	private int m_animationType;
	private int m_renderType;
	private boolean m_renderWhite;
	
	public void setAnimation( Animation animation, int speed, int type, boolean rotatable, int framesPerAnimation ) {
		m_renderWhite = false;
		m_animation = animation;
		m_currentFrame = 0;
		m_currentAnimationFrame = 0;
		m_animationSpeed = speed;
		m_animationCounter = 0;
		m_animationType = type;
		m_numberOfFramesInAnimation = framesPerAnimation;
		m_isRotatable = rotatable;
		
		m_renderType = 0;
	}
	
	public void setRandomFrame() {
		// Takes a value from 0 to 254 modulo the frame count, so m_numberOfFramesInAnimation must
		// be above zero.
		m_currentAnimationFrame =  (((int)(Math.random()*255))&0xFF)%m_numberOfFramesInAnimation;
	}
	
	public void setRenderType(int rt) {
		m_renderType = rt;
	}
	
	public void setRenderWhite() {
		m_renderWhite = true;
	}
	
	/**
	 * Returns false only once a ONCE_DIE animation runs past its last frame; every other path
	 * returns true.
	 */
	public boolean update( float degrees ) {
		// Static, unrotated animations keep their current frame and skip the tick counter.
		if( m_animationType == Animation.NONE && !m_isRotatable )
			return true;
		
		if( degrees < 0 ) degrees += 360;
		degrees = degrees % 360;
			
		// The frame advances once every m_animationSpeed calls: speed 3 moves it on every third
		// update, and speed 0 or 1 moves it on each call.
		m_animationCounter++;
		if( m_animationCounter >= m_animationSpeed ) {
			m_animationCounter = 0;
			if( m_animationType == Animation.LOOP ) {
				m_currentAnimationFrame++;
				if( m_currentAnimationFrame >= m_numberOfFramesInAnimation ) {
					m_currentAnimationFrame = 0;
				}
			} else if( m_animationType == Animation.ONCE_STAND ) {
				m_currentAnimationFrame++;
				if( m_currentAnimationFrame >= m_numberOfFramesInAnimation ) {
					m_currentAnimationFrame = m_numberOfFramesInAnimation-1;
				}
			} else if( m_animationType == Animation.ONCE_DIE ) {
				m_currentAnimationFrame++;
				if( m_currentAnimationFrame >= m_numberOfFramesInAnimation ) {
					m_currentAnimationFrame = m_numberOfFramesInAnimation-1;
					return false;
				}
			}
		}
		
		if( m_isRotatable ) {
			// Example: 64 frames with 4 per animation give 16 directions of 22.5 degrees each. A
			// heading of 100 degrees falls in direction 4, so the frame is 4*4 plus the animation
			// frame, which gives 16 to 19.
			float rot = (360.0f/(m_animation.getLength()/m_numberOfFramesInAnimation));
			int rot2 = (int)(degrees/rot);
			float rot3 = (rot2*m_numberOfFramesInAnimation);
			m_currentFrame = ((int)(rot3)) + m_currentAnimationFrame;
			
			if( m_currentFrame >= m_animation.getLength() ) {
				System.out.println( "cf: "+m_currentFrame );
				System.out.println( "rot: "+rot );
				System.out.println( "rot2: "+rot2 );
				System.out.println( "rot3: "+rot3 );
				System.out.println( "deg: "+degrees );
				System.out.println( "caf: "+m_currentAnimationFrame );
			}
		} else m_currentFrame = m_currentAnimationFrame;
		
		return true;
	}
	
	public float getRotatableAngle( int degrees ) {
		if( degrees < 0 ) degrees += 360;
		degrees = degrees % 360;

			// Snaps the angle down to the start of its direction step; for example, 100 with
			// 22.5-degree steps gives 90.
			float rot = (360.0f/(m_animation.getLength()/m_numberOfFramesInAnimation));
			int rot2 = (int)(degrees/rot);
			
			return rot2*rot;
	}
	
	/**
	 * Render type NORMAL alpha-blends, ADD adds, and SUB darkens the destination by source alpha.
	 * Any other type keeps whatever blend mode was already set.
	 */
	public void draw( int x, int y, int w, int h, int rotation, int pivotX, int pivotY, float alpha ) {
		if( m_renderType == Texture.NORMAL )
			GL11.glBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
		else if(m_renderType == Texture.ADD )
			GL11.glBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE );
		else if( m_renderType == Texture.SUB )
			GL11.glBlendFunc( GL11.GL_ZERO, GL11.GL_ONE_MINUS_SRC_ALPHA );
		
		m_animation.draw( x, y, w, h, rotation, m_currentFrame, pivotX, pivotY, alpha );
		// A white flash draws the frame a second time with additive blending. setRenderWhite lasts
		// for one draw only, while render type WHITE repeats the flash on every draw. The blend
		// function stays as set here after the call.
		if( m_renderWhite || m_renderType == Texture.WHITE ) {
			GL11.glBlendFunc( GL11.GL_ONE, GL11.GL_ONE );
			m_renderWhite = false;
			m_animation.draw( x, y, w, h, rotation, m_currentFrame, pivotX, pivotY, alpha );
		}
	}
	
	public void drawShadow( int type, int x, int y, int w, int h, int rotation, int pivotX, int pivotY, float scale ) {
		m_animation.drawShadow( type, x, y, w, h, rotation, m_currentFrame, pivotX, pivotY, scale );
	}
}
