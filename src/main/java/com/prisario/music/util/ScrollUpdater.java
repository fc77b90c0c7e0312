/*
 * Redraws the list's item decorations after a posted scroll update, and skips the call while
 * RecyclerView is computing a layout.
 */
package com.prisario.music.util;

final class ScrollUpdater implements Runnable {
	final RecyclerScrollHelper owner;

	ScrollUpdater(RecyclerScrollHelper helper) {
		owner = helper;
	}
	
	@Override
	public final void run() {
		if (!owner.recyclerView.isComputingLayout()) {
			owner.recyclerView.invalidateItemDecorations();
		}
	}
	
}
