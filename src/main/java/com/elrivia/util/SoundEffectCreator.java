/*
 * Plays short WAV sound effects through OpenAL, with a window-driven test harness in main.
 * Constructing an instance creates the OpenAL context and fills the static name buffers with 20
 * buffers and 16 sources, so it must come before the static loadSample, playSample or stopAll are
 * used. loadSample uploads a file into one numbered buffer and records its priority. playSample
 * then takes a source from getPosition, which walks the sources round-robin and may stop one that
 * is still playing.
 */
package com.elrivia.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.util.WaveData;

public class SoundEffectCreator {

    // TEST HARNESS
	public static void main(String[] args)
	{
		try
		{
			Display.setTitle("sd");
			DisplayMode dm = new DisplayMode(480,640);
			Display.setDisplayMode(dm);
			Display.create();	

			SoundEffectCreator sound;
			sound = new SoundEffectCreator();
			sound.loadSample("sfx/main_skott.wav",0,0);
			sound.playSample(0,0,0,0,0);
			boolean done = false;
			
			// main loop
			while(!done)
			{
				Display.update();

				if (Display.isCloseRequested()) 
				{
						done = true;
				}
				else if (Display.isActive())
				{		
					if (Keyboard.isKeyDown(Keyboard.KEY_ESCAPE)) {			
						done = true;
					}
					if (Keyboard.isKeyDown(Keyboard.KEY_Z)) {			
						sound.playSample(0,0,0,0,0);
					}

					// Sleeping 100 ms each active frame limits how often a held Z restarts the
					// sample.
					try { Thread.sleep(100); } catch (Exception e) {}
				}
			}
			cleanup();	
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			Sys.alert("Sound FX", "Fatality! Sound FX Wins!");
			cleanup();
		}
	}	
	
	/**
	 * Sample numbers index both this and bufferPriority, so valid numbers are 0 to 19.
	 */
	static IntBuffer buffer = BufferUtils.createIntBuffer(20);
	static int bufferPriority[] = new int[20];
	/**
	 * The IntBuffer's position doubles as the round-robin cursor for getPosition, and
	 * sourcePriority holds the priority of whatever each source last played.
	 */
	static IntBuffer source = BufferUtils.createIntBuffer(16);
	static int sourcePriority[] = new int[16];
	
	static FloatBuffer sourcePos = ByteBuffer.allocateDirect(3*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	static FloatBuffer sourceVel = ByteBuffer.allocateDirect(3*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	
	FloatBuffer listenerPos = ByteBuffer.allocateDirect(3*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	FloatBuffer listenerVel = ByteBuffer.allocateDirect(3*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	FloatBuffer listenerOri = ByteBuffer.allocateDirect(6*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	
	static int sourceIndex = 0;
	public SoundEffectCreator()
	{
		sourcePos.put(new float[] { 0.0f, 0.0f, 0.0f }).flip();
		sourceVel.put(new float[] { 0.0f, 0.0f, 0.0f }).flip();
		listenerPos.put(new float[] { 0.0f, 0.0f, 0.0f });
		listenerPos.flip();
		listenerVel.put(new float[] { 0.0f, 0.0f, 0.0f });
		listenerVel.flip();
		listenerOri.put(new float[] { 0.0f, 0.0f, -1.0f,  0.0f, 1.0f, 0.0f });
		listenerOri.flip();
			
		 // Initialization 
        try {
            AL.create();
        } catch (LWJGLException le) {
            le.printStackTrace();
            // If the context cannot be created, the constructor returns before any buffers or
            // sources are generated.
            return;
        } 
        // Reading the error here clears any pending one, so the checks after generating reflect
        // only those calls.
        AL10.alGetError();
        
        AL10.alListener(AL10.AL_POSITION,    listenerPos);
        AL10.alListener(AL10.AL_VELOCITY,    listenerVel);
        AL10.alListener(AL10.AL_ORIENTATION, listenerOri);
		
        // Generate Buffers
        AL10.alGenBuffers(buffer);
        int error = AL10.alGetError();
        if (error != AL10.AL_NO_ERROR) 
            System.out.println("Error Generating Buffers. " + error);

        // Generate Sources
        AL10.alGenSources(source);
        error = AL10.alGetError();
        if (error != AL10.AL_NO_ERROR) 
            System.out.println("Error Generating sources. " + error);
	}
		
	public static void loadSample(String filename, int number, int priority)
	{
		// The priority is recorded only when the upload reports success.
		if(loadFile(filename,number)==0) System.out.println("Error Loading WAVE file: " + filename);
		else bufferPriority[number] = priority; 
	}
	/**
	 * Advances the cursor one slot, wrapping 15 to 0, and takes that source if it is stopped or
	 * its priority is at most the new sample's, stopping it first; otherwise it probes up to 16
	 * more slots and gives -1. Example: a source holding priority 3 rejects a priority 2 sample
	 * but is reused for a priority 3 one.
	 */
	static int getPosition(int number) {
		int counter = 0;
		int position = source.position();
		if(position == 15) position = 0;
		else position++;
		source.position(position);
		int state = AL10.alGetSourcei(source.get(position),AL10.AL_SOURCE_STATE);
		if(state == AL10.AL_STOPPED) return position;
		if(sourcePriority[position] <= bufferPriority[number]) {
			AL10.alSourceStop(source.get(position));
		}
		else { // Try to find one in the queue
			for(;counter < 16;counter++) {
				// Move to index
				position = source.position();
				if(position == 15) position = 0;
				else position++;
				source.position(position);
				state = AL10.alGetSourcei(source.get(position),AL10.AL_SOURCE_STATE);
				if(state == AL10.AL_STOPPED || sourcePriority[position] <= bufferPriority[number]) {
					AL10.alSourceStop(source.get(position));
					return position;
				}
			}
			return -1; // Can't play
		}
		return position;
	}
	
	public static void playSample(int number, float x, float y, int dx, int dy)
	{
		int position = getPosition(number);
		if(position == -1) return;
		// Tagging the source with this priority lets later requests decide whether they may cut it
		// off.
		sourcePriority[position] = bufferPriority[number];
	    AL10.alSourcei(source.get(position), AL10.AL_BUFFER,   buffer.get(number) );
	    AL10.alSourcef(source.get(position), AL10.AL_PITCH,    1.0f          );
	    AL10.alSourcef(source.get(position), AL10.AL_GAIN,     1.0f          );
	    AL10.alSource3f(source.get(position), AL10.AL_POSITION, x,y,1.0f      );
	    AL10.alSource3f(source.get(position), AL10.AL_VELOCITY, dx,dy,0.0f    );
        AL10.alSourcePlay(source.get(position));
	}
	// Public method to Stop all  sources from playing 
    public static void stopAll() { 
      // Only sources not already stopped get a stop call.
      for (int i = 0; i < 16; i++) { 
    	    int state = AL10.alGetSourcei(source.get(i),AL10.AL_SOURCE_STATE);
    	    if(state != AL10.AL_STOPPED) AL10.alSourceStop(source.get(i)); 
      } 
    } 
    
	void killALData()
	{
		AL10.alDeleteSources(source);
		AL10.alDeleteBuffers(buffer); 
	}
	private static void cleanup() {
		Display.destroy();  
		System.exit(0);  
	}

	
	public ShortBuffer generateWave() {
		int i;
		int frequency = 32000;
		float a = 0.0f;
		float b = 0.0f;
		float c = 0.0f;
		float d = 0.15f;
		float e = 0.1f;
		float f = 0.3f;
		short k,l,m;
		// 32000 bytes hold 16000 shorts, exactly the frequency>>1 iterations below, and each sine
		// scaled by 32000 stays within short range before averaging.
		ShortBuffer data = ByteBuffer.allocateDirect(frequency).order(ByteOrder.nativeOrder()).asShortBuffer();
		for(i=0;i<(frequency>>1);i++) {
			// Simple sine wave generator
			k = (short)(Math.sin(a) * frequency);
			l = (short)(Math.sin(b) * frequency);
			m = (short)(Math.sin(c) * frequency);
			data.put((short)((k + l + m)/3));
			a+=d;
			b+=0.05f;
			c+=0.01f;
			d-=Math.random();
		}
		data.flip();
		return data;
	}

	public static int loadFile(String filename, int number) {
		
		// A pending error from an earlier call makes the load fail at once, and reading it also
		// clears it.
		if(AL10.alGetError() != AL10.AL_NO_ERROR) return(0);
	
	    WaveData waveFile = WaveData.create(getWaveData(filename));
	    if(waveFile == null) return(0);
	    AL10.alBufferData(buffer.get(number), waveFile.format, waveFile.data, waveFile.samplerate);
	    // OpenAL has copied the samples into the buffer, so the decoded data can be released.
	    waveFile.dispose();
		
		if(AL10.alGetError() == AL10.AL_NO_ERROR) return(1);
		return(0);
	}

	public static InputStream getWaveData(String filename) {
		try {
			// Any failure to open the file is swallowed and reported to the caller as null.
			return new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));    
		} catch (Exception e) {}
		return null;
	}
}
