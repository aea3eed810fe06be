package com.allalix.fudao.setting.protocol

import android.widget.TextView
import com.allalix.button.YxButton
import com.allalix.fudao.R
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.resource.model.PdfUrlModel
import com.allalix.fudao.setting.SettingContainerFragment
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.contract.ContractConfirmActivity
import com.allalix.fudao.setting.pdf.PreviewPdfActivity
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.YxTitleBar1a
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Contract
import standin.Seed
import standin.Shop
import standin.StandInServer
import java.io.File

/**
 * A contract from the student's settings: its page asks to sign while it waits, and goes on to the
 * signing; the PDF preview opens by the route the contract page uses. (Robolectric has neither the web
 * view's print adapter nor PdfRenderer, so the print and the pages themselves are not run here.)
 */
@RunWith(RobolectricTestRunner::class)
class LessonProtocolTest {

    @Before
    fun setUp() {
        // Each test starts from this environment, set up for the pad device, before any data
        // source or page is used.
        PracticeEnv.start(Device.PAD)
    }

    @Test
    fun aWaitingContractOpensFromTheSettings_andGoesOnToTheSigning() {
        val store = StandInServer.store
        synchronized(store) {
            val shop = Shop.of(store)
            shop.contracts.add(Contract("c900", shop.accountIdOf(Seed.STUDENT_PHONE), "o900", "一对一 课程购买协议", store.clock()))
        }
        // single() fails the test unless exactly one protocol comes back, so the student must have
        // no other contract in the store.
        val protocol = DataSourceKodeinHolder.module.direct.instance<LessonDataSource>().getLessonProtocols(0).blockingFirst().data!!.single()

        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val container = SettingContainerFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.pageContainer, container).commitNow()
        container.gotoLessonProtocolPage(protocol)
        // The page is added by tag in the container's child fragment manager and gets its view
        // later, so the test waits for that view before reading it.
        PracticeEnv.waitFor { container.childFragmentManager.findFragmentByTag("GeneralProtocolFragment")?.view != null }
        val page = container.childFragmentManager.findFragmentByTag("GeneralProtocolFragment")!!.view!!
        assertEquals(protocol.name, page.findViewById<TextView>(SettingIds.titleTv).text.toString())
        val next = page.findViewById<YxButton>(SettingIds.nextBtn)
        assertEquals("确认学习服务协议", next.text.toString())

        next.performClick()
        // Only the intent the button started is checked, its class and its contractId extra; the
        // signing activity is never brought up.
        val signing = PracticeEnv.nextStarted()!!
        assertEquals(ContractConfirmActivity::class.java.name, signing.component!!.className)
        assertEquals("c900", signing.getStringExtra("contractId"))
    }

    @Test
    fun theContractsPdfOpensByItsRoute() {
        // The file only has to exist, since its pages are never rendered here.
        val pdf = File(RuntimeEnvironment.getApplication().cacheDir, "contract.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        val model: PreviewModel = PdfUrlModel("课程购买协议", "file://" + pdf.absolutePath)
        ARouter.getInstance().build("/fd_setting/PreviewPdfActivity")
                .withSerializable("previewPdfModel", model)
                .withString("previewPdfPath", pdf.absolutePath)
                .navigation()
        // The intent the route started is opened as the preview activity, and idle lets it settle
        // before the title bar is read.
        val preview = PracticeEnv.open(PreviewPdfActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.idle()
        val titleBar = preview.findViewById<YxTitleBar1a>(SettingIds.titleBar)
        assertEquals("课程购买协议", titleBar.titleView.text.toString())
    }
}
