/*
 * Stand-in for VirtualApk's loaded plugin record. The plugins are linked into the app, so a
 * plugin's resources are the app's.
 */
package com.didi.virtualapk.internal;

import android.content.res.Resources;

public class LoadedPlugin {

    private final String packageName;
    private final Resources resources;

    public LoadedPlugin(String packageName, Resources resources) {
        this.packageName = packageName;
        this.resources = resources;
    }

    public String getPackageName() {
        return packageName;
    }

    public Resources getResources() {
        return resources;
    }
}
