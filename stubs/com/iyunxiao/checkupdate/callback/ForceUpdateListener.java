// Stand-in for the company's checkupdate library (not served by Maven): 
// told when the user declines a forced update (the app must not go on).
package com.iyunxiao.checkupdate.callback;

public interface ForceUpdateListener {
    void onForceUpdate();
}
