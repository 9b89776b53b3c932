package com.sydelia.teltevel.widgets;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface OnViewPagerListener {

    /**
     * The first page has been laid out.
     */
    void onInitComplete();

    /**
     * The page at position left the screen; scrollLocation says which way the list moved (NEXT:
     * on to the following page, PREVIOUS: back to the one before).
     */
    void onPageRelease(ViewPagerLayoutManager.ScrollLocation scrollLocation, int position);

    /**
     * The list settled on the page at position; isBottom is true for the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
