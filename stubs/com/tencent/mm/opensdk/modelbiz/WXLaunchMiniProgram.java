// Stand-in for the WeChat open SDK (served, but a billing service): see openapi/WXAPIFactory.java.
// The request that opens a mini program in WeChat.
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        /** The mini program's original id ("gh_…"). */
        public String userName;
        /** The page of the mini program to open; empty for its home page. */
        public String path;

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putString("_launch_wxminiprogram_username", userName);
            bundle.putString("_launch_wxminiprogram_path", path);
        }
    }
}
