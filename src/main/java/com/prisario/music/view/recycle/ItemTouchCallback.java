/*
 * Lets ItemTouchHelper reorder rows by drag while headers and other rows that are not DragHolder
 * stay fixed. Each accepted move is forwarded as a pair of data positions and then mirrored to the
 * adapter with notifyItemMoved calls that together express a swap. Drag start and end are passed
 * on to the row itself.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prisario.music.view.BaseAdapter2;

/**
 * Drag to reorder the DragHolder rows of a list (no swipe). Each move goes to the listener, or,
 * when it is null, to the adapter if that is an ItemMoveListener.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
	private final ItemMoveListener listener;
	/**
	 * Long-press dragging stays on until disableLongPressDrag is called.
	 */
	private boolean longPressDrag = true;

	public ItemTouchCallback(ItemMoveListener listener) {
		this.listener = listener;
	}

	/** Drags then start only through ItemTouchHelper.startDrag. */
	public void disableLongPressDrag() {
		longPressDrag = false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return longPressDrag;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		// Rows that are not DragHolder, such as headers, can't be picked up.
		if (!(holder instanceof DragHolder)) {
			return 0;
		}
		int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		// Grids can move in all four directions; plain lists only up and down.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			drag |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		}
		return makeMovementFlags(drag, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
		int from = holder.getAdapterPosition();
		int to = target.getAdapterPosition();
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		// Dropping onto a row that is not draggable is refused, as are positions the adapter does
		// not know yet.
		if (!(target instanceof DragHolder) || from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || adapter == null) {
			return false;
		}
		int headers = adapter instanceof BaseAdapter2 ? ((BaseAdapter2) adapter).getHeaderCount() : 0;
		// An explicit listener wins over an adapter that listens itself.
		ItemMoveListener moveListener = listener != null ? listener
				: adapter instanceof ItemMoveListener ? (ItemMoveListener) adapter : null;
		if (moveListener != null) {
			moveListener.onItemMove(from - headers, to - headers);
		}
		// The listeners swap the two entries; for rows that are not neighbours a swap is two moves.
		adapter.notifyItemMoved(from, to);
		if (Math.abs(from - to) > 1) {
			// From 2 to 5: the first call moves row 2 to 5 and shifts 3..5 up, leaving the old row
			// 5 at 4; this call moves it from 4 to 2, completing the swap.
			adapter.notifyItemMoved(to > from ? to - 1 : to + 1, from);
		}
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
		// Swipe is disabled (no swipe flags), so ItemTouchHelper never calls this.
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
		super.onSelectedChanged(holder, actionState);
		// holder is null when the drag ends, so the type check also covers that case.
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder instanceof DragHolder) {
			((DragHolder) holder).onItemSelected();
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		super.clearView(recyclerView, holder);
		if (holder instanceof DragHolder) {
			((DragHolder) holder).onItemCleared();
		}
	}
}
