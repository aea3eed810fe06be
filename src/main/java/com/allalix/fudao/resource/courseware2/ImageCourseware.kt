/*
 * Wraps one image resource as courseware and turns it into an upload result paired with its
 * bitmap. The package passed in never changes: getPkg ignores its index and currentPkg always
 * returns it, while id is read from it once at construction. uploadAsBitmap picks its path from
 * the package's image URL, and the companion builds a package from a local image path.
 */
package com.allalix.fudao.resource.courseware2

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.FragmentManager
import com.allalix.fudao.resource.classroom.base.BaseCourseware
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.fudaoutil.util.BitmapLoader
import com.allalix.hfs.fudao.datasource.channel.api.entities.CoursewareType
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.SimpleResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class ImageCourseware(private val pkg: ResourcePkg, private val entity: String) :
    BaseCourseware<String> {
    private val contentId: String = pkg.id

    init {
        val title = pkg.title
        val fromType = pkg.fromType
        val imageUrl = pkg.sPkg.imageUrl
    }

    override val currentPkg: ResourcePkg
        get() = pkg

    override fun getPkg(index: Int): ResourcePkg {
        return currentPkg
    }

    override val id: String
        get() = contentId

    override val content: String
        get() = entity

    /**
     * The order depends on the source. For a URL starting with "http", which also covers "https",
     * the URL is uploaded first and the bitmap is loaded afterwards. Anything else is treated as
     * local: the bitmap is loaded first and then uploaded through BitmapUploader.
     */
    override fun uploadAsBitmap(
        context: Context,
        helper: PictureUploader
    ): Flowable<Pair<UploadResult, Bitmap>> {
        val contentUrl = currentPkg.sPkg.imageUrl
        val flowable: Flowable<Pair<UploadResult, Bitmap>>
        if (contentUrl.startsWith("http")) {
            // observeOn moves the bitmap load that follows the upload onto an io thread, so the
            // load does not run on whatever thread the upload emits on.
            flowable = helper.uploadUrl(contentUrl)
                .observeOn(Schedulers.io())
                .map(object : Function<UploadResult, Pair<UploadResult, Bitmap>> {
                    override fun apply(uploadResult: UploadResult): Pair<UploadResult, Bitmap> {
                        val bitmap: Bitmap = BitmapLoader.loadBitmap(
                            context,
                            contentUrl, helper.sourceType, currentPkg.sPkg.rotateDegree,
                            true
                        )
                        return Pair<UploadResult, Bitmap>(uploadResult, bitmap)
                    }
                })
        } else {
            // Nothing is loaded until subscription, and subscribeOn makes the local load run on an
            // io thread.
            flowable = Flowable.fromCallable(
                Callable<Bitmap> {
                    BitmapLoader.loadBitmap(
                        context,
                        contentUrl, helper.sourceType, currentPkg.sPkg.rotateDegree,
                        true
                    )
                }).subscribeOn(Schedulers.io())
                .flatMap(BitmapUploader(helper))
        }
        return flowable
    }

    override fun showDialog(fm: FragmentManager, listener: (BaseCourseware<*>) -> Unit) {
        // 图片没有预览处理逻辑
    }

    companion object {
        /**
         * The image path becomes the content returned by content, and id goes into the
         * SimpleResourcePkg along with the path.
         */
        fun create(imagePath: String, id: Int): ImageCourseware {
            val resourcePkg: ResourcePkg = createPkg(imagePath, id)
            return ImageCourseware(resourcePkg, imagePath)
        }

        private fun createPkg(imagePath: String, id: Int): ResourcePkg {
            return ResourcePkg(
                "",
                1,
                "",
                1,
                CoursewareType.IMAGE,
                SimpleResourcePkg(0, imagePath, id)
            )
        }
    }
}
