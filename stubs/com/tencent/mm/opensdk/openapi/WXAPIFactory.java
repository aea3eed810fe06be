// Stand-in for the WeChat open SDK (served, but a billing service). Nothing is ever paid unless a
// test's own call answers for WeChat.
// The stand-in talks to the WeChat app (package com.tencent.mm) through plain intents. It is
// "installed" only when the package manager knows that package, and its API level is that
// package's version code; a machine without WeChat (this one, and Robolectric) pays nothing.
// sendReq opens WeChat's launch activity with the request's extras. WeChat answers by starting the
// app's activity with these extras, which handleIntent turns into a BaseResp for the handler:
//   EXTRA_RESP_ERRCODE (int, BaseResp.ErrCode) and EXTRA_RESP_ERRSTR (String, optional).
// Only a test that installs a WeChat package and starts the activity with ERR_OK answers "paid".
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_RESP_ERRCODE = "wxapi_resp_errcode";
    public static final String EXTRA_RESP_ERRSTR = "wxapi_resp_errstr";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WeChatLink(context.getApplicationContext(), appId);
    }

    private static final class WeChatLink implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        WeChatLink(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        private PackageInfo weChat() {
            try {
                return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            registered = appId != null && !appId.isEmpty() && weChat() != null;
            return registered;
        }

        @Override
        public void unregisterApp() {
            registered = false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return weChat() != null;
        }

        @Override
        @SuppressWarnings("deprecation")
        public int getWXAppSupportAPI() {
            PackageInfo info = weChat();
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || req == null) {
                return false;
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
            if (intent == null) {
                return false;
            }
            Bundle extras = new Bundle();
            req.toBundle(extras);
            extras.putString("wxapi_appid", appId);
            extras.putString("wxapi_caller_package", context.getPackageName());
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESP_ERRCODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_RESP_ERRSTR);
            handler.onResp(resp);
            return true;
        }

        @Override
        public void detach() {
            registered = false;
        }
    }
}
