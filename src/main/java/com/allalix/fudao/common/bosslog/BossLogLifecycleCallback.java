package com.allalix.fudao.common.bosslog;

import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback;
import com.allalix.fudao.log.EventCollector;

/**
 * Entering the foreground logs a show event to both collectors, and leaving it logs a hide event.
 * Only the foreground path makes the extra calls.
 */
public final class BossLogLifecycleCallback implements AppLifecycleCallback {
    @Override
    public void onForeground() {
        BossLogCollector.instance.logEvent("qdcs_app_qhapp_show");

        EventCollector.instance.track("app_app_self_show");

        com.m.a.a_2.b().d();
        com.m.a.a_2.b().a(Boolean.TRUE);
    }

    @Override
    public void onBackground() {

        BossLogCollector.instance.logEvent("qdcs_app_ycapp_hide");

        EventCollector.instance.track("app_app_self_hide");
    }
}
