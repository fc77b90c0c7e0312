/*
 * Wires a ScrollIndicator into the list as both decoration and touch listener and feeds it through
 * a RecyclerScrollHelper. Adapter changes, size changes and scrolls all funnel into
 * updateIndicator, which pushes offset and range only when they differ from what was last pushed.
 * Adapter data events also toggle the empty view, counting only data rows when the adapter is a
 * BaseAdapter2.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.util.RecyclerScrollHelper;
import com.prisario.music.util.ScrollIndicator;
import com.prisario.music.view.BaseAdapter2;

/**
 * RecyclerView with an empty view (shown while the adapter has no data rows) and a scroll
 * indicator for long lists.
 */
public class MusicRecyclerView extends RecyclerView {
	private View emptyView;
	private final RecyclerScrollHelper scrollHelper;
	/**
	 * Start at -1 so the first computed values, normally 0 or more, are pushed.
	 */
	private int shownOffset = -1;
	private int shownRange = -1;

	/**
	 * Whole-set changes, insertions and removals each refresh the empty view and indicator; other
	 * notifications are not overridden.
	 */
	private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			dataChanged();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			dataChanged();
		}
	};

	private final Runnable indicatorUpdate = new Runnable() {
		@Override
		public void run() {
			updateIndicator();
		}
	};

	public MusicRecyclerView(Context context) {
		this(context, null);
	}

	public MusicRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MusicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ScrollIndicator indicator = new ScrollIndicator(context);
		scrollHelper = new RecyclerScrollHelper(this, indicator);
		// Registering it as a touch listener is what lets a touch on the thumb take over the
		// gesture.
		addItemDecoration(indicator);
		addOnItemTouchListener(indicator);
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyView();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		Adapter old = getAdapter();
		if (old != null) {
			// The old adapter's observer is dropped so its changes no longer reach this view's
			// empty view.
			old.unregisterAdapterDataObserver(dataObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(dataObserver);
		}
		// Runs for a null adapter too, which then shows the empty view.
		dataChanged();
	}

	private void dataChanged() {
		updateEmptyView();
		// Scroll metrics are valid only after the next layout.
		removeCallbacks(indicatorUpdate);
		// Removing the pending update first collapses a burst of notifications into one.
		post(indicatorUpdate);
	}

	private void updateEmptyView() {
		if (emptyView == null) {
			return;
		}
		Adapter adapter = getAdapter();
		// A BaseAdapter2 holding only headers still counts as empty.
		int count = adapter == null ? 0
				: adapter instanceof BaseAdapter2 ? ((BaseAdapter2) adapter).getDataCount() : adapter.getItemCount();
		emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		updateIndicator();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		removeCallbacks(indicatorUpdate);
		// A new height changes the range, so the indicator is refreshed after the layout.
		post(indicatorUpdate);
	}

	private void updateIndicator() {
		// Without data both are 0, which keeps the indicator hidden.
		int offset = scrollHelper.hasData() ? scrollHelper.getScrollOffset(true) : 0;
		int range = scrollHelper.hasData() ? scrollHelper.getScrollRange(true) : 0;
		// Skips the push when nothing changed, since onScrolled calls this on every scroll step.
		if (offset != shownOffset || range != shownRange) {
			shownOffset = offset;
			shownRange = range;
			scrollHelper.updateScroll(offset, range);
		}
	}
}
