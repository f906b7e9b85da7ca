/*
 * Immediate-mode OpenGL helpers for a 2D view. load turns a TGA file into a texture name. The draw
 * methods bind a texture name and emit one textured quad, and most of them wrap their transforms
 * in glPushMatrix and glPopMatrix so the caller's matrix is restored. The line, square and bar
 * helpers switch texturing off to draw flat colour, then switch it back on and reset the colour to
 * white, leaving texturing on no matter how it was set before.
 */
package com.elrivia.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;

public class Texture {

	public static final int NORMAL = 0; // Normal alpha blending.
	public static final int ADD = 1; // Add blending.
	public static final int SUB = 2; // Sub blending.
	public static final int WHITE = 3;
	
	/**
	 * Each load replaces this with a fresh one-int buffer that receives the generated texture
	 * name.
	 */
	static IntBuffer textures;
	static IntBuffer textureWidth;
	static IntBuffer textureHeight;
	
	/**
	 * Indexed by TGA.getLastPixelFormat(): 0 selects RGB and 1 selects RGBA.
	 */
	static int formats[] = {GL11.GL_RGB, GL11.GL_RGBA};
		
	
	public static int load( String filename )
	{
		ByteBuffer temp = ByteBuffer.allocateDirect(4);
	    temp.order(ByteOrder.nativeOrder());
	    textures = temp.asIntBuffer();
		// The image size and format are read from TGA's static fields further down, so no other
		// TGA.load may run between this call and the upload.
		ByteBuffer imageBytes = TGA.load( filename );
		
        /* Generate an OpenGL texture */
        GL11.glGenTextures(textures);
        
        /* Bind it to the OpenGL render context */
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, textures.get(0));
        
        /* Configure the OpenGL texture. */
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);

        /* Upload the image data to the texture. */
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, formats[TGA.getLastPixelFormat()], TGA.getLastWidth(), TGA.getLastHeight(), 0, formats[TGA.getLastPixelFormat()], GL11.GL_UNSIGNED_BYTE, imageBytes);

		/* Return the index to the bound texture. */
        return textures.get(0);
	}
	
	/* Draw texture on this XY position. x = upper left, y = upper left, width, height, texture index. */
	public static void draw( int x, int y, int width, int height, int texture )
    {
    	// Texture coordinate (0,0) goes on vertex (0,0), which is the top-left corner at (x,y).
    	// This relies on the rows loaded top-down and on a y-down projection.
    	GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
    	GL11.glPushMatrix();
    	GL11.glTranslatef(x,y,0);
     	GL11.glBegin(GL11.GL_QUADS);
     	GL11.glTexCoord2f(0.0f,0.0f);	GL11.glVertex2i(0, 0);
         GL11.glTexCoord2f(1.0f,0.0f);	GL11.glVertex2i(width, 0);
         GL11.glTexCoord2f(1.0f,1.0f);	GL11.glVertex2i(width, height);
         GL11.glTexCoord2f(0.0f,1.0f);	GL11.glVertex2i(0, height);
    	GL11.glEnd();
    	GL11.glPopMatrix();
    }
	
	/* Draw texture mirrored on the Y axis at this XY position. width, height, texture index. */
	public static void drawFlipY( int x, int y, int width, int height, int texture )
    {
    	GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
    	GL11.glPushMatrix();
    	GL11.glTranslatef(x,y,0);
    	// Negating Y mirrors the quad about the line through y, so it extends from y toward
    	// smaller Y values.
    	GL11.glScalef(1,-1,1);
     	GL11.glBegin(GL11.GL_QUADS);
     	GL11.glTexCoord2f(0.0f,0.0f);	GL11.glVertex2i(0, 0);
         GL11.glTexCoord2f(1.0f,0.0f);	GL11.glVertex2i(width, 0);
         GL11.glTexCoord2f(1.0f,1.0f);	GL11.glVertex2i(width, height);
         GL11.glTexCoord2f(0.0f,1.0f);	GL11.glVertex2i(0, height);
    	GL11.glEnd();
    	GL11.glPopMatrix();
    }
	
	public static void drawWithPivot( int x, int y, int width, int height, int rotation, int texture, int pivotX, int pivotY, float alpha )
	{
		// This colour is not reset afterward, so the alpha stays in effect for later textured
		// draws.
		GL11.glColor4f(1f,1f,1f,alpha); // Set alpha.
    	GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture); // Bind the texture.
    	GL11.glPushMatrix();
    	GL11.glTranslatef(x,y,0);
    	GL11.glRotatef(rotation, 0f, 0f, 1f); // Rotation.
    	// Integer halves are used. For example, width=33 and pivotX=0 shift the quad by -16, then
    	// rotation turns it about (x,y).
    	GL11.glTranslatef(-(width/2)-pivotX, -(height/2)-pivotY, 0f); // Move it so the center of the texture, offset by the pivot, is at x,y.
     	GL11.glBegin(GL11.GL_QUADS);
     	GL11.glTexCoord2f(0.0f,0.0f);	GL11.glVertex2i(0, 0);
         GL11.glTexCoord2f(1.0f,0.0f);	GL11.glVertex2i(width, 0);
         GL11.glTexCoord2f(1.0f,1.0f);	GL11.glVertex2i(width, height);
         GL11.glTexCoord2f(0.0f,1.0f);	GL11.glVertex2i(0, height);
    	GL11.glEnd();
    	GL11.glPopMatrix();
	}
	
	public static void drawWithPivotScaled( int x, int y, int width, int height, int rotation, int texture, int pivotX, int pivotY, float scale )
	{
    	GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture); // Bind the texture.
    	GL11.glPushMatrix();
    	GL11.glTranslatef(x,y,0);
    	// Scaling is applied before the rotate and the offset, so the pivot offset is scaled too.
    	GL11.glScalef(scale, scale, 1); // Scale.
    	GL11.glRotatef(rotation, 0f, 0f, 1f); // Rotation.
    	GL11.glTranslatef(-(width/2)-pivotX, -(height/2)-pivotY, 0f); // Move it so the center of the texture, offset by the pivot, is at x,y.
     	GL11.glBegin(GL11.GL_QUADS);
     	GL11.glTexCoord2f(0.0f,0.0f);	GL11.glVertex2i(0, 0);
         GL11.glTexCoord2f(1.0f,0.0f);	GL11.glVertex2i(width, 0);
         GL11.glTexCoord2f(1.0f,1.0f);	GL11.glVertex2i(width, height);
         GL11.glTexCoord2f(0.0f,1.0f);	GL11.glVertex2i(0, height);
    	GL11.glEnd();
    	GL11.glPopMatrix();
	}
	
	public static void drawLine( int x1, int y1, int x2, int y2 )
	{
		GL11.glPushMatrix();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(0.0f, 1.0f, 0.0f);
	   	// A 1-unit-tall quad stands in for a line. It runs from (x1,y1) to (x2,y2), with both ends
	   	// extended by 1 in Y.
	   	GL11.glBegin(GL11.GL_QUADS);
	   	GL11.glVertex3i(x1, y1, 0);
	    GL11.glVertex3i(x2, y2, 0);
	    GL11.glVertex3i(x2, y2+1, 0);
	    GL11.glVertex3i(x1, y1+1, 0);
	   	GL11.glEnd();
	   	GL11.glPopMatrix();
	   	GL11.glEnable(GL11.GL_TEXTURE_2D);
	   	GL11.glColor3f(1.0f, 1.0f, 1.0f);
	}
	
	public static void drawLineWithRotation( int x1, int y1, int rot )
	{
		GL11.glPushMatrix();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(1.0f, 1.0f, 0.0f);
		GL11.glTranslatef(x1, y1, 0);
	    GL11.glRotatef(rot, 0f, 0f, 1f); // Rotation.
	   	GL11.glBegin(GL11.GL_QUADS);
	   	GL11.glVertex3i(0, 0, 0);
	    // A fixed 40-unit bar rotated by rot degrees about (x1,y1).
	    GL11.glVertex3i(40, 0, 0);
	    GL11.glVertex3i(40, 1, 0);
	    GL11.glVertex3i(0, 1, 0);
	   	GL11.glEnd();
	   	GL11.glPopMatrix();
	   	GL11.glEnable(GL11.GL_TEXTURE_2D);
	   	GL11.glColor3f(1.0f, 1.0f, 1.0f);
	}
	
	public static void drawLineWithRotation( int x1, int y1, int len, int rot )
	{
		GL11.glPushMatrix();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(1.0f, 1.0f, 0.0f);
		GL11.glTranslatef(x1, y1, 0);
	    GL11.glRotatef(rot, 0f, 0f, 1f); // Rotation.
	   	GL11.glBegin(GL11.GL_QUADS);
	   	GL11.glVertex3i(0, 0, 0);
	    GL11.glVertex3i(len, 0, 0);
	    GL11.glVertex3i(len, 1, 0);
	    GL11.glVertex3i(0, 1, 0);
	   	GL11.glEnd();
	   	GL11.glPopMatrix();
	   	GL11.glEnable(GL11.GL_TEXTURE_2D);
	   	GL11.glColor3f(1.0f, 1.0f, 1.0f);
	}
	
	// Draws two lines meeting at a tip; direction is -1 to -4.
	public static void drawArrow( int x, int y, int direction )
	{
		if( direction == -1 )
		{
			// Both 15-unit strokes start at the same tip point and differ by 90 degrees, so they
			// form a V. The other branches move the tip to another side of a box about 14 units
			// wide. Any other value draws nothing.
			drawLineWithRotation(x+1, y+7, 15, -45);
			drawLineWithRotation(x+1, y+7, 15, 45);
		}
		else if( direction == -2 )
		{
			drawLineWithRotation(x+13, y+7, 15, -135);
			drawLineWithRotation(x+13, y+7, 15, 135);
		}
		else if( direction == -3 )
		{
			drawLineWithRotation(x+7, y+1, 15, 45);
			drawLineWithRotation(x+7, y+1, 15, 135);
		}
		else if( direction == -4 )
		{
			drawLineWithRotation(x+7, y+13, 15, -45);
			drawLineWithRotation(x+7, y+13, 15, -135);
		}
	}

	/**
	 * The top-left texture coordinate of the glyph cell last drawn by drawfontChar.
	 */
	static float cx, cy; // Character pos on the texture.
	
	// This function will draw character with width and height, selected with chx and chy on the texture map.
	public static void drawfontChar( int x, int y, int width, int height, int texture, int chx, int chy )
    {
		GL11.glEnable(GL11.GL_TEXTURE_2D);
				
		// Calculate the position.
		cx = 0.0625f*chx;
		cy = 0.0625f*chy;
		
    	GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
    	GL11.glPushMatrix();
    	GL11.glTranslatef(x,y,0);
     	GL11.glBegin(GL11.GL_QUADS);
     	GL11.glTexCoord2f(cx,cy); 		 GL11.glVertex2i(0, 0);
     	GL11.glTexCoord2f(cx+cw,cy);	 GL11.glVertex2i(width, 0);
     	GL11.glTexCoord2f(cx+cw,cy+cw);	 GL11.glVertex2i(width, height);
     	GL11.glTexCoord2f(cx,cy+cw);	 GL11.glVertex2i(0, height);
    	GL11.glEnd();
    	GL11.glPopMatrix();
    }
	
	/**
	 * Static fields are set when the class is initialised, before any method runs, so declaring
	 * this after drawfontChar is harmless.
	 */
	static float cw = 1f/16f; // 16 characters per row and column.
	
	public static void drawSquare( int x1, int y1, int size, float r, float g, float b )
	{
		GL11.glPushMatrix();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		// The alpha is fixed at 0.5. The overload below takes alpha as a parameter.
		GL11.glColor4f(r, g, b, 0.5f);
	   	GL11.glBegin(GL11.GL_QUADS);
	   	GL11.glVertex3i(x1, y1, 0);
	    GL11.glVertex3i(x1+size, y1, 0);
	    GL11.glVertex3i(x1+size, y1+size, 0);
	    GL11.glVertex3i(x1, y1+size, 0);
	   	GL11.glEnd();
	   	GL11.glPopMatrix();
	   	GL11.glEnable(GL11.GL_TEXTURE_2D);
	   	GL11.glColor3f(1.0f, 1.0f, 1.0f);
	}
	
	public static void drawSquare( int x1, int y1, int w, int h, float r, float g, float b, float alpha )
	{
		GL11.glPushMatrix();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor4f(r, g, b, alpha);
	   	GL11.glBegin(GL11.GL_QUADS);
	   	GL11.glVertex3i(x1, y1, 0);
	    GL11.glVertex3i(x1+w, y1, 0);
	    GL11.glVertex3i(x1+w, y1+h, 0);
	    GL11.glVertex3i(x1, y1+h, 0);
	   	GL11.glEnd();
	   	GL11.glPopMatrix();
	   	GL11.glEnable(GL11.GL_TEXTURE_2D);
	   	GL11.glColor3f(1.0f, 1.0f, 1.0f);
	}
	
	static int ssNumber = 0;
	public static void screenShot()
	{
		// 640*480*3 bytes of tightly packed RGB.
		ByteBuffer temp = ByteBuffer.allocateDirect(640 * 480 * 3);
        temp.order(ByteOrder.nativeOrder());
        
		// glReadPixels starts at the bottom-left of the framebuffer, so the rows are already in
		// the bottom-up order that TGA.save writes.
		GL11.glReadPixels( 0, 0, 480, 640, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, temp);
		
		// Files are named ss/ss0.tga, ss/ss1.tga and so on. The counter is kept in memory only, so
		// it restarts at 0 each run.
		TGA.save( temp, new StringBuffer("ss/ss").append(ssNumber).append(".tga").toString(), 480, 640, 3 );
		ssNumber++;
	}
	
	public static void drawEnergyBar( int ene, int max, int x, int y )
	{
		int w = ene;
		int h = 16; // The height is always 16.
		// Color step per segment.
		float colorStep = 1f / ((float)max/16f);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	   	GL11.glPushMatrix();
	   	// Draw bar / Background first.
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glColor4f(0.0f,0.0f,0.0f,0.5f); // Color
		GL11.glVertex3i(x-1,y-1,0);
		// The backdrop is max units wide plus a 1-unit border on each side.
		GL11.glVertex3i(x+max,y-1,0);
		GL11.glVertex3i(x+max,y+h+1,0);
		GL11.glVertex3i(x-1,y+h+1,0);
		GL11.glEnd();
		GL11.glPopMatrix();
	   	// Draw energy bar.
	   	for( int i=0; i<ene; i++ )
	   	{
	   		GL11.glPushMatrix();
	   		// Each unit of ene draws a segment 15 units wide, placed 16 units apart, which leaves
	   		// a 1-unit gap between segments.
	   		GL11.glTranslatef(i*16,0,0);
	   		GL11.glBegin(GL11.GL_QUADS);
			GL11.glColor4f(1.0f,i*colorStep,0.0f,0.8f); // Color
			GL11.glVertex3i(x, y, 0);
		    GL11.glVertex3i(x+15, y, 0);
		    GL11.glVertex3i(x+15, y+h, 0);
		    GL11.glVertex3i(x, y+h, 0);
			GL11.glEnd();
			GL11.glPopMatrix();
	   	}
	   	GL11.glEnable(GL11.GL_TEXTURE_2D);
	   	GL11.glColor3f(1.0f, 1.0f, 1.0f);
	}
}
