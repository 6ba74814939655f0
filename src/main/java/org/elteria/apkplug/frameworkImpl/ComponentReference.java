package org.elteria.apkplug.frameworkImpl;

import org.osgi.framework.BundleContext;

public final class ComponentReference {

    /**
     * Context of the Component with reference.
     */
    public BundleContext context;

    /**
     * Android Component's class name.
     */
   public String className; 

    /**
     * Android Component's package name.
     */
    public String packageName;

    /**
     * Creates a ComponentReference object.
     *
     * @param context bundle context
     * @param packageName component's package name
     * @param className component's class name
     */
    public ComponentReference(BundleContext context, String packageName, String className) {
        this.context = context;
        this.className = className;
        this.packageName = packageName;
    }

    /**
     * retrieves the ActivityRecord with this component reference.
     *
     * @return the activity record
     */
    public final ActivityRecord getActivityRecord() {
        if (BundleContextImpl.class.isAssignableFrom(context.getClass())) {
            ActivityTable table = ((BundleContextImpl) context).activityTable;
            if (table != null) {
                return table.activityRecords.get(className);
            }
        }
        return null;
    }

    /**
     * Creates an empty ComponentReference object
     */
    public ComponentReference() {
    }
}
