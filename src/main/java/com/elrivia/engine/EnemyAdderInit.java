/*
 * Holds one record of frame, object, position and direction, and can copy it from another record.
 * write and read handle it as five ints in the same order, 20 bytes, so a stream written by write
 * reads back with read.
 */
package com.elrivia.engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EnemyAdderInit {
	public int m_frameNumber;
	public int m_object;
	public int m_x;
	public int m_y;
	public int m_direction;
	
	public void set( int frame, int obj, int x, int y, int dir ) {
		m_frameNumber = frame;
		m_object = obj;
		m_x = x;
		m_y = y;
		m_direction = dir;
	}
	
	public void set( EnemyAdderInit copy ) {
		m_frameNumber = copy.m_frameNumber;
		m_object = copy.m_object;
		m_x = copy.m_x;
		m_y = copy.m_y;
		m_direction = copy.m_direction;
	}
	
	public void write( DataOutputStream os ) throws Exception {
		os.writeInt( m_frameNumber );
		os.writeInt( m_object );
		os.writeInt( m_x );
		os.writeInt( m_y );
		os.writeInt( m_direction );
	}
	
	public void read( DataInputStream is ) throws Exception {
		m_frameNumber = is.readInt();
		m_object = is.readInt();
		m_x = is.readInt();
		m_y = is.readInt();
		m_direction = is.readInt();
	}
}
