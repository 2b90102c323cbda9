package com.dornera.eznetscan.widget.viewpager;

import android.os.Bundle;

/**
 * Entry to be added to {@link android.support.v4.view.ViewPager}. It holds the
 * fragment class name associated with the instance. It also holds the
 * argument to be passed while creating fragment.
 */
final class FragmentEntry {
    /**
     * Class name of the fragment to instantiate.
     */
    String className;

    /**
     * Arguments to pass to the fragment.
     */
    Bundle arguments;
    /**
     * Owning adapter, fixed when the entry is created.
     */
    final FragmentPageAdapter adapter;

    /**
     * Creates an instance of {@link FragmentEntry} associated with the page
     * adapter.
     * 
     * @param pageAdapter Page adapter with which the instance is associated.
     */
    FragmentEntry(final FragmentPageAdapter pageAdapter) {
        super();
        adapter = pageAdapter;
    }
}
