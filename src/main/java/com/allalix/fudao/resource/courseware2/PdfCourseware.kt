/*
 * Represents a local PDF as courseware whose current page is kept in the package's sPkg, which the
 * other members read. getPkg moves that page, and uploadAsBitmap renders and uploads whichever
 * page is current. showDialog opens a crop/preview fragment at that page, and its listener can
 * move the page and hand this courseware back. A page must be chosen with getPkg before
 * uploadAsBitmap in order to upload any page other than the one set at creation.
 */
package com.allalix.fudao.resource.courseware2

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.FragmentManager
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.pdf.source.PdfPageSource
import com.allalix.fudao.pdf.render.PdfSourceLoader
import com.allalix.fudao.resource.classroom.base.BaseCourseware
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.fudao.resource.crop.CropImagesFragment
import com.allalix.fudao.resource.model.PreviewModelFactory
import com.allalix.hfs.fudao.datasource.channel.api.entities.CoursewareType
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.SimpleResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class PdfCourseware(
    private val pkg: ResourcePkg,
    private val entity: ResourceBean,
    private val localUrl: String
) : BaseCourseware<ResourceBean> {
    private val contentId: String = pkg.id

    init {
        val name = pkg.title
        val type = pkg.fromType
        val content = entity.url
    }

    override val currentPkg: ResourcePkg
        get() = pkg

    /**
     * Changes state in place, and the returned package is the same object, now pointing at the
     * requested page. The index must lie in 0 until total; otherwise sPkg stays as it was. For
     * example, with total 5, index 5 or -1 returns the package unchanged.
     */
    override fun getPkg(index: Int): ResourcePkg {
        val currentPkg: ResourcePkg = currentPkg
        val total: Int = currentPkg.total
        if (0 <= index && total > index) {
            val d = PdfPageSource(localUrl, index)
            currentPkg.sPkg = (SimpleResourcePkg(index, d.url))
        }
        return currentPkg
    }

    override val id: String
        get() = contentId

    override val content: ResourceBean
        get() = entity

    /**
     * The page index is read when this method is called, not at subscription, so a later getPkg
     * does not change a stream that is already built. subscribeOn puts the page load on an io
     * thread.
     */
    override fun uploadAsBitmap(context: Context, helper: PictureUploader): Flowable<Pair<UploadResult, Bitmap>> {
        val d = PdfPageSource(localUrl, currentPkg.sPkg.index)
        return Flowable.fromCallable(PdfBitmapLoader(context, d, helper))
            .flatMap(PdfBitmapUploader(helper))
            .subscribeOn(Schedulers.io())
    }

    override fun showDialog(fm: FragmentManager, listener: (BaseCourseware<*>) -> Unit) {
        // With no model, no dialog is shown and the listener is never called.
        val model: PreviewModel? = PreviewModelFactory.createModel(content)
        if (model != null) {
            val fragment: CropImagesFragment = CropImagesFragment.newInstance(model, currentPkg.sPkg.index)
            fragment.sendBtnText = "发送当前页"
            fragment.onSelectListener = CropSelectListener(fragment, this, listener)
            fragment.show(fm, "CropImagesFragment")
        }
    }

    companion object {
        fun create(resourceBean: ResourceBean, index: Int, localUrl: String): PdfCourseware {
            val resourcePkg: ResourcePkg = createPkg(resourceBean, index, localUrl)
            return PdfCourseware(resourcePkg, resourceBean, localUrl)
        }

        private fun createPkg(
            resourceBean: ResourceBean, index: Int,
            localUrl: String
        ): ResourcePkg {
            // Opens the PDF at localUrl on the calling thread to read its page count.
            val d = PdfPageSource(localUrl, index)
            return ResourcePkg(
                resourceBean.id,
                PdfSourceLoader.open(localUrl).pageCount,
                resourceBean.title,
                1,
                CoursewareType.PDF,
                SimpleResourcePkg(index, d.url),
                resourceBean.url
            )
        }
    }
}
