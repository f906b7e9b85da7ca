/*
 * Reads and writes uncompressed true-colour TGA images. The loader returns pixels as a direct byte
 * buffer with rows from top to bottom in RGB or RGBA order. It records the size and channel layout
 * of the last file in static fields, which callers read right after a load. The two save methods
 * write the same 18-byte header and then BGR(A) pixels with rows from bottom to top.
 */
package com.elrivia.util;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TGA 
{
	/**
	 * Set by load and read through the getters. Each load overwrites them, so they describe only
	 * the most recent file.
	 */
	static int lastFormat = 0; // 0 = RGB, 1 = RGBA.
	static int lastWidth = 0;
	static int lastHeight = 0;
	
	// Args: RGB pixel buffer, filename, width, height, bytes per pixel (only written to the header; pixels are always rgb)
	static void save( ByteBuffer img, String filename, int w, int h, int bpp )
	{
		// The first 12 header bytes are zero except byte 2. Under the TGA format, 2 means an
		// uncompressed true-colour image.
		int TGAheader[] = new int[12];
		TGAheader[2] = 2;
		// Width and height are stored as 16-bit little-endian values. For example, w=640 gives
		// w1=128 and w2=2, which is 2*256+128.
		int w1 = w & 0xff;
		int w2 = (w >> 8) & 0xff;
		int h1 = h & 0xff;
		int h2 = (h >> 8) & 0xff;
		try( DataOutputStream out = new DataOutputStream(new FileOutputStream(filename)) )
		{
			for(int i=0;i<12;i++)
			{
				out.writeByte(TGAheader[i]);
			}
			
			out.writeByte( w1 );
			out.writeByte( w2 );
			out.writeByte( h1 );
			out.writeByte( h2 );
			
			out.writeByte( bpp*8 );
			// An image descriptor of 0 puts the origin at the bottom left, so readers expect the
			// first stored row to be the bottom one.
			out.writeByte( 0 );
	        
			// Consumes 3*w*h bytes from img's current position and advances it. Channels are
			// swapped from RGB to the BGR order that TGA stores.
			for( int y = 0; y < h; y++ )
			{
				for( int x = 0; x < w; x++ )
				{
					int r = img.get();
					int g = img.get();
					int b = img.get();
					out.writeByte( b );
					out.writeByte( g );
					out.writeByte( r );
				}
			}
	        return;
		} 
		catch ( Exception e )
		{
			System.out.println( "Error saving TGA file: "+filename );
		}
	}
	
	// Will de-flip the image!
	static void save( BufferedImage img, String filename, int w, int h, int bpp )
	{
		int TGAheader[] = new int[12];
		TGAheader[2] = 2;
		// The header is built the same way as in the ByteBuffer overload. writeByte keeps only the
		// low 8 bits, so w and w>>8 give the little-endian bytes.
		try( DataOutputStream out = new DataOutputStream(new FileOutputStream(filename)) )
		{
			for(int i=0;i<12;i++)
			{
				out.writeByte(TGAheader[i]);
			}
			
			out.writeByte( w );
			out.writeByte( w >> 8 );
			out.writeByte( h );
			out.writeByte( h >> 8 );
			
			out.writeByte( bpp*8 );
			out.writeByte( 0 );
	        
			for( int y = 0; y < h; y++ )
			{
				for( int x = 0; x < w; x++ )
				{
					// Reading row h-y-1 writes the bottom image row first, which matches the
					// bottom-left origin set in the header.
					int rgba = img.getRGB(x, h-y-1);
					// The shift sign-extends, but only the low 8 bits reach the file. A value of
					// 0xFF alpha still writes as 255.
					int a = rgba >> 24;
					int r = (rgba >> 16) & 0xff;
					int g = (rgba >> 8) & 0xff;
					int b = rgba & 0xff;
					
					out.writeByte( b );
					out.writeByte( g );
					out.writeByte( r );
					if( bpp == 4 )
						out.writeByte( a );
				}
			}
	        return ;
		} 
		catch ( Exception e )
		{
			System.out.println( "Error saving TGA file: "+filename );
		}
	}
	
	public static int getLastPixelFormat()
	{
		return lastFormat;
	}
	
	public static int getLastWidth()
	{
		return lastWidth;
	}

	public static int getLastHeight()
	{
		return lastHeight;
	}
	
	static ByteBuffer load( String filename )
	{
		ByteBuffer bb = null;
		lastFormat = 0;
		int TGAheader[] = new int[12];
		TGAheader[2] = 2;
		// These 6 bytes hold width low and high, height low and high, bits per pixel and the
		// descriptor.
		int header[] = new int[6];
		int width = 0;
		int height = 0;
		int bpp = 0;
		try( DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(filename))) )
		{
			for( int i = 0; i < 12; i++ )
			{
				TGAheader[i] = in.readUnsignedByte();
			}
			for( int i = 0; i < 6; i++ )
			{
				header[i] = in.readUnsignedByte();
			}
			
			width = header[1]*256+header[0];
			height = header[3]*256+header[2];
			lastWidth = width;
			lastHeight = height;
			
			// Sized for 4 bytes per pixel, so the scratch array fits either layout.
			byte[] tmpBuffer = new byte[width*height*4];
			
			
			// Any bit depth other than 24 is read as 32-bit BGRA.
			if( header[4] == 24 )
				bpp = 3;
			else
				bpp = 4;
			
			byte r;
			byte g;
			byte b;
			byte a;
			
			if( bpp == 3 )
			{
				// 24-bit
				bb = ByteBuffer.allocateDirect(width*height*3);
				bb.order(ByteOrder.nativeOrder());
				// File rows are stored bottom-up. Filling y from height-1 down to 0 places the
				// first file row last, which leaves tmpBuffer top-down.
				for(int y=height-1;y>=0;y--)
				{
					for(int x=0;x<width;x++)
					{
						b = (byte) in.readUnsignedByte();
						g = (byte) in.readUnsignedByte();
						r = (byte) in.readUnsignedByte();
						tmpBuffer[x*3+y*width*bpp+0] = r;
						tmpBuffer[x*3+y*width*bpp+1] = g;
						tmpBuffer[x*3+y*width*bpp+2] = b;
					}
				}
			}
			// 32-bits
			else
			{
				bb = ByteBuffer.allocateDirect(width*height*4);
				bb.order(ByteOrder.nativeOrder());
				for(int y=height-1;y>=0;y--)
				{
					for(int x=0;x<width;x++)
					{
						b = (byte) in.readUnsignedByte();
						g = (byte) in.readUnsignedByte();
						r = (byte) in.readUnsignedByte();
						a = (byte) in.readUnsignedByte();
						tmpBuffer[x*4+y*width*bpp+0] = r;
						tmpBuffer[x*4+y*width*bpp+1] = g;
						tmpBuffer[x*4+y*width*bpp+2] = b;
						tmpBuffer[x*4+y*width*bpp+3] = a;
					}
				}
				// Marks the result as RGBA so Texture can choose the matching OpenGL format.
				lastFormat = 1;
			}
			
			for( int y = 0; y < height; y++ )
			{
				for( int x = 0; x < width; x++ )
				{
					r = tmpBuffer[x*bpp+y*width*bpp+0];
					bb.put(r);
					g = tmpBuffer[x*bpp+y*width*bpp+1];
					bb.put(g);
					b = tmpBuffer[x*bpp+y*width*bpp+2];
					bb.put(b);
					if( bpp == 4 )
					{
						a = tmpBuffer[x*bpp+y*width*bpp+3];
						bb.put(a);
					}
				}
			}
			// Sets the limit to the bytes written and rewinds to 0, so the consumer reads the
			// whole image from the start.
			bb.flip();
		} 
		catch(Exception e)
		{
			// Any read or size error gives null. lastWidth and lastHeight may already hold the new
			// header values at this point.
			return null;
		}
		
		return bb;
	}
}
