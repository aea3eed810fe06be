/*
 * Compares the lowest version code the server sends with this app's own versionCode, and shows a
 * one-time notice when the app is older. Content that cannot be read makes startProcessing return
 * false instead of showing anything.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.util.AlertUtils;

/** The lowest client build the tutoring server accepts: an older client is told to upgrade. */
public class VersionResProcessor implements Processable {
    private final Context context;

    public VersionResProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        int lowest;
        int mine;
        try {
            // Only the text before the first '#' counts, so content "12#x" gives lowest 12. A
            // non-numeric start throws NumberFormatException, which ends in false.
            lowest = Integer.parseInt(pack.getPackageContent().split("#")[0].trim());
            mine = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            return false;
        }
        if (mine < lowest) {
            // The alert is built and shown on the main thread, through a Handler on the main
            // Looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new AlertUtils(context).alertOnceForNotice("版本过低", "您的软件版本过低，请升级到最新版本后再使用辅导功能", true, null);
                }
            });
        }
        return true;
    }

    @Override
    public String getProcessorType() {
        return "VersionRes";
    }
}
