package com.dornera.eznetscan.ui;

/**
 * Lets a caller ask whether the implementer is currently active.
 */
public interface ActiveCheck
{

    public abstract boolean isActive();
}
