/*
 * Opens RecordDetailActivity with an intent whose "detail_order_id" extra names a seeded order, in
 * a practice environment started as a pad. It then checks that the order's package name and amount
 * reach the name and amount views. The name arrives after a load, so the test waits for it before
 * asserting.
 */
package com.allalix.fudao.bussiness.record

import android.content.Intent
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A lesson-period purchase's detail shows the order that bought it.
 */
@RunWith(RobolectricTestRunner::class)
class RecordDetailActivityTest {

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
    }

    @Test
    fun aPurchaseShowsItsOrder() {
        val activity = Robolectric.buildActivity(RecordDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity::class.java)
                        .putExtra("detail_order_id", "o-seed-1")).setup().get()
        val name = activity.findViewById<TextView>(R.id.nameTv)
        // Waiting first keeps the assertions below from reading the view's initial text before the
        // order has loaded.
        PracticeEnv.waitFor { name.text.toString() == "标准课包10课时" }
        assertEquals("标准课包10课时", name.text.toString())
        assertEquals("500.00元", activity.findViewById<TextView>(R.id.amountTv).text.toString())
    }
}
