/*
 * The player's tank: each update it takes its position and its base and turret rotations from the
 * GameHandler's player control, so steering happens there and this object only follows and draws
 * it. While flying, the shadow drifts further from the tank each update. hit() counts down three
 * lives. Each survived hit starts 60 updates of immunity and spawns a shield tied to the tank. The
 * last hit spawns explosions, moves the tank off the map and starts the game-over countdown.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.AnimationHolder;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.tankyou.TankYou;

import org.lwjgl.opengl.GL11;

public class MainTank extends MoveableObject
{
	AnimationHolder m_turretAnimation = new AnimationHolder();
	
	/**
	 * Updates of immunity left after a hit; while it is above zero, hit() leaves the lives
	 * unchanged.
	 */
	public int m_undeadCounter = 0;
	MoveableObject m_tmpObject;
	
	public boolean m_flying = false;
	public int m_flyCounter = 0;
	/**
	 * Pixel offset added to both shadow coordinates, so a higher value pushes the shadow down and
	 * to the right.
	 */
	public int m_shadowHeight = 0;

	public MainTank()
	{
		m_width = 128;
		m_height = 128;
		setAnimation(GameHandler.getInstance().getAnimation(0),6,Animation.NONE,Animation.ZERO,true,1);
		m_turretAnimation.setAnimation(GameHandler.getInstance().getAnimation(1),6,Animation.NONE,true,1);
		setPivot(64, 64);
		setShadow(SHADOW_FRAME, 8, 8, 1.0f);

		m_collisionType = COLLISIONTYPE_MAIN;
		// This includes COLLISIONTYPE_PICKUP; hit() returns early on a PickUp, so the reward is
		// handled in PickUp.hit.
		m_collisionWithType = COLLISIONTYPE_ENEMYBULLET | COLLISIONTYPE_ENEMY | COLLISIONTYPE_PICKUP;
		m_collision.set(0, 0, 10, 10, 16, 36);
	}
	
	public void initObject(int x,int y,int z,int speed,int direction)
	{
		super.initObject(x, y, z);
		m_flying = false;
		m_flyCounter = 0;
		m_shadowHeight = 0;
		// Three lives: the first two hits each spawn a shield (3 to 2, 2 to 1), and the third
		// brings it to 0 and destroys the tank.
		m_collisionHits = 3;
		m_undeadCounter = 0;
		m_speed = 0;
		m_faceDirection = 0;
		m_active = true;
	}
	
	public boolean update()
	{
		if(m_flying)
		{
			// The shadow offset stops growing after 60 flying updates, so it tops out at 60
			// pixels.
			if(m_flyCounter < 60)
				m_shadowHeight++;
			m_flyCounter++;
		}
		
		if(m_undeadCounter > 0)
			m_undeadCounter--;

		// The tank always takes the player control's position; writing it back leaves both objects
		// holding the same coordinates.
		m_positionX = GameHandler.getInstance().m_playerControl.m_positionX;
		m_positionY = GameHandler.getInstance().m_playerControl.m_positionY;
		GameHandler.getInstance().m_playerControl.m_positionX = m_positionX;
		GameHandler.getInstance().m_playerControl.m_positionY = m_positionY;
		
		m_animation.update(GameHandler.getInstance().m_playerControl.m_baseRotation);
		m_turretAnimation.update(GameHandler.getInstance().m_playerControl.m_turretRotation);
		
		return m_active;
	}
	
	public void draw()
	{
		// Positions are in 1/32-pixel units, so shifting right by 5 gives pixels; the base is
		// drawn first so the turret shadow and turret land on top of it.
		m_animation.draw(m_positionX>>5, m_positionY>>5, m_width, m_height, 0, m_pivotX, m_pivotY, 1.0f);
		
		//Mach blending off
		GL11.glBlendFunc(GL11.GL_ZERO,GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		if(m_flying)
			GL11.glColor4f(1.0f,1.0f,1.0f,0.3f); //Make sie nice and transparent
		else
			GL11.glColor4f(1.0f,1.0f,1.0f,0.7f); //Make sie nice and transparent
		//Draw the turret shadow
		m_turretAnimation.drawShadow(m_shadowType, (m_positionX>>5)+m_shadowHeight, (m_positionY>>5)+m_shadowHeight, m_width, m_height, 0, m_pivotX-m_shadowOffsetX, m_pivotY-m_shadowOffsetY, 1.0f);
		//And reset to default
		GL11.glColor4f(1.0f,1.0f,1.0f,1.0f); //Reset
		
		//Turn blending "on"
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		//Draw the image with perfect blending
		m_turretAnimation.draw(m_positionX>>5, m_positionY>>5, m_width, m_height, 0, m_pivotX, m_pivotY, 1.0f);
	}
	
	/**
	 * When not flying this keeps whatever color is current; either way it leaves alpha at 0.7 for
	 * later shadows.
	 */
	public void drawShadow()
	{
		if(m_flying)
			GL11.glColor4f(1.0f,1.0f,1.0f,0.3f);
		m_animation.drawShadow(m_shadowType, (m_positionX>>5)+m_shadowHeight, (m_positionY>>5)+m_shadowHeight, m_width, m_height, 0, m_pivotX-m_shadowOffsetX, m_pivotY-m_shadowOffsetY, 1.0f);
		GL11.glColor4f(1.0f,1.0f,1.0f,0.7f);
	}
	
	
	public boolean hit(MoveableObject hitBy)
	{
		if(TankYou.EDITOR)
			return m_active;
		
		if(hitBy != null && hitBy instanceof PickUp)
			return m_active;
		
		if(m_undeadCounter <= 0)
		{
			// On a surviving hit this decrement is overwritten by the 60 set below.
			m_undeadCounter--;
			m_collisionHits--;
			if(m_collisionHits <= 0)
			{
				GameHandler.getInstance().createObject(GameObjects.EXPLOSION_RING,m_positionX,m_positionY,1,0,0);
				GameHandler.getInstance().createObject(GameObjects.BIG_SMOKE, m_positionX, m_positionY, 1,0,0);
				// 10<<5 is 10 pixels in position units, so the big explosion sits 10 pixels to the
				// right.
				GameHandler.getInstance().createObject(GameObjects.BIG_EXPLOSION, m_positionX+(10<<5), m_positionY, 1,0,0);
				GameHandler.getInstance().createObject(GameObjects.EXPLOSION_SPIKE, m_positionX, m_positionY, 1,0,0);
				m_active = false;
				// -19200 units is -600 pixels, above the playfield.
				m_positionY = -19200; //Outside the map!
				GameHandler.gameOverCounter = 250;
			}
			else
			{
				playSample(7);
				m_tmpObject = GameHandler.getInstance().createObject(GameObjects.SHIELD,m_positionX,m_positionY,9, 0, 0); //Create shield around the tank
				if(m_tmpObject != null)
				{
					// Making the tank the shield's master means SmallExplosion.draw places the
					// shield relative to the tank's position.
					m_tmpObject.setMasterObject(GameHandler.getInstance().m_gameObjects.m_mainTank[0]);
				}
				m_undeadCounter = 60;
			}
			
		}
		return m_active;
	}


}
