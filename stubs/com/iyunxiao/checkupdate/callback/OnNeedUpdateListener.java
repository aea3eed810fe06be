// Stand-in for the company's checkupdate library (not served by Maven): 
// told that a newer version is offered (and, with a dialog, that the user chose to update).
package com.iyunxiao.checkupdate.callback;

public interface OnNeedUpdateListener {
    void onNeedUpdate();
}
