// Stand-in for the WeChat open SDK (served, but a billing service). Nothing is ever paid unless a
// test's own call answers for WeChat: see openapi/WXAPIFactory.java.
// WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
