/*
 * Runnable that retries ModelDatabase.save for one object, posted when save is called on the main
 * thread.
 */
package com.dornera.core;

final class DeferredSaveTask implements Runnable
{
  final ModelDatabase owner;
  private final ModelObject object;

  DeferredSaveTask(ModelDatabase ownerInstance, ModelObject object)
  {
    this.object = object;
    this.owner = ownerInstance;
  }

  public final void run()
  {
    this.owner.save(this.object);
  }
}
