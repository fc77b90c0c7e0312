/*
 * Builds one TextView tab per adapter page when a ViewPager is attached, and stays subscribed to
 * that pager's page events. Scroll callbacks store the current page and its fractional offset,
 * which onDraw turns into the indicator's position. Selection callbacks recolour the tabs so only
 * the current page's title takes the tint. Tabs are built only in setViewPager, so it has to be
 * called again after the adapter's page count changes.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One equal-width tab per page of a ViewPager, titled by the adapter's page titles. Tapping a tab
 * selects its page; an indicator in the tint colour under the tabs follows the paging.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager viewPager;
	private int tintColor = Color.WHITE;
	/**
	 * Page under the left edge and how far, 0..1, the pager has moved toward the next one.
	 */
	private int scrollPosition;
	private float scrollOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw unless told otherwise, and the indicator is drawn there.
		setWillNotDraw(false);
		indicatorHeight = Math.round(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setTintColor(int color) {
		tintColor = color;
		updateTabs();
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager != null) {
			// Detaches from a previous pager so it no longer moves this strip.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Side padding is four indicator heights, 12dp.
		int padding = indicatorHeight * 4;
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(this);
			// Zero width with weight 1 makes every tab equally wide, which the indicator's slide
			// relies on.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		scrollPosition = pager.getCurrentItem();
		scrollOffset = 0f;
		updateTabs();
	}

	private void updateTabs() {
		// Without a pager this is -1, so every tab takes the dimmed white.
		int selected = viewPager == null ? -1 : viewPager.getCurrentItem();
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == selected ? tintColor : 0xb3ffffff);
		}
	}

	@Override
	public void onClick(View tab) {
		// Tabs are the only children, added in page order, so the child index is the page index.
		viewPager.setCurrentItem(indexOfChild(tab));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		// Clamped in case the pager reports a page beyond the tabs built.
		View tab = getChildAt(Math.min(scrollPosition, getChildCount() - 1));
		// Slides by a share of one tab's width: page 1 of 200px tabs at offset 0.25 starts the bar
		// at 200 + 50 = 250.
		float left = tab.getLeft() + scrollOffset * tab.getWidth();
		indicatorPaint.setColor(tintColor);
		canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollPosition = position;
		scrollOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		updateTabs();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
			// Once scrolling stops, the bar snaps to the selected page with no leftover offset.
			scrollPosition = viewPager.getCurrentItem();
			scrollOffset = 0f;
			invalidate();
		}
	}
}
