/*
 * Star pickups collected by the player tank. Both types scroll down with the background each
 * update. STAR_2 also re-aims at the player's current position every update and moves 16 pixels
 * toward it. When the tank touches a star, hit() grants reinforcements and score by type, plays a
 * sound and ends the pickup.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.PlayerControl;
import com.elrivia.util.Rotation;
import com.elrivia.util.SoundEffectCreator;

/**
 * Star pickup. STAR_1 stays put and scrolls with the background; STAR_2 homes in on the player.
 */
public class PickUp extends MoveableObject
{
	public static final int STAR_1 = 0;
	public static final int STAR_2 = 1;

	
	/**
	 * Neither m_pos nor newRot is read anywhere in this class.
	 */
	int [] m_pos = new int [2];
	
	int newRot;
	
	int addable[] = new int[2];
	
	public PickUp()
	{
		m_width = 64; 
		m_height = 64;
		setAnimation(GameHandler.getInstance().getAnimation(20),1,Animation.LOOP,Animation.ZERO,false,12);
		setPivot(0,0);
		

		m_collisionType = COLLISIONTYPE_PICKUP;
		m_collisionWithType = COLLISIONTYPE_MAIN;
		m_collision.set(0, 0, 16, 16,1,1);
	}

	public void initObject(int x,int y,int z,int speed,int direction)
	{
		super.initObject(x, y, z);
		m_collisionHits = 1;
		
		m_speed = 0;
		m_faceDirection = 0;
		m_moveDirection = 0;
		m_pointDirection = 0;
		
		m_active = true;
	}
	public void setType(int type)
	{
		super.setType(type);
		// setType reads the current position, so the object must already be placed when it runs.
		if(type == STAR_1)
		{
			m_speed = 0;
			
			m_width = 64;
			m_height = 64;
			
			m_moveDirection = 0;
		}
		else if(type == STAR_2)
		{
			// 16<<5 = 512 units, or 16 pixels per update.
			m_speed = 16 << 5;
			
			m_width = 48;
			m_height = 48;
			
			int x = m_positionX - GameHandler.getInstance().m_playerControl.m_positionX;
			int y = m_positionY - GameHandler.getInstance().m_playerControl.m_positionY;
			
			// The offset from pickup to player is scaled to length 32 and negated to point at the
			// player. For example, a pickup 100 pixels below the player (y = 3200) gives the
			// vector (0, -32). If the two positions are equal, d is 0 and both casts of NaN give
			// 0.
			double d = Math.sqrt(x*x+y*y);
			m_moveDirection = Rotation.vectorToDegrees((int)(-x*32 / d), (int)(-y*32 / d));
			
		}
			
		
	}
	public boolean update()
	{
		// Applied to both types, so a STAR_1 stays fixed relative to the scrolling ground.
		m_positionY += Background.getBackgroundDelta(Background.Y_AXIS);

		if(m_type == STAR_2)
		{
			//Move towards the player
			int x = m_positionX - GameHandler.getInstance().m_playerControl.m_positionX;
			int y = m_positionY - GameHandler.getInstance().m_playerControl.m_positionY;
			
			double d = Math.sqrt(x*x+y*y);

			m_moveDirection = Rotation.vectorToDegrees((int)(-x*32 / d), (int)(-y*32 / d));
			addable = Rotation.getNewPoint(m_speed, m_moveDirection);
			
			m_positionX += addable[0];
			m_positionY += addable[1];
		}
		
		m_animation.update(0.0f);
		
		return m_active;
	}
	
	/**
	 * Draws at the given pixel coordinates and direction, not at the object's own position.
	 */
	public void drawEditorMode(int x,int y,int dir)
	{
		m_animation.draw(x, y, m_width, m_height, dir, m_pivotX, m_pivotY, 1.0f);
	}
	
	public boolean hit(MoveableObject hitBy)
	{
		m_collisionHits--;
		
		// With m_collisionHits set to 1 by initObject, the first touch collects the star.
		if(m_collisionHits <= 0)
		{
			//What type?
			if(m_type == PickUp.STAR_1)
			{
				//Five reinforcements
				GameHandler.getInstance().m_playerControl.reinforcements();
				GameHandler.getInstance().m_playerControl.reinforcements();
				GameHandler.getInstance().m_playerControl.reinforcements();
				GameHandler.getInstance().m_playerControl.reinforcements();
				GameHandler.getInstance().m_playerControl.reinforcements();

				PlayerControl.addScore(1000);
				SoundEffectCreator.playSample(2, this.getPositionXforOAL(), this.getPositionYforOAL(), 0, 0);

			}
			else if(m_type == PickUp.STAR_2)
			{
				//Add 1 to reinforcements.
				GameHandler.getInstance().m_playerControl.reinforcements();
				PlayerControl.addScore(200);
				SoundEffectCreator.playSample(2, this.getPositionXforOAL(), this.getPositionYforOAL(), 0, 0);
			}
			m_active = false;
		}
		
		return m_active;
	}

}
