// Stand-in for the 7moor customer-service SDK (a vendor chat service, not served by Maven): builds the app's own view shown at the top of
// the chat.
package com.m7.imkfsdk;

import android.content.Context;
import android.widget.FrameLayout;

public interface CreateLayout {
    FrameLayout createLayout(Context context);
}
