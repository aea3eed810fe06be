// Stand-in for the company's checkupdate library (not served by Maven): 
// told when the user puts off an update that is not forced.
package com.iyunxiao.checkupdate.callback;

public interface OnCancelListener {
    void onCancel();
}
