/*
 * Schedules enemy spawns by frame in a fixed table of 1000 entries, kept in ascending frame order
 * and ended by the first entry whose frame is -1. currentAdderListIndex marks the next entry to
 * spawn; process and processNew move it forward, creating each object whose frame equals
 * TankYou.frameCounter. The editor inserts and removes entries and then realigns the index with
 * the frame counter. The table is saved and loaded as a count followed by every entry. The
 * constructor fills the static arrays, so it must run before any static method touches them.
 */
package com.elrivia.tankyou;

import com.elrivia.engine.EnemyAdderInit;
import com.elrivia.engine.MoveableObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class EnemyAdder {
			
	int m_counter = 0;
	static int currentAdderListIndex = 0;
	static EnemyAdderInit[] adderList = new EnemyAdderInit[1000];
	/**
	 * Scratch copy used by addToAdderList while shifting entries one slot later.
	 */
	static EnemyAdderInit[] adderListTmp = new EnemyAdderInit[1000];
	
	public EnemyAdder() {
		
		for(int i = 0;i<adderList.length;i++) {
			adderList[i] = new EnemyAdderInit();
			// Frame -1 marks the end, so a fresh table is empty.
			adderList[i].set(-1, 0, 0, 0, 0);
			
			adderListTmp[i] = new EnemyAdderInit();
			adderListTmp[i].set(-1, 0, 0, 0, 0);
		}
	}
	
    public void reset() {
        currentAdderListIndex = 0;
        m_counter = 0;
    }
    
	public static boolean removeFromAdderList(MoveableObject obj) {
	    int index = adderList.length;
		for(int i = 0;i<adderList.length;i++) {
		    // Entries match on start frame and position, and setting i to the length stops at the
		    // first match.
		    if(adderList[i].m_frameNumber == obj.m_startFrame && adderList[i].m_x == obj.m_startX && adderList[i].m_y == obj.m_startY) {
		        index = i;
		        i = adderList.length;
		    }
		}
		
		if(index == adderList.length) {
		    System.out.println("---------------------------");
		    System.out.println("failed to remove obj:");
		    System.out.println("frame: " + obj.m_startFrame);
		    System.out.println("x: " + obj.m_startX);
		    System.out.println("y: " + obj.m_startY);
		    System.out.println("---------------------------");
		    return false;
		}
		
		for(int i = index;i<adderList.length-1;i++) {		    
	        adderList[i].set(adderList[i+1]);
		}
		
		// Shifting changes which entry the index should point at, so it is recomputed from the
		// frame counter.
		EnemyAdder.resetCurrentListIndex();
		
		return true;
	}
	
	public static void resetCurrentListIndex() {
	    int frame = 0;
        
        currentAdderListIndex = -1;
	    // Stops on the first entry after the current frame or on the -1 marker. For example,
	    // frames 3, 5, 9, -1 with counter 5 leave the index at 2, so entries for the current frame
	    // count as already spawned.
	    while(frame <= TankYou.frameCounter && frame != -1) {
            frame = adderList[++currentAdderListIndex].m_frameNumber;
		}
	}
	
	public static void addToAdderList(int frame, int obj, int x, int y, int dir) {
		for(int i = 0;i<adderList.length;i++) {
		    if(adderList[i].m_frameNumber == -1) {
		    	adderList[i].set(frame, obj, x, y, dir);
		    	processNew();
		        return;
		    }
		    else if(adderList[i].m_frameNumber > frame) {
		        int k = i;
		        for(int j = i;j<adderList.length;j++) {
		            adderListTmp[j-i].set(adderList[j]);
		            if(adderList[j].m_frameNumber == -1) {
		                k = j;
		                j = adderList.length;
		            }
		        }
		        for(int l = i+1;l<=k+1;l++) {
		            adderList[l].set(adderListTmp[l-(i+1)]);
		        }
		        adderList[i].set(frame, obj, x, y, dir);
		        // processNew spawns the new entry at once when it sits at the index on the current
		        // frame. For example, adding 5 to 3, 5, 9, -1 at counter 5 lands at index 2, where
		        // the index already points.
		        processNew();
		        return;
		    }
		}
	}
	
	public static void save(String filename) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(filename))) {
            
            // The count is the full table length, unused slots included.
            out.writeInt(adderList.length);
            
		    for(int i = 0;i<adderList.length;i++)
		        adderList[i].write(out);
        }catch(Exception e) {
            System.out.println("Error saving enemy adder: " + e);
		}
	}
	
	public static void load(String filename) {
		// The index restarts at 0, the stored count is read and set aside, and exactly
		// adderList.length entries are read.
		currentAdderListIndex = 0;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)))) {
            in.readInt();

		    for(int i = 0;i<adderList.length;i++) {
		        adderList[i].read(in);
		    }
        }catch(Exception e) {
		}
	}
	
	public void process() {
		// Spawning waits on the same condition that starts scrolling in Background.update.
		if(!GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_active && TankYou.frameCounter < PlayerControl.liftOffTime)
			;
		else {
			// Repeats while the next entry's frame equals the counter, and the -1 marker ends the
			// run. For example, with frames 5, 5, 9 at counter 5 and the index at 0, two objects
			// spawn and the index stops at 2.
			for(int frame = TankYou.frameCounter;frame==TankYou.frameCounter;)  {
				if(adderList[currentAdderListIndex].m_frameNumber == frame){
					MoveableObject obj = GameHandler.getInstance().createObject(adderList[currentAdderListIndex].m_object, adderList[currentAdderListIndex].m_x, adderList[currentAdderListIndex].m_y, 1, 0, adderList[currentAdderListIndex].m_direction);
					if(obj != null)
						obj.setCreatorListFrame(adderList[currentAdderListIndex].m_frameNumber);
					else
						System.out.println("WTF!?");

					currentAdderListIndex++;
		        }
				frame = adderList[currentAdderListIndex].m_frameNumber;
			}
		}
	}
	
	/**
	 * Spawns like process but without the tank or lift-off check, so entries added in the editor
	 * appear even before lift-off. It logs the total every 100 spawns.
	 */
	public static void processNew() {
        {
            for(int frame = TankYou.frameCounter;frame==TankYou.frameCounter;)  {
                if(adderList[currentAdderListIndex].m_frameNumber == frame){
                    MoveableObject obj = GameHandler.getInstance().createObject(adderList[currentAdderListIndex].m_object, adderList[currentAdderListIndex].m_x, adderList[currentAdderListIndex].m_y, 1, 0, adderList[currentAdderListIndex].m_direction);
                    if(obj != null)
                        obj.setCreatorListFrame(adderList[currentAdderListIndex].m_frameNumber);

                    currentAdderListIndex++;
                    if(currentAdderListIndex % 100 == 0)
                        System.out.println("no_objs created: " + currentAdderListIndex);
                }
                frame = adderList[currentAdderListIndex].m_frameNumber;
            }
        }
    }
}
