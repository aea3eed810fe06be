package com.allalix.fudao.resource.classroom.base

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.FragmentManager
import com.allalix.fudao.api.resource.base.BaseResource
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.Flowable

interface BaseCourseware<T> : BaseResource {
    val currentPkg: ResourcePkg

    fun getPkg(index: Int): ResourcePkg

    // Index after the current one, or the last index when already at the end
    fun next(): ResourcePkg {
        // The index is read from sPkg, not index2. Example with total 5: index 2 gives 3, index 4
        // gives 5, which is not below 5, so 4 is used. A total of 0 yields -1.
        val next = currentPkg.sPkg.index + 1
        return getPkg(if (next < currentPkg.total) next else currentPkg.total - 1)
    }

    /**
     * The current package is the one at this index.
     */
    val index2: Int
        get() = currentPkg.sPkg.index

    val content: T

    fun uploadAsBitmap(context: Context, uploader: PictureUploader): Flowable<Pair<UploadResult, Bitmap>>

    fun showDialog(fragmentManager: FragmentManager, listener: (BaseCourseware<*>) -> Unit)
}
