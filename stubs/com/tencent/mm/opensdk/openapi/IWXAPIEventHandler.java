// Stand-in for the WeChat open SDK (served, but a billing service). Nothing is ever paid unless a
// test's own call answers for WeChat: see openapi/WXAPIFactory.java.
// Receives what WeChat sends back to the app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
