package com.allalix.fudao.common.bosslog;

import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback;
import com.allalix.fudao.log.EventCollector;

/**
 * Entering the foreground logs a show event to both collectors, and leaving it logs a hide event.
 */
public final class BossLogLifecycleCallback implements AppLifecycleCallback {
    @Override
    public void onForeground() {
        BossLogCollector.instance.logEvent("qdcs_app_qhapp_show");

        EventCollector.instance.track("app_app_self_show");
    }

    @Override
    public void onBackground() {

        BossLogCollector.instance.logEvent("qdcs_app_ycapp_hide");

        EventCollector.instance.track("app_app_self_hide");
    }
}
