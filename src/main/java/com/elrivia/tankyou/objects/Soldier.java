package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.tankyou.PlayerControl;
import com.elrivia.util.Rotation;

import org.lwjgl.opengl.GL11;

/**
 * Follows the player. On the ground it follows background paths when one is found. Otherwise it
 * keeps 2048 units (64 after >>5) from the player and walks toward the player plus the tank
 * offset. It fires along the player's turret.
 */
public class Soldier extends MoveableObject {

	// Configurable Variables
	int m_soldierSpeed = 64;

	/**
	 * Offset from the player's position that the soldier walks toward, in the same 1/32 units as
	 * positions; also handed to the paratrooper sent on death.
	 */
	int m_tankOffsetX = 0;
	int m_tankOffsetY = 0;
	
	int[] m_addable = new int[2];
	
	public Soldier() {
		// Variables in every object
		m_width = 32;
		m_height = 32;

		// Draw a animation-object with 6 frames (angles)
		setAnimation(GameHandler.getInstance().getAnimation(
				2), 6, Animation.LOOP, Animation.RANDOM, true, 6);
		
		// Set pivot and shadow-parameters
		setPivot(0, 0); // Set s_pivot (2D plane), "What is the center?"
		setShadow(SHADOW_CIRCLE, 2, 7, 0.7f);
		
		// Collision type of this object and the types it can collide with
		m_collisionType = COLLISIONTYPE_MAIN; 
		m_collisionWithType = COLLISIONTYPE_ENEMYBULLET | COLLISIONTYPE_ENEMY;
		// Size of the collision-box
		m_collision.set(0, 0, 5, 5, 8, 12); 
		
	}

	// Runs each time the object is (re)initialized
	public void initObject(int x, int y, int z, int speed, int direction) {
		super.initObject(x, y, z);
		// One hit is enough: hit() deactivates once this reaches 0.
		m_collisionHits = 1;
		m_active = true;
		m_faceDirection = 0;
		
		// PARTICLES NEW STYLE
		if(PlayerControl.flying) {
			tmpObject = GameHandler.getInstance().createObject(GameObjects.SOLDIER_ENGINE,m_positionX,m_positionY,6,0,0);
			if(tmpObject!=null) { 
				tmpObject.setMasterObject(this);
			}
			// A Z of 7 also marks that the particle was spawned, since update() only spawns one
			// while Z is 0.
			m_positionZ = 7;
		}
	}
	
	public void setTankOffset (int x, int y) {
		m_tankOffsetX = x;
		m_tankOffsetY = y;
	}
	
	MoveableObject tmpObject;
	
	// Update this object, function pushes the object along.
	// If false is returned, set the hasExpired-flag to true so it will be
	// removed from the game
	public boolean update() {
	
		// PARTICLES NEW STYLE
		if(PlayerControl.flying && m_positionZ == 0) {
			// Runs once when flying starts after a ground init; setting Z to 7 below stops a new
			// spawn every frame.
			tmpObject = GameHandler.getInstance().createObject(GameObjects.SOLDIER_ENGINE,m_positionX,m_positionY,6,0,0);
			if(tmpObject!=null) { 
				tmpObject.setMasterObject(this);
			}
			m_positionZ = 7;
		}
		
		// Push up if land moves down
		m_positionY += Background.getBackgroundDelta(Background.Y_AXIS);
		
		// Paths are only followed on the ground. m_positionY already holds this frame's background
		// push.
		if(!PlayerControl.flying && GameHandler.getInstance().m_background.pathFinder(m_positionX>>5, m_positionY>>5, m_collision)) {
			// Each path step is scaled by m_soldierSpeed (64 units, 2 after >>5).
			m_positionX += GameHandler.getInstance().m_background.lastPath(Background.X_AXIS) * m_soldierSpeed;
			m_positionY += GameHandler.getInstance().m_background.lastPath(Background.Y_AXIS) * m_soldierSpeed;
			if(GameHandler.getInstance().m_playerControl.m_isFireing) {
				m_animation.update(GameHandler.getInstance().m_playerControl.m_actualTurretRotation);
			} else {
				m_animation.update(Rotation.vectorToDegrees(GameHandler.getInstance().m_background.lastPath(Background.X_AXIS),GameHandler.getInstance().m_background.lastPath(Background.Y_AXIS)));
			}
			
		} else {

			// ox and oy hold the pushed position; every blocked move below falls back to them.
			int ox = m_positionX;
			int oy = m_positionY;
			// Undo the background push; if the unpushed spot collides, the pushed one is kept.
			m_positionY -= Background.getBackgroundDelta(Background.Y_AXIS);
			
			if (!PlayerControl.flying && GameHandler.getInstance().m_background.collidesWith(m_positionX>>5, m_positionY>>5, m_collision)!=0) {
				// no touching, no touching!!
				m_positionY = oy;
			}
			
			// Inside 2048 units of the player, move out to exactly 2048 (64*32) along the same
			// line. Example: a=600, b=800, c=1000 gives d=1228.8, e=1638.4. If c is 0, a/c is NaN
			// and (int)NaN is 0, so the soldier lands on the player.
			int a = m_positionX - GameHandler.getInstance().m_playerControl.m_positionX;
			int b = m_positionY - GameHandler.getInstance().m_playerControl.m_positionY;
			double c = Math.sqrt(a*a+b*b);
			if(c<2048) {
				double d = ((a/c)*64)*32;
				double e = ((b/c)*64)*32;
				
				// X and Y are tested apart, so a blocked axis reverts alone and the other can
				// still slide.
				m_positionX = GameHandler.getInstance().m_playerControl.m_positionX + (int)d;
				if (!PlayerControl.flying && GameHandler.getInstance().m_background.collidesWith(m_positionX>>5, m_positionY>>5, m_collision)!=0) {
					// no touching, no touching!!
					m_positionX = ox;
				}
				m_positionY = GameHandler.getInstance().m_playerControl.m_positionY + (int)e;
				if (!PlayerControl.flying && GameHandler.getInstance().m_background.collidesWith(m_positionX>>5, m_positionY>>5, m_collision)!=0) {
					// no touching, no touching!!
					m_positionY = oy;
				}
			}
			// Second pass steers toward the player plus tank offset from wherever the first pass
			// left the soldier.
			a = m_positionX - (GameHandler.getInstance().m_playerControl.m_positionX + m_tankOffsetX);
			b = m_positionY - (GameHandler.getInstance().m_playerControl.m_positionY + m_tankOffsetY);
			c = Math.sqrt(a*a+b*b);
			// Beyond 256 units, step m_soldierSpeed toward the target. The compound -= truncates
			// the result: X=1000 with a=300, c=500 gives 961.
			if(c>256) {
				m_positionX -= (a/c)*m_soldierSpeed;
				if (!PlayerControl.flying && GameHandler.getInstance().m_background.collidesWith(m_positionX>>5, m_positionY>>5, m_collision)!=0) {
					// no touching, no touching!!
					m_positionX = ox;
				}
				m_positionY -= (b/c)*m_soldierSpeed;
				if (!PlayerControl.flying && GameHandler.getInstance().m_background.collidesWith(m_positionX>>5, m_positionY>>5, m_collision)!=0) {
					// no touching, no touching!!
					m_positionY = oy;
				}
				if(GameHandler.getInstance().m_playerControl.m_isFireing) {
					m_animation.update(GameHandler.getInstance().m_playerControl.m_actualTurretRotation);
				} else {
					// Face along the step just taken.
					m_animation.update(Rotation.vectorToDegrees(-a,-b));
				}
			} else {
				if(GameHandler.getInstance().m_playerControl.m_isFireing) {
					m_animation.update(GameHandler.getInstance().m_playerControl.m_actualTurretRotation);
				} else {
					m_animation.update(0.0f);
				}
			}
		}

		
		// SHOOOOOOOOOOOOT!!!
		if(GameHandler.getInstance().m_playerControl.m_justFired) {
			// Muzzle point 256 units (8 after >>5) along the turret angle. getNewPoint returns a
			// new array, which replaces m_addable.
			m_addable = Rotation.getNewPoint(256, (int)GameHandler.getInstance().m_playerControl.m_actualTurretRotation);
			m_addable[0]+=m_positionX;
			m_addable[1]+=m_positionY;
			// Both spawns use the same point and angle, 2 Z levels above the soldier.
			GameHandler.getInstance().createObject(GameObjects.MAIN_TANK_BULLET, m_addable[0],m_addable[1],m_positionZ+2,0,(int)GameHandler.getInstance().m_playerControl.m_actualTurretRotation);
			GameHandler.getInstance().createObject(GameObjects.SOLDIER_FLASH, m_addable[0],m_addable[1],m_positionZ+2,0,(int)GameHandler.getInstance().m_playerControl.m_actualTurretRotation);
		}	
		
		// While the first main tank is active, clamp to 768*20 by 1024*20 units (480 by 640 after
		// >>5). An overshoot is set 32 below the limit.
		if(GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_active) {
			if(m_positionX<0) 
				m_positionX=0;
			else if (m_positionX>=768*20)
				m_positionX=768*20-32;
	        if(m_positionY<0)
	        	m_positionY=0;
	        else if (m_positionY>=1024*20)
	        	m_positionY=1024*20-32;
		}
				
		// false once hit() has deactivated the soldier.
		return m_active;
	}

	// Function that draws the shadow, just add m_animation.drawShadow
	int m_shadowHeight = 0;
	public void drawShadow() {
		if(!PlayerControl.flying) {
			m_animation.drawShadow(m_shadowType, m_positionX>>5, m_positionY>>5, m_width, m_height, m_faceDirection,m_pivotX-m_shadowOffsetX,m_pivotY-m_shadowOffsetY, m_shadowScale);
		}else {
			// In flight the shadow is shifted by the main tank's shadow height and drawn at alpha
			// 0.3. Colour goes back to alpha 0.7 for later drawing.
			m_shadowHeight = GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_shadowHeight;
			GL11.glColor4f(1,1,1,0.3f);
			m_animation.drawShadow(m_shadowType, (m_positionX>>5)+m_shadowHeight, (m_positionY>>5)+m_shadowHeight, m_width, m_height, m_faceDirection,m_pivotX-m_shadowOffsetX,m_pivotY-m_shadowOffsetY, m_shadowScale);	
			GL11.glColor4f(1,1,1,0.7f);
		}
	}

	
	// Function that runs when this object is hit
	public boolean hit(MoveableObject hitBy) {
		
		m_collisionHits--;
		
		if (m_collisionHits <= 0) {
			playSample(5);
			GameHandler.getInstance().createObject(GameObjects.SMALL_EXPLOSION,m_positionX,m_positionY,m_positionZ,0,0);
			GameHandler.getInstance().createObject(GameObjects.SMALL_SMOKE,m_positionX,m_positionY,m_positionZ,0,0);
			if(!PlayerControl.flying) {
				// Ground deaths also send a paratrooper that takes this soldier's tank offset.
				tmpObject = GameHandler.getInstance().createObject(GameObjects.MAIN_PARATROOPER,m_positionX,22<<10,1,0,0);
				if(tmpObject!=null) { 
					((SmallExplosion)tmpObject).setTankOffset(m_tankOffsetX,m_tankOffsetY);
				}
			}
			m_active = false;
		}
		return m_active;
	}
	
}
