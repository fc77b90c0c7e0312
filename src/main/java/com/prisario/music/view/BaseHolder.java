/*
 * Gives BaseAdapter2 a concrete holder type for header views and subclass rows.
 */
package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of BaseAdapter2; header views are wrapped in a plain BaseHolder.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
	public BaseHolder(View itemView) {
		super(itemView);
	}
}
