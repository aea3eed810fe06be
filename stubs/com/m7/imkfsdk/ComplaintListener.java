// Stand-in for the 7moor customer-service SDK (a vendor chat service, not served by Maven): called when the user asks to complain from
// the chat.
package com.m7.imkfsdk;

import android.content.Context;

public interface ComplaintListener {
    void complaint(Context context);
}
