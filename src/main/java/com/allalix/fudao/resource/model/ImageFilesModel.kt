/*
 * Previews local image files: the count is the number of paths given, and each index maps to a
 * file Uri.
 */
package com.allalix.fudao.resource.model

import android.content.Context
import android.net.Uri
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.common.weight.preview.PreviewModelType
import io.reactivex.Flowable
import java.io.File

class ImageFilesModel(override val title: String, vararg filepath: String) : PreviewModel {
    private val files: Array<out String> = filepath

    override val modelType: PreviewModelType = PreviewModelType.IMAGE_FILE

    override var useOriginPicture: Boolean = false

    override fun loadImageCount(context: Context): Flowable<Int> = Flowable.fromArray(files.size)

    /**
     * The path is read only at subscription; an index outside the array throws inside the callable
     * and reaches subscribers as onError.
     */
    override fun loadImageUriAt(index: Int, context: Context): Flowable<Uri> = Flowable.fromCallable {
            Uri.fromFile(File(files[index])) }
}
