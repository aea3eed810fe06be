/*
 * Wraps a single image, given by path or URL, as a one-page courseware whose content is that same
 * string. The companion builds the package, and uploadAsBitmap turns the image into an upload
 * result plus a decoded bitmap, taking one of two routes by the shape of the string. There is no
 * page choice: getPkg returns the one package whatever the index, and showDialog does nothing, so
 * its listener is never called.
 */
package com.allalix.fudao.resource.classroom.data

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
import io.reactivex.schedulers.Schedulers

class ClassroomResourceData(private val pkg: ResourcePkg,
                            private val entity:String):BaseCourseware<String> {

    companion object {

        private fun imagePkg(url:String,index:Int):ResourcePkg{
            // Empty id and title with a total of 1, so the image counts as exactly one page.
            val pkg = ResourcePkg("",1,"",
                    1,CoursewareType.IMAGE, SimpleResourcePkg(0,url,index))
            return pkg
        }

        fun create(imagePath:String,index:Int):ClassroomResourceData{
            return  ClassroomResourceData(imagePkg(imagePath,index),imagePath)
        }
    }
    private val coursewareId = currentPkg.id
    private val coursewareTitle = currentPkg.title
    private val fromType = currentPkg.fromType
    private val imageUrl = currentPkg.sPkg.imageUrl
    override val currentPkg: ResourcePkg
        get() = pkg

    override fun getPkg(index: Int): ResourcePkg {
        return currentPkg
    }

    override val id: String
        get() = coursewareId

    override fun uploadAsBitmap(context: Context, helper: PictureUploader): Flowable<Pair<UploadResult, Bitmap>> {
        val url = currentPkg.sPkg.imageUrl
        // Any string containing "http" anywhere, not only as a prefix, takes the remote route: the
        // URL is handed to the uploader and the bitmap is loaded afterwards on the io scheduler.
        // Other strings are decoded locally first on io, and that bitmap is then uploaded by
        // ImageBitmapUploader.
        return if (url.contains("http")) {
             helper.uploadUrl(url).observeOn(Schedulers.io()).map {
                 val bitmap = BitmapLoader.loadBitmap(context,url,helper.sourceType,currentPkg.sPkg.rotateDegree,true)
                 Pair(it,bitmap)
             }
        } else {
            Flowable.fromCallable { BitmapLoader.loadBitmap(context,url,helper.sourceType,currentPkg.sPkg.rotateDegree,true) }
                    .subscribeOn(Schedulers.io())
                    .flatMap(ImageBitmapUploader(helper))
        }
    }

    override fun showDialog(fm: FragmentManager,listener:(BaseCourseware<*>)->Unit) {
        /**
         * 图片不用显示dialog
         */
    }

    override val content: String
        get() = entity

}
