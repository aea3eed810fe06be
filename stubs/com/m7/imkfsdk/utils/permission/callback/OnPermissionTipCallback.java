// Stand-in for the 7moor customer-service SDK (a vendor chat service, not served by Maven): the answer to a permission explanation.
package com.m7.imkfsdk.utils.permission.callback;

public interface OnPermissionTipCallback {
    void onAgree();

    void onRefuse();
}
