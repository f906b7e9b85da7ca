/*
 * Drives a patrolling tank whose hull and turret rotate independently. The hull moves along
 * m_baseRotation, and the turret, held in a separate AnimationHolder, tracks the player. Each
 * update applies the background scroll, moves per axis with collision undo, aims and fires when
 * m_type is TANK_1, checks despawn bounds, and normalises both angles before feeding them to their
 * animations. draw renders the hull, then the turret's shadow darkening the hull, then the turret,
 * and restores the usual blend state afterwards. Twenty hits destroy it for 700 score.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.AnimationHolder;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.tankyou.PlayerControl;
import com.elrivia.util.Rotation;

import org.lwjgl.opengl.GL11;

public class EnemyTank extends MoveableObject{
	
	public static int TANK_1 = 0;
	
	/**
	 * This second animation belongs to the turret. It is updated, drawn and flashed alongside
	 * m_animation but rotated by m_turretRotation.
	 */
	AnimationHolder m_turretAnimation;
	int [] m_addable = {0,0};
	
	
	int m_turretRotation = 0;
	int m_baseRotation = 0;
	int m_fireCounter = 0;
	int [] m_pos = {0, 0};
	
	int newRot;
	MoveableObject m_tmpObject = null;
	
	
	public EnemyTank(){
		m_turretAnimation = new AnimationHolder();
		m_width =  128; m_height =  128;
		
		setAnimation(GameHandler.getInstance().getAnimation(11), 0, Animation.NONE, Animation.ZERO, true, 1);
		m_turretAnimation.setAnimation(GameHandler.getInstance().getAnimation(12), 6, Animation.NONE, true, 1);
		setShadow(SHADOW_FRAME, 5, 5, 1.0f);
		m_collisionType = COLLISIONTYPE_ENEMY;
		m_collisionWithType = COLLISIONTYPE_MAIN | COLLISIONTYPE_MAINBULLET;
		m_collision.set(0, 0, 32, 32, 16, 36);
	}
	
	@Override
	public void initObject(int x, int y, int z, int speed, int direction){
		super.initObject(x, y, z);
		m_collisionHits = 20;
		m_speed = 32;
		m_faceDirection = direction;
		m_moveDirection = direction;
		m_pointDirection = direction;
		m_turretRotation = direction;
		// Hull and turret both start pointing along the spawn direction.
		m_baseRotation = direction;
		m_active = true;
	}
	
	@Override
	public boolean update(){
		m_positionY +=Background.getBackgroundDelta(Background.Y_AXIS);
		
		m_addable = Rotation.getNewPoint(m_speed, m_baseRotation);
		m_positionX += m_addable[0];
		// Only the blocked axis is reverted, so a tank meeting a wall at an angle keeps sliding
		// along the other axis.
		if(GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5, m_positionY >> 5, m_collision) != 0){
			m_positionX -= m_addable[0];
		}
		m_positionY += m_addable[1];
		
		if(GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5, m_positionY >> 5, m_collision) != 0){
			m_positionY -= m_addable[1];
		}
		
		
		// Aiming and firing happen only for TANK_1. Any other m_type just drives and despawns.
		if(m_type == TANK_1){
			m_turretRotation = Rotation.aimAt(5, m_turretRotation, m_positionX, m_positionY, GameHandler.getInstance().m_playerControl.m_positionX, GameHandler.getInstance().m_playerControl.m_positionY);
			
			m_fireCounter++;
			// Shots fall on counts 66, 72 and 78. Count 80 is not a multiple of 6, so each
			// 80-update cycle ends with a reset and no shot.
			if(m_fireCounter > 60){
				if(m_fireCounter % 6 == 0){
					fireTank();
				}
			}
			if(m_fireCounter == 80){
				m_fireCounter = 0;
			}
		}
		
		// These limits are -110..590 pixels in x and -110..750 in y, in 1/32-pixel units.
		if(m_positionX < -3520 || m_positionX > 18880){
			m_active = false;
		}
		
		if(m_positionY < -3520 || m_positionY > 24000){
			m_active = false;
		}
		
		// Brings the turret and base rotations into 0..359 for values from -360 upward.
		if(m_turretRotation < 360){
			// Example: -30 becomes 330 and stays 330 after the modulo. 400 skips the add and
			// becomes 40.
			m_turretRotation+=360;
		}
		m_turretRotation%= 360;
		
		if(m_baseRotation < 360){
			m_baseRotation += 360;
		}
		m_baseRotation %= 360;
		
		m_animation.update(m_baseRotation);
		m_turretAnimation.update(m_turretRotation);
		return m_active;
	}
	
	private void fireTank(){
		
		// The heading comes from the turret animation's reported angle, so shells leave along the
		// barrel as drawn.
		m_pos = Rotation.getNewPoint(128, 0, m_turretAnimation.getRotatableAngle(m_turretRotation));
		newRot =  Rotation.vectorToDegrees(m_pos[0], m_pos[1], 128);
		
		// The bullet spawns 1536 units (48 pixels) along the barrel and the flash 2048 units (64
		// pixels), both raised 192 units (6 pixels).
		m_pos = Rotation.getNewPoint(48*32, 0, m_turretAnimation.getRotatableAngle(m_turretRotation));
		m_pos[0] += m_positionX;
		m_pos[1] += m_positionY -  3*64;
		GameHandler.getInstance().createObject(GameObjects.ENEMY_TANK_BULLET, m_pos[0], m_pos[1], 1, 0,  newRot);
		
		m_pos = Rotation.getNewPoint(64*32, 0, m_turretAnimation.getRotatableAngle(m_turretRotation));	
		m_pos[0] += m_positionX;
		m_pos[1] += m_positionY - 3*64 ;
		
		m_tmpObject = GameHandler.getInstance().createObject(GameObjects.CANON_FLASH, m_pos[0], m_pos[1], 5, 0,  newRot);
		if(m_tmpObject != null){
			m_tmpObject.setMasterObject(this);
		}
	}
	
	@Override
	public void draw(){
		m_animation.draw(m_positionX >> 5, m_positionY >> 5, m_width, m_height, 0, m_pivotX, m_pivotY, 1.0f);
		// turret shadow onto the base, then the turret itself
		GL11.glBlendFunc(GL11.GL_ZERO, GL11.GL_ONE_MINUS_SRC_ALPHA);
		// With a zero source factor and a one-minus-source-alpha destination factor, the turret
		// shape darkens the pixels under it instead of adding colour.
		GL11.glColor4f(1, 1, 1, 0.7f);
		m_turretAnimation.drawShadow(m_shadowType,m_positionX >> 5, m_positionY >> 5, m_width, m_height, 0, m_pivotX - m_shadowOffsetX, m_pivotY - m_shadowOffsetY, 1.0f);
		// Full colour and standard alpha blending are restored before the turret itself and any
		// later draws render.
		GL11.glColor4f(1, 1, 1, 1);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		m_turretAnimation.draw(m_positionX >> 5, m_positionY >> 5, m_width, m_height, 0, m_pivotX, m_pivotY, 1.0f);
	}
	
	@Override
	public void drawEditorMode(int x, int y, int dir){
		m_animation.draw(x, y, m_width, m_height, dir, m_pivotX, m_pivotY, 1.0f);
		// The same three-step turret shadow as draw, at the editor's given position and direction.
		GL11.glBlendFunc(GL11.GL_ZERO, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(1, 1, 1, 0.7f);
		m_turretAnimation.drawShadow(m_shadowType,x, y, m_width, m_height, dir, m_pivotX - m_shadowOffsetX, m_pivotY - m_shadowOffsetY, 1.0f);
		GL11.glColor4f(1, 1, 1, 1);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		m_turretAnimation.draw(x, y, m_width, m_height, dir, m_pivotX, m_pivotY, 1.0f);
	}
	
	@Override
	public void drawShadow(){
		m_animation.drawShadow(m_shadowType,m_positionX >> 5, m_positionY >> 5, m_width, m_height, 0, m_pivotX - m_shadowOffsetX, m_pivotY - m_shadowOffsetY, 1.0f);
	}
	
	public boolean hit(MoveableObject hitBy){
		m_collisionHits--;
		m_animation.setRenderWhite();
		// Both parts flash white, so hull and turret show the hit together.
		m_turretAnimation.setRenderWhite();
		playSample(3);
		if(m_collisionHits <= 0){
			GameHandler.getInstance().createObject(GameObjects.PICKUP_STAR_1, m_positionX, m_positionY, 1, 0, 0);
			GameHandler.getInstance().createObject(GameObjects.EXPLOSION_RING, m_positionX, m_positionY, 1, 0, 0);
			GameHandler.getInstance().createObject(GameObjects.BIG_SMOKE, m_positionX, m_positionY, 1, 0, 0);
			GameHandler.getInstance().createObject(GameObjects.BIG_EXPLOSION, m_positionX+320, m_positionY, 1, 0, 0);
			GameHandler.getInstance().createObject(GameObjects.EXPLOSION_SPIKE, m_positionX, m_positionY, 1, 0, 0);
			m_active = false;
			PlayerControl.addScore(700);
		}
		return m_active;
	}
	
}
