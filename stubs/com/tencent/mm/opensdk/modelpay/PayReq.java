// Stand-in for the WeChat open SDK (served, but a billing service). Nothing is ever paid unless a
// test's own call answers for WeChat: see openapi/WXAPIFactory.java.
// A payment request: the order WeChat is asked to pay.
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("wxapi_payreq_appid", appId);
        bundle.putString("wxapi_payreq_partnerid", partnerId);
        bundle.putString("wxapi_payreq_prepayid", prepayId);
        bundle.putString("wxapi_payreq_packagevalue", packageValue);
        bundle.putString("wxapi_payreq_noncestr", nonceStr);
        bundle.putString("wxapi_payreq_timestamp", timeStamp);
        bundle.putString("wxapi_payreq_sign", sign);
    }
}
