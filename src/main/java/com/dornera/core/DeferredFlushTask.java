/*
 * Runnable that reruns ModelDatabase.flush later, once flush has posted it from the main thread.
 */
package com.dornera.core;

final class DeferredFlushTask implements Runnable
{
  final ModelDatabase owner;

  DeferredFlushTask(ModelDatabase ownerInstance)
  {
    this.owner = ownerInstance;
  }

  public final void run()
  {
    this.owner.flush();
  }
}
