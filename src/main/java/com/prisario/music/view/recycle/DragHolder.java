/*
 * ItemTouchCallback calls onItemSelected from onSelectedChanged and onItemCleared from clearView.
 */
package com.prisario.music.view.recycle;

/**
 * A row that ItemTouchCallback lets the user drag; it is told when the drag starts and ends.
 */
public interface DragHolder {
	void onItemSelected();

	void onItemCleared();
}
