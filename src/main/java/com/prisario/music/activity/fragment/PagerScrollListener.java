/*
 * Fades PlayContentFragment's pages while its pager scrolls. The fade is based on how far each
 * visible page's centre is from the pager's centre.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Fades each page by how far it has moved from the middle of the pager while it scrolls.
 */
final class PagerScrollListener extends RecyclerView.OnScrollListener {
    private final PlayContentFragment fragment;

    PagerScrollListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int width = fragment.recyclerViewPager.getWidth();
        // Before the first layout the width is 0; returning here avoids dividing by it.
        if (width == 0) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View page = recyclerView.getChildAt(i);
            // The distance between centres is taken as a fraction of the width. For example, with
            // a width of 1000, left = -300 and a page width of 1000, the page centre is 200. That
            // is 300 from the pager centre of 500, so the offset is 0.3.
            float offset = Math.abs(page.getLeft() + page.getWidth() / 2f - width / 2f) / width;
            // An offset of 0.3 gives alpha 0.7. A page a full width or more away is clamped to
            // fully transparent.
            page.setAlpha(Math.max(0f, 1f - offset));
        }
    }
}
