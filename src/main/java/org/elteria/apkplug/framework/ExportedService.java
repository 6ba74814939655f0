package org.elteria.apkplug.framework;

import org.osgi.framework.Bundle;

public interface ExportedService {
    String getName();

    Bundle getOwner();
}
