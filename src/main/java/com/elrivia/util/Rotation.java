package com.elrivia.util;

public class Rotation {
	
	// Constants to rotate vectors
	final static double PI = 3.1415926535897932384626433832795;
	final static double deg2rad = (2.0*PI) / 360.0;

	// Variables used to rotate vectors
	static float x, y, posX, posY, tmpX, tmpY, tmp;
	static double rot;
	static int[] newPos = new int[2];
	
	// Get point x px forward where objects is pointing, positive values are up and to the left.
	public static int[] getNewPoint(int speed, int rotation) {
		
		// Original positions of point
		x = 0; y = -speed; posX = 0; posY = -speed;
	
		// Calculate
		rot = (rotation * deg2rad);
		// Rotates (0,-speed) clockwise by rotation degrees and truncates: 0 gives {0,-speed}, 90
		// gives {speed,0}. Each call makes a new array, so earlier results stay intact.
		posX = -(float)(Math.cos(rot) * x + Math.sin(rot) * y);
		posY = (float)(-Math.sin(rot) * x + Math.cos(rot) * y);
	
	    // Return a new position
		newPos = new int[2];
		newPos[0] = (int)posX;
		newPos[1] = (int)posY;
		return newPos;
	
	}

	// Get point x px forward where objects is pointing, positive values are up and to the left.
	public static int[] getNewPoint(int h, int w, float rotation) {
		
		// Original positions of point
		x = 0; y = -h; posX = 0; posY = -h;
	
		// Calculate
		rot = (rotation * deg2rad);
		// Same rotation, then Y is scaled by cos 45° (about 0.707): h=100 at 0 degrees gives
		// {0,-70}.
		posX = -(float)(Math.cos(rot) * x + Math.sin(rot) * y);
		posY = (float)(-Math.sin(rot) * x + Math.cos(rot) * y);
		
		// 45 grader
		rot = (1/4.0*PI);
		posY = (float)(Math.cos(rot) * posY);

	    // Return a new position
		newPos = new int[2];
		newPos[0] = (int)posX;
		newPos[1] = (int)posY;
		return newPos;
	}
	
	// Functions that takes a vector x,y and converts it to degrees, clockwise. Return degrees
	public static int vectorToDegrees(int x, int y) {
		
		// (0,-1) gives 0, (1,0) gives 90, (1,1) gives 135, (-1,1) gives 225 but (-1,0) gives -90.
		// Results therefore run from -90 up to 270; (0,0) gives 0.
		double x2 = x; double y2 = y;

		if ((x < 0) && (y < 0)) {
			return (int)-(Math.atan(x2 / y2) * 180 / PI);
		} else if ((x > 0) && (y < 0)) {
			return (int)-(Math.atan(x2 / y2) * 180 / PI);
		} else if ((x < 0) && (y > 0)) {
			return (int)-(Math.atan(x2 / y2) * 180 / PI) + 180;
		} else if ((x > 0) && (y > 0)) {
			return (int)-(Math.atan(x2 / y2) * 180 / PI) + 180;
		} else if (x == 0 && y > 0) {
			return 180;
		} else if ((x == 0) && (y < 0)) {
			return 0;
		} else if ((x < 0) && (y == 0)) {
			return -90;
		} else if ((x > 0) && (y == 0)) {
			return 90;
		} else {
			return 0;
		}
	}
	// Functions that takes a vector x,y and converts it to degrees, clockwise. Return degrees
	public static int vectorToDegrees(int x, int y, int len) {
		
		double x2 = x; double y2 = y;
		
		if ((x < 0) && (y < 0)) {
			return (int)-(Math.atan(x2 / y2) * 180 / PI);
		} else if ((x > 0) && (y < 0)) {
			return (int)-(Math.atan(x2 / y2) * 180 / PI);
		} else if ((x < 0) && (y > 0)) {
			return (int)-(Math.atan(x2 / y2) * 180 / PI) + 180;
		} else if ((x > 0) && (y > 0)) {
			return (int)-(Math.atan(x2 / y2) * 180 / PI) + 180;
		} else if (x == 0 && y > 0) {
			return 180;
		} else if ((x == 0) && (y < 0)) {
			return 0;
		} else if ((x < 0) && (y == 0)) {
			return -90;
		} else if ((x > 0) && (y == 0)) {
			return 90;
		} else {
			return 0;
		}
	}
	
	// Returns the step (-span, span or 0) that turns "from" towards "to"
	public static float getClosestRotation(float from, float to, float span) {
		
		// Save the difference between from & to
		tmp = from - to;

		// Regulize
		tmp = fixRotation(tmp);
		
		// Differences within ±span give 0, so turning stops short instead of overshooting. After
		// fixRotation a difference of exactly 180 also gives 0. From 0 to 90 with span 5 returns
		// 5.
		if (tmp > span && tmp<180) { // ACTUAL OVERSHOT IT ==> Subtract span
			return -span;
		} else if (tmp < -span && tmp>=-180) {
			return span;
		} else {
			return 0;
		}
	}

	/**
	 * Steps currentRot by at most speed toward the target, truncated to int. From 0, aiming right
	 * (90) with speed 5, it returns 5.
	 */
	public static int aimAt(int speed, int currentRot, int fromX, int fromY, int toX, int toY) {
		
		// SIMPLE AIMER CALCULATOR, TRIES TO AIM A ROTATING OBJECT AT A PLACE.
		int aim = vectorToDegrees(toX - fromX, toY - fromY);
		
		return (int)(currentRot + getClosestRotation(currentRot,aim,speed));
	}
	
	// Regulize a degree so that it fits +-180 degrees.
	public static float fixRotation (float rot) {
		// Wraps once each way, so only inputs within ±540 end in ±180: 350 gives -10, 600 gives
		// 240.
		if(rot>180 ) {
			rot -= 360;
		}
		if (rot<-180) {
			rot += 360;
		}
		return rot;
	}

}
