/*
 * Empty marker interface that NetworkFragment requires its host activity to implement, or
 * attaching fails.
 */
package com.dornera.eznetscan.ui;

public interface CommandExecutionCallbacks {
}
