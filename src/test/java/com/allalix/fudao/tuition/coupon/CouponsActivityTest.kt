/*
 * Runs the coupons activity on the PAD setup and waits until its usable-coupon fragment holds the
 * two coupons PracticeEnv serves. It then opens the usage records from the title bar and checks
 * for one used entry and one expired one. A second test calls CouponEntityHelper directly, which
 * writes the limit, description and time texts into the entities it is given.
 */
package com.allalix.fudao.tuition.coupon

import android.support.v7.widget.RecyclerView
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.tuition.coupon.record.CouponRecordFragment
import com.allalix.fudao.tuition.coupon.useful.CouponUsefulFragment
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsTermTypeInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsTypeInfo
import com.allalix.yxdnaui.YxTitleBar3
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * 我的优惠券: the student's usable coupons, and the used and expired ones under 使用记录.
 */
@RunWith(RobolectricTestRunner::class)
class CouponsActivityTest {

    @Before
    fun setUp() {
        // Runs before each test, so both tests start from the PAD setup.
        PracticeEnv.start(Device.PAD)
    }

    @Test
    fun theUsableCouponsAndTheUsageRecords() {
        val activity = Robolectric.buildActivity(CouponsActivity::class.java).setup().get()
        val useful = activity.supportFragmentManager.fragments.filterIsInstance<CouponUsefulFragment>().single()
        // The data loads asynchronously, so the test polls until both coupons are in.
        PracticeEnv.waitFor { useful.dataListDelegate.data.size == 2 }
        // The list is sorted descending so that load order does not matter: at the second
        // character "2" is greater than "1", which puts the 200 coupon first.
        assertEquals(listOf("满200元可用", "满10课时可用"), useful.dataListDelegate.data.map { it.couponLimit }.sortedDescending())

        val titleBar = activity.findViewById<YxTitleBar3>(R.id.titleBar)
        // The title bar's right title opens the records, and the fragment and then its data appear
        // later, so each is waited for in turn.
        titleBar.rightTitleView.performClick()
        PracticeEnv.waitFor { activity.supportFragmentManager.fragments.any { it is CouponRecordFragment } }
        val records = activity.supportFragmentManager.fragments.filterIsInstance<CouponRecordFragment>().single()
        PracticeEnv.waitFor { records.dataListDelegate.data.size == 2 }
        // Status 1 is the used coupon and 2 the expired one, as the time texts below show; sorting
        // makes the check independent of order.
        assertEquals(listOf(1, 2), records.dataListDelegate.data.map { it.useStatus }.sorted())
        assertEquals("使用记录", titleBar.titleView.text.toString())
        // The list on screen shows as many items as the data holds.
        assertEquals(2, records.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun theCouponTextsFollowTheAmountTypes() {
        // The second argument is 0 here and 1 for the time texts further down.
        val helper = CouponEntityHelper(RuntimeEnvironment.getApplication(), 0)
        // A full-decrease coupon keeps its amounts in cents; a full-present one in lesson periods.
        val cents = CouponsEntity(couponInfo = CouponsInfo("满200减20", 1, CouponsTypeInfo(1, 20000, 1, 2000), 2,
                CouponsTermTypeInfo(0, 0)))
        val periods = CouponsEntity(couponInfo = CouponsInfo("赠课", 2, CouponsTypeInfo(2, 10, 2, 2)))
        listOf(cents, periods).forEach {
            helper.generateCouponDec(it)
            helper.generateCouponLimit(it)
        }
        // 20000 cents give the 200 in the limit text, while the periods coupon's 10 is used as it
        // is.
        assertEquals("满200元可用", cents.couponLimit)
        assertEquals("满10课时可用", periods.couponLimit)
        // 2000 cents give 20; only the ending is checked, since couponDec is a CharSequence whose
        // start is not fixed by this test.
        assertEquals(true, cents.couponDec.toString().endsWith("20"))
        assertEquals("赠 2 课时", periods.couponDec.toString())

        // A used coupon tells when it was used, an expired one when it ran out.
        val used = CouponsEntity(useStatus = 1, useTime = 0)
        val expired = CouponsEntity(useStatus = 2)
        CouponEntityHelper(RuntimeEnvironment.getApplication(), 1).apply {
            generateCouponTime(used)
            generateCouponTime(expired)
        }
        assertEquals(true, used.couponTime.endsWith("使用"))
        assertEquals(true, expired.couponTime.endsWith("过期"))
    }
}
