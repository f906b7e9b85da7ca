/*
 * Draws upper-cased text from one font texture laid out as a character grid, and measures text
 * with the same advance rules so getWidth matches what drawText covers. init must run before any
 * drawing.
 */
package com.elrivia.engine;

import com.elrivia.util.Texture;

import org.lwjgl.opengl.GL11;

public class GameFont {
	static Animation font;
	static int tmp;
	static String tmpt;
	/**
	 * Glyph widths: A to Z sit at indexes 0 to 25 and digits 0 to 9 at 26 to 35; getSpacing adds
	 * one pixel to each.
	 */
	static int[] spacing = {12,12,11,12,10,10,10,13,6,9,13,10,13,11,13,11,13,13,10,11,11,11,16,11,12,9,10,6,9,9,10,9,9,9,10,10};
	
	public static void init() {
		font = new Animation();
		font.loadSingleFrame( "font/font.tga" );
	}
	
	public static int getWidth( String text ) {
		int xx = 0;
		tmpt = text.toUpperCase();
		for( int i = 0; i < text.length(); i++ ) {
			if( tmpt.charAt( i ) != ' ' ) {
				xx += getSpacing( tmpt.charAt( i ) );
			} else xx += 4;
		}
		
		return xx;
	}
	
	public static void drawText( String text, int x, int y, boolean shadowed ) {
		GL11.glBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
		// The shadow pass draws the same text in translucent black 2 pixels down and right. It
		// then sets the colour to opaque white, which stays in effect after the call.
		if( shadowed ) {
			GL11.glColor4f( 0.0f, 0.0f, 0.0f, 0.9f );
			drawText( text, x+2, y+2, false );
			GL11.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f);
		}
		int xx = x;
		tmpt = text.toUpperCase();
		for( int i = 0; i < text.length(); i++ ) {
			if( tmpt.charAt( i ) != ' ' ) {
				drawCharacter( tmpt.charAt( i ), xx, y );
				xx += getSpacing( tmpt.charAt( i ) );
			} else xx += 4;
		}
	}

	public static int getSpacing( char c ) {
		int x = 0;
		tmp = c;
		// Any character other than A-Z or 0-9 takes the width of A, while drawCharacter draws
		// nothing for it.
		if( tmp >= 'A' && tmp <= 'P' ) {
			x = tmp-'A';
		} else if( tmp >= 'Q' && tmp <= 'Z' ) {
			x = tmp-'Q'+16;
		} else if( tmp >= '0' && tmp <= '9' ) {
			x = tmp-'0'+26;
		}
		
		return spacing[x]+1;
	}
	
	public static void drawCharacter( char c, int x, int y ) {
		tmp = c;
		if( tmp >= 'A' && tmp <= 'P' ) {
			Texture.drawfontChar( x, y, 16, 16, font.getFrame(0), tmp-'A', 0 );	
		} else if( tmp >= 'Q' && tmp <= 'Z' ) {
			Texture.drawfontChar( x, y, 16, 16, font.getFrame(0), tmp-'Q', 1 );	
		} else if( tmp >= '0' && tmp <= '9' ) {
			Texture.drawfontChar( x, y, 16, 16, font.getFrame(0), tmp-'0', 2 );	
		}
	}
}
