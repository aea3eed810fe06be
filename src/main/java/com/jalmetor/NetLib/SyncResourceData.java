package com.jalmetor.NetLib;

/** Tells the peer to load and draw the same resource: "SyncResource|url". */
public class SyncResourceData extends AbstractSendable {
    public static final String TYPE = "SyncResource";
    private final String url;

    public SyncResourceData(String url) {
        this.url = url;
    }

    @Override
    public String getPackageType() {
        return TYPE;
    }

    @Override
    public String getPackageContent() {
        return url;
    }
}
