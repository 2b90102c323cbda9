package com.dornera.eznetscan.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter binds the fragment to result view pager.
 */
public final class FragmentPageAdapter extends FragmentStatePagerAdapter {

    /**
     * List of {@link FragmentEntry}.
     */
    private List fragmentEntries = new ArrayList();
    private FragmentActivity activity;
    private ArrayList instantiatedFragments;

    /**
     * Creates an instance of {@link FragmentPageAdapter}.
     * 
     * @param fragmentActivity for which the instance is created.
     */
    public FragmentPageAdapter(final FragmentActivity fragmentActivity) {
        super(fragmentActivity.getSupportFragmentManager());
        activity = fragmentActivity;

        instantiatedFragments = new ArrayList();
    }
    
    /**
     * Gets the number of tracked instantiated fragments.
     * 
     * @return The size of the instantiated fragment list.
     */
    public final int getSize() {
        // Counts tracked slots, which can include null padding, so this can differ from getCount.
        return this.instantiatedFragments.size();
    }

    /**
     * Adds a new fragment to adapter.
     * 
     * @param fragmentClass The fragment type to add.
     */
    public final void addFragment(final Class fragmentClass) {
        final FragmentEntry entry = new FragmentEntry(this);

        entry.className = fragmentClass.getName();
        // The fragment is created with no arguments.
        entry.arguments = null;

        int fragmentCount = this.fragmentEntries.size();

        // The index equals the current size, so this appends and pages keep the order they were
        // added in.
        this.fragmentEntries.add(fragmentCount, entry);

        // Lets the pager pick up the new page count.
        notifyDataSetChanged();
    }

    /**
     * Get the current display fragment.
     * 
     * @return The the current display fragment.
     */
    public final Fragment getCurrentFragment() {
        // Reads index 1 of the tracked list and throws when fewer than two entries are tracked.
        return instantiatedFragments != null ? (Fragment) instantiatedFragments
                .get(1) : null;
    }

    @Override
    public final void destroyItem(final ViewGroup container,
            final int position, final Object object) {
        super.destroyItem(container, position, object);
        // Empties the page's slot; later pages keep theirs.
        this.instantiatedFragments.set(position, null);
    }

    // Return the number of views available.
    @Override
    public final int getCount() {
        return fragmentEntries.size();
    }

    @Override
    public final Fragment getItem(final int position) {
        FragmentEntry fragEntry = (FragmentEntry) fragmentEntries
                .get(position);
        // Builds a new instance from the stored class name on every call.
        return Fragment.instantiate(activity,
                fragEntry.className, fragEntry.arguments);
    }

    @Override
    public final Object instantiateItem(final ViewGroup container,
            final int position) {
        Object item = super.instantiateItem(container, position);

        if (instantiatedFragments == null) {
            instantiatedFragments = new ArrayList();
        }

        // Pads with nulls so that index position exists before the set below.
        while (instantiatedFragments.size() <= position) {
            instantiatedFragments.add(null);
        }

        // Each page keeps its own slot, so index 1 always holds the Wi-Fi page while it lives.
        instantiatedFragments.set(position, (Fragment) item);

        return item;
    }

}
