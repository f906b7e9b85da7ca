/*
 * Short-lived visual effects that do not collide, with the kind picked by setType. setType sets
 * the size, pivot, animation, render mode, speed and alpha for that kind. update() then changes
 * the effect each update by growing, spinning, fading, drifting or descending it. An effect ends
 * either when its own check fails or when m_animation.update returns false. The paratrooper kinds
 * fall while their shadow closes in, then spawn soldiers. Effects with a master object are drawn
 * relative to it.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.util.Rotation;
import com.elrivia.util.Texture;

import org.lwjgl.opengl.GL11;

public class SmallExplosion extends MoveableObject
{

	/**
	 * Type ids for setType; SOLDIER_FLASH is stored as CANON_FLASH after setup.
	 */
	public static final int BULLET_EXPLOSION = 0;
	public static final int SMOKE_1 = 1;
	public static final int SMOKE_2 = 2; 
	public static final int SOLDIER_DIEING = 3;
	public static final int CANON_FLASH = 4;
	public static final int SOLDIER_FLASH = 5;
	public static final int BIG_EXPLOSION = 6;
	public static final int ENEMY_PARATROOPER = 7;
	public static final int MAIN_PARATROOPER = 8;
	public static final int SHIELD = 9;

	public static final int EXPLOSION_RING = 10;
	public static final int EXPLOSION_SPIKE = 11;
	public static final int TANK_ENGINE = 12;
	public static final int SOLDIER_ENGINE = 13;
	public static final int PLANE = 14;

	/**
	 * Update count for SOLDIER_DIEING, which splits it into a slow slide and a fast fading slide.
	 */
	int m_diecounter = 0;
	
	int [] m_addable = new int[2];

	/**
	 * For paratroopers, the distance in pixels still to fall, counting down to the landing. For
	 * PLANE, the shadow offset, which grows after lift-off.
	 */
	int m_shadowHeight = 0;
	float m_shadowAlpha = 0.0f;
	int m_liftOffCounter = 0;
	
	MoveableObject tmpObject;
	
	/**
	 * Values handed to the Soldier made when a MAIN_PARATROOPER lands; setTankOffset must be
	 * called before then.
	 */
	int m_tankX;
	int m_tankY;
	
	public SmallExplosion()
	{
		m_speed = 0; //DONT MOVE
		
		m_width = 48;
		m_height = 48;
		setAnimation(GameHandler.getInstance().getAnimation(7), 0, Animation.NONE, Animation.ZERO,false, 1);

		m_collisionType = 0;
		m_collisionWithType = 0;
	}
	
	public void initObject(int x,int y,int z,int speed,int direction)
	{
		super.initObject(x, y, z);
		m_moveDirection = direction;
		m_faceDirection = direction;
		m_active = true;
	}
	
	public void setType(int type)
	{
		super.setType(type);
		if(type == SOLDIER_ENGINE) //13
		{
			m_width = 24;
			m_height = 24;
			m_speed = 0;
			
			m_pivotX = 0;
			m_pivotY = -6;
			
			m_alpha = 0.9f;
			
			setAnimation(GameHandler.getInstance().getAnimation(7), 0, Animation.NONE, Animation.ZERO,false, 1);
			setRenderType(Texture.ADD);
		}
		else if(type == TANK_ENGINE) //12
		{
			m_width = 112;
			m_height = 112;
			m_speed = 0; //DONT MOVE
			
			m_pivotX = 0;
			m_pivotY = -12;
			
			m_alpha = 0.9f;
			
			setAnimation(GameHandler.getInstance().getAnimation(7), 0, Animation.NONE, Animation.ZERO,false, 1);
			setRenderType(Texture.ADD);
		}
		else if(type == BULLET_EXPLOSION) //O
		{
			//The little explosion
			m_width = 48;
			m_height = 48;
			m_speed = 0; //DONT MOVE
			setAnimation(GameHandler.getInstance().getAnimation(7), 0, Animation.NONE, Animation.ZERO,false, 1);
			setRenderType(Texture.ADD);
		}
		else if(type == SMOKE_1) //1
		{
			//The smoke
			m_width = 16;
			m_height = 16;
			m_speed = -(1<<5);
			setAnimation(GameHandler.getInstance().getAnimation(8), 0, Animation.NONE, Animation.ZERO,false, 1);
		}
		else if(type == SMOKE_2) //2
		{
			//The smoke
			m_width = 64;
			m_height = 64;
			m_speed = -(1<<5);
			setAnimation(GameHandler.getInstance().getAnimation(8), 0, Animation.NONE, Animation.ZERO,false, 1);
		}
		else if(type == SOLDIER_DIEING) //3
		{
			m_diecounter = 0;
			m_width = 32;
			m_height = 32;
			m_speed = 0;
			setAnimation(GameHandler.getInstance().getAnimation(9), 4, Animation.ONCE_STAND, Animation.ZERO,false, 7);
		}
		else if(type == SOLDIER_FLASH) //5
		{
			// From here on m_type is CANON_FLASH, so update fades this like a cannon flash but at
			// 32 pixels.
			m_type = CANON_FLASH;
			m_width = 32;
			m_height = 32;
			
			m_pivotY = 16;
			
			m_speed = 0;
			setAnimation(GameHandler.getInstance().getAnimation(10), 0, Animation.NONE, Animation.ZERO,false, 1);
			setRenderType(Texture.ADD);
		}
		else if(type == CANON_FLASH) //4
		{
			//The canon flash
			m_width = 64;
			m_height = 64;
			m_speed = 0;
			m_pivotX = 0;
			m_pivotY = 32;
			
			setAnimation(GameHandler.getInstance().getAnimation(10), 0, Animation.NONE, Animation.ZERO,false, 1);
			setRenderType(Texture.ADD);
		}
		else if(type == BIG_EXPLOSION) //6
		{
			m_type = BIG_EXPLOSION;
			m_width = 128;
			m_height = 128;
			m_alpha = 1.0f;
			m_speed = 0;
			setAnimation(GameHandler.getInstance().getAnimation(13), 2, Animation.ONCE_DIE, Animation.ZERO,false, 6);
			setRenderType(Texture.ADD);
			
			// Both samples play when the type is set, not when it is drawn.
			playSample(1);
			playSample(8);
		}
		else if(type == SHIELD) //9
		{
			m_type = SHIELD;
			m_width = 80;
			m_height = 80;
			m_speed = 0; //DONT MOVE
			
			m_alpha = 0.5f;
			
			// Alpha 0.5 falling by about 1/120 per update fades out in 60 updates, the same as the
			// tank's 60 updates of immunity.
			setAnimation(GameHandler.getInstance().getAnimation(14), 60, Animation.ONCE_DIE, Animation.ZERO,false, 1);
			setRenderType(Texture.ADD);
		}
		else if(type == EXPLOSION_RING) //10
		{
			m_width = 32;
			m_height = 32;
			m_speed = 0; //DONT MOVE
			
			m_alpha = 1.0f;
			
			setAnimation(GameHandler.getInstance().getAnimation(18), 0, Animation.NONE, Animation.ZERO,false, 1);
			setRenderType(Texture.ADD);
		}
		else if(type == EXPLOSION_SPIKE) //11
		{
			//The little spike explosion
			m_width = 160;
			m_height = 5;
			m_speed = 0; //DONT MOVE
			
			m_alpha = 1.0f;
			
			setAnimation(GameHandler.getInstance().getAnimation(7), 0, Animation.NONE, Animation.ZERO,false, 1);
			setRenderType(Texture.ADD);
		}
		else if(type == ENEMY_PARATROOPER) //7
		{
			m_positionZ = 8;
			m_width = 128;
			m_height = 128;
			m_alpha = 1.0f;
			m_speed = 34;
			
			m_shadowHeight = 32*6;
			m_shadowAlpha = 0.0f;
			
			
			setAnimation(GameHandler.getInstance().getAnimation(15), 1, Animation.NONE, Animation.ZERO,false, 1);
			setRenderType(Texture.NORMAL);
			
			m_faceDirection = 0;
		}
		else if(type == MAIN_PARATROOPER) //8
		{
			m_positionZ = 8;
			m_width = 128;
			m_height = 128;
			m_alpha = 1.0f;
			m_speed = 64;
			
			m_shadowHeight = 32*6;
			m_shadowAlpha = 0.0f;
			
			setAnimation(GameHandler.getInstance().getAnimation(15), 1, Animation.NONE, Animation.ZERO,false, 1);
			// Same animation as the enemy paratrooper but held on frame 1.
			m_animation.m_currentFrame = 1;
			setRenderType(Texture.NORMAL);
			
			m_faceDirection = 0;
		}
		else if(m_type == PLANE) //14
		{
			m_width = 128;
			m_height = 128;
			m_speed = 0;
			
			m_pivotX = 64;
			m_pivotY = 64;
			
			setAnimation(GameHandler.getInstance().getAnimation(21),0,Animation.NONE,Animation.ZERO,false,1);
			
			m_shadowHeight = 8;

		}

		
	}
	
	public boolean update()
	{
		if(m_type == TANK_ENGINE)
		{
			// Starting at 112, the width becomes 128, then 144, which resets it to 112, so the
			// flame pulses between 128 and 112.
			m_width += 16;
			m_height += 16;
			if(m_width == 112+32)
			{
				m_width = 112;
				m_height = 112;
			}
		}
		else if(m_type == SOLDIER_ENGINE)
		{
			// Starting at 24, the width pulses between 30 and 24 in the same way.
			m_width += 6;
			m_height += 6;
			if(m_width == 24+12)
			{
				m_width = 24;
				m_height = 24;
			}
		}
		else if(m_type == BULLET_EXPLOSION)
		{
			m_width--;
			m_height--;
			
			// Fading 0.2 per update, this effect lasts at most five updates from alpha 1.0.
			m_faceDirection += 73;
			
			m_alpha -= 0.2f;
			if(m_alpha <= 0.0f)
				m_active = false;
				
		}
		else if(m_type == SMOKE_1)
		{
			m_width+=1;
			m_height+=1;
			
			m_faceDirection += 5;
			
			// Each 1.0 of alpha lasts 40 updates at this rate.
			m_alpha -= 0.025f;
			if(m_alpha <= 0.0f)
				m_active = false;
		}
		else if(m_type == SMOKE_2)
		{
			m_width+=6;
			m_height+=6;
			
			m_faceDirection += 2;
			
			m_alpha -= 0.02f;
			if(m_alpha <= 0.0f)
				m_active = false;
		}
		else if(m_type == SOLDIER_DIEING)
		{
			m_diecounter++;
			// For the first 27 updates it slides 16 units (half a pixel) per update; after that it
			// moves one pixel per update and fades by 0.05.
			if(m_diecounter >= 28)
			{
				m_positionY += (1<<5);
				m_alpha -= 0.05f;
				if(m_alpha < 0.0f)
					m_active = false;
			}
			else
				m_positionY += (1<<4);
			
		}
		else if(m_type == CANON_FLASH)
		{
			m_alpha -= 0.2f;
			// It ends once alpha is 0.2 or below, not at zero.
			if(m_alpha <= 0.2f)
			{
				m_active = false;
			}
		}
		else if(m_type == EXPLOSION_RING)
		{
			m_width+=16;
			m_height+=12;
			
			m_alpha -= 0.05f;
			if(m_alpha < 0.0f)
				m_active = false;
		}
		else if(m_type == EXPLOSION_SPIKE)
		{
			m_width+=32;
			// The check runs before the decrement, so the effect ends one update after alpha
			// reaches zero or below.
			if(m_alpha <= 0.0f)
				m_active = false;
			
			m_alpha -= 0.2f;
		}
		else if(m_type == BIG_EXPLOSION)
		{
				m_width+=2;
				m_height+=2;
				
				m_faceDirection -= 3;
				
				// About 1/12 per update, so full alpha is gone in 12 updates. There is no check
				// here; the effect ends when its ONCE_DIE animation makes m_animation.update
				// return false.
				m_alpha -= 0.083333336f;
		}
		else if(m_type == ENEMY_PARATROOPER)
		{
			m_addable = Rotation.getNewPoint(m_speed, m_moveDirection);
			
			m_positionX += m_addable[0];
			m_positionY += m_addable[1];
			
			// The shadow starts 192 pixels off (32*6) at alpha 0 and closes one pixel per update
			// while alpha rises toward 1. After 192 updates an enemy soldier is made 24 pixels
			// lower.
			m_shadowAlpha = 1-(((float)m_shadowHeight)/(32.0f*6));
			
			m_shadowHeight--;
			if(m_shadowHeight == 0)
			{
				//Create a parachute at this position.
				GameHandler.getInstance().createObject(GameObjects.ENEMY_SOLDIER_1,m_positionX,m_positionY+(24<<5),1,0,0);
				m_active = false;
			}
			
		}
		else if(m_type == MAIN_PARATROOPER)
		{
			m_addable = Rotation.getNewPoint(m_speed, m_moveDirection);
			
			// The shadow starts at 192, so the soldier hangs still for the first 64 updates. It
			// then drifts while the shadow alpha rises from 0 toward 1 over the last 128 updates.
			if(m_shadowHeight <= 32*4)
			{
				m_positionX += m_addable[0];
				m_positionY += m_addable[1];	
				m_shadowAlpha = 1-(((float)m_shadowHeight)/(32.0f*4));	
			}
			
			m_shadowHeight--;
			// The object made for SOLDIER must be a Soldier for the cast below; it receives the
			// offset stored by setTankOffset.
			if(m_shadowHeight == 0)
			{
				//Create a soldier at this position.
				tmpObject = GameHandler.getInstance().createObject(GameObjects.SOLDIER,m_positionX,m_positionY+(22<<5),1,0,0);
				((Soldier)tmpObject).setTankOffset(m_tankX,m_tankY);
				m_active = false;
			}
			
		}
		else if(m_type == SHIELD)
		{
			m_faceDirection += 9;
			m_alpha -= 0.008333334f;
		}
		else if(m_type == PLANE)
		{
			// The plane scrolls with the ground until lift-off after 450 updates. It then speeds
			// up by 4 units per update up to 1024 units (32 pixels), moving up the screen. Its
			// shadow offset grows once speed passes 256, 65 updates after lift-off.
			m_positionY += Background.getBackgroundDelta(Background.Y_AXIS);
			m_liftOffCounter++;
			if(m_liftOffCounter > 450)
			{
				if(m_speed < 32*32)
					m_speed += 4;
				
				m_positionY -= m_speed;
				
				if(m_speed > 4*64)
					m_shadowHeight++;
				
			}
		}
		
		// Effects already ended above skip the animation step; otherwise the animation's return
		// value decides whether the effect lives on.
		if(m_active)
			m_active = m_animation.update(0.0f);
		
		return m_active;
	}
	
	public void setTankOffset(int x,int y)
	{
		m_tankX = x;
		m_tankY = y;
	}
	
	public void draw()
	{
		if(m_masterObject == null)
		{
			m_animation.draw(m_positionX>>5, m_positionY>>5, m_width, m_height, m_faceDirection, m_pivotX, m_pivotY, m_alpha);
		}
		else
		{
			//If master object, draw with offset from master
			m_animation.draw((m_masterObject.m_positionX>>5)+(m_positionX>>5), (m_masterObject.m_positionY>>5)+(m_positionY>>5), m_width, m_height, m_faceDirection, m_pivotX, m_pivotY, m_alpha);
		}
	}
	public void drawShadow()
	{
		if(m_type == PLANE)
			m_animation.drawShadow(SHADOW_FRAME, (m_positionX>>5)+m_shadowHeight, (m_positionY>>5)+m_shadowHeight, m_width, m_width, 0, m_pivotX, m_pivotY, 1.0f);
		else if(m_type == ENEMY_PARATROOPER)
		{
			GL11.glColor4f(1.0f,1.0f,1.0f,m_shadowAlpha);
			// An elliptical 42 by 21 pixel shadow, 32 pixels below the soldier plus the remaining
			// fall distance, faded in by m_shadowAlpha. Color is then reset to alpha 0.7.
			m_animation.drawShadow(SHADOW_CIRCLE, (m_positionX>>5)+m_shadowHeight, (m_positionY>>5)+(32)+m_shadowHeight, 42,21, 0, 0,0, 1.0f);
			GL11.glColor4f(1.0f,1.0f,1.0f,0.7f); //And reset
		}
		else if(m_type == MAIN_PARATROOPER)
		{
			GL11.glColor4f(1.0f,1.0f,1.0f,m_shadowAlpha);
			m_animation.drawShadow(SHADOW_CIRCLE, (m_positionX>>5)+m_shadowHeight, (m_positionY>>5)+(22)+m_shadowHeight, 42,21, 0, 0,0, 1.0f);
			GL11.glColor4f(1.0f,1.0f,1.0f,0.7f); //And reset
		}
	}
}
