/*
 * Enumerates two client kinds, each fixing a package name, a minimum version and an auth action,
 * all final and read through getters.
 */
package com.allalix.fudao.hfslogin;

public enum HFSClientType {
    STUDENT("com.allalix.haofenshu", 1991680, "com.allalix.haofenshu.auth"),
    PARENT("com.allalix.hfs4p", 1336320, "com.allalix.hfs4p.auth");
    
    private final String authAction;
    private final int minVersion;
    private final String packageName;

    /**
     * Constants pass arguments in this order, not the fields' declaration order.
     */
    HFSClientType(String packageName, int minVersion, String authAction) {
        this.packageName = packageName;
        this.minVersion = minVersion;
        this.authAction = authAction;
    }

    public final String getAuthAction() {
        return this.authAction;
    }

    public final int getMinVersion() {
        return this.minVersion;
    }

    public final String getPackageName() {
        return this.packageName;
    }
}
