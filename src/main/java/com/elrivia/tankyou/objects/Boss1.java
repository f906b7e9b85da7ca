/*
 * Runs a large boss that slides in from the right, drifts with the background scroll and bursts
 * into six clustered explosions once its hit counter runs out. The constructor sets size,
 * animation and collision masks. initObject places the boss and gives it 500 hits. update then
 * runs each frame, and hit runs once per collision. Positions are held in 1/32-pixel units, so
 * createExplosion takes pixel coordinates and scales them back up by 32.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.tankyou.PlayerControl;

public class Boss1 extends MoveableObject{
	
	public static final int BOSS_SUB_BODY = 0;
	public static final int BOSS_TURRET = 1;
	public static final int MIDBOSS = 10;
		
	int m_fireCounter = 0;
	int [] m_pos = {0, 0};
	
	int newRot;
	MoveableObject m_tmpObject = null;
	
	
	public Boss1(){
		m_width =  512; m_height =  256;
		setAnimation(GameHandler.getInstance().getAnimation(19), 0, Animation.NONE, Animation.ZERO, false, 1);
		m_collisionType = COLLISIONTYPE_ENEMY;
		m_collisionWithType = COLLISIONTYPE_MAIN | COLLISIONTYPE_MAINBULLET;
		m_collision.set(62, -21, 52, 25, 1, 1);
	}
	
	@Override
	public void initObject(int x, int y, int z, int speed, int direction){
		super.initObject(x, y, z);
		// The x argument is ignored: the boss always starts at 23552, which is pixel 736.
		m_positionX =  23552;
		m_collisionHits = 500;
		m_speed = 0;
		m_faceDirection = 0;
		m_moveDirection = -90;
		m_pointDirection = 0;
		m_active = true;
	}
	
	@Override
	public boolean update(){
		m_positionY +=Background.getBackgroundDelta(Background.Y_AXIS);
		
		// slide in from the right until the resting position is reached
		if(m_positionX> 8*1024){
			// Going from 23552 to 8192 at 32 units (one pixel) per update takes 480 updates and
			// ends exactly on 8192, pixel 256.
			m_positionX-=32;
		}
		
		m_animation.update(0);
		return m_active;
	}
	
	@Override
	public void drawEditorMode(int x, int y, int dir){
		m_animation.draw(x, y, m_width, m_height, dir, m_pivotX, m_pivotY, 1.0f);
	}
	
	public boolean hit(MoveableObject hitBy){
		m_collisionHits--;
		m_animation.setRenderWhite();
		playSample(3);
		if(m_collisionHits <= 0){	
			// Shifting by 5 converts to pixels, so the offsets below are in pixels.
			// createExplosion multiplies back by 32 and drops any sub-pixel remainder.
			int x = m_positionX >> 5;
			int y = m_positionY >> 5;
			createExplosion(x, y);
			createExplosion(x-128, y+5);
			createExplosion(x+128, y+30);
			createExplosion(x - 256, y+28);
			createExplosion(x + 256, y+14);
			createExplosion(x+19, y -10);
			m_active = false;
			PlayerControl.addScore(41000);
		}
		return m_active;
	}
	
	public void createExplosion(int x, int y){
		GameHandler.getInstance().createObject(GameObjects.EXPLOSION_RING, x*32, y*32, 1, 0, 0);
		GameHandler.getInstance().createObject(GameObjects.BIG_SMOKE, x*32, y*32, 1, 0, 0);
		GameHandler.getInstance().createObject(GameObjects.BIG_EXPLOSION, x*32, y*32, 1, 0, 0);
		GameHandler.getInstance().createObject(GameObjects.EXPLOSION_SPIKE, x*32, y*32, 1, 0, 0);	
	}
	
}
