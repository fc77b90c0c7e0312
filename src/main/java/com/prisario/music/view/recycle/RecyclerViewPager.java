/*
 * Pager built on RecyclerView: a PagerSnapHelper, attached only when enableSnapping is called,
 * snaps the list to single items, and the scroll-state callback turns a finished drag into at most
 * one page-select notification. currentPage holds the last reported or code-scrolled position, and
 * userScroll records that a drag began, so idle states that follow a code scroll are ignored.
 * scrollToPosition updates currentPage without notifying anyone, and refreshPaging clears it so
 * the next settle always reports. Long press is opt-in: enableLongPress creates a gesture detector
 * that is fed from touch interception.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView of full-size pages that snaps to one page. When a swipe settles on a page other
 * than the last one, the page-select listeners are told; scrolling from code tells nobody.
 */
public class RecyclerViewPager extends RecyclerView {
    private final List<PageSelectListener> pageListeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private GestureDetector longPressDetector;
    /**
     * Last page reported or scrolled to; starts as NO_POSITION, so the first settled swipe always
     * notifies.
     */
    private int currentPage = NO_POSITION;
    private boolean userScroll;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageSelectListener(PageSelectListener listener) {
        pageListeners.add(listener);
    }

    public void enableSnapping() {
        snapHelper.attachToRecyclerView(this);
    }

    public void disableItemAnimator() {
        setItemAnimator(null);
    }

    /** Forgets the selected page; the next settled swipe selects whatever page it shows. */
    public void refreshPaging() {
        currentPage = NO_POSITION;
    }

    /** A press held on any page performs this view's long click. */
    public void enableLongPress() {
        longPressDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Fires only while the list is not scrolling, so a press held during a drag or
                // fling does not become a long click.
                if (isLongClickable() && getScrollState() == SCROLL_STATE_IDLE) {
                    performLongClick();
                }
            }
        });
    }

    @Override
    public void scrollToPosition(int position) {
        // A negative position leaves currentPage unchanged but is still passed on to RecyclerView.
        if (position >= 0) {
            currentPage = position;
        }
        super.scrollToPosition(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (longPressDetector != null) {
            // The detector sees every event offered for interception before the call to super
            // decides whether the list takes the gesture.
            longPressDetector.onTouchEvent(e);
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a drag sets the flag; smooth or programmatic scrolls reach idle without it and
        // notify nobody.
        if (state == SCROLL_STATE_DRAGGING) {
            userScroll = true;
        } else if (state == SCROLL_STATE_IDLE && userScroll) {
            userScroll = false;
            // The page counted as settled is the view the snap helper would centre; with no layout
            // manager there is no page and nothing is reported.
            View page = getLayoutManager() != null ? snapHelper.findSnapView(getLayoutManager()) : null;
            int position = page != null ? getChildAdapterPosition(page) : NO_POSITION;
            // Settling back on the same page, e.g. page 2 after a short drag while currentPage is
            // 2, notifies nobody.
            if (position != NO_POSITION && position != currentPage) {
                currentPage = position;
                for (PageSelectListener listener : pageListeners) {
                    listener.onPageSelected(position);
                }
            }
        }
    }
}
