/*
 * Registers the VND model types: create maps each of the four type values to a new instance with
 * the given id, and initialize creates their four tables.
 */
package com.dornera.network.storage;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelDefinition;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

public final class NetworkSchema extends ModelDefinition
{
	public NetworkSchema()
	{
		super(ModelType.VND, 4);
	}

	@Override
	public final ModelObject create(ModelType type, int id)
	{
		ModelObject object = null;

		switch(type)
		{
		case VNDDiscoveredNetworkComponent:
			object = new DiscoveredNetworkComponent(id);
			break;
		case VNDDiscoveredNetworkDevice:
			object = new DiscoveredNetworkDevice(id);
			break;
		case VNDDiscoveredNetworkHost:
			object = new DiscoveredNetworkHost(id);
			break;
		case VNDDevice:
			object = new DiscoveredDevice(id);
			break;
		// Any other type yields null, so callers get no object for types outside this schema.
		default:
			break;
		}
		return object;
	}

	@Override
	public final boolean initialize(ModelDatabase database)
	{
		// Each table uses CREATE TABLE IF NOT EXISTS, so running initialize on an existing
		// database keeps its data.
		DiscoveredNetworkComponent.createTable(database);
		DiscoveredDevice.createTable(database);
		DiscoveredNetworkDevice.createTable(database);
		DiscoveredNetworkHost.createTable(database);
		return true;
	}
}
