/*
 * Rebuilds CirclePageIndicator.SavedState objects from a Parcel and allocates typed arrays of
 * them, as Parcelable.Creator requires when restoring state.
 */
package com.dornera.eznetscan.widget.viewpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementation of
 * {@link android.os.Parcelable.Creator} for CirclePageIndicator.SavedState.
 */
final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new CirclePageIndicator.SavedState(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
