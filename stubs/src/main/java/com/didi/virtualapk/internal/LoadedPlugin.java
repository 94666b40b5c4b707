/*
 * Stand-in for VirtualApk's loaded plugin record. The plugins are linked into the app, so a
 * plugin's resources are the app's.
 */
package com.didi.virtualapk.internal;

import android.content.res.Resources;

public class LoadedPlugin {

    private final Resources resources;

    public LoadedPlugin(Resources resources) {
        this.resources = resources;
    }

    public Resources getResources() {
        return resources;
    }
}
