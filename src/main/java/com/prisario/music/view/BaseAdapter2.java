/*
 * Keeps a list of header views at the top of a RecyclerView adapter and shifts everything after
 * them to data positions. Each header gets its own view type, so onCreateViewHolder can tell which
 * header to wrap, while data rows are built by the subclass. Binding skips headers and passes data
 * positions on, and in a grid the span lookup makes each header fill a whole row.
 */
package com.prisario.music.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with optional header views above the data rows. Subclasses create data rows in
 * onCreateViewHolder() and bind them in onBindViewHolder(BaseHolder, int) with data positions (the
 * headers are not counted). A subclass gives its row count by overriding either getDataCount() or
 * getItemCount() (the latter counting the headers too).
 */
public abstract class BaseAdapter2 extends RecyclerView.Adapter<BaseHolder> {
	/**
	 * Header i has view type Integer.MIN_VALUE + i, far below the 0 used for data rows, so the two
	 * kinds don't clash.
	 */
	private static final int HEADER_TYPE = Integer.MIN_VALUE;
	private final List<View> headers = new ArrayList<>();

	public void addHeaderView(View view) {
		// Adding the same view twice is ignored.
		if (!headers.contains(view)) {
			headers.add(view);
			notifyDataSetChanged();
		}
	}

	public int getHeaderCount() {
		return headers.size();
	}

	public boolean isHeader(int position) {
		return position < headers.size();
	}

	public int getDataCount() {
		// getItemCount and getDataCount are defined through each other, so whichever one a
		// subclass overrides determines the other.
		return getItemCount() - headers.size();
	}

	@Override
	public int getItemCount() {
		return headers.size() + getDataCount();
	}

	@Override
	public int getItemViewType(int position) {
		// A distinct type per header keeps RecyclerView from reusing one header's holder for
		// another.
		return isHeader(position) ? HEADER_TYPE + position : 0;
	}

	public abstract BaseHolder onCreateViewHolder();

	@Override
	public final BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseHolder holder;
		// The range check maps the type back to the header index: type MIN_VALUE + 1 is header 1.
		if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
			View header = headers.get(viewType - HEADER_TYPE);
			// A view can have only one parent; a header still attached elsewhere is detached
			// first, or RecyclerView adding it would throw.
			if (header.getParent() instanceof ViewGroup) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			holder = new BaseHolder(header);
		} else {
			holder = onCreateViewHolder();
		}
		// Rows inflated without a parent have no layout params; they span the list's width.
		if (holder.itemView.getLayoutParams() == null) {
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseHolder holder, int position, List<Object> payloads) {
		// Headers are left as they are; data rows get position minus header count, so with two
		// headers row 2 binds data 0. Payloads are not passed on.
		if (!isHeader(position)) {
			onBindViewHolder(holder, position - headers.size());
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
			manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Headers span the full row; data rows take one cell each.
					return isHeader(position) ? manager.getSpanCount() : 1;
				}
			});
		}
	}
}
