/*
 * Callback contract that receives the adapter position of the page a user swipe settled on.
 */
package com.prisario.music.view.recycle;

/**
 * Told by RecyclerViewPager when the user has swiped to another page.
 */
public interface PageSelectListener {
    void onPageSelected(int position);
}
