/*
 * Implements ResourceApi by keeping the coursewares opened or sent during one lesson session and
 * routing user picks from resource dialogs to caller-supplied listeners. pickResource or
 * pickResourceForChat must run first, because they reset the stored coursewares and create the
 * PictureUploader; every dispatch helper does nothing while that uploader is null.
 * ResourceSelectHandler serves the dialogs and feeds resourceListener, and ResourceSendHandler
 * serves the class fragment and feeds previewListener. Both look up a stored courseware by its
 * current package id, reuse it to jump to a page or add the new one, and pass the package with an
 * upload Flowable. refresh drops all session state and every listener except keywordListener.
 */
package com.allalix.fudao.resource2

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.widget.Toast
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.api.resource.ResourceMode
import com.allalix.fudao.api.resource.base.BaseResource
import com.allalix.fudao.api.resource.base.OnResourceSelectListener
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.resource.chat.base.ChatResource
import com.allalix.fudao.resource.classroom.base.BaseCourseware
import com.allalix.fudao.resource.classroom.data.ClassroomResourceData
import com.allalix.fudao.resource.classroom.data.KnowledgeCourseware
import com.allalix.fudao.resource.crop.CropImagesFragment
import com.allalix.fudao.resource.crop.cropResource
import com.allalix.fudao.resource.crop.cropResource4SoftwareCheck
import com.allalix.fudao.resource.crop.cropCourseware
import com.allalix.fudao.resource.detail.preview.ResourcePreviewFragment
import com.allalix.fudao.resource.entry.StoredCourse
import com.allalix.fudao.resource.model.PdfUrlModel
import com.allalix.fudao.resource.model.PreviewModelFactory
import com.allalix.fudao.resource.questiondetail.QuestionDetailFragment
import com.allalix.fudao.resource.software.SoftwareCheckResourceFragment
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api.entities.ChatResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.CoursewareType
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.SimpleResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ResourceDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File

class ResourceApiImpl : ResourceApi {

    override fun init(context: Context) {

    }

    /**
     * Coursewares stored for this session, matched by currentPkg.id; only PDF and KNOWLEDGE picks
     * are added, while IMAGE picks are displayed but never stored.
     */
    private val courseWareList: MutableList<BaseCourseware<*>> by lazy { ArrayList<BaseCourseware<*>>() }

    /**
     * Resolved from DI at construction, replaced by the pick calls and by refresh, and passed to
     * uploadAsBitmap.
     */
    private var context: Context = DataSourceKodeinHolder.module.direct.instance()

    /**
     * The Flowable is nullable because dispatchCourseware and sendPage pass null when skipUpload
     * is true.
     */
    private var previewListener: ((ResourcePkg, Flowable<Pair<UploadResult, Bitmap>>?) -> Unit)? = null

    /**
     * Fed by displayCourseware and openPage, and first choice in openNextPage; it always receives
     * an upload Flowable.
     */
    private var resourceListener: ((ResourcePkg, Flowable<Pair<UploadResult, Bitmap>>) -> Unit)? = null

    private var nameListener: ((String) -> Unit)? = null

    /**
     * Receives a file path and an Int from the local image crop dialog: the cropped file with 0,
     * or the original path with the chosen term.
     */
    private var keywordListener: ((String, Int) -> Unit)? = null

    private var fragmentListener: ((Fragment, Boolean, Boolean?) -> Unit)? = null

    /**
     * Null until a pick call creates it; while null, the display, dispatch, open and send helpers
     * do nothing.
     */
    private var lessonSession: PictureUploader? = null

    private var currentCourseware: BaseCourseware<*>? = null

    /**
     * Set only by showPrepareCourseware and used as a fallback by getCurrentCourseware.
     */
    private var currentKnowledgeCourseware: KnowledgeCourseware? = null

    /**
     * Prefers the courseware picked in this session over the prepared knowledge courseware.
     */
    fun getCurrentCourseware(): BaseCourseware<*>? {
        return currentCourseware ?: currentKnowledgeCourseware
    }

    /**
     * When a stored courseware has the same package id, its package at oldIndex is returned.
     * Otherwise the given pkg is marked in place with a SimpleResourcePkg at oldIndex, but only
     * when that index is inside total. For example, with total 5, oldIndex 4 sets index 4, while
     * oldIndex 5 or -1 returns pkg unchanged.
     */
    override fun updateResourcePkg(oldIndex: Int, pkg: ResourcePkg): ResourcePkg {
        val courseware = courseWareList.find {
            it.currentPkg.id == pkg.id
        }
        if (null != courseware) {
            val temp = courseware.getPkg(oldIndex)
            if (null != temp) {
                return temp
            }
        }
        val total = pkg.total
        if (oldIndex >= 0 && total > oldIndex) {
            pkg.sPkg = SimpleResourcePkg(oldIndex, "")
        }
        return pkg
    }

    /**
     * Posts the current page index and content so the course can be restored later; nothing is
     * posted when there is no current courseware or its content is null.
     */
    override fun clearCache() {
        getCurrentCourseware()?.let {
            val content = it.content
            if (null != content) {
                EventBus.post(ResourceJumpEvent(null,
                        StoredCourse(it.currentPkg.sPkg.index, content)))
            }
        }
    }

    /**
     * Only ChatResource picks reach the listener; other resource kinds are ignored.
     */
    override fun newResourceFragment(mode: ResourceMode, listener: ((ChatResourcePkg) -> Unit)?): DialogFragment {
        val fragment = ResourceFragment.newInstance(mode)
        fragment.setOnResourceSelectListener(object : OnResourceSelectListener {
            override fun onResourceSelected(data: BaseResource) {
                if (data is ChatResource) {
                    listener?.invoke(data.chatResourcePkg)
                }
            }
        })
        return fragment
    }

    override fun onResourcePreview(fragment: Fragment, preview: Boolean, isVoice: Boolean?) {
        fragmentListener?.invoke(fragment, preview, isVoice)
    }

    /**
     * Does nothing for an unstored id; the dialog's callback goes through displayCourseware, so it
     * also needs a lesson session.
     */
    override fun previewCourseware(pkg: ResourcePkg, fm: FragmentManager) {
        val courseware = courseWareList.find { it.currentPkg.id == pkg.id }
        courseware?.showDialog(fm) {
            displayCourseware(it)
        }
    }

    override fun setOnSelectListener(listener: ((String, Int) -> Unit)?) {
        keywordListener = listener
    }

    override fun setOnDismissListener(listener: (String) -> Unit) {
        nameListener = listener
    }

    override fun showPrepareCourseware(id: String) {
        val resourceDataSource = DataSourceKodeinHolder.module.direct.instance<ResourceDataSource>()
        // Only onNext is handled: an unsuccessful response or empty data leaves the state
        // untouched and does not notify nameListener.
        resourceDataSource.getCoursewareDetail(id).uiSubscribeBy(
                onNext = {
                    if (it.success) {
                        it.data?.let {
                            currentKnowledgeCourseware = KnowledgeCourseware.create(0, it)
                            nameListener?.invoke(it.name)
                        }
                    }
                }

        )
    }

    override fun refresh() {
        // Clears everything except keywordListener, and resolves the context again from DI.
        courseWareList.clear()
        currentCourseware = null
        currentKnowledgeCourseware = null
        context = DataSourceKodeinHolder.module.direct.instance()
        lessonSession = null
        fragmentListener = null
        resourceListener = null
        previewListener = null
        nameListener = null
    }

    override fun loadResourceItem(resourceBean: ResourceItem): Any? {
        return PreviewModelFactory.createModelFromItem(resourceBean)
    }

    /**
     * Clears the data source's cache only; the stored coursewares and listeners stay set.
     */
    override fun release() {
        val resourceDataSource = DataSourceKodeinHolder.module.direct.instance<ResourceDataSource>()
        resourceDataSource.clearCache()
    }

    /**
     * 选择资源
     */
    override fun pickResource(context: Context,
                              skipUpload: Boolean,
                              lessonKey: String,
                              sourceType: Int,
                              listener: (ResourcePkg, Flowable<Pair<UploadResult, Bitmap>>) -> Unit) {
        // Resets the stored coursewares before the new session. previewListener and
        // fragmentListener are left as they were, so a listener from an earlier chat session stays
        // active.
        courseWareList.clear()
        currentCourseware = null
        currentKnowledgeCourseware = null
        this.context = context
        this.lessonSession = PictureUploader(skipUpload, lessonKey, sourceType)
        this.resourceListener = listener
    }

    override fun pickResourceForChat(context: Context,
                                     skipUpload: Boolean,
                                     lessonKey: String,
                                     sourceType: Int,
                                     listener: (ResourcePkg, Flowable<Pair<UploadResult, Bitmap>>?) -> Unit,
                                     fragmentListener: (Fragment, Boolean, Boolean?) -> Unit) {
        // Sets previewListener and fragmentListener but leaves resourceListener as it was, so
        // openNextPage still prefers an earlier resourceListener if one exists.
        courseWareList.clear()
        currentCourseware = null
        currentKnowledgeCourseware = null
        this.context = context
        this.lessonSession = PictureUploader(skipUpload, lessonKey, sourceType)
        this.previewListener = listener
        this.fragmentListener = fragmentListener
    }

    override fun showResourceDialog(fm: FragmentManager) {
        // The resource dialog opens first, and the crop dialog for the current courseware is
        // layered over it at the current page index. Both share a ResourceSelectHandler that
        // dismisses the resource dialog.
        val resource = showResourceFragment(fm)
        getCurrentCourseware()?.let {
            when (val content = it.content) {
                is ResourceBean -> {
                    cropResource(fm, ResourceMode.FUDAO_MODE, content, ResourceSelectHandler(resource), it.currentPkg.sPkg.index)
                }

                is CoursewareInfoV3 -> {
                    // The trailing block dismisses the resource dialog, which is the same step
                    // ResourceSelectHandler takes on a pick.
                    cropCourseware(fm, content, ResourceSelectHandler(resource), it.currentPkg.sPkg.index) {
                        resource.dismiss()
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun showResourceList(fm: FragmentManager) {
        // Same layering as showResourceDialog, but the crop view is shown only for ResourceBean
        // content.
        val resource = SoftwareCheckResourceFragment.newInstance()
        resource.setOnResourceSelectListener(ResourceSelectHandler(resource))
        resource.show(fm, "ResourceFragment")
        getCurrentCourseware()?.let {
            when (val content = it.content) {
                is ResourceBean -> {
                    cropResource4SoftwareCheck(fm, content, ResourceSelectHandler(resource), it.currentPkg.sPkg.index)
                }
                else -> {

                }
            }
        }
    }

    override fun createResourceFragment(timeTableId: String, studentName: String): Fragment {
        val fragment = ClassResourceFragment.newInstance(timeTableId, studentName)
        // Sends from this fragment go through ResourceSendHandler, so they reach previewListener
        // and honour skipUpload.
        fragment.resourceSendListener = ResourceSendHandler()
        return fragment
    }

    override fun createContentFragment(questionDetail: Content): BaseFragment {
        return ResourcePreviewFragment.newInstance(ResourcePreviewEvent(3, questionDetail = questionDetail), false)
    }

    private fun showResourceFragment(fm: FragmentManager): ResourceFragment {
        val resourceFragment = ResourceFragment.newInstance(ResourceMode.FUDAO_MODE)
        resourceFragment.setOnResourceSelectListener(ResourceSelectHandler(resourceFragment))
        resourceFragment.show(fm, "ResourceFragment")
        return resourceFragment
    }

    /**
     * 本地图片选择资源
     */
    override fun showResourceDialog(filePath: String, fm: FragmentManager) {
        val model = PreviewModelFactory.createImageFilesModel("本地图片", filePath)
        val imageFragment = CropImagesFragment.newInstance(model)
        // Each branch dismisses the crop dialog before notifying keywordListener.
        imageFragment.onSelectListener = object : CropImagesFragment.OnSelectListener {
            override fun onCropped(file: File) {
                imageFragment.dismiss()
                keywordListener?.invoke(file.absolutePath, 0)
            }

            override fun onSelected(term: Int) {
                imageFragment.dismiss()
                keywordListener?.invoke(filePath, term)

            }
        }
        imageFragment.show(fm, "CropImagesFragment")
    }

    override fun showContentPreview(questionDetail: Content, fm: FragmentManager, onClose: (Boolean) -> Unit) {
        val fragment = QuestionDetailFragment.create(questionDetail, false)
        fragment.onQuestionDetailClose = onClose
        fragment.show(fm)
    }

    override fun removeResource(id: String) {
        // This drops the courseware with this id from courseWareList, and clears the current
        // selection when it is that courseware.
        courseWareList.removeAll { it.id == id }
        // Only currentCourseware is compared here; currentKnowledgeCourseware is kept, so
        // getCurrentCourseware can still return it.
        if (currentCourseware?.id == id) {
            currentCourseware = null
        }
    }

    override fun previewResource(context: Context, pdfModel: PreviewModel): Flowable<String> {
        // The cast throws ClassCastException for any model other than PdfUrlModel. The resulting
        // Flowable emits the file path once the image count has loaded.
        val pdf = pdfModel as PdfUrlModel
        return pdf
                .loadImageCount(context)
                .map { pdf.filePath }
    }

    /**
     * Makes the courseware current and hands its current package to resourceListener with a new
     * upload Flowable.
     */
    private fun displayCourseware(courseware: BaseCourseware<*>) {
        lessonSession?.let { session ->
            currentCourseware = courseware
            resourceListener?.invoke(courseware.currentPkg, courseware.uploadAsBitmap(context, session))
        }
    }

    /**
     * 当skipUpload为true时，传给监听的值为null，否则有具体值
     */
    private fun dispatchCourseware(courseware: BaseCourseware<*>, skipUpload: Boolean) {
        lessonSession?.let { session ->
            if (courseware !is ClassroomResourceData) {
                currentCourseware = courseware
            }
            previewListener?.invoke(courseware.currentPkg, if (skipUpload) null else courseware.uploadAsBitmap(context, session))
        }
    }

    /**
     * Called with a stored courseware, so the page is taken from the stored object at the index
     * chosen in the new pick.
     */
    private fun openPage(courseware: BaseCourseware<*>, index: Int) {
        lessonSession?.let { session ->
            currentCourseware = courseware
            val resourcePkg = courseware.getPkg(index)
            resourceListener?.invoke(resourcePkg, courseware.uploadAsBitmap(context, session))
        }
    }

    private fun sendPage(courseware: BaseCourseware<*>, index: Int, skipUpload: Boolean) {
        lessonSession?.let { session ->
            currentCourseware = courseware
            val resourcePkg = courseware.getPkg(index)
            previewListener?.invoke(resourcePkg, if (skipUpload) null else courseware.uploadAsBitmap(context, session))
        }
    }


    /**
     * 没有resourceListener时交给previewListener
     */
    private fun openNextPage(courseware: BaseCourseware<*>) {
        lessonSession?.let { session ->
            currentCourseware = courseware
            val resourcePkg = courseware.next()
            // resourceListener returns Unit, so notifyPkg is null only when resourceListener is
            // unset; in that case the page goes to previewListener instead. Either way next() has
            // already advanced the courseware.
            val notifyPkg = resourceListener?.invoke(resourcePkg, courseware.uploadAsBitmap(context, session))

            if (null == notifyPkg) {
                previewListener?.invoke(resourcePkg, courseware.uploadAsBitmap(context, session))
            }
        }
    }


    /**
     * The lookup uses the package id, so a courseware removed with removeResource or dropped by
     * refresh shows the error toast.
     */
    override fun openResource(context: Context, id: String) {
        val courseware = courseWareList.find {
            it.currentPkg.id == id
        }
        if (null != courseware) {
            openNextPage(courseware)
        } else {
            Toast.makeText(context, "出错了，请重新发送课件", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The fragment is dismissed on every pick, including picks that are not coursewares and are
     * then ignored.
     */
    private inner class ResourceSelectHandler(val fragment: DialogFragment?) : OnResourceSelectListener {
        override fun onResourceSelected(data: BaseResource) {
            fragment?.dismiss()
            if (data !is BaseCourseware<*>)
                return
            when (data.currentPkg.type) {
                CoursewareType.PDF,
                CoursewareType.KNOWLEDGE -> {
                    val find = courseWareList.find {
                        it.currentPkg.id == data.currentPkg.id
                    }
                    if (null != find) {
                        // The stored courseware is reused so that its state carries over; only the
                        // page index comes from the new pick.
                        openPage(find, data.currentPkg.sPkg.index)
                    } else {
                        courseWareList.let {
                            // The courseware is displayed before it is added, so resourceListener
                            // runs while the list does not yet hold it.
                            displayCourseware(data)
                            it.add(data)
                        }
                    }

                }
                // Images are displayed and made current but are not stored, so openResource and
                // previewCourseware cannot find them.
                CoursewareType.IMAGE -> {
                    displayCourseware(data)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Mirrors ResourceSelectHandler, but it does not dismiss anything and it routes to
     * previewListener through sendPage and dispatchCourseware.
     */
    private inner class ResourceSendHandler : ResourceSendListener {
        override fun onSend(data: BaseResource, skipUpload: Boolean) {
            if (data !is BaseCourseware<*>)
                return
            when (data.currentPkg.type) {
                CoursewareType.PDF,
                CoursewareType.KNOWLEDGE -> {
                    val find = courseWareList.find {
                        it.currentPkg.id == data.currentPkg.id
                    }
                    if (null != find) {
                        sendPage(find, data.currentPkg.sPkg.index, skipUpload)
                    } else {
                        courseWareList.let {
                            dispatchCourseware(data, skipUpload)
                            it.add(data)
                        }
                    }

                }
                CoursewareType.IMAGE -> {
                    // Images are always uploaded here, whatever skipUpload says.
                    dispatchCourseware(data, false)
                }
                else -> {

                }
            }
        }

    }
}
