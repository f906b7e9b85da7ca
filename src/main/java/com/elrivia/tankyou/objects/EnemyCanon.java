/*
 * Drives a fixed gun emplacement that scrolls with the background, keeps turning its barrel toward
 * the player and fires bursts of tank bullets with a muzzle flash. Each update re-aims first, then
 * advances a 120-step fire cycle, then checks the vertical despawn band. fireCanon takes the shot
 * heading and spawn points from the angle the animation reports for the current aim. A hit flashes
 * it white, and after 30 hits it spawns a pickup and explosion effects and adds 1300 score.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.tankyou.PlayerControl;
import com.elrivia.util.Rotation;

public class EnemyCanon extends MoveableObject{
	
	int m_fireCounter = 0;
	int [] m_pos = {0, 0};
	
	int newRot;
	MoveableObject m_tmpObject = null;
	
	
	public EnemyCanon(){
		m_width =  128; m_height =  128;
		setAnimation(GameHandler.getInstance().getAnimation(17), 0, Animation.NONE, Animation.ZERO, true, 1);
		setShadow(SHADOW_FRAME, 7, 7, 1.0f);
		m_collisionType = COLLISIONTYPE_ENEMY;
		m_collisionWithType = COLLISIONTYPE_MAIN | COLLISIONTYPE_MAINBULLET;
		m_collision.set(0, 0, 32, 32, 16, 36);
	}
	
	@Override
	public void initObject(int x, int y, int z, int speed, int direction){
		super.initObject(x, y, z);
		m_collisionHits = 30;
		m_speed = 32;
		m_faceDirection = 0;
		m_moveDirection = 180;
		m_pointDirection = 180;
		m_active = true;
	}
	
	@Override
	public boolean update(){
		m_positionY +=Background.getBackgroundDelta(Background.Y_AXIS);
		
		m_pointDirection = Rotation.aimAt(5, m_pointDirection, m_positionX, m_positionY, GameHandler.getInstance().m_playerControl.m_positionX, GameHandler.getInstance().m_playerControl.m_positionY);
		
		m_fireCounter++;
		// Shots fall on counts 65, 70, ... 120, so each 120-update cycle is 60 quiet updates
		// followed by 12 shots. Count 120 fires before the reset below.
		if(m_fireCounter > 60){
			if(m_fireCounter % 5 == 0){
				fireCanon();
			}
		}
		if(m_fireCounter == 120){
			m_fireCounter = 0;
		}
		
		// Outside -3520..24000, which is pixels -110..750, the object reports itself inactive.
		if(m_positionY < -3520 || m_positionY > 24000){
			m_active = false;
		}
		
		m_animation.update(m_pointDirection);
		return m_active;
	}
	
	private void fireCanon(){
		// A 128-unit vector at the animation's angle is turned back into degrees, so the bullet
		// heading matches the angle the animation reports rather than the raw aim value.
		m_pos = Rotation.getNewPoint(128, 0, m_animation.getRotatableAngle(m_pointDirection));
		newRot =  Rotation.vectorToDegrees(m_pos[0], m_pos[1], 128);
		
		// The bullet starts 1024 units (32 pixels) out along the barrel and 192 units higher. The
		// flash below sits 1280 units out and 384 units higher.
		m_pos = Rotation.getNewPoint(32*32, 0, m_animation.getRotatableAngle(m_pointDirection));
		m_pos[0] += m_positionX;
		m_pos[1] += m_positionY -  3*64;
		GameHandler.getInstance().createObject(GameObjects.ENEMY_TANK_BULLET, m_pos[0], m_pos[1], 1, 0,  newRot);
		
		m_pos = Rotation.getNewPoint(32*40, 0, m_animation.getRotatableAngle(m_pointDirection));	
		m_pos[0] += m_positionX;
		m_pos[1] += m_positionY - 6*64 ;
		
		m_tmpObject = GameHandler.getInstance().createObject(GameObjects.CANON_FLASH, m_pos[0], m_pos[1], 5, 0,  newRot);
		// createObject can return null, so the flash is tied to this object only when one was
		// made.
		if(m_tmpObject != null){
			m_tmpObject.setMasterObject(this);
		}
	}
	
	@Override
	public void draw(){
		m_animation.draw(m_positionX >> 5, m_positionY >> 5, m_width, m_height, 0, m_pivotX, m_pivotY, 1.0f);
	}
	
	@Override
	public void drawEditorMode(int x, int y, int dir){
		m_animation.draw(x, y, m_width, m_height, dir, m_pivotX, m_pivotY, 1.0f);
	}
	
	@Override
	public void drawShadow(){
		m_animation.drawShadow(m_shadowType,m_positionX >> 5, m_positionY >> 5, m_width, m_height, 0, m_pivotX - m_shadowOffsetX, m_pivotY - m_shadowOffsetY, 1.0f);
	}
	
	public boolean hit(MoveableObject hitBy){
		m_collisionHits--;
		m_animation.setRenderWhite();
		playSample(3);
		if(m_collisionHits <= 0){
			GameHandler.getInstance().createObject(GameObjects.PICKUP_STAR_1, m_positionX, m_positionY, 1, 0, 0);
			GameHandler.getInstance().createObject(GameObjects.EXPLOSION_RING, m_positionX, m_positionY, 1, 0, 0);
			GameHandler.getInstance().createObject(GameObjects.BIG_SMOKE, m_positionX, m_positionY, 1, 0, 0);
			// This explosion is offset by 320 units, ten pixels, to the side.
			GameHandler.getInstance().createObject(GameObjects.BIG_EXPLOSION, m_positionX+320, m_positionY, 1, 0, 0);
			GameHandler.getInstance().createObject(GameObjects.EXPLOSION_SPIKE, m_positionX, m_positionY, 1, 0, 0);
			m_active = false;
			PlayerControl.addScore(1300);
		}
		return m_active;
	}
	
}
