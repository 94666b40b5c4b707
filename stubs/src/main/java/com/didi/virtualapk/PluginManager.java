/*
 * Stand-in for the VirtualApk plugin framework. In this build the plugins are linked into the app:
 * loading one records it and creates and starts its Application class, if it has one.
 */
package com.didi.virtualapk;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import com.didi.virtualapk.internal.LoadedPlugin;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private static PluginManager instance;

    private final Context context;
    private final Map<String, LoadedPlugin> plugins = new HashMap<>();

    private PluginManager(Context context) {
        this.context = context;
    }

    /** One per application. */
    public static synchronized PluginManager getInstance(Context base) {
        Context app = base.getApplicationContext() != null ? base.getApplicationContext() : base;
        if (instance == null || instance.context != app) {
            instance = new PluginManager(app);
        }
        return instance;
    }

    public void loadPlugin(String packageName, String applicationClassName) throws Exception {
        if (applicationClassName != null) {
            Application application = (Application) Class.forName(applicationClassName).newInstance();
            Context base = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : context;
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(application, base);
            application.onCreate();
        }
        plugins.put(packageName, new LoadedPlugin(context.getResources()));
    }

    /** Null unless the plugin was loaded. */
    public LoadedPlugin getLoadedPlugin(String packageName) {
        return plugins.get(packageName);
    }
}
