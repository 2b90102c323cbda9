package com.dornera.eznetscan.ui;

/**
 * Receives the new sort mode; SortModeDialogListener passes it one-based.
 */
public interface SortModeListener
{

 /**
  * i is the stored one-based sort mode.
  */
 public abstract void onSortModeChanged(int i);
}
