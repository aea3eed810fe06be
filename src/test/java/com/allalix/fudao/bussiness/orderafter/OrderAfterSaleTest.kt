/*
 * Walks a family's order refund through the order screens against the server that PracticeEnv sets
 * up. It takes back a paid order with ApplyBackActivity, sees the after-sale record in
 * OrderRecordListFragment, withdraws it from OrderRecordDetailActivity, and confirms a reviewed
 * refund on ApplyRefundFragment with a bank chosen in ChooseBankActivity. Activities started by a
 * tap are read with PracticeEnv.nextStarted() and built with PracticeEnv.open, because Robolectric
 * only records a started activity. The row helper lays out a RecyclerView so that its rows exist.
 * The last test binds OrderRecordAdapter rows by hand to check the status text against the review
 * time.
 */
package com.allalix.fudao.bussiness.orderafter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.OrderContainerActivity
import com.allalix.fudao.bussiness.applyback.ApplyBackActivity
import com.allalix.fudao.bussiness.applyback.ApplyBackFragment
import com.allalix.fudao.bussiness.list.OrderListFragment
import com.allalix.fudao.bussiness.list.OrderRecordListFragment
import com.allalix.fudao.bussiness.refund.ApplyRefundFragment
import com.allalix.fudao.bussiness.refund.ChooseBankActivity
import com.allalix.fudao.bussiness.refund.RefundSuccessActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderStatus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ApplyRefund
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.OrderDataSource
import com.allalix.hfs.fudao.datasource.repositories.OrderRefundDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.OrderPart

/**
 * The family's orders: a paid order taken back (申请退款), its after-sale record and detail, the
 * application withdrawn; a reviewed refund confirmed with a bank card.
 */
@RunWith(RobolectricTestRunner::class)
class OrderAfterSaleTest {

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
    }

    /**
     * Measures the list at exactly 1000 by 3000 and lays it out, since a RecyclerView has view
     * holders only for rows it has laid out; a row outside those 3000 pixels gives null and fails
     * at !!.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 3000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aPaidOrderIsTakenBackAndTheApplicationWithdrawn() {
        val host = Robolectric.buildActivity(OrderContainerActivity::class.java).setup().get()
        val list = host.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().single()
        // The two seeded orders arrive after the load: the first is paid (SUCCESS), and the second
        // is DONE and so has no take-back button.
        PracticeEnv.waitFor { list.adapter.data.size == 2 }
        val orders = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf(OrderStatus.SUCCESS, OrderStatus.DONE), list.adapter.data.map { it.status })
        assertEquals(View.GONE, orders.row(1).findViewById<View>(R.id.applyBackBtn).visibility)

        orders.row(0).findViewById<View>(R.id.applyBackBtn).performClick()
        // The tap only records the start of ApplyBackActivity; open builds that activity from the
        // recorded intent.
        val back = PracticeEnv.open(ApplyBackActivity::class.java, PracticeEnv.nextStarted())
        val form = back.supportFragmentManager.fragments.filterIsInstance<ApplyBackFragment>().single()
        val ok = form.requireView().findViewById<View>(R.id.okBtn)
        // Choosing a reason alone leaves OK disabled; it turns on only once reason text is typed
        // as well.
        form.requireView().findViewById<RecyclerView>(R.id.reasonRv).row(1).performClick()
        assertFalse(ok.isEnabled)
        form.requireView().findViewById<TextView>(R.id.reasonEt).text = "孩子要准备期末考试"
        assertTrue(ok.isEnabled)
        ok.performClick()
        // The progress dialog shows until the server answers; then the result dialog.
        PracticeEnv.waitFor {
            // The latest dialog ends the wait only once it is showing and has a 我知道了 button, so
            // the progress dialog that comes first does not end it.
            ShadowDialog.getLatestDialog()?.let { dialog ->
                dialog.isShowing && PracticeEnv.views(dialog.window!!.decorView).any { it is TextView && it.text.toString() == "我知道了" }
            } == true
        }
        PracticeEnv.clickDialog("我知道了")
        assertTrue(back.isFinishing)

        // After the application the host's list reloads: the order turns REFUND and loses its
        // take-back button.
        PracticeEnv.waitFor { list.adapter.data.firstOrNull()?.status == OrderStatus.REFUND }
        assertEquals(View.GONE, orders.row(0).findViewById<View>(R.id.applyBackBtn).visibility)
        orders.row(0).findViewById<View>(R.id.afterSaleBtn).performClick()
        PracticeEnv.waitFor { host.supportFragmentManager.fragments.any { it is OrderRecordListFragment } }
        val records = host.supportFragmentManager.fragments.filterIsInstance<OrderRecordListFragment>().single()
        PracticeEnv.waitFor { records.adapter.data.size == 1 }
        val record = records.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals("提交申请", record.text(R.id.orderStatusTv))

        record.performClick()
        val detail = PracticeEnv.open(OrderRecordDetailActivity::class.java, PracticeEnv.nextStarted())
        val cancel = detail.findViewById<View>(R.id.cancelBtn)
        PracticeEnv.waitFor { cancel.visibility == View.VISIBLE }
        cancel.performClick()
        // Withdrawing sets the record to 已取消 and hides cancel, and the order in the list goes back
        // to SUCCESS.
        PracticeEnv.waitFor { detail.findViewById<TextView>(R.id.orderStatusTv).text.toString() == "已取消" }
        assertEquals(View.GONE, cancel.visibility)
        PracticeEnv.waitFor { list.adapter.data.firstOrNull()?.status == OrderStatus.SUCCESS }
        assertEquals(OrderStatus.SUCCESS, list.adapter.data.first().status)
    }

    @Test
    fun aReviewedRefundIsConfirmedWithABankCard() {
        val orders = DataSourceKodeinHolder.module.direct.instance<OrderDataSource>()
        // The setup goes through the data layer, not the screens: it applies for a refund on
        // o-seed-1, reviews it through OrderPart, and reads back the id of its first refund
        // record.
        assertTrue(orders.applyRefund("o-seed-1", ApplyRefund(listOf("学生毕业"), "")).blockingFirst().success)
        assertTrue(OrderPart.review("o-seed-1", 2))
        val refundId = DataSourceKodeinHolder.module.direct.instance<OrderRefundDataSource>()
                .loadRefundRecords("o-seed-1").load().blockingFirst().first().id

        // Started directly with the record id under KEY_RECORD_ID.
        val detail = Robolectric.buildActivity(OrderRecordDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), OrderRecordDetailActivity::class.java)
                        .putExtra(OrderRecordDetailActivity.KEY_RECORD_ID, refundId)).setup().get()
        val confirm = detail.findViewById<View>(R.id.confirmBtn)
        PracticeEnv.waitFor { confirm.visibility == View.VISIBLE }
        confirm.performClick()
        PracticeEnv.waitFor { detail.supportFragmentManager.fragments.any { it is ApplyRefundFragment } }
        val form = detail.supportFragmentManager.fragments.filterIsInstance<ApplyRefundFragment>().single().requireView()
        // Paid 500.00, two of ten periods taken: 400.00 goes back to a bank card.
        assertEquals("￥400.00", form.text(R.id.refundAmountTv))
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.bankLayout).visibility)

        val reasons = form.findViewById<RecyclerView>(R.id.reasonRv)
        // Found by its text rather than a fixed position, so the order of the reasons does not
        // matter.
        val other = (0 until reasons.adapter!!.itemCount).first { reasons.row(it).text(R.id.reasonTv) == "其他" }
        reasons.row(other).performClick()
        form.findViewById<TextView>(R.id.reasonEt).text = "搬家了"
        val ok = form.findViewById<View>(R.id.okBtn)
        // Still disabled: a reason and its text are given, but the bank details are empty.
        assertFalse(ok.isEnabled)

        form.findViewById<View>(R.id.locationTv).performClick()
        val banks = PracticeEnv.open(ChooseBankActivity::class.java, PracticeEnv.nextStarted())
        // Row 5 of the bank list is 招商银行, as the check below shows; the pick sets
        // ChooseBankActivity's result intent.
        banks.findViewById<RecyclerView>(R.id.recyclerView).row(5).performClick()
        val chosen = shadowOf(banks).resultIntent
        // The two activities are built separately and Robolectric does not pass the result between
        // them, so the test calls onActivityResult with request code 100 itself.
        detail.supportFragmentManager.fragments.filterIsInstance<ApplyRefundFragment>().single()
                .onActivityResult(100, Activity.RESULT_OK, chosen)
        assertEquals("招商银行", form.text(R.id.locationTv))
        form.findViewById<TextView>(R.id.cardIdEt).text = "6225880012345678"
        form.findViewById<TextView>(R.id.nameEt).text = "李明"
        form.findViewById<TextView>(R.id.bankNameEt).text = "北京分行"
        // The 16 digits typed show as four groups of four, while the card the server keeps below
        // has no spaces.
        assertEquals("6225 8800 1234 5678", form.text(R.id.cardIdEt))
        assertTrue(ok.isEnabled)

        ok.performClick()
        val success = PracticeEnv.nextStarted()!!
        assertEquals(RefundSuccessActivity::class.java.name, success.component!!.className)
        assertEquals("标准课包10课时", success.getStringExtra("key_order_name"))
        // refundOf gives the refund's state and the card sent with it.
        val (state, card) = OrderPart.refundOf("o-seed-1")!!
        assertEquals("refunding", state)
        assertEquals("6225880012345678", card!!["cardId"])
    }

    @Test
    fun anApplicationPendingLongerThanTheReviewTimeShowsAsBeingChecked() {
        // The adapter is tested alone: rows are created and bound by hand, with no RecyclerView or
        // server.
        val adapter = OrderRecordAdapter()
        val now = System.currentTimeMillis()
        // serviceMills is set to now on each record. a was created 31 minutes before that, past
        // its toReviewTime of 30, so it reads 审核中; b, at 29 minutes, still reads 提交申请; c has
        // succeeded and reads 退款成功.
        adapter.setNewData(listOf(
                OrderRecord(id = "a", status = "pending_process", createTime = now - 31 * 60_000L, toReviewTime = 30),
                OrderRecord(id = "b", status = "pending_process", createTime = now - 29 * 60_000L, toReviewTime = 30),
                OrderRecord(id = "c", status = "success", createTime = now - 50 * 60_000L, handleTime = now)
        ).onEach { it.serviceMills = now })
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val rows = (0..2).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }.itemView
        }
        assertEquals(listOf("审核中", "提交申请", "退款成功"), rows.map { it.text(R.id.orderStatusTv) })
        // Only the successful record, the one with a handleTime, shows its end time.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.endTimeTv).visibility })
    }
}
