// Stand-in for the company's checkupdate library (not served by Maven): 
// told when the update server could not be asked or gave no answer.
package com.iyunxiao.checkupdate.callback;

public interface RequestCheckUpdateFailListener {
    void onRequestFail();
}
