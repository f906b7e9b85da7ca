package com.elrivia.util;

/**
 * Collision box given by an offset (m_x, m_y) from the object position and
 * a half width and half height (m_w, m_h) around that point.
 */

public class Collision {

	public int m_x, m_y, m_w, m_h, m_bw, m_bh;

	public void set(int x, int y, int w, int h, int bw, int bh) {
		m_x = x;
		m_y = y;
		m_w = w;
		m_h = h;
		m_bw = bw;
		m_bh = bh;
	}

	int tmpcx;
	int tmpcy;
	int tmpax;
	int tmpay;
	
	// cx and cy position the other box c, ax and ay position this box.
	public boolean overlaps(int cx, int cy, Collision c,int ax, int ay) {
		// Positions are shifted >>5 before the box offsets are added.
		tmpcx = c.m_x+(cx>>5);
		tmpcy = c.m_y+(cy>>5);
		tmpax = m_x+(ax>>5);
		tmpay = m_y+(ay>>5);
		// Touching edges count: two boxes with m_w 5 whose centres are 10 apart overlap.
		if(tmpcx + c.m_w >= tmpax - m_w && tmpcx - c.m_w <= tmpax + m_w) {
			if(tmpcy + c.m_h >= tmpay - m_h && tmpcy - c.m_h <= tmpay + m_h) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
