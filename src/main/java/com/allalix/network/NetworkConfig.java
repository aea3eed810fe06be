/*
 * Process-wide network settings: the application plus online and debuggable flags, stored in
 * static fields behind one INSTANCE, so every setter changes what all readers see. Before any
 * setter runs, the application is null and both flags are false.
 */
package com.allalix.network;

import android.app.Application;

public final class NetworkConfig {
    public static final NetworkConfig INSTANCE = new NetworkConfig();
    private static Application application;
    private static boolean online;
    private static boolean debuggable;

    private NetworkConfig() {
    }

    public final Application getApplication() {
        return application;
    }

    public final boolean isOnline() {
        return online;
    }

    public final boolean isDebuggable() {
        return debuggable;
    }

    public final void setApplication(Application application) {
        NetworkConfig.application = application;
    }

    public final void setDebuggable(boolean debuggable) {
        NetworkConfig.debuggable = debuggable;
    }

    public final void setOnline(boolean online) {
        NetworkConfig.online = online;
    }
}
