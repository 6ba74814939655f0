/*
 * Pairs an exported service name with the bundle declaring it. Framework.loadBundle creates these
 * and removeBundle deletes those owned by the bundle.
 */
package org.elteria.apkplug.frameworkImpl;

import org.osgi.framework.Bundle;
import org.elteria.apkplug.framework.ExportedService;

/**
 * 插件导出的服务名及其所属的bundle
 *
 */
public final class ExportedServiceImpl implements ExportedService {
    public String name;
    public Bundle owner;

    public ExportedServiceImpl(String name, Bundle owner)
    {
        this.name = name;
        this.owner = owner;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final Bundle getOwner()
    {
        return owner;
    }
}
