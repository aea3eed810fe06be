// Stand-in for the WeChat open SDK (served, but a billing service). Nothing is ever paid unless a
// test's own call answers for WeChat: see openapi/WXAPIFactory.java.
// A request handed to WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    /** Writes the request into the extras handed to WeChat. */
    public abstract void toBundle(Bundle bundle);
}
