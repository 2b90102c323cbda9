/*
 * Flags combined in a ModelObject's state set to track pending persistence.
 */
package com.dornera.core;

enum ObjectState
{
  CLEAN, MODIFIED, DELETED, NEW;
}
