/*
 * Exposes a RecyclerView's scroll offset, scrollable range, data state and touch handling to a
 * ScrollIndicator. updateScroll copies the values into the indicator and posts a ScrollUpdater
 * that redraws the list's item decorations later.
 */
package com.prisario.music.util;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public final class RecyclerScrollHelper {
	 /**
	  * Package-private so ScrollUpdater can reach the list.
	  */
	 RecyclerView recyclerView;
    private ScrollIndicator indicator;

	public RecyclerScrollHelper(RecyclerView recyclerView, ScrollIndicator indicator) {
		this.recyclerView = recyclerView;
		this.indicator = indicator;
	}
 
	public final int getScrollOffset(boolean vertical) {
		return vertical ? recyclerView.computeVerticalScrollOffset() : recyclerView.computeHorizontalScrollOffset();
	}
	
	public final void updateScroll(int offset, int range) {
		// With no indicator nothing is stored and no redraw is posted.
		if (indicator != null) {
			indicator.setOffset(offset);
			indicator.setRange(range);
			recyclerView.post(new ScrollUpdater(this));
		}
	}
		
	public final boolean hasData() {
		return recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() != 0;
	}
	
	public final boolean interceptTouch(MotionEvent motionEvent) {
		return recyclerView.onInterceptTouchEvent(motionEvent);
	}
	
	public final int getScrollRange(boolean vertical) {
		// The range is the content length minus the visible size, the largest offset reachable:
		// 3000 px of content in a list 1000 px tall gives 2000.
		return vertical ? recyclerView.computeVerticalScrollRange() - recyclerView.getHeight() : recyclerView.computeHorizontalScrollRange() - recyclerView.getWidth();
	}
	
	public final boolean handleTouch(MotionEvent motionEvent) {
		return recyclerView.onTouchEvent(motionEvent);
	}
	
}
