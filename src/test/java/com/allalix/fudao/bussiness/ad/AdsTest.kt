/*
 * Checks, under Robolectric, that BannerAd and DialogAd write ad log records to AdConfigCache, and
 * that tapping an ad starts WebViewActivity with the ad's link in EXTRA_KEY_URL. It also checks
 * that AdDataSource.reportAds sends the cached records to StandInServer's store and keeps the key
 * and batch size from the answer. Each test calls PracticeEnv.start() before it builds a
 * BaseActivity or reads the cache.
 */
package com.allalix.fudao.bussiness.ad

import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allalix.fudao.api.ViewIds
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.web.WebViewActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AdDataSource
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AdLogs
import standin.AdsPart
import standin.StandInServer

/**
 * The banner and dialog ads: what they record as shown, where a tap goes, and the report of
 * the records to the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * A getter, so the Kodein lookup runs on each access, after PracticeEnv.start() in the test
     * body, and not when JUnit builds the test instance.
     */
    private val cache get() = DataSourceKodeinHolder.module.direct.instance<AdConfigCache>()

    @Test
    fun aSingleBannerIsRecordedAsShownReportedAndItsTapOpensItsPage() {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val ad = AdData("ad1", "m1", "https://cdn.example/ad1.png", 1, "https://web.example/ad1")

        BannerAd("homework").showBanner(arrayListOf(BannerData(ad)), container)
        // The cache is read only after idling, so a record written after showBanner returns is
        // already there; the single record pairs ad1 with type 2.
        PracticeEnv.idle()
        assertEquals(listOf("ad1" to 2), cache.adsLogs.map { it.ads_id to it.type })
        // The view under ViewIds.banner holds the ViewPager as its first child, and with one ad
        // the pager's first child is that ad's page.
        val pager = container.findViewById<ViewGroup>(ViewIds.banner).getChildAt(0) as ViewPager
        pager.getChildAt(0).performClick()
        val intent = PracticeEnv.nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("https://web.example/ad1", intent.getStringExtra("EXTRA_KEY_URL"))

        // The report hands the records to the server, whose answer sets the next batch and its size.
        val result = DataSourceKodeinHolder.module.direct.instance<AdDataSource>().reportAds(cache.adsLogs).blockingFirst()
        assertTrue(result.msg, result.success)
        assertEquals(listOf("ad1" to 2), AdLogs.of(StandInServer.store).logs.map { it["ads_id"].asString to it["type"].asInt })
        assertEquals("adlog-1", cache.adConfigKey)
        // The batch size from the answer is stored in adVersion, so that field is compared with
        // AdsPart.REPORT_LIMIT.
        assertEquals(AdsPart.REPORT_LIMIT, cache.adVersion)
    }

    @Test
    fun aDialogAdShowsOnceADayUntilTapped() {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val ad = AdData("ad2", "m2", PIXEL, 1, "https://web.example/ad2")
        // Counts the calls of the callback that each DialogAd gets, which shows whether the flow
        // has gone on.
        var done = 0

        // The framework's clock starts in 1970 under Robolectric; the app's own stamps are today's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val dialogAd = DialogAd { done++ }
        dialogAd.show(listOf(ad), activity)
        // The test waits for the dialog to be showing before it checks the callback, which has not
        // run while the dialog is up.
        PracticeEnv.waitFor { dialogAd.dialog?.isShowing == true }
        assertEquals(0, done)
        // The ad image sits in the dialog held inside DialogAd.dialog, so the tap goes through
        // both.
        dialogAd.dialog!!.dialog.findViewById<android.view.View>(ViewIds.adIv).performClick()
        assertEquals("https://web.example/ad2", PracticeEnv.nextStarted()!!.getStringExtra("EXTRA_KEY_URL"))
        PracticeEnv.idle()
        assertEquals(1, done)

        // Tapped today, so it is not shown again today: the flow goes on at once.
        val again = DialogAd { done++ }
        again.show(listOf(ad), activity)
        // No idle is needed here: the count is already 2 when show() returns, and the second
        // DialogAd keeps no dialog.
        assertEquals(2, done)
        assertEquals(null, again.dialog)
    }

    companion object {
        const val PIXEL = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
