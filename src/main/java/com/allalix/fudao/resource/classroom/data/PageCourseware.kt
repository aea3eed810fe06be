/*
 * Presents one PDF as paged courseware. The factory opens the PDF to count its pages and builds a
 * ResourcePkg that points at a starting page. All later work reads or changes that package's sPkg:
 * getPkg moves it to another page, uploadAsBitmap renders and uploads the page it points at, and
 * showDialog opens a crop/preview dialog. That dialog hands back either a cropped image as new
 * courseware or this object moved to the page the user picked.
 */
package com.allalix.fudao.resource.classroom.data

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.FragmentManager
import com.allalix.fudao.pdf.source.PdfPageSource
import com.allalix.fudao.pdf.render.PdfSourceLoader
import com.allalix.fudao.resource.classroom.base.BaseCourseware
import com.allalix.fudao.resource.crop.CropImagesFragment
import com.allalix.fudao.resource.model.PreviewModelFactory
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.fudaoutil.util.BitmapLoader
import com.allalix.hfs.fudao.datasource.channel.api.entities.CoursewareType
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.SimpleResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.File

class PageCourseware(
        private val pkg: ResourcePkg,
        private val entity: ResourceBean,
        private val localUrl: String) : BaseCourseware<ResourceBean> {

    companion object Factory {
        /**
         * The index is the page shown first; it is not checked against the page count here.
         */
        fun create(resourceBean: ResourceBean, index: Int, localUrl: String): PageCourseware =
                PageCourseware(buildPkg(resourceBean, index, localUrl), resourceBean, localUrl)

        private fun buildPkg(bean: ResourceBean, index: Int, localUrl: String): ResourcePkg {
            val source = PdfPageSource(localUrl, index)
            // The total is the PDF's page count, read by opening the file on the calling thread;
            // getPkg later uses it as the page bound.
            return ResourcePkg(bean.id, PdfSourceLoader.open(localUrl).getPageCount(), bean.title, 1, CoursewareType.PDF, SimpleResourcePkg(index, source.url), bean.url)
        }
    }

    private val coursewareId = pkg.id

    init {
        currentPkg.title
        currentPkg.fromType
        content.url
    }

    override val currentPkg: ResourcePkg
        get() = pkg

    override val id: String
        get() = coursewareId

    /**
     * Changes the shared pkg in place and returns that same object. An index out of range leaves
     * it as it is: with total 10, toIndex 10 or -1 returns the package still on its old page.
     */
    override fun getPkg(toIndex: Int): ResourcePkg {
        val totalPkg = pkg.total
        if (toIndex in 0 until totalPkg) {
            val pdfSource = PdfPageSource(localUrl, toIndex)
            currentPkg.sPkg = SimpleResourcePkg(toIndex, pdfSource.url)
        }
        return currentPkg
    }

    override fun next(): ResourcePkg {
        return super.next()
    }

    override fun uploadAsBitmap(context: Context, helper: PictureUploader): Flowable<Pair<UploadResult, Bitmap>> {
        // The page index is read now, at call time, so a later getPkg does not change which page
        // this Flowable renders.
        val pdfSource = PdfPageSource(localUrl, currentPkg.sPkg.index)
        // fromCallable delays rendering until subscription, and subscribeOn runs it on the io
        // scheduler; each upload result is paired with the bitmap it came from.
        return Flowable.fromCallable {
            BitmapLoader.loadBitmapFromPdf(context, pdfSource, helper.sourceType, 0)
        }.flatMap {
            helper.uploadBitmap(it).map { result -> Pair(result, it) }
        }.subscribeOn(Schedulers.io())
    }

    override val index2: Int
        get() = super.index2

    override val content: ResourceBean
        get() = entity

    override fun showDialog(fm: FragmentManager, listener: (BaseCourseware<*>) -> Unit) {
        val model = PreviewModelFactory.createModel(content)
        // If createModel returns null, no dialog is shown and the listener is never called.
        model?.let {
            val dialog = CropImagesFragment.newInstance(it, currentPkg.sPkg.index)
            dialog.sendBtnText = "发送当前页"
            dialog.onSelectListener = object : CropImagesFragment.OnSelectListener {
                override fun onCropped(file: File) {
                    dialog.dismiss()
                    // A cropped file becomes a separate courseware at index 0 instead of changing
                    // this one.
                    listener(ClassroomResourceData.create(file.absolutePath, 0))
                }

                override fun onSelected(index: Int) {
                    dialog.dismiss()
                    // The page comes from dialog.currentIndex, not from the callback's index, and
                    // this object is moved to it before it is reported.
                    getPkg(dialog.currentIndex)
                    listener(this@PageCourseware)
                }
            }
            dialog.show(fm, "CropImagesFragment")
        }
    }
}
