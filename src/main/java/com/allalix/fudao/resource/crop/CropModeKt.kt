/*
 * Opens preview dialogs over a resource or courseware and turns the user's choice into a resource
 * object passed to an OnResourceSelectListener. cropResource and cropResource4SoftwareCheck build
 * a preview model from a ResourceBean, show a CropImagesFragment and react through its two
 * callbacks: onSelected for a whole page or file, onCropped for a cropped image file. Documents
 * sent outside chat are downloaded first through PdfUrlModel, with a progress indicator shown by
 * the hosting activity, which must be a CommonView. The download subscription is added to that
 * activity's composite disposable. cropCourseware instead shows a CoursewareDialogFragment and
 * wraps each sent item as KnowledgeCourseware.
 */
package com.allalix.fudao.resource.crop

import android.support.v4.app.FragmentManager
import android.widget.Toast
import com.allalix.base.CommonView
import com.allalix.base.uiSubscribeByWithDefaults
import com.allalix.fudao.api.resource.ResourceFormat
import com.allalix.fudao.api.resource.ResourceMode
import com.allalix.fudao.api.resource.base.OnResourceSelectListener
import com.allalix.fudao.resource.chat.impl.FileChatResource
import com.allalix.fudao.resource.chat.impl.ImageChatResource
import com.allalix.fudao.resource.classroom.data.ClassroomResourceData
import com.allalix.fudao.resource.classroom.data.KnowledgeCourseware
import com.allalix.fudao.resource.classroom.data.PageCourseware
import com.allalix.fudao.resource.courseware.CoursewareDialogFragment
import com.allalix.fudao.resource.courseware2.ImageCourseware
import com.allalix.fudao.resource.courseware2.PdfCourseware
import com.allalix.fudao.resource.model.PdfUrlModel
import com.allalix.fudao.resource.model.PreviewModelFactory
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.io.File

/**
 * The close callback is forwarded unchanged, and every send reaches the listener as a
 * KnowledgeCourseware built from the id and info the dialog reports; the dialog is not dismissed
 * here.
 */
fun cropCourseware(fm: FragmentManager, info: CoursewareInfoV3, onResourceSelectListener: OnResourceSelectListener, index: Int, onCloseListener: () -> Unit) {
    val coursewareDialogFragment = CoursewareDialogFragment.newInstance(info, index)
    coursewareDialogFragment.onSendCoursewareInfo = { id, info -> onResourceSelectListener.onResourceSelected(KnowledgeCourseware.create(id, info)) }
    coursewareDialogFragment.onCloseListener = onCloseListener
    coursewareDialogFragment.show(fm)
}

fun cropResource(fm: FragmentManager, mode: ResourceMode, resourceBean: ResourceBean, onResourceSelectListener: OnResourceSelectListener, index: Int = 0, onCloseListener: (() -> Unit)? = null) {
    // If the factory gives no model for this bean, nothing is shown and the listener is never
    // called.
    val previewModel = PreviewModelFactory.createModel(resourceBean) ?: return
    val cropImagesFragment = CropImagesFragment.newInstance(previewModel, index)
    cropImagesFragment.onSelectListener = object : CropImagesFragment.OnSelectListener {
        override fun onSelected(index: Int) {
            // Dismissal comes first in every branch, including the empty-path branch that only
            // shows a toast.
            cropImagesFragment.dismiss()
            if (ResourceFormat.isDocumentFormat(resourceBean.fileType)) {
                // In chat mode a document is sent as a file reference to its remote url without
                // downloading, and only this mode calls onCloseListener.
                if (mode == ResourceMode.CHAT_MODE) {
                    onResourceSelectListener.onResourceSelected(FileChatResource(resourceBean.id, resourceBean.title, resourceBean.fileType, resourceBean.url))
                    onCloseListener?.invoke()
                } else {
                    // Read once here, so the later download callback sends the page shown at
                    // selection time.
                    val currentIndex = cropImagesFragment.currentIndex
                    // This cast throws ClassCastException if the hosting activity is not a
                    // CommonView.
                    val commonView = cropImagesFragment.requireActivity() as CommonView
                    // fromCallable shows the progress on the main thread, and flatMap then
                    // switches to the download Flowable. doFinally hides the progress whether the
                    // download succeeds, fails or is disposed. On failure only a toast appears; on
                    // success the downloaded file path is sent with the saved page index.
                    Flowable
                            .fromCallable {
                                commonView.showProgress("正在下载课件，请稍等...")
                            }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .flatMap {
                                PdfUrlModel.download(resourceBean.url)
                            }
                            .doFinally {
                                commonView.dismissProgress()
                            }
                            .uiSubscribeByWithDefaults({
                                commonView.toast("课件下载失败，请重新尝试")
                            }) { filePath ->
                                onResourceSelectListener.onResourceSelected(PageCourseware.create(resourceBean, currentIndex, filePath))
                            }
                            .addTo(commonView.compositeDisposable())
                }
            } else {
                // Non-document resources send the local path of the image on screen; a null uri or
                // empty path shows a toast and returns without notifying the listener.
                val currentDisplayUri = cropImagesFragment.currentDisplayUri
                val path = currentDisplayUri?.path
                if (path.isNullOrEmpty()) {
                    Toast.makeText(cropImagesFragment.context, "图片为空，不能发送到课堂", Toast.LENGTH_LONG).show()
                    return
                }
                if (mode == ResourceMode.CHAT_MODE) {
                    // This branch sends the index given to onSelected, whereas the document branch
                    // uses the fragment's currentIndex.
                    onResourceSelectListener.onResourceSelected(ImageChatResource(resourceBean.id, resourceBean.title, resourceBean.fileType, resourceBean.url, index, path))
                    onCloseListener?.invoke()
                    return
                }

                // Outside chat mode the listener gets classroom data, and onCloseListener is not
                // called.
                onResourceSelectListener.onResourceSelected(ClassroomResourceData.create(path, index))
            }
        }

        // A cropped image carries no link to its source bean; in chat mode only its cache path is
        // kept.
        override fun onCropped(file: File) {
            cropImagesFragment.dismiss()
            if (mode == ResourceMode.CHAT_MODE) {
                onResourceSelectListener.onResourceSelected(ImageChatResource.withCachePath(file.absolutePath))
                onCloseListener?.invoke()
                return
            }
            // Cropped output is always sent with page index 0.
            onResourceSelectListener.onResourceSelected(ClassroomResourceData.create(file.absolutePath, 0))
        }
    }
    cropImagesFragment.show(fm, "CropImagesFragment")
}

/**
 * This variant has no mode and no close callback. Documents are always downloaded and sent as
 * PdfCourseware, images as ClassroomResourceData, and crops as ImageCourseware with index 0.
 */
fun cropResource4SoftwareCheck(fm: FragmentManager, resourceBean: ResourceBean, onResourceSelectListener: OnResourceSelectListener, index: Int) {
    val previewModel = PreviewModelFactory.createModel(resourceBean) ?: return
    val cropImagesFragment = CropImagesFragment.newInstance(previewModel, index)
    cropImagesFragment.onSelectListener = object : CropImagesFragment.OnSelectListener {
        override fun onSelected(index: Int) {
            cropImagesFragment.dismiss()
            if (ResourceFormat.isDocumentFormat(resourceBean.fileType)) {
                val currentIndex = cropImagesFragment.currentIndex
                // As in cropResource, the cast fails unless the activity is a CommonView, and
                // currentIndex above is captured before the download starts.
                val commonView = cropImagesFragment.requireActivity() as CommonView
                Flowable
                        .fromCallable {
                            commonView.showProgress("正在下载课件，请稍等...")
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .flatMap {
                            PdfUrlModel.download(resourceBean.url)
                        }
                        .doFinally {
                            commonView.dismissProgress()
                        }
                        .uiSubscribeByWithDefaults({
                            commonView.toast("课件下载失败，请重新尝试")
                        }) { filePath ->
                            onResourceSelectListener.onResourceSelected(PdfCourseware.create(resourceBean, currentIndex, filePath))
                        }
                        .addTo(commonView.compositeDisposable())
            } else {
                val currentDisplayUri = cropImagesFragment.currentDisplayUri
                val path = currentDisplayUri?.path
                if (path.isNullOrEmpty()) {
                    Toast.makeText(cropImagesFragment.context, "图片为空，不能发送到课堂", Toast.LENGTH_LONG).show()
                    return
                }
                onResourceSelectListener.onResourceSelected(ClassroomResourceData.create(path, index))
            }
        }

        override fun onCropped(file: File) {
            cropImagesFragment.dismiss()
            // Unlike cropResource outside chat, the crop is wrapped as ImageCourseware rather than
            // ClassroomResourceData.
            onResourceSelectListener.onResourceSelected(ImageCourseware.create(file.absolutePath, 0))
        }
    }
    cropImagesFragment.show(fm, "CropImagesFragment")
}
