/*
 * Defines callbacks for the app moving to the foreground or background, plus static register and
 * unregister methods on a nested helper.
 */
package com.allalix.hfs.fudao.lifecycle;

public interface AppLifecycleCallback {
    void onForeground();
    void onBackground();

    final class AppLifecycleCallbackHelper {

        public static void register(AppLifecycleCallback callback) {
        }

        public static void unregister(AppLifecycleCallback callback) {
        }
    }
}
