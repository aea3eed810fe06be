/*
 * Handles the choice made in the crop/preview fragment. It always dismisses the fragment first,
 * then hands one courseware to the listener: either a new resource built from the cropped file's
 * absolute path, or the PDF courseware moved to the page the fragment shows.
 */
package com.allalix.fudao.resource.courseware2

import com.allalix.fudao.resource.classroom.base.BaseCourseware
import com.allalix.fudao.resource.classroom.data.ClassroomResourceData
import com.allalix.fudao.resource.crop.CropImagesFragment
import java.io.File

class CropSelectListener internal constructor(
    private val fragment: CropImagesFragment,
    private val pdfCourseware: PdfCourseware,
    private val listener: (BaseCourseware<*>) -> Unit
) :
    CropImagesFragment.OnSelectListener {

    override fun onCropped(file: File) {
        fragment.dismiss()
        val path: String = file.absolutePath
        listener.invoke(ClassroomResourceData.create(path, 0))
    }

    override fun onSelected(index: Int) {
        fragment.dismiss()
        pdfCourseware.getPkg(fragment.currentIndex)
        listener.invoke(pdfCourseware)
    }
}
