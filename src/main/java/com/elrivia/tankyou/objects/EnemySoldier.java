/*
 * Controls a foot soldier that rides the background scroll, moves according to its type, shoots at
 * intervals and goes inactive outside the play band. KAMIKAZE steps 38 units straight at the
 * player each update. STRAIGHT walks along the direction and speed given to initObject while still
 * facing the player. Other types skip movement and aiming. Both moving types try the x and y steps
 * separately against the background and undo only a blocked axis. initObject leaves m_type alone,
 * so setType can be called after it.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.tankyou.PlayerControl;
import com.elrivia.util.Rotation;

public class EnemySoldier extends MoveableObject{
	public static final int KAMIKAZE = 0;
	public static final int STRAIGHT = 1;
	public static final int HITANDRUN = 2;
	
	int m_type = KAMIKAZE;
	int m_fireCounter = 0;
	int [] m_addable = {0,0};
	
	
	public EnemySoldier(){
		m_width =  32; m_height =  32;
		setAnimation(GameHandler.getInstance().getAnimation(6), 4, Animation.LOOP, Animation.RANDOM, true, 6);
		setPivot(0, 0);
		setShadow(SHADOW_CIRCLE, 2, 7, 0.7f);
		m_collisionType = COLLISIONTYPE_ENEMY;
		m_collisionWithType = COLLISIONTYPE_MAIN | COLLISIONTYPE_MAINBULLET;
		m_collision.set(0, 0, 10, 10, 8, 16);
	}
	
	@Override
	public void initObject(int x, int y, int z, int speed, int direction){
		super.initObject(x, y, z);
		m_active = true;
		m_faceDirection = 0;
		m_moveDirection = direction;
		m_collisionHits = 2;
		m_speed = speed;
	}
	
	public void setType(int type){
		m_type = type;
	}
	
	@Override
	public boolean update(){
		m_positionY +=Background.getBackgroundDelta(Background.Y_AXIS);
		
		
		if(m_type == KAMIKAZE){
			// run straight towards the player, one axis at a time so walls block each separately
			int a = m_positionX - GameHandler.getInstance().m_playerControl.m_positionX;
			int b = m_positionY - GameHandler.getInstance().m_playerControl.m_positionY;
			// Example: a=300 and b=400 give c=500, so x moves by 0.6*38=22.8 and y by 0.8*38=30.4,
			// each truncated when cast back to int.
			double c = Math.sqrt(a*a + b*b);
			m_positionX = (int)(m_positionX - (a/c)*38);
			if(GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5, m_positionY >> 5, m_collision) != 0){
				m_positionX = (int)(m_positionX + (a/c)*38);
			}
			m_positionY = (int)(m_positionY - (b/c)*38);
			if(GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5, m_positionY >> 5, m_collision) != 0){
				m_positionY = (int)(m_positionY + (b/c)*38);
			}
			
			// The negated offsets, scaled to length 32, point from the soldier to the player. That
			// heading is also the firing direction below.
			m_pointDirection = Rotation.vectorToDegrees((int)(-a*32/c), (int)(-b*32/c));
			
			m_animation.update(m_pointDirection);
			
		}
		else if( m_type == STRAIGHT ){
			m_addable = Rotation.getNewPoint(m_speed, m_moveDirection);
			m_positionX += m_addable[0];
			if(GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5, m_positionY >> 5, m_collision) != 0){
				m_positionX -= m_addable[0];
			}
			m_positionY += m_addable[1];
			if(GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5, m_positionY >> 5, m_collision) != 0){
				m_positionY -= m_addable[1];
			}
			
			int a = m_positionX - GameHandler.getInstance().m_playerControl.m_positionX;
			int b = m_positionY - GameHandler.getInstance().m_playerControl.m_positionY;
			double c = Math.sqrt(a*a + b*b);
			
			m_pointDirection = Rotation.vectorToDegrees((int)(-a*32/c), (int)(-b*32/c));
			m_animation.update(m_pointDirection);
		}
		
		
		m_fireCounter++;
		// The first shot comes on update 65. Resetting to 20 instead of 0 puts each later shot 45
		// updates apart.
		if(m_fireCounter>=65){
			m_fireCounter = 20;
			// The bullet and flash appear 256 units (8 pixels) out along m_pointDirection.
			// m_addable is reused here after the movement step.
			m_addable = Rotation.getNewPoint(256, m_pointDirection);
			m_addable[0] += m_positionX;
			m_addable[1] += m_positionY;
			GameHandler.getInstance().createObject(GameObjects.ENEMY_SOLDIER_BULLET, m_addable[0], m_addable[1], 1, 0, m_pointDirection);
			GameHandler.getInstance().createObject(GameObjects.SOLDIER_FLASH, m_addable[0], m_addable[1], 5, 0, m_pointDirection);
		}
		
		// Limits are written as pixels times 32: x must stay within -40..520 pixels and y within
		// -40..680.
		if(m_positionX < -40*32 || m_positionX > 520*32){
			m_active = false;
		}
		
		if(m_positionY < -40*32 || m_positionY > 680*32){
			m_active = false;
		}
		
		return m_active;
	}
	
	public boolean hit(MoveableObject hitBy){
		m_collisionHits--;
		// Two hits kill a soldier. Unlike the tanks, it shows no white flash and plays its sound
		// only on death.
		if(m_collisionHits <= 0){
			playSample(5);
			GameHandler.getInstance().createObject(GameObjects.PICKUP_STAR_2, m_positionX, m_positionY, 1, 0, 0);
			GameHandler.getInstance().createObject(GameObjects.SOLDIER_DIES, m_positionX, m_positionY, 1, 0, 0);
			m_active = false;
			PlayerControl.addScore(100);
		}
		return m_active;
	}
}
