/*
 * Per-type description that ModelDatabase asks to create objects by type and id, to initialize on
 * first open, and for the version it records.
 */
package com.dornera.core;

import com.dornera.model.ModelType;

public abstract class ModelDefinition
{
  private ModelType type;
  private int version;

  protected ModelDefinition(ModelType type, int version)
  {
    this.type = type;
    this.version = version;
  }

  public final ModelType getType() {
    return this.type; }

  public abstract ModelObject create(ModelType type, int id);

  public abstract boolean initialize(ModelDatabase db);

  public final int getVersion()
  {
    return this.version;
  }
}
