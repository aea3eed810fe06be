/*
 * Exercises the student's settings and profile on a pad by hosting fragments in a bare
 * BaseActivity with the main layout, clicking through them and reading results back from
 * StandInServer's store. Fragments appear asynchronously, so each case waits with
 * PracticeEnv.waitFor before looking them up by tag or container id. changeAvatar is shared by
 * both avatar cases: one checks that the upload reached the stored account, the other, run on the
 * App application, checks that the picture shows in the centre. The cancel account case sets the
 * wallet before opening the page, so the refusal dialog reports that balance.
 */
package com.allalix.fudao.setting

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.App
import com.allalix.fudao.R
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.bussiness.userInfo.UserInfoContainerFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.setting.privacy.CancelAccountFragment
import com.allalix.fudao.setting.protocol.about.AboutFragment
import com.allalix.fudao.start.AppStart
import com.allalix.fudao.user.ViewIdRes
import com.allalix.fudao.user.changePhone.ChangeTeacherPhoneActivity
import com.allalix.fudao.user.entrance.PadUsersActivity
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.module.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import standin.Seed
import standin.Shop
import standin.StandInServer

/**
 * The student's settings from the personal centre's 设置 tab (pad): the settings page, then log out; and the
 * settings' change of phone (a code to the new phone, then code and password move the account); the profile's avatar;
 * cancel account, refused while tuition is left.
 */
@RunWith(RobolectricTestRunner::class)
class SettingContainerTest {

    /**
     * Calls AppStart.standIns once for the whole class, before any per-case setUp.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun standIns() = AppStart.standIns()
    }

    /**
     * Every case except the one configured with App relies on this to prepare the pad environment
     * before it builds its activity.
     */
    @Before
    fun setUp() {
        // A case on the app's own start (App) logs in through the login screen instead.
        if (RuntimeEnvironment.getApplication() !is App) PracticeEnv.start(Device.PAD)
    }

    /** The user picks a blue picture in the gallery as the avatar on the personal centre [centre]; its page, once 头像修改成功. */
    private fun changeAvatar(activity: Activity, centre: UserInfoContainerFragment): View {
        // ImageCompressor is given the application before anything is compressed, and the
        // write-storage permission is granted before the flow starts.
        val app = RuntimeEnvironment.getApplication()
        ImageCompressor.initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A gallery on the device, and the picture the user picks in it.
        val gallery = ComponentName("gallery.standin", "gallery.standin.Pick")
        shadowOf(app.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(app.packageManager).addIntentFilterForActivity(gallery, IntentFilter(Intent.ACTION_PICK).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        val photo = File(app.cacheDir, "photo.png")
        // A 600 by 600 picture filled with pure blue; the second avatar case tests the centre
        // pixel's blue channel against 200, which this colour passes at 255.
        photo.outputStream().use { Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The profile page is a child fragment of the centre and may not have a view yet when the
        // centre is first shown.
        PracticeEnv.waitFor { centre.childFragmentManager.findFragmentByTag("UserInfoFragment")?.view != null }
        val page = centre.childFragmentManager.findFragmentByTag("UserInfoFragment")!!.view!!
        page.findViewById<View>(R.id.topBg).performClick()
        // Clicking the header background opens a popup; fromPhoto in that popup starts the gallery
        // pick.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.fromPhoto).performClick()
        PracticeEnv.idle()
        // The recorded pick intent is answered: receiveResult delivers RESULT_OK with the file's
        // uri to the activity that asked, as a gallery would.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The upload is asynchronous, so the test waits for any toast and then requires it to be
        // the success text.
        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast())
        // Returned so that a caller can look up views on the same page, such as the avatar.
        return page
    }

    @Test
    fun theSettingTabOpensTheSettings_andLogsOut() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val centre = UserInfoContainerFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.pageContainer, centre).commitNow()
        // settingBar is the 设置 tab; the centre puts SettingContainerFragment in its right pane,
        // which in turn adds SettingFragment by tag.
        centre.requireView().findViewById<View>(R.id.settingBar).performClick()

        PracticeEnv.waitFor { centre.childFragmentManager.findFragmentById(R.id.rightContainer) is SettingContainerFragment }
        val container = centre.childFragmentManager.findFragmentById(R.id.rightContainer) as SettingContainerFragment
        PracticeEnv.waitFor { container.childFragmentManager.findFragmentByTag("SettingFragment")?.view != null }
        val settings = container.childFragmentManager.findFragmentByTag("SettingFragment")!!
        settings.view!!.findViewById<View>(SettingIds.logoutBtn).performClick()
        // Logout asks first; only the 退出 button in that dialog goes on.
        PracticeEnv.clickDialog("退出")
        PracticeEnv.waitFor { activity.isFinishing }
        // After logout, the next activity started on the application is PadUsersActivity, the
        // identity choice screen.
        assertEquals(PadUsersActivity::class.java.name,
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun changePhone_aCodeToTheNewPhone_thenTheAccountMoves() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val container = SettingContainerFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.pageContainer, container).commitNow()
        // gotoChangePhone starts ChangeTeacherPhoneActivity; PracticeEnv.open builds that activity
        // from the started intent so its extras carry over.
        container.gotoChangePhone()
        val page = PracticeEnv.open(ChangeTeacherPhoneActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.waitFor { page.supportFragmentManager.findFragmentById(ViewIdRes.changePhoneContainer)?.view != null }
        val root = page.supportFragmentManager.findFragmentById(ViewIdRes.changePhoneContainer)!!.view!!
        val phone = "13900000009"
        root.findViewById<EditText>(R.id.newPhoneEt).setText(phone)
        root.findViewById<View>(R.id.sendVCodeTv).performClick()
        // vCodeFor gives a code only after the send request has reached the server for that
        // number, so the wait also shows that the code went to the new phone.
        PracticeEnv.waitFor { StandInServer.vCodeFor(phone) != null }
        root.findViewById<EditText>(R.id.vCodeEt).setText(StandInServer.vCodeFor(phone))
        // The account's current password must be given along with the code.
        root.findViewById<EditText>(R.id.passwordEt).setText(Seed.PASSWORD)
        root.findViewById<View>(R.id.okBtn).performClick()
        PracticeEnv.waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        // The account is now found under the new phone.
        assertEquals(phone, StandInServer.store.findAccount(2, phone)?.phone)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAvatar_aPictureFromTheGalleryIsUploadedAsTheAccountsAvatar() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val centre = UserInfoContainerFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.pageContainer, centre).commitNow()
        changeAvatar(activity, centre)
        // A non-empty avatar field shows that the upload was stored on the student's account.
        assertTrue(StandInServer.store.findAccount(2, Seed.STUDENT_PHONE)!!.avatar.isNotEmpty())
    }

    /** Logged in from the login screen, the home screen's user icon opens the personal centre; the new avatar shows there. */
    @Test
    @Config(application = App::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAvatar_theUploadedPictureShowsOnThePersonalCentre() {
        // logIn goes through the login screen as a student and returns the main screen.
        val main = AppStart.logIn(R.id.studentTv, Seed.STUDENT_PHONE)
        main.findViewById<View>(ViewIds.userIcon).performClick()
        // Idling lets the centre's fragment transaction commit before the centre is looked up by
        // its class's simple name.
        AppStart.idle(300)
        val centre = main.supportFragmentManager.findFragmentByTag(UserInfoContainerFragment::class.java.simpleName) as UserInfoContainerFragment
        val avatar = changeAvatar(main, centre).findViewById<ImageView>(R.id.avatar)
        // True only once the avatar view holds a bitmap whose centre pixel has a blue channel
        // above 200; a drawable that isn't a BitmapDrawable gives false instead of failing, so the
        // wait keeps polling.
        val blue = { (avatar.drawable as? BitmapDrawable)?.bitmap?.let { Color.blue(it.getPixel(it.width / 2, it.height / 2)) > 200 } == true }
        PracticeEnv.waitFor { blue() }
        assertTrue(blue())
    }

    @Test
    fun cancelAccount_aStudentWithTuitionLeftKeepsTheAccount() {
        // All the student has left is tuition.
        Shop.of(StandInServer.store).wallet(StandInServer.store.findAccount(2, Seed.STUDENT_PHONE)!!).apply { fee = 150000; studyBean = 0; periods = 0 }
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val container = SettingContainerFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.pageContainer, container).commitNow()
        PracticeEnv.waitFor { container.childFragmentManager.findFragmentByTag("SettingFragment")?.view != null }
        // About hosts the cancel account entry; each page replaces the one before it in
        // SettingIds.container.
        container.childFragmentManager.findFragmentByTag("SettingFragment")!!.view!!.findViewById<View>(SettingIds.aboutBtn).performClick()
        PracticeEnv.idle()
        (container.childFragmentManager.findFragmentById(SettingIds.container) as AboutFragment).view!!.findViewById<View>(R.id.aboutCancelAccountTv).performClick()
        PracticeEnv.idle()
        val cancel = container.childFragmentManager.findFragmentById(SettingIds.container) as CancelAccountFragment
        // Ticking the confirm box is what enables commit.
        cancel.view!!.findViewById<CheckBox>(R.id.cbxConfirm).isChecked = true
        cancel.view!!.findViewById<View>(R.id.commitBtn).performClick()
        // Refused means that the latest dialog has a TextView starting with the tuition amount;
        // with no dialog yet this is false, so the wait polls on.
        val refused = { ShadowDialog.getLatestDialog()?.let { dialog -> PracticeEnv.views(dialog.window!!.decorView).filterIsInstance<TextView>()
                .any { it.text.startsWith("您的账号还存在学费￥1500.00") } } == true }
        PracticeEnv.waitFor { refused() }
        assertTrue(refused())
    }
}
