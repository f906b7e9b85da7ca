/*
 * A player bullet that flies straight in the direction it was given. Each update calls the base
 * update, then moves the bullet by a step from Rotation.getNewPoint. It ends when it hits high
 * terrain while low, when it leaves the 480 by 640 pixel area, or when it hits an enemy. Terrain
 * hits and enemy hits both spawn a small explosion.
 */
package com.elrivia.tankyou.objects;

import com.elrivia.engine.Animation;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.Background;
import com.elrivia.tankyou.GameHandler;
import com.elrivia.tankyou.GameObjects;
import com.elrivia.util.Rotation;

public class MainTankBullet extends MoveableObject
{

	int [] addable = new int[2];
	
	public MainTankBullet()
	{
		m_width = 20;
		m_height = 40;
		setAnimation(GameHandler.getInstance().getAnimation(4),0,Animation.NONE,Animation.ZERO,false,1);
		
		m_collisionType = COLLISIONTYPE_MAINBULLET;
		m_collisionWithType = COLLISIONTYPE_ENEMY;
		m_collision.set(0,0,8,8,4,10);
	}
	
	public void initObject(int x,int y,int z,int speed,int direction)
	{
		super.initObject(x, y, z);
		m_collisionHits = 1;
		
		// 17*64 = 1088 units per update, which is 34 pixels after the >>5 shift.
		m_speed = 17*64;
		m_moveDirection = direction;
		m_faceDirection = direction;
		m_active = true;
	}
	
	public boolean update()
	{
		super.update();
		
		//Check for collision with bg/terrain
		if(m_positionZ < 5 && GameHandler.getInstance().m_background.collidesWith(m_positionX>>5, m_positionY>>5,m_collision) == Background.COLLISION_HIGH)
		{
			//Boom
			GameHandler.getInstance().createObject(GameObjects.SMALL_EXPLOSION, m_positionX, m_positionY, 5, 0, 0);
			m_active = false;
		}
		
		addable = Rotation.getNewPoint(m_speed, m_moveDirection);
		m_positionX += addable[0];
		m_positionY += addable[1];

		// 15360>>5 = 480 and 20480>>5 = 640, so the bullet ends once it is outside 480 by 640
		// pixels.
		if(m_positionX < 0 || m_positionX > 15360)
			m_active = false;

		if(m_positionY < 0 || m_positionY > 20480)
			m_active = false;
		
		return m_active;
	}

	public void drawShadow()
	{
		//Dont draw shadow
	}
	
	public boolean hit(MoveableObject hitBy)
	{
		// The bullet ends on its first hit whatever the count holds.
		m_collisionHits--;
		
		//But we do explode
		GameHandler.getInstance().createObject(GameObjects.SMALL_EXPLOSION, m_positionX, m_positionY, 5, 0, 0);
		m_active = false;
		
		return m_active;
	}

}
