/*
 * Builds discovery storage objects by model type and creates their tables; create returns null for
 * any type other than VNSDiscoveryProcess and VNSDiscoveryResult.
 */
package com.dornera.discovery.storage;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelDefinition;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

public final class DiscoveryFactory extends ModelDefinition {

    public DiscoveryFactory() {
        super(ModelType.VNS, 3);
    }

    @Override
    public ModelObject create(ModelType type, int id) {
        ModelObject object = null;

        switch (type) {
        case VNSDiscoveryProcess:
            object = new DiscoveryProcess(id);
            break;
        case VNSDiscoveryResult:
            object = new DiscoveryResult(id);
            break;
        default:
            break;
        }
        return object;
    }

    @Override
    public boolean initialize(ModelDatabase database) {
        // Each createTable uses IF NOT EXISTS, so calling initialize again keeps existing tables,
        // and true is returned without checking either call.
        DiscoveryProcess.createTable(database);
        DiscoveryResult.createTable(database);
        
        return true;
    }

}
