/*
 * Describes a serializable set of preview images, whose image count and each position's Uri load
 * as Flowables given a Context.
 */
package com.allalix.fudao.common.weight.preview

import android.content.Context
import android.net.Uri
import io.reactivex.Flowable
import java.io.Serializable

interface PreviewModel : Serializable {

    fun loadImageCount(context: Context): Flowable<Int>

    fun loadImageUriAt(position: Int, context: Context): Flowable<Uri>

    val modelType: PreviewModelType

    val title: String

    var useOriginPicture: Boolean
}
