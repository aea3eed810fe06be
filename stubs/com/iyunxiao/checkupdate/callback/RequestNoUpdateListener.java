// Stand-in for the company's checkupdate library (not served by Maven): 
// told when no newer version is offered.
package com.iyunxiao.checkupdate.callback;

public interface RequestNoUpdateListener {
    void onNoUpdate();
}
