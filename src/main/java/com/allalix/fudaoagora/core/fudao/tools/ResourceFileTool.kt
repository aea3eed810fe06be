/*
 * Adds resources (PDF files, images and knowledge coursewares) to the class whiteboard, keeps a
 * list of the coursewares that were added, and rebuilds that state from `AgoraRuntime.save` when
 * the tool resumes. The add button calls `onAddResourceClick`, which opens the resource picker.
 * The picker's listeners save the pick, build a courseware and pass it to `addCoursewareToList`,
 * which calls `showCourseware` and `showCoursewareTool`. `coursewares` backs the popup adapter,
 * and popup positions index straight into it. `currentCourseware` drives the preview and next-page
 * buttons, and every view held in a lazy property is looked up inside the single `titleView`.
 */
package com.allalix.fudaoagora.core.fudao.tools

import android.annotation.SuppressLint
import android.support.v7.widget.ListPopupWindow
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.R
import com.github.salomonbrys.kodein.TypeReference
import com.allalix.base.subscribeSafely
import com.allalix.fudao.api.resource.ImageEvent
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.check.CheckItem
import com.allalix.fudao.check.checkThen
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.log.EventCollector
import com.allalix.fudaoagora.AgoraRuntime
import com.allalix.fudaoagora.core.fudao.ClassAdapter
import com.allalix.fudaoagora.core.fudao.FudaoActivity
import com.allalix.fudaoagora.core.fudao.ToolsManager
import com.allalix.fudaoagora.core.fudao.courseware.cwview.CourseWareListAdapter
import com.allalix.fudaoagora.core.fudao.courseware.data.BaseCourseware
import com.allalix.fudaoagora.core.fudao.courseware.data.Courseware
import com.allalix.fudaoagora.core.fudao.courseware.data.KnowledgeCourseware
import com.allalix.fudaoagora.core.fudao.courseware.data.PDFCourseware
import com.allalix.fudaoagora.core.fudao.courseware.data.PDFEntity
import com.allalix.fudaoagora.core.fudao.courseware.utils.CoursewareDrawUtils
import com.allalix.fudaoagora.core.fudao.whiteboard.element.ImageElement
import com.allalix.fudaoagora.core.fudao.whiteboard.element.QuestionElement
import com.allalix.fudaoagora.corev4.fudao.tools.CoursewareBaseTool
import com.allalix.hfs.fudao.ActionBus
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassCoursewareInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UsedCoursewaresInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UsedCoursewaresInfos
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import com.allalix.hfs.fudao.tools.bindLifecycle
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

class ResourceFileTool(private val mActivity: FudaoActivity,
                       private val classSession: ClassSession,
                       private val classAdapter: ClassAdapter) : CoursewareBaseTool(mActivity) {

    /**
     * Starts as the resources icon; `setRootView` may replace it, and `getRootView` returns
     * whichever view was set last.
     */
    private var rootView: View = createIconView(mActivity, R.drawable.connectclass_icon_resources)

    /**
     * This activity disposable is also handed to `drawUtils`, so work started there ends with the
     * activity's subscriptions.
     */
    private val compositeDisposable = mActivity.compositeDisposable()

    private class FudaoDataSourceKey : TypeReference<FudaoDataSource>()

    /**
     * Resolved through the injector with `FudaoDataSourceKey` as the type token; it is used only
     * to upload used coursewares.
     */
    private val dataSource: FudaoDataSource = DataSourceInjector.kodein().a().c(FudaoDataSourceKey(), null)

    /**
     * Stays null until `showCourseware` runs. That method uses a safe cast, so a `BaseCourseware`
     * that is not a `Courseware` leaves it null and makes next page show a toast.
     */
    private var currentCourseware: Courseware? = null

    /**
     * Popup item positions index directly into this list, so its order must match the adapter's
     * rows. `addCoursewareToList` skips duplicate ids, but `resumeTool` appends without checking.
     */
    val coursewares: MutableList<Courseware> = mutableListOf()

    /**
     * Read once at construction and may be null; in that case `addCoursewareToList` skips the
     * upload.
     */
    private val classId = classAdapter.getClassId()

    private val courseWareListAdapter = CourseWareListAdapter(coursewares) {
        it.preview()
    }

    /**
     * Lazy, so it is built on first use; one instance is shared by every courseware, by restored
     * elements and by image events.
     */
    val drawUtils by lazy {
        CoursewareDrawUtils(mActivity, classAdapter, classSession, compositeDisposable)
    }

    /**
     * Inflated once. The name, page and next-page views are found inside it, so reading any of
     * them inflates it first.
     */
    val titleView by lazy {
        LayoutInflater.from(mActivity).inflate(R.layout.layout_courseware_tool, null).apply {
            findViewById<View>(R.id.previewIv).setOnClickListener {
                EventCollector.instance.track("course_skjm_kjgj_Bkjyl")
                currentCourseware?.preview()
            }
            findViewById<View>(R.id.addResourceBtn).setOnClickListener(this@ResourceFileTool::onAddResourceClick)
        }
    }

    /**
     * Its checked state tracks the popup; the popup's dismiss listener clears it again.
     */
    private val courseWareNameTv: CheckBox by lazy {
        titleView.findViewById<CheckBox>(R.id.coursewareNameTv).apply {
            setOnClickListener {
                EventCollector.instance.track("course_skjm_kjgj_Bxlsj")
                if (courseWareListPop.isShowing) courseWareListPop.dismiss() else courseWareListPop.show()
            }
        }
    }

    private val currPageTv: TextView by lazy {
        titleView.findViewById<TextView>(R.id.currPageTv)
    }

    /**
     * Disabled until `showCourseware` enables it, and `checkThen` must pass `NEXT_PAGE` before the
     * click does anything.
     */
    private val nextPageView: View by lazy {
        titleView.findViewById<View>(R.id.nextPage).apply {
            isEnabled = false
            setOnClickListener {
                EventCollector.instance.track("course_skjm_kjgj_Bxyz")
                checkThen(listOf(CheckItem.NEXT_PAGE)) {
                    if (currentCourseware == null) {
                        mActivity.toast("请先选择课件")
                    } else {
                        currentCourseware?.advance()
                    }
                }
            }
        }
    }

    /**
     * Modal popup anchored to the courseware name. A row click selects row `i`, closes the popup
     * and shows `coursewares[i]`, for example row 2 shows the third item added.
     */
    private val courseWareListPop: ListPopupWindow by lazy {
        ListPopupWindow(mActivity).apply {
            width = ListPopupWindow.WRAP_CONTENT
            height = ListPopupWindow.WRAP_CONTENT
            anchorView = courseWareNameTv
            isModal = true
            setAdapter(courseWareListAdapter)
            setOnItemClickListener { _, _, i, _ ->
                courseWareListAdapter.select(i)
                dismiss()
                EventCollector.instance.track("course_skjm_kjgj_Bxlkjm")
                showCourseware(coursewares[i])
            }
        }.apply {
            // Runs on every dismissal, including the one after a row click, so the check box never
            // stays checked while the popup is closed.
            setOnDismissListener {
                courseWareNameTv.isChecked = false
            }
        }
    }

    init {
        // Forwards every `ImageEvent` from the bus to `drawUtils`; the subscription is tied to the
        // activity lifecycle.
        val disposer = ActionBus.add(ImageEvent::class.java).b(Consumer {
            drawUtils.onImageEvent(it)
        })
        disposer.bindLifecycle(mActivity)
    }

    /**
     * May be null, in which case `onAddResourceClick` only records the event.
     */
    private var resourceApi: ResourceApi? = com.c.a.a.b.a_2.b().a(ResourceApi::class.java)

    override fun getRootView(): View {
        return rootView
    }

    override fun resumeTool() {
        // Board state is restored before the coursewares that draw on it are rebuilt.
        drawUtils.restore(AgoraRuntime.save.getBoardState())
        val pdfs = AgoraRuntime.save.getSavedPdfs().c { list ->
            list.map {
                // For each saved triple, `first` holds the resource fields, `second` is the value
                // stored as the entity's second field and `third` is the rotation.
                val pdfEntity = PDFEntity(it.first.id, it.first.title, it.second, it.first.url, it.first.index)

                PDFCourseware(pdfEntity, it.third, drawUtils)
            }
        }
        val knowledges = AgoraRuntime.save.getSavedCoursewares().c { list ->
            list.map {
                KnowledgeCourseware(it, drawUtils, 0)
            }
        }
        // PDFs are added before knowledge coursewares, so after restore the list holds all PDFs
        // first. The empty error handler drops failures silently.
        io.reactivex.rxkotlin.b_2.a(pdfs, knowledges).subscribeSafely({}) {
            it.first.forEach {
                coursewares.add(it)
            }
            it.second.forEach {
                coursewares.add(it)
            }
            // 恢复之前显示的课件
            val hasPage = AgoraRuntime.save.getCurrentPage()
            if (hasPage != null) {
                // A match needs both id and title; if nothing matches, nothing is shown and the
                // add button stays visible.
                val qq = coursewares.firstOrNull { it.id == hasPage.first && it.title == hasPage.second }
                if (qq != null) {
                    showCourseware(qq)
                    showCoursewareTool()
                }
            }
        }.addTo(mActivity.compositeDisposable())

        // 还原题目
        AgoraRuntime.save.getSavedQuestions().subscribeSafely { list ->
            list.forEach { pair ->
                val questionElement = QuestionElement(pair.first)
                questionElement.setOnClickListener {
                    KnowledgeCourseware.showQuestion(drawUtils, pair.second)
                }
                // Questions are restored as whiteboard elements; tapping one shows the question
                // stored in the pair's second value.
                classSession.getWhiteboard().getElementGroup().addElement(questionElement)
            }
        }.addTo(mActivity.compositeDisposable())

        AgoraRuntime.save.getSavedImages().subscribeSafely { list ->
            list.forEach { pair ->
                val imageElement = ImageElement(pair.first)
                imageElement.setOnClickListener {
                    EventCollector.instance.track("course_skjm_Bljdf")
                    // The image is redrawn only after the navigator reaches the saved page
                    // `pair.second`.
                    mActivity.getFudaoView().getPageNavigator().goToPage(pair.second) {
                        drawUtils.showImage(pair.second, imageElement)
                    }
                }
                classSession.getWhiteboard().getElementGroup().addImage(imageElement)
            }
        }.addTo(mActivity.compositeDisposable())
    }

    override fun getPageCount(): Int {
        // The page count is the number of images `drawUtils` holds.
        return drawUtils.getImageCount()
    }

    override fun onAddResourceClick(view: View) {
        EventCollector.instance.track("course_skjm_Bfszl")
        // Each click registers the three listeners again on the same API object.
        resourceApi?.apply {
            showResourcePicker(mActivity.supportFragmentManager)
            setOnPdfFileSelectListener(onPdfFileSelectListener)
            setOnImageSelectListener(onImageSelectListener)
            setOnCourseWareSelectListener(onCourseWareSelectListener)
        }
    }

    override fun setRootView(view: View) {
        rootView = view
    }

    @SuppressLint("SetTextI18n")
    override fun showCourseware(currentCourseware: BaseCourseware) {
        // Id, title and current index are saved first so that `resumeTool` can find this
        // courseware again by id and title.
        AgoraRuntime.save.saveCurrentPage(Triple(currentCourseware.id, currentCourseware.title, currentCourseware.getCurrentIndex()))
        this@ResourceFileTool.currentCourseware = currentCourseware as? Courseware
        nextPageView.isEnabled = true
        courseWareNameTv.text = currentCourseware.title
        // For example, index 3 of 10 gives "3/10页".
        currPageTv.text = "${currentCourseware.getCurrentIndex()}/${currentCourseware.getTotal()}页"
    }

    private val onPdfFileSelectListener: (ResourcePkg, Int) -> Unit = { resourcePkg, rotate ->
        mActivity.showProgress("正在下载课件，请稍等...")
        val observable = PDFCourseware.download(resourcePkg).c(Action { mActivity.dismissProgress() })
        observable.subscribeSafely({ mActivity.toast("课件下载失败，请重新尝试") }) {
            // The PDF is saved only after a successful download, so a failed download leaves no
            // record to restore.
            AgoraRuntime.save.savePdf(resourcePkg, it, rotate)
            val pdfEntity = PDFEntity(resourcePkg.id, resourcePkg.title, it, resourcePkg.url, resourcePkg.index)
            addCoursewareToList(PDFCourseware(pdfEntity, rotate, drawUtils))
        }.addTo(mActivity.compositeDisposable())
    }

    private val onImageSelectListener: (String, Int) -> Unit = { path, imageNum ->
        drawUtils.drawImage(path, imageNum, true)
    }

    override fun onImageSelected(path: String, imageNum: Int) {
        // Draws the same way as `onImageSelectListener`.
        drawUtils.drawImage(path, imageNum, true)
    }

    private val onCourseWareSelectListener: (ClassCoursewareInfo) -> Unit = {
        AgoraRuntime.save.saveCourseware(it)
        addCoursewareToList(KnowledgeCourseware(it, drawUtils, 0))
    }

    override fun showNoMoreContent() {
        mActivity.toast("没有更多内容")
    }

    private fun addCoursewareToList(courseware: Courseware) {
        // Matches by id only, while restore matches by id and title.
        val c = coursewares.firstOrNull { it.id == courseware.id }

        val selectCourseware = when (c) {
            null -> {
                coursewares.add(courseware)
                // The new item is last, so index `size - 1` selects it in the adapter.
                courseWareListAdapter.select(coursewares.size - 1)
                classId?.let {
                    // The upload result goes only to the two consumers below and is not added to
                    // `compositeDisposable`.
                    dataSource.uploadUsedCoursewares(it, UsedCoursewaresInfos(listOf(
                            UsedCoursewaresInfo(courseware.id, courseware.getResourceFromType(), courseware.title, courseware.url())
                    ))).a(ResultErrorConsumer, ThrowableConsumer)
                }
                courseware
            }
            else -> {
                // The existing object is kept and only takes the incoming index, so the list never
                // holds the same id twice.
                c.setCurrentIndex(courseware.getCurrentIndex())
                c
            }
        }
        // `advance` runs on whichever object was chosen, before it is shown, so the saved page and
        // label reflect the state after that call.
        selectCourseware.advance()
        showCourseware(selectCourseware)
        showCoursewareTool()
    }

    // Once any courseware is shown, the add button is hidden and the courseware toolbar is
    // shown.
    private fun showCoursewareTool() {
        titleView.findViewById<View>(R.id.addResourceBtn).visibility = View.GONE
        titleView.findViewById<View>(R.id.coursewareTool).visibility = View.VISIBLE

        // Hands the updated title view to the callback so the toolbar can refresh.
        titleViewCallback().invoke(titleView)
    }

    private object ResultErrorConsumer : Consumer<HfsResult<Any>> {
        override fun accept(result: HfsResult<Any>) {
            // Only code -1 passes its message on; every other code is ignored.
            if (result.code == -1) {
                b.a.a_2.a(result.msg)
            }
        }

    }

    private object ThrowableConsumer : Consumer<Throwable> {


        override fun accept(e: Throwable) {
            // Every upload failure is passed on as the throwable itself.
            b.a.a_2.a(e)
        }

    }

    override fun attachTools(toolsManager: ToolsManager) {
        // The parent attaches first, then the title view is added; reading `titleView` here
        // inflates it if nothing has yet.
        super.attachTools(toolsManager)
        toolsManager.addTitleView(titleView)
    }

}
