/*
 * Loads a 15 by 400 tile map from a binary file, with four layers of tile numbers and matching
 * property layers, plus one image per tile number the file lists. It draws a 15 by 21 window of
 * 32-pixel tiles, scrolled by a pixel offset. The constructor must load the map first, because
 * loadTileImages reads the tile list that loading fills.
 */
package com.elrivia.engine;

import com.elrivia.util.Texture;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

public class TileMaps {
	public final int LAYER_0 = 0;
	public final int LAYER_1 = 1;
	public final int LAYER_2 = 2;
	
	/**
	 * Tile numbers index m_tileImages directly, so each listed number must be below this.
	 */
	private final int MAX_TILES = 500;
	
	private Animation[] m_tileImages = new Animation[MAX_TILES];
	
	private int[][] m_layers;
	private int[][] m_layerProperties;
	
	/**
	 * Starts empty, so a failed load leaves no tile images to load.
	 */
	private int[] m_usedTiles = new int[0];
	
	public int m_width;
	public int m_height;
	
	public TileMaps( String filename  ) {
		loadTileMaps( filename );
		loadTileImages();
	}
	
	private void loadTileMaps( String filename ) {
		m_width = 15;
		m_height = 400;
		
		m_layers = new int[4][m_width*m_height];
		m_layerProperties = new int[4][m_width*m_height];
		
		// File layout, all big-endian ints: six skipped values, then a count and that many tile
		// numbers. Next come layers 0 to 2, properties 0 to 2, layer 3 and properties 3, each as
		// 400 rows of 15. A read error prints a message and keeps whatever was read so far.
		try( DataInputStream is = new DataInputStream( new BufferedInputStream( new FileInputStream( filename ) ) ) ) {
															   
			is.readInt();
			is.readInt();
			is.readInt();
			is.readInt();
			is.readInt();
			is.readInt();
			
			int usedTiles = is.readInt();
			m_usedTiles = new int[usedTiles];
			for( int i = 0; i < usedTiles; i++ ) {
				m_usedTiles[i] = is.readInt();
			}
			
			for( int y = 0; y < 400; y++ ) {
				for( int x = 0; x < 15; x++ ) {
					m_layers[0][x+y*15] = is.readInt();
				}
			}
			for( int y = 0; y < 400; y++ ) {
				for( int x = 0; x < 15; x++ ) {
					m_layers[1][x+y*15] = is.readInt();
				}
			}
			for( int y = 0; y < 400; y++ ) {
				for( int x = 0; x < 15; x++ ) {
					m_layers[2][x+y*15] = is.readInt();
				}
			}
			for( int y = 0; y < 400; y++ ) {
				for( int x = 0; x < 15; x++ ) {
					m_layerProperties[0][x+y*15] = is.readInt();
				}
			}
			for( int y = 0; y < 400; y++ ) {
				for( int x = 0; x < 15; x++ ) {
					m_layerProperties[1][x+y*15] = is.readInt();
				}
			}
			for( int y = 0; y < 400; y++ ) {
				for( int x = 0; x < 15; x++ ) {
					m_layerProperties[2][x+y*15] = is.readInt();
				}
			}
			for( int y = 0; y < 400; y++ ) {
				for( int x = 0; x < 15; x++ ) {
					m_layers[3][x+y*15] = is.readInt();
				}
			}
			for( int y = 0; y < 400; y++ ) {
				for( int x = 0; x < 15; x++ ) {
					m_layerProperties[3][x+y*15] = is.readInt();
				}
			}
			
			System.out.println( "TileMap loaded OK!" );
		} catch( Exception e ) {
			System.out.println( "TileMap error: "+e );
		}
	}
	
	private void loadTileImages() {
		int count = 0;
		for( int i = 0; i < m_usedTiles.length; i++ ) {
			m_tileImages[m_usedTiles[i]] = new Animation();
			m_tileImages[m_usedTiles[i]].loadSingleFrame( "tiles/tile"+m_usedTiles[i]+".tga" );
			count++;
		}
		
		System.out.println( "Tiles loaded: "+count );
	}
	
	public void draw( int layer, int positionX, int positionY  ) {
		int tile = 0;
		int tileProp = 0;
		int x = 0;
		int y = 0;
		try {
			for( y = 0; y < 21; y++ ) {
				for( x = 0; x < 15; x++ ) {
					// positionY/32 picks the first map row and positionY%32 the pixel scroll
					// inside it, so 100 starts at row 3, shifted up 4 pixels. Negative tile
					// numbers are left empty.
					tile = m_layers[layer][(x)+((y+(positionY/32))*m_width)];
					if( tile >= 0 ) {
						tileProp = m_layerProperties[layer][(x)+((y+(positionY/32))*m_width)];
						
						// property bit 2 marks a flipped tile
						if( (tileProp&2) == 2 ) {
							// The flipped draw places its y 32 pixels lower than the normal draw.
							Texture.drawFlipY( x*32, y*32-(positionY%32)+32, 32, 32, m_tileImages[tile].getFrame(0) );
						} else Texture.draw( x*32,y*32-(positionY%32), 32, 32, m_tileImages[tile].getFrame(0) );
					}
				}
			}
		} catch( Exception e ) {
			// Any exception, such as a read past the map end, stops the rest of this layer's draw
			// and prints the tile and cell that failed.
			System.out.println( "tile error: "+tile );
			System.out.println( "-x: "+x );
			System.out.println( "-y: "+y);
		}
	}
	
	/**
	 * Same as draw, but also covers the two rows above the top of the view, where the map has them.
	 */
	public void drawEditorMode( int layer, int positionX, int positionY  ) {
		int tile = 0;
		int tileProp = 0;
		int x = 0;
		int y = 0;
		try {
			// Starts up to two rows above the view but never before map row 0; for example,
			// positionY 32 starts at y -1.
			for( y = Math.max(-2, -(positionY/32)); y < 21; y++ ) {
				for( x = 0; x < 15; x++ ) {
					tile = m_layers[layer][(x)+((y+(positionY/32))*m_width)];
					if( tile >= 0 ) {
						tileProp = m_layerProperties[layer][(x)+((y+(positionY/32))*m_width)];
						
						if( (tileProp&2) == 2 ) {
							Texture.drawFlipY( x*32, y*32-(positionY%32)+32, 32, 32, m_tileImages[tile].getFrame(0) );
						} else Texture.draw( x*32,y*32-(positionY%32), 32, 32, m_tileImages[tile].getFrame(0) );
					}
				}
			}
		} catch( Exception e ) {
			System.out.println( "tile error: "+tile );
			System.out.println( "-x: "+x );
			System.out.println( "-y: "+y);
		}
	}
}
