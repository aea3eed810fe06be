/*
 * Checks that the purchase record screen on a pad lists only the periods bought. The screen must
 * host exactly one PurchaseRecordFragment. The test waits for that fragment's adapter to load,
 * then expects a single record, identified by its remark.
 */
package com.allalix.fudao.lessonplan.record

import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * 购买记录: the lesson periods bought, without the periods spent or the orders still to pay.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseRecordActivityTest {

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
    }

    @Test
    fun thePurchasesOfLessonPeriods() {
        val activity = Robolectric.buildActivity(PurchaseRecordActivity::class.java).setup().get()
        // single() fails if the screen hosts no PurchaseRecordFragment or more than one.
        val records = activity.supportFragmentManager.fragments.filterIsInstance<PurchaseRecordFragment>().single()
        PracticeEnv.waitFor { records.adapter.data.isNotEmpty() }
        assertEquals(listOf("购买课时：标准课包10课时"), records.adapter.data.map { it.remark })
    }
}
