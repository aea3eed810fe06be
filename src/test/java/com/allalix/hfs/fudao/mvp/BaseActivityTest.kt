package com.allalix.hfs.fudao.mvp

import android.Manifest
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.hfs.fudao.mvp.container.ActivityContainer
import com.allalix.yxdnaui.dialog1a
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The activity base: live activities are kept in creation order until they are destroyed,
 * finishAll finishes them all, and an activity's subscriptions end with it. Its dialogs run a
 * button's action and then close unless told to stay; permissions already held pass at once, and
 * missing ones are refused without asking when the request is not active.
 */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun activitiesAreKeptUntilDestroyedAndTheirSubscriptionsEndWithThem() {
        val first = Robolectric.buildActivity(BaseActivity::class.java).setup()
        val second = Robolectric.buildActivity(BaseActivity::class.java).setup()
        assertSame(second.get(), ActivityContainer.getInstance().topActivity)

        val ticks = Observable.interval(1, TimeUnit.HOURS).subscribe().addTo(second.get().compositeDisposable())
        second.pause().stop().destroy()
        assertTrue(ticks.isDisposed)
        assertSame(first.get(), ActivityContainer.getInstance().topActivity)

        ActivityContainer.getInstance().finishAll()
        assertTrue(first.get().isFinishing)
        assertNull(ActivityContainer.getInstance().topActivity)
        first.pause().stop().destroy()
    }

    @Test
    fun dialogButtonsRunTheirActionThenCloseUnlessToldToStay() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        val dialog = activity.dialog1a {
            setDialogTitle("提示")
            setContent("确定要退出登录吗？")
            positiveButton("退出", autoDismiss = false) { clicks.add("positive") }
            negativeButton("再看看") { clicks.add("negative") }
        }.show()

        dialog.dialog.findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        assertTrue(dialog.isShowing)
        dialog.dialog.findViewById<android.view.View>(com.allalix.yxdnaui.R.id.cancelBtn).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("positive", "negative"), clicks)
        ActivityContainer.getInstance().finishAll()
    }

    @Test
    fun permissionsHeldPassAndMissingOnesAreRefusedWhenNotAsking() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        GranterUtils.create(activity).addPermissions(Manifest.permission.CAMERA)
                .request({ results.add("camera granted") }, { results.add("camera denied") })
        GranterUtils.create(activity).addPermissions(Manifest.permission.RECORD_AUDIO).setActive(false)
                .request({ results.add("audio granted") }, { results.add("audio denied") })
        assertEquals(listOf("camera granted", "audio denied"), results)
        ActivityContainer.getInstance().finishAll()
    }
}
