/*
 * Positions arrive with headers subtracted: in a BaseAdapter2 with two headers, adapter rows 5 and
 * 6 arrive as 3 and 4.
 */
package com.prisario.music.view.recycle;

/**
 * Receives the drag moves of ItemTouchCallback as data positions (header rows of a BaseAdapter2 are
 * not counted). The listener swaps its two entries; ItemTouchCallback notifies the adapter itself.
 */
public interface ItemMoveListener {
	void onItemMove(int from, int to);
}
