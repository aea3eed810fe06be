/*
 * Walks the teacher's settings dialog on a landscape pad through App's real start, one case per
 * area, run in name order. @Before reaches the home screen, logging in through PadUsersActivity
 * only when the start shows it, then opens SettingDialogFragment from the settings tab; page() and
 * settings() read from that dialog's child fragments. The cases share StandInServer's store, so
 * state carries across them. a_about sorts before a_changePassword and cancels the account, which
 * @Before restores with a reset, and the changed password stays in the store for the logins of
 * later cases.
 */
package com.allalix.fudao.setting

import android.Manifest
import android.app.AlertDialog
import android.support.v4.app.Fragment
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.App
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.common.util.EyeProtectManager
import com.allalix.fudao.setting.privacy.CancelAccountFragment
import com.allalix.fudao.setting.privacy.CancelQuestionnaireFragment
import com.allalix.fudao.setting.protocol.about.AboutFragment
import com.allalix.fudao.start.AppStart
import com.allalix.fudao.user.changePassword.ChangePasswordFragment
import com.allalix.fudao.user.entrance.PadUsersActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.web.WebViewFragment
import com.module.ViewIds
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import standin.Release
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance
import standin.Seed
import standin.Shop
import standin.StandInServer

/**
 * The teacher's settings, from the home screen's settings tab: change password, check version, clear cache,
 * eye protection, upload log, about with the agreements and cancel account, log out.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App::class, qualifiers = "w1280dp-h800dp-land-mdpi")
class SettingsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun standIns() = AppStart.standIns()
    }

    private lateinit var main: MainActivity
    private lateinit var dialog: SettingDialogFragment

    /** The teacher's home screen: straight there while logged in, else through the identity choice and login. */
    @Before
    fun teacherOpensTheSettings() {
        // The account cancelled by the test before comes back with the seed.
        if (StandInServer.store.findAccount(1, Seed.TEACHER_PHONE) == null) StandInServer.reset()
        // launchPastConsent returns the activities the start opened; a PadUsersActivity among them
        // means the teacher has to log in before MainActivity appears.
        var opened = AppStart.launchPastConsent()
        opened.filterIsInstance<PadUsersActivity>().singleOrNull()?.let { users ->
            users.findViewById<View>(R.id.teacherTv).performClick()
            AppStart.idle(500)
            users.findViewById<EditText>(R.id.usernameEt).setText(Seed.TEACHER_PHONE)
            // The password is read from the store instead of the seed, because a_changePassword
            // leaves it changed for the cases after it.
            users.findViewById<EditText>(R.id.passwordEt).setText(StandInServer.store.findAccount(1, Seed.TEACHER_PHONE)!!.password)
            users.findViewById<View>(R.id.privacyImg).performClick()
            users.findViewById<View>(R.id.loginTv).performClick()
            opened = emptyList()
            // follow() returns newly started activities; collecting them across rounds keeps the
            // wait satisfied once any have appeared, even if a later round returns none.
            AppStart.waitFor { AppStart.follow().also { opened = opened + it }.isNotEmpty() || opened.isNotEmpty() }
        }
        // Exactly one MainActivity must be among them, whichever path was taken.
        main = opened.filterIsInstance<MainActivity>().single()
        AppStart.idle(1000)
        main.findViewById<View>(ViewIds.setupTab).performClick()
        AppStart.idle(500)
        // The settings tab shows the dialog fragment under the tag settingFragment;
        // SettingFragment itself is a child of that dialog.
        dialog = main.supportFragmentManager.findFragmentByTag("settingFragment") as SettingDialogFragment
    }

    /**
     * The page now in the dialog's container: the settings list or a subpage that replaced it.
     */
    private fun page(): Fragment = dialog.childFragmentManager.findFragmentById(SettingIds.container)!!

    /**
     * Always reads from the SettingFragment found by tag rather than from page(), so it works only
     * while that fragment has a view; the result type is whatever the caller asks for.
     */
    private fun <T : View> settings(id: Int): T = dialog.childFragmentManager.findFragmentByTag("SettingFragment")!!.view!!.findViewById(id)

    private fun click(fragment: Fragment, id: Int) {
        fragment.view!!.findViewById<View>(id).performClick()
        // A fixed 300 ms of idling lets the resulting transaction commit before page() is read.
        AppStart.idle(300)
    }

    @Test
    fun a_changePassword_checksTheTwoEntriesThenTheServerTakesTheNewOne() {
        assertEquals("版本：5.4.1.11", settings<TextView>(SettingIds.versionTv).text.toString())
        // A teacher on a pad has the using help; the lesson contracts are the student's.
        assertEquals(View.VISIBLE, settings<View>(SettingIds.usinghelpTv).visibility)
        assertEquals(View.GONE, settings<View>(SettingIds.hfsLessonProtocol).visibility)
        AppStart.screenshot(main, "settings")

        settings<View>(SettingIds.changePasswordTx).performClick()
        AppStart.idle(300)
        val change = page() as ChangePasswordFragment
        val ok = change.view!!.findViewById<View>(R.id.okBtn)
        // With all three fields empty, OK starts disabled.
        assertFalse(ok.isEnabled)
        fun enter(old: String, new: String, again: String) {
            change.view!!.findViewById<EditText>(R.id.oldInputView).setText(old)
            change.view!!.findViewById<EditText>(R.id.newInputView).setText(new)
            change.view!!.findViewById<EditText>(R.id.confirmInputView).setText(again)
            ok.performClick()
            // Each attempt ends in a toast, so the helper waits for one; the caller resets the
            // toasts between attempts so the next wait can't pass on the old one.
            AppStart.waitFor { ShadowToast.getLatestToast() != null }
        }
        // The two new entries differ only in their last digit, so the toast comes from the
        // mismatch check.
        enter(Seed.PASSWORD, "newpass123", "newpass124")
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // With matching new entries, the toast reports the wrong old password.
        enter("wrong0000", "newpass123", "newpass123")
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        enter(Seed.PASSWORD, "newpass123", "newpass123")
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast())
        // The store now holds the new password, and the next cases' logins read it from there.
        assertEquals("newpass123", StandInServer.store.findAccount(1, Seed.TEACHER_PHONE)!!.password)
        AppStart.idle(300)
        // On success the dialog goes back to the settings list.
        assertTrue(page() is SettingFragment)
    }

    @Test
    fun b_checkVersion_offersTheNewerReleaseOnlyWhenThereIsOne() {
        // The write-storage permission is granted before any check is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        settings<View>(SettingIds.checkVersionKey).performClick()
        AppStart.idle(1500)
        // With the release the store starts with, a check shows no AlertDialog.
        assertNull(ShadowDialog.getLatestDialog() as? AlertDialog)

        // Once a newer release is published, the next check offers it and uses its notes as the
        // dialog's message.
        StandInServer.store.releases[""] = Release(600000, "6.0.0", "https://appvm.vendor.example/dl/fudao-6.0.0.apk", "课堂更流畅")
        settings<View>(SettingIds.checkVersionKey).performClick()
        AppStart.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("课堂更流畅", shadowOf(offer).message.toString())
        // Accepting the offer starts an activity whose data is the release's download address.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.idle(300)
        assertEquals("https://appvm.vendor.example/dl/fudao-6.0.0.apk",
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        // Puts a different release back under the same key, so the newer one no longer sits in the
        // store for later cases.
        StandInServer.store.releases[""] = Release(1, "1.0.0", "", "")
    }

    @Test
    fun c_clearCacheEmptiesTheCache_eyeProtectionWaitsForTheOverlayPermission() {
        // Writes 4096 bytes under answers in the external cache, or the internal one if there is
        // none, so the cache is not empty before the clear.
        val cached = File(main.externalCacheDir ?: main.cacheDir, "answers/page1.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        settings<View>(SettingIds.clearCacheTv).performClick()
        // Clearing runs in the background; the shown size reaching 0.00B marks its end.
        AppStart.waitFor { settings<TextView>(SettingIds.cacheSizeTv).text.toString() == "0.00B" }
        assertFalse(cached.exists())

        // Without the overlay permission, the switch only toasts the resource string and
        // protection stays off.
        ShadowSettings.setCanDrawOverlays(false)
        settings<View>(SettingIds.eyeProtectImg).performClick()
        assertEquals(main.getString(SettingResIds.resId), ShadowToast.getTextOfLatestToast())
        assertFalse(EyeProtectManager.isEyeProtectEnabled(main))
        // Once the permission is granted, the same click turns protection on.
        ShadowSettings.setCanDrawOverlays(true)
        settings<View>(SettingIds.eyeProtectImg).performClick()
        assertTrue(EyeProtectManager.isEyeProtectEnabled(main))
    }

    @Test
    fun a_aboutOpensTheAgreements_andCancelsATeachersAccountWithNothingLeft() {
        settings<View>(SettingIds.aboutBtn).performClick()
        AppStart.idle(300)
        val about = page() as AboutFragment
        click(about, R.id.aboutUserAgreementTv)
        // Each agreement opens as a WebViewFragment on the back stack; popping it returns to the
        // about page.
        assertTrue(page() is WebViewFragment)
        dialog.childFragmentManager.popBackStackImmediate()

        click(about, R.id.aboutCancelAccountTv)
        val cancel = page() as CancelAccountFragment
        val commit = cancel.view!!.findViewById<View>(R.id.commitBtn)
        // Commit stays disabled until the confirm box is ticked.
        assertFalse(commit.isEnabled)
        cancel.view!!.findViewById<CheckBox>(R.id.cbxConfirm).isChecked = true
        // The seeded teacher still has tuition and beans: the account stays.
        commit.performClick()
        AppStart.waitFor {
            // Polls the latest dialog's TextViews for the refusal that names both balances.
            PracticeEnv.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>()
                    .any { it.text.startsWith("您的账号还存在学费￥240.00，答疑豆") }
        }
        // Dismisses the refusal so the next attempt starts from the about page.
        PracticeEnv.clickDialog("返回")

        // With both used up (the balances read again, as after a payment), the questionnaire follows and its
        // answer cancels the account.
        Shop.of(StandInServer.store).wallet(StandInServer.store.findAccount(1, Seed.TEACHER_PHONE)!!).apply { fee = 0; studyBean = 0 }
        // The AccountDataSource is fetched from DataSourceKodeinHolder's module and told to reload
        // the account.
        DataSourceKodeinHolder.module.direct.instance<AccountDataSource>().refreshAccount()
        click(about, R.id.aboutCancelAccountTv)
        val again = page() as CancelAccountFragment
        again.view!!.findViewById<CheckBox>(R.id.cbxConfirm).isChecked = true
        again.view!!.findViewById<View>(R.id.commitBtn).performClick()
        // The questionnaire opens in the cancel page's own child container, not in the dialog's.
        AppStart.waitFor { again.childFragmentManager.findFragmentById(SettingIds.container) is CancelQuestionnaireFragment }
        val questionnaire = again.childFragmentManager.findFragmentById(SettingIds.container)!!
        val submit = questionnaire.view!!.findViewById<View>(SettingIds.commitBtn)
        click(questionnaire, SettingIds.checkBoxFirst)
        questionnaire.view!!.findViewById<EditText>(SettingIds.etAdvice).setText("短")
        // With a box ticked, one character of advice still leaves submit disabled; the longer
        // sentence below enables it.
        assertFalse(submit.isEnabled)
        questionnaire.view!!.findViewById<EditText>(SettingIds.etAdvice).setText("上课时间和我的安排对不上了")
        assertTrue(submit.isEnabled)
        submit.performClick()
        // Removal of the account from the store marks completion; the toast then confirms it.
        AppStart.waitFor { StandInServer.store.findAccount(1, Seed.TEACHER_PHONE) == null }
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun e_uploadLogThanks_logOutEndsTheSessionAndGoesToTheLogin() {
        settings<View>(SettingIds.uploadTitleTv).performClick()
        // The thanks toast is read right after the click, with no idling in between.
        assertEquals("上传成功，谢谢您的上报，我们会尽快解决该问题。", ShadowToast.getTextOfLatestToast())

        settings<View>(SettingIds.logoutBtn).performClick()
        AppStart.idle(300)
        val confirm = ShadowDialog.getLatestDialog()
        assertNotNull(confirm)
        PracticeEnv.clickDialog("退出")
        AppStart.idle(500)
        // Logging out finishes the main screen and starts PadUsersActivity.
        assertTrue(main.isFinishing)
        assertEquals(PadUsersActivity::class.java.name,
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
