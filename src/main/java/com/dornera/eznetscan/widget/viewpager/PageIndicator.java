package com.dornera.eznetscan.widget.viewpager;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view reference to view pager.
     */
    void setViewPager(final ViewPager view);

    /**
     * Set the current page of both the ViewPager and indicator.
     * 
     * @param item reference to item to be set as current.
     */
    void setCurrentPage(final int item);
}
