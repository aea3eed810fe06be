/*
 * Tests the singleton BpConfigObject loading the site configuration from StandInServer. startSite
 * points "fudao.localServer" at the server, resets its store and releases the singleton, so each
 * test starts with no configuration; stopSite clears the property. load starts loadBpConfig with a
 * callback collecting answers, pumps the main looper for up to 10 seconds and requires exactly one
 * answer. Tests add entries to the Site cooperation list before loading, read the loaded fields,
 * start the auto-load task during a load, or point at a path the server does not serve.
 */
package com.jalmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import standin.Site;
import standin.StandInServer;

/** The old client's network check: the site's configuration (the stand-in's), loaded at login. */
@RunWith(RobolectricTestRunner.class)
public class BpConfigObjectTest {

    @Before
    public void startSite() {
        System.setProperty("fudao.localServer", StandInServer.INSTANCE.start());
        StandInServer.INSTANCE.reset();
        // release empties the singleton's loaded state, as the first test shows with isHasConfig
        // turning false.
        BpConfigObject.getInstance().release();
    }

    @After
    public void stopSite() {
        System.clearProperty("fudao.localServer");
    }

    private boolean load() {
        return load(null);
    }

    /** [onItsWay] runs while the load is on its way: the stand-in answers nothing while its data is held. */
    private boolean load(Runnable onItsWay) {
        // Every callback answer is collected, so a second answer fails the size check just as a
        // missing one does.
        final List<Boolean> answers = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // Holding the store's monitor keeps the server from answering, so the load cannot finish
        // before this block ends and onItsWay runs while it is still pending.
        synchronized (StandInServer.INSTANCE.getStore()) {
            BpConfigObject.getInstance().loadBpConfig(context, answers::add);
            if (onItsWay != null) onItsWay.run();
        }
        // The main looper is idled so answers posted to it run, and the thread yields so network
        // work can progress, until an answer arrives or the 10-second deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void loadsTheSiteConfigurationAndKnowsACooperationDevice() {
        // The entry uses this device's Build.MANUFACTURER upper-cased and Build.MODEL, so the
        // loaded configuration matches the test device; 6 and "c6" are passed as they stand.
        Site.Companion.of(StandInServer.INSTANCE.getStore()).getCoop()
                .add(new Site.Coop(Build.MANUFACTURER.toUpperCase(), Build.MODEL, 6, "c6"));
        assertTrue(load());
        BpConfigObject config = BpConfigObject.getInstance();
        assertTrue(config.isHasConfig());
        assertEquals(1, config.getLastVersionCode());
        // The keys come out in the order the test expects, so the grade map keeps that order.
        assertEquals("[小学, 初中, 高中]", config.getGradeMap().keySet().toString());
        assertEquals((int) StandInServer.INSTANCE.getLinePort(), config.getMsgServers().get(0).port);
        assertEquals("您的设备不支持辅导", config.getNotSupportModelPrompt());
        assertTrue(config.isBMY());
        // A matching device gets the bym_small drawable; an unmatched one gets -1, as the next
        // test shows.
        assertEquals(R.drawable.bym_small, config.getCooperationLogoId());

        config.release();
        assertFalse(config.isHasConfig());
    }

    @Test
    public void aDeviceNotInTheCooperationListShowsNoLogo() {
        // Only the maker differs from this device, so the matching model alone does not give a
        // logo.
        Site.Companion.of(StandInServer.INSTANCE.getStore()).getCoop().add(new Site.Coop("other-maker", Build.MODEL, 6, "c6"));
        assertTrue(load());
        assertEquals(-1, BpConfigObject.getInstance().getCooperationLogoId());
    }

    @Test
    public void theAutoLoadStartedDuringALoadLeavesTheLoadItsAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            assertTrue(load(() -> {
                // The auto-load task starts while the store is still held, so it runs while the
                // first load is pending.
                BpConfigObject.getInstance().startAutoLoadTask(context);
                // The system delivers the alarms that are due (Robolectric delivers none by itself).
                ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) alarms.fireAlarm(alarm);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }));
        } finally {
            // Cancelled in finally so the scheduled alarm does not outlive the test even when the
            // assertion fails.
            BpConfigObject.getInstance().cancelAutoLoadTask(context);
        }
    }

    @Test
    public void aSiteThatDoesNotAnswerFailsTheCheck() {
        // The setting names a host under the stand-in that it does not serve: the site answers no configuration.
        System.setProperty("fudao.localServer", StandInServer.INSTANCE.start() + "/offline");
        // With the path under the server left unserved, the load answers false and no
        // configuration is kept.
        assertFalse(load());
        assertFalse(BpConfigObject.getInstance().isHasConfig());
    }
}
