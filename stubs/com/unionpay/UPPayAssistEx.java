// Stand-in for the UnionPay payment plug-in's entry class (vendor jar, not served): it pays only
// through the UnionPay plug-in app. Where that app is not installed (always, here) startPay answers
// PLUGIN_NOT_FOUND and nothing is paid; installUPPayPlugin has no plug-in to install.
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    private static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
    private static final int REQUEST_CODE = 10;

    /** Hands the order (tn) to the plug-in, whose "pay_result" comes back in onActivityResult. */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PLUGIN_PACKAGE);
        if (intent == null) {
            return PLUGIN_NOT_FOUND;
        }
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            return PLUGIN_NOT_FOUND;
        }
        return PLUGIN_VALID;
    }

    /** The plug-in ships with the vendor's jar, which this build has not: nothing is installed. */
    public static boolean installUPPayPlugin(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
