/*
 * Runs a heavy tank that rides the background scroll, advances 40 units in y each update unless
 * that collides, and fires twin parallel shots in bursts. Each update moves it, counts a 100-step
 * fire cycle in which every shot also pushes it 64 units back, and then checks the vertical
 * despawn band. fireTank spawns a bullet and a flash at each of two barrel offsets, all heading
 * 180. After 45 hits it bursts like the other tanks and adds 1600 score.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.tankyou.PlayerControl;

public class EnemySpecialTank extends MoveableObject{
	
	int m_fireCounter = 0;
	int [] m_pos = {0, 0};
	
	int newRot;
	MoveableObject m_tmpObject = null;
	
	
	public EnemySpecialTank(){
		m_width =  128; m_height =  128;
		setAnimation(GameHandler.getInstance().getAnimation(16), 0, Animation.NONE, Animation.ZERO, false, 1);
		setShadow(SHADOW_FRAME, 7, 7, 1.0f);
		m_collisionType = COLLISIONTYPE_ENEMY;
		m_collisionWithType = COLLISIONTYPE_MAIN | COLLISIONTYPE_MAINBULLET;
		m_collision.set(0, 0, 32, 32, 16, 36);
	}
	
	@Override
	public void initObject(int x, int y, int z, int speed, int direction){
		super.initObject(x, y, z);
		m_collisionHits = 45;
		m_speed = 32;
		m_faceDirection = 0;
		m_moveDirection = 180;
		m_active = true;
	}
	
	@Override
	public boolean update(){
		m_positionY +=Background.getBackgroundDelta(Background.Y_AXIS);
		m_positionY+=40;
		
		// The 40-unit step is undone when the new spot hits the background, but the scroll delta
		// applied above stays.
		if(GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5, m_positionY >> 5, m_collision) != 0){
			m_positionY-=40;
		}
		
		m_fireCounter++;
		if(m_fireCounter > 70){
			
			// Shots fall on counts 72, 76, ... 100: eight shots per cycle, each with 64 units of
			// recoil, so a full burst moves it 512 units back against its 40-unit advance.
			if(m_fireCounter % 4 == 0){
				// recoil pushes the tank back on every shot
				m_positionY-=64;
				fireTank();
			}
		}
		if(m_fireCounter == 100){
			m_fireCounter = 0;
		}
		
		if(m_positionY < -3520 || m_positionY > 24000){
			m_active = false;
		}
		
		m_animation.update(0);
		return m_active;
	}
	
	private void fireTank(){
		
		// The barrels sit 352 units (11 pixels) to one side and 320 units (10 pixels) to the
		// other, both 480 units (15 pixels) along y. The shared m_pos array is overwritten between
		// the two shots.
		m_pos[0] = m_positionX -  22*16;
		m_pos[1] = m_positionY +  15*32;
		newRot = 180;
		
		GameHandler.getInstance().createObject(GameObjects.ENEMY_TANK_BULLET, m_pos[0], m_pos[1], 1, 0,  newRot);
		
		m_tmpObject = GameHandler.getInstance().createObject(GameObjects.CANON_FLASH, m_pos[0], m_pos[1], 5, 0,  newRot);
		// createObject may return null, so only a flash that exists is tied to this tank.
		if(m_tmpObject != null){
			m_tmpObject.setMasterObject(this);
		}
		
		
		m_pos[0] = m_positionX +  20*16;
		m_pos[1] = m_positionY +  15*32;
		
		
		GameHandler.getInstance().createObject(GameObjects.ENEMY_TANK_BULLET, m_pos[0], m_pos[1], 1, 0,  newRot);
		
		m_tmpObject = GameHandler.getInstance().createObject(GameObjects.CANON_FLASH, m_pos[0], m_pos[1], 5, 0,  newRot);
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
			GameHandler.getInstance().createObject(GameObjects.BIG_EXPLOSION, m_positionX+320, m_positionY, 1, 0, 0);
			GameHandler.getInstance().createObject(GameObjects.EXPLOSION_SPIKE, m_positionX, m_positionY, 1, 0, 0);
			m_active = false;
			PlayerControl.addScore(1600);
		}
		return m_active;
	}
	
}
