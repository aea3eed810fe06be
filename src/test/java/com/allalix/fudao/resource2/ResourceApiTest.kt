/*
 * Gets ResourceApi through ARouter after giving the data-source module a Context binding and
 * registering the route tables. A listener records every (path, term) pair the API sends, in
 * order. A 400 by 300 blue PNG is written to the cache directory, and a bare BaseActivity serves
 * only as a fragment manager. In the first round the dialog is shown and the photo is selected
 * whole, which must send its own path with term 0 and remove the CropImagesFragment. In the second
 * round the dialog's window is measured and laid out at 800 by 600, the crop view is tapped and
 * the crop is sent. The second entry's file must then be half the content frame's width and
 * height.
 */
package com.allalix.fudao.resource2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.RouteTables
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.resource.crop.CropImagesFragment
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.Context
import android.os.Looper
import java.io.File

/**
 * A photo sent to the class, as the classroom's tools ask the resource API for it: the
 * photo is shown, sent whole, or cropped to the window the teacher sets and sent as that part.
 */
@RunWith(RobolectricTestRunner::class)
class ResourceApiTest {

    @Test
    fun aPhotoIsSentWholeOrCropped() {
        val app = RuntimeEnvironment.getApplication()
        // The application is bound as the Context of the data-source module's base Kodein before
        // routes are registered and ARouter starts.
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            bind<Context>() with singleton { app }
        }
        RouteTables.register()
        ARouter.init(app)
        val api = ARouter.getInstance().navigation(ResourceApi::class.java)
        val sent = mutableListOf<Pair<String, Int>>()
        // Each selection is appended, so sent[0] is the whole photo and sent[1] the crop.
        api.setOnSelectListener { path, term -> sent.add(path to term) }
        val photo = File(app.cacheDir, "board.png")
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The activity serves only to host the dialog fragment.
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager

        api.showResourceDialog(photo.path, fm)
        // Idling the main looper runs the fragment transaction, so findFragmentByTag can find the
        // page.
        shadowOf(Looper.getMainLooper()).idle()
        var page = fm.findFragmentByTag("CropImagesFragment") as CropImagesFragment
        page.requireView().findViewById<View>(R.id.selectBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The whole photo goes out under its own path with term 0, and the page is gone
        // afterwards.
        assertEquals(listOf(photo.path to 0), sent)
        assertTrue(fm.findFragmentByTag("CropImagesFragment") == null)

        api.showResourceDialog(photo.path, fm)
        shadowOf(Looper.getMainLooper()).idle()
        page = fm.findFragmentByTag("CropImagesFragment") as CropImagesFragment
        val root = page.dialog!!.window!!.decorView
        // Exact 800 by 600 specs give the content frame a real size; without them its width and
        // height would be 0 and the size check would mean nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 800, 600)
        val frame = page.requireView().findViewById<View>(R.id.contentFrameLayout)
        page.requireView().findViewById<View>(R.id.cropIv).performClick()
        page.requireView().findViewById<View>(R.id.cropSendBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second entry is the cropped file written by the send button.
        val (cropped, term) = sent[1]
        assertEquals(0, term)
        // inJustDecodeBounds reads only the image size without decoding the pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(cropped, bounds)
        // the middle half of the page
        assertEquals(frame.width / 2, bounds.outWidth)
        // For example, a frame of 800 by 600 would give a cropped file of 400 by 300.
        assertEquals(frame.height / 2, bounds.outHeight)
    }
}
