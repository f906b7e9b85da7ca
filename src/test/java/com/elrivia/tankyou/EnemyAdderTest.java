/*
 * Exercises EnemyAdder's static list with no game running. A new EnemyAdder empties it, entries
 * are added out of frame order, and the first five frame numbers show the sort, the -1 end marker
 * and the shift left after a removal. frameCounter is set before removing because the index left
 * after a removal is measured against it.
 */
package com.elrivia.tankyou;

import static org.junit.jupiter.api.Assertions.*;

import com.elrivia.engine.MoveableObject;

import org.junit.jupiter.api.Test;

/** The spawn list's rules: kept in frame order, entries found and removed, the index after them. */
public class EnemyAdderTest {
	static int[] frames() {
		int[] f = new int[5];
		for(int i = 0; i < f.length; i++)
			f[i] = EnemyAdder.adderList[i].m_frameNumber;
		return f;
	}

	@Test
	void entriesGoInFrameOrderWithNoneLost() {
		new EnemyAdder();
		TankYou.frameCounter = 0;
		EnemyAdder.addToAdderList(9, 20, 100, 100, 0);
		EnemyAdder.addToAdderList(12, 21, 200, 200, 0);
		EnemyAdder.addToAdderList(7, 30, 300, 300, 0);
		EnemyAdder.addToAdderList(9, 31, 400, 400, 0);
		assertArrayEquals(new int[] {7, 9, 9, 12, -1}, frames());
		// The second frame-9 entry sits after the first, so equal frames keep the order they were
		// added in.
		assertEquals(31, EnemyAdder.adderList[2].m_object, "after the entries of its own frame");
	}

	@Test
	void removingFindsTheEntryByFrameAndStartAndMovesTheIndexPastEarlierFrames() {
		new EnemyAdder();
		TankYou.frameCounter = 0;
		EnemyAdder.addToAdderList(5, 20, 100, 100, 0);
		EnemyAdder.addToAdderList(5, 20, 200, 100, 0);
		EnemyAdder.addToAdderList(9, 20, 100, 100, 0);
		EnemyAdder.addToAdderList(12, 20, 100, 100, 0);
		MoveableObject o = new MoveableObject();
		o.initObject(200, 100, 0);
		o.setCreatorListFrame(9);
		TankYou.frameCounter = 5;
		// The only entry starting at (200, 100) is at frame 5, so nothing is removed and the list
		// is unchanged.
		assertFalse(EnemyAdder.removeFromAdderList(o), "no entry at frame 9 starts there");
		assertArrayEquals(new int[] {5, 5, 9, 12, -1}, frames());
		o.setCreatorListFrame(5);
		assertTrue(EnemyAdder.removeFromAdderList(o));
		assertArrayEquals(new int[] {5, 9, 12, -1, -1}, frames());
		assertEquals(100, EnemyAdder.adderList[0].m_x);
		// With frameCounter at 5, the index passes the frame-5 entry left in slot 0 and rests on
		// slot 1.
		assertEquals(1, EnemyAdder.currentAdderListIndex, "the next spawn is frame 9's");
	}
}
