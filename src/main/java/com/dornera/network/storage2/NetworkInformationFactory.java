/*
 * Supplies the network information model: create builds a NetworkInformation for
 * VNINetworkInformation and null for any other type, and initialize creates its table.
 */
package com.dornera.network.storage2;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelDefinition;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

public final class NetworkInformationFactory extends ModelDefinition {

    public NetworkInformationFactory() {
        super(ModelType.VNI, 2);
    }

    @Override
    public ModelObject create(ModelType type, int id) {
        ModelObject object = null;

        switch (type) {
        case VNINetworkInformation:
            object = new NetworkInformation(id);
            break;
        default:
            break;
        }

        return object;
    }

    @Override
    public boolean initialize(ModelDatabase database) {
        // The result of createTable is ignored, so initialize always reports true.
        NetworkInformation.createTable(database);

        return true;
    }

}
