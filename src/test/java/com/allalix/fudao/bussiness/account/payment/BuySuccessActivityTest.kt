package com.allalix.fudao.bussiness.account.payment

import android.app.Application
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.RouteTables
import com.dravotec.bussiness.account.tuition.TuitionActivity
import kotlinx.android.synthetic.main.activity_buy_success.growUpTv
import kotlinx.android.synthetic.main.activity_buy_success.titleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The purchase-success page: bought from the lesson-period page, it offers no growth entry and its
 * back returns to the tuition page through the route table; opened with no source, back closes it.
 */
@RunWith(RobolectricTestRunner::class)
class BuySuccessActivityTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        RouteTables.register()
        ARouter.init(app)
        // ARouter keeps the first application it was given; each test runs in a fresh one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply {
            isAccessible = true
            set(null, app)
        }
    }

    @Test
    fun boughtFromThePeriodPageBackReturnsToTheTuitionPage() {
        val activity = Robolectric.buildActivity(BuySuccessActivity::class.java,
                Intent(app, BuySuccessActivity::class.java).putExtra("from", "surplus_period")).setup().get()
        assertEquals(View.GONE, activity.growUpTv.visibility)

        activity.titleBar.leftIconView.performClick()

        val next = shadowOf(app).nextStartedActivity
        assertEquals(TuitionActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    @Test
    fun openedWithoutASourceBackClosesThePage() {
        val activity = Robolectric.buildActivity(BuySuccessActivity::class.java,
                Intent(app, BuySuccessActivity::class.java)).setup().get()

        activity.titleBar.leftIconView.performClick()

        assertTrue(activity.isFinishing)
    }
}
