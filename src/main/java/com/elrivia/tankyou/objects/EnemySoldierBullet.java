/*
 * Moves an enemy projectile in a straight line along the direction given to initObject, without
 * background scrolling. It ends on a COLLISION_HIGH background result, on leaving 0..15360 by
 * 0..20480 (480 by 640 pixels), or on any hit. The first and last of these also leave a small
 * explosion.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.util.Rotation;

public class EnemySoldierBullet extends MoveableObject{
	public static int SOLDIER_BULLET = 0;
	public static int TANK_BULLET = 1;
	
	int [] addable = {0, 0};
	
	public EnemySoldierBullet(){
		m_width =  16; m_height =  24;
		setAnimation(GameHandler.getInstance().getAnimation(4), 2, Animation.LOOP, Animation.ZERO, false, 2);
		m_collisionType = COLLISIONTYPE_ENEMYBULLET;
		m_collisionWithType = COLLISIONTYPE_MAIN;
		m_collision.set(0, 0, 6, 6, 8, 8);
	}
	
	@Override
	public void initObject(int x, int y, int z, int speed, int direction){
		super.initObject(x, y, z);
		m_collisionHits = 1;
		m_width =  16; m_height =  24;
		m_speed = 192;
		m_moveDirection = direction;
		m_faceDirection = direction;
		// initObject always resets the bullet to the soldier profile, so setType(TANK_BULLET)
		// takes effect only when called after initObject.
		setType(SOLDIER_BULLET);
		m_active = true;
		playSample(9);
	}
	
	public void setType(int type){
		m_type = type;
		
		// Any other type leaves speed and size as they were.
		if(type == TANK_BULLET){
			m_speed = 288;
			m_width =  20; m_height =  40;
		}
	}
	
	@Override
	public boolean update(){
		super.update();
		// The step length comes from m_speed: 192 for soldier bullets and 288 for tank bullets.
		addable = Rotation.getNewPoint(m_speed, m_moveDirection);
		m_positionX += addable[0];
		m_positionY += addable[1];
		
		// Only a COLLISION_HIGH result ends the bullet, leaving a SMALL_EXPLOSION.
		if(GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5, m_positionY >> 5, m_collision) == Background.COLLISION_HIGH){
			GameHandler.getInstance().createObject(GameObjects.SMALL_EXPLOSION, m_positionX, m_positionY, 5, 0, 0);
			m_active = false;
		}
		
		if(m_positionX < 0 || m_positionX > 15360){
			m_active = false;
		}
		
		if(m_positionY < 0 || m_positionY > 20480){
			m_active = false;
		}
		
		return m_active;
	}
	
	public boolean hit(MoveableObject hitBy){
		// Any hit ends the bullet at once, whatever m_collisionHits holds.
		GameHandler.getInstance().createObject(GameObjects.SMALL_EXPLOSION, m_positionX, m_positionY, 5, 0, 0);
		m_active = false;
		return m_active;
	}
	
	@Override
	public void drawShadow(){
		
	}
}
