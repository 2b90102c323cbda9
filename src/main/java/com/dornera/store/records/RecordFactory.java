/*
 * Ties the three record model types to their classes and creates their tables for the core model
 * layer. create returns a new record with the given id for VAApplication, VASettings or
 * VANetworkData, and null for any other type. initialize runs each record's createTable.
 */
package com.dornera.store.records;

import com.dornera.core.ModelDefinition;
import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

public final class RecordFactory extends ModelDefinition {
	public RecordFactory() {
		super(ModelType.VA, 1);
	}

	@Override
	public final ModelObject create(ModelType modelType, int id) {
		ModelObject obj = null;
		switch (modelType) {
		case VAApplication:
			obj = new ApplicationRecord(id);
			break;
		case VASettings:
			obj = new SettingsRecord(id);
			break;
		case VANetworkData:
			obj = new NetworkDataRecord(id);
			break;
		default:
			obj = null;
			break;
		}
		return obj;
	}

	@Override
	public final boolean initialize(ModelDatabase session) {
		ApplicationRecord.createTable(session);		
		NetworkDataRecord.createTable(session);
		// Order does not matter here, since VAApplication's settings column is a plain INT with no
		// foreign key.
		SettingsRecord.createTable(session);
		
		return true;
	}
}
