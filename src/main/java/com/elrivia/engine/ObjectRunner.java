/*
 * Runs update, draw, shadow, collision and mouse tests over a pool of MoveableObjects held in an
 * Object array. Beside it sits a parallel active array at least as long. Each pass skips slots
 * marked inactive and writes results back into that array.
 */
package com.elrivia.engine;

public class ObjectRunner {

	public void process( Object[] objects, boolean[] active ) {
		// An exception ends the whole pass, so later objects miss this update; only its message is
		// printed.
		try {
			for( int i = 0; i < objects.length; i++ ) {
				if( active[i] ) {
					active[i] = ((MoveableObject)objects[i]).update();
					((MoveableObject)objects[i]).m_active = active[i];
				}
			}
		} catch( Exception e ) {
			System.out.println( e.getMessage() );
		}
	}

	public void draw( int low, int high, Object[] objects, boolean[] active ) {
		// Draws in z order with one full scan per height, from low up to high minus one. Objects
		// whose m_positionZ falls outside that range are never drawn.
		for( int height = low; height < high; height++ ) {
			for( int i = 0; i < objects.length; i++ ) {
				if( active[i] ) {
					if( ((MoveableObject)objects[i]).m_positionZ == height ) {
						((MoveableObject)objects[i]).draw();
					}
				}
			}
		}
	}

	public void drawShadow( Object[] objects, boolean[] active ) {
		for( int i = 0; i < objects.length; i++ ) {
			if( active[i] ) {
					((MoveableObject)objects[i]).drawShadow();
			}
		}
	}

	public void checkCollision( Object[] objects, boolean[] active ) {
		for( int i = 0; i < objects.length; i++ ) {
			if( active[i] ) {
				// Each pair is tested once and both objects take a hit. If object i is gone, the
				// inner loop ends early.
				for( int j = i+1; j < objects.length; j++ ) {
					if( active[j] ) {
						if( objectsCollide( i, j, objects ) ) {
							active[i] = ((MoveableObject)objects[i]).hit( (MoveableObject)objects[j] );
							active[j] = ((MoveableObject)objects[j]).hit( (MoveableObject)objects[i] );
							if( active[i] == false ) j = objects.length;
						}
					}
				}
			}
		}
	}

	public static MoveableObject lastMouseOverObject = null;
	public int[] res={-1,-1,-1,-1,-1,-1};
	
	/**
	 * Returns the shared res array: res[0] is -1 on a miss, or 0 on the first match in slot order.
	 * On a match, res[1] to res[5] hold the box corner, size and slot index. The box is centred on
	 * the position, and lastMouseOverObject keeps its old value on a miss.
	 */
	public int[] checkMouseOver( Object[] objects, boolean[] active, int x, int y ) {
		res[0] = -1;
		for( int j = 0; j < objects.length; j++ ) {
			if( active[j] ) {
				int ww = ((MoveableObject)objects[j]).m_width;
				int hh = ((MoveableObject)objects[j]).m_height;
				int xx = ((((MoveableObject)objects[j]).m_positionX)>>5)-ww/2;
				int yy = ((((MoveableObject)objects[j]).m_positionY)>>5)-hh/2;
	
				if( x >= xx && x < xx+ww && y >= yy && y < yy+hh ) {
					lastMouseOverObject = ((MoveableObject)objects[j]);
					res[0] = 0;
					res[1] = xx;
					res[2] = yy;
					res[3] = ww;
					res[4] = hh;
					res[5] = j;
					return res;
				}
			}
		}
		return res;
	}
	
	public boolean objectsCollide( int a, int b, Object[] objects ) {
		if( (((MoveableObject)objects[a]).m_collisionWithType & ((MoveableObject)objects[b]).m_collisionType) == 0 ) return false;
		if( (((MoveableObject)objects[b]).m_collisionWithType & ((MoveableObject)objects[a]).m_collisionType) == 0 ) return false;
		
		return ((MoveableObject)objects[a]).m_collision.overlaps( ((MoveableObject)objects[b]).m_positionX, ((MoveableObject)objects[b]).m_positionY, ((MoveableObject)objects[b]).m_collision, ((MoveableObject)objects[a]).m_positionX, ((MoveableObject)objects[a]).m_positionY );
	}
	
}
