/*
 * Runs the PDF and image courseware tool of a software-check class. It owns the bottom courseware
 * bar, a dropdown of loaded coursewares, and the courseWares list that both of them read. PDFs
 * picked through ResourceApi are downloaded, stored in FudaoParamStore.save with their rotation,
 * and passed to addCourseware. addCourseware merges duplicates by id, reports new coursewares for
 * the class and shows them. showCourseware records the current id, title and page so that resume
 * can rebuild the list from storage and reselect the same courseware. Drawing, image events and
 * click areas go to the lazily built drawUtils, which shares the activity's composite disposable.
 */
package com.allalix.fudaoagora.core.softwarecheck.tools

import android.annotation.SuppressLint
import android.support.v7.widget.ListPopupWindow
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.log.AppLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.github.salomonbrys.kodein.TypeReference
import com.quabetra.DrawableIds
import com.quabetra.LayoutIds
import com.quabetra.ViewIds
import com.allalix.base.subscribeSafely
import com.allalix.fudao.api.resource.ImageEvent
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.check.CheckItem
import com.allalix.fudao.check.CheckRunner
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.v3.element.BaseElement
import com.allalix.fudaoagora.FudaoParamStore
import com.allalix.fudaoagora.core.fudao.ClassAdapter
import com.allalix.fudaoagora.core.fudao.FudaoActivity
import com.allalix.fudaoagora.core.fudao.ToolsManager
import com.allalix.fudaoagora.core.fudao.courseware.cwview.CourseWareListAdapter
import com.allalix.fudaoagora.core.fudao.courseware.data.BaseCourseware
import com.allalix.fudaoagora.core.fudao.courseware.data.PDFEntity
import com.allalix.fudaoagora.core.fudao.mark.element.RectElement
import com.allalix.fudaoagora.core.softwarecheck.courseware.data.SoftwareCheckCourseware
import com.allalix.fudaoagora.core.softwarecheck.courseware.data.SoftwareCheckPDFCourseware
import com.allalix.fudaoagora.core.softwarecheck.courseware.utils.SoftwareCheckCoursewareDrawUtils
import com.allalix.fudaoagora.corev4.fudao.tools.CoursewareBaseTool
import com.allalix.hfs.fudao.RxBus
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UsedCoursewaresInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UsedCoursewaresInfos
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import com.allalix.hfs.fudao.tools.bindTo
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import java.util.ArrayList

/**
 * PDF，图片工具
 */
class SoftwareCheckResourceFileTool(private val activity: FudaoActivity,
                                    private val classSession: ClassSession,
                                    private val classAdapter: ClassAdapter) : CoursewareBaseTool(activity) {


    /**
     * Starts as the tool's icon view; setView can replace it, and getView returns whichever was
     * set last.
     */
    private var view: View = createIconView(activity, DrawableIds.connectclass_icon_resources)


    private val compositeDisposable = activity.compositeDisposable()
    /**
     * Built on first use, so the lambdas in init and the listeners do not create it until they
     * run.
     */
    val drawUtils by lazy { SoftwareCheckCoursewareDrawUtils(activity, classAdapter, classSession, compositeDisposable) }

    private val dataSource: FudaoDataSource = DataSourceInjector.container().a().c(DataSourceToken(), null)


    /**
     * The same list instance is handed to courseWareListAdapter, so coursewares added here are the
     * rows the dropdown reads.
     */
    val courseWares = ArrayList<SoftwareCheckCourseware>()

    /**
     * When the adapter has no class id, addCourseware skips reporting new coursewares.
     */
    private val classId: String? = classAdapter.classId()

    /**
     * 底部课件条目
     */
    val titleView: View by lazy {
        LayoutInflater.from(activity).inflate(LayoutIds.layout_courseware_tool, null).apply {
            findViewById<View>(ViewIds.previewIv).setOnClickListener {
                EventCollector.instance.track("course_skjm_kjgj_Bkjyl")
                currentCourseware?.preview()
            }
            findViewById<View>(ViewIds.addResourceBtn).setOnClickListener {
                onAddResourceClick(it)
            }
        }
    }
    /**
     * Toggles the dropdown; the popup's dismiss listener unchecks this box again, so its checked
     * state follows the popup.
     */
    private val courseWareNameTv: CheckBox by lazy {
        titleView.findViewById<CheckBox>(ViewIds.coursewareNameTv).apply {
            setOnClickListener {
                EventCollector.instance.track("course_skjm_kjgj_Bxlsj")
                if (courseWareListPop.isShowing) {
                    courseWareListPop.dismiss()
                } else {
                    courseWareListPop.show()
                }
            }
        }
    }
    private val currPageTv: TextView by lazy {
        titleView.findViewById<TextView>(ViewIds.currPageTv)
    }
    private val nextPageView: View by lazy {
        titleView.findViewById<View>(ViewIds.nextPage).apply {
            // Stays disabled until showCourseware enables it, so paging cannot be tried before any
            // courseware is shown.
            isEnabled = false
            setOnClickListener {
                EventCollector.instance.track("course_skjm_kjgj_Bxyz")
                CheckRunner.check(listOf(CheckItem.PAGE_TURN)) {
                    // Copied to a local because the property is a mutable var, which Kotlin cannot
                    // smart-cast after the null check.
                    val currentCourseware = currentCourseware
                    if (currentCourseware == null) {
                        activity.toast("请先选择课件")
                    } else {
                        currentCourseware.nextPage()
                    }
                }
            }
        }
    }

    private val courseWareListAdapter = CourseWareListAdapter(courseWares) { it.preview() }

    private val courseWareListPop: ListPopupWindow by lazy {
        ListPopupWindow(activity).apply {
            // 宽度,高度
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            //设置对齐方式
            anchorView = courseWareNameTv
            isModal = true
            setAdapter(courseWareListAdapter)
            // Marks the row as selected and shows the courseware at the same index in courseWares,
            // the list backing the adapter.
            setOnItemClickListener { _, _, position, _ ->
                courseWareListAdapter.setSelectedPosition(position)
                dismiss()
                EventCollector.instance.track("course_skjm_kjgj_Bxlkjm")
                showCourseware(courseWares[position])
            }
            setOnDismissListener {
                courseWareNameTv.isChecked = false
            }
        }
    }

    /**
     * Forwards the listener's position argument as drawImage's second parameter, the slot
     * onImageSelected fills with rotateDegree.
     */
    private val imageSelectListener = fun(path: String, position: Int) {
        drawUtils.drawImage(path, position, true)
    }

    private var resourceApi: ResourceApi? = null
    private val pdfFileSelectListener = fun(entity: ResourcePkg, rotateDegree: Int) {
        activity.showProgress("正在下载课件，请稍等...")
        // The Action passed here dismisses the progress dialog opened just above.
        val downloadTask = SoftwareCheckPDFCourseware.download(entity).c(Action {
            activity.dismissProgress()
        })
        // On failure only a toast is shown. On success the downloaded local path (it) is saved
        // with the package and rotation, so that resume can rebuild this PDF later.
        downloadTask.subscribeSafely({ activity.toast("课件下载失败，请重新尝试") }) {
            val source = FudaoParamStore.save
            source.savePdf(entity, it, rotateDegree)
            val pdfEntity = PDFEntity(entity.id, entity.title, it, entity.url, entity.index)
            addCourseware(SoftwareCheckPDFCourseware(pdfEntity, rotateDegree, drawUtils))
        }.addTo(activity.compositeDisposable())
    }

    init {
        // Image events from the bus go to drawUtils; bindTo ties the subscription to the activity.
        RxBus.add(ImageEvent::class.java).b(Consumer<ImageEvent> { drawUtils.onImageEvent(it) }).apply {
            bindTo(activity)
        }
        // May stay null when the route gives no service; onAddResourceClick then does nothing.
        resourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)
    }

    /**
     *  获取当前正在显示的课件
     */
    private var currentCourseware: SoftwareCheckCourseware? = null

    /**
     * 获取课件页数
     */
    override fun getPageCount(): Int = drawUtils.pageCount()


    /**
     * Page count comes from drawUtils, not from the current courseware.
     */
    override fun getView(): View = view

    /**
     * Saves id, title and current page before anything else, so that resume can match this
     * courseware again. A courseware that is not a SoftwareCheckCourseware leaves
     * currentCourseware null but still updates the labels. For example, page 3 of 10 shows
     * "3/10页".
     */
    @SuppressLint("SetTextI18n")
    override fun showCourseware(currentCourseware: BaseCourseware) {
        FudaoParamStore.save.saveCurrentCourseware(Triple(currentCourseware.getId(), currentCourseware.getTitle(), currentCourseware.currentPage()))
        this.currentCourseware = currentCourseware as? SoftwareCheckCourseware
        nextPageView.isEnabled = true
        courseWareNameTv.text = currentCourseware.getTitle()
        currPageTv.text = "${currentCourseware.currentPage()}/${currentCourseware.pageCount()}页"
    }

    override fun showNoMoreContent() {
        activity.toast("没有更多内容")
    }


    override fun setView(view: View) {
        this.view = view
    }

    override fun resume() {
        // Restores the saved drawing before the asynchronous reload of PDFs and click areas.
        drawUtils.restore(FudaoParamStore.save.getSavedDrawData())
        // Each stored triple is (resource package, downloaded local path, rotation), the same
        // values savePdf received.
        FudaoParamStore.save.getPdfCoursewares().c(Function { list: List<Triple<ResourcePkg, String, Int>> ->
            list.map {
                val pdfEntity = PDFEntity(it.first.id, it.first.title, it.second, it.first.url, it.first.index)
                SoftwareCheckPDFCourseware(pdfEntity, it.third, drawUtils)
            }
        }).subscribeSafely({}) {
            it.forEach {
                courseWares.add(it)
            }
            // Reselects the stored courseware only if both id and title match a reloaded entry;
            // otherwise nothing is shown.
            FudaoParamStore.save.getCurrentCourseware()?.let { (id, title, _) ->
                courseWares.find { it.getId() == id && it.getTitle() == title }?.let {
                    showCourseware(it)
                    showCoursewareTool()
                }
            }
        }.addTo(activity.compositeDisposable())


        // Each pair gives a rectangle (first) and a target page (second). Clicking the rectangle
        // switches to that page, then lets drawUtils handle the area click.
        FudaoParamStore.save.getClickAreas().subscribeSafely { list ->
            list.forEach {
                val elementGroup = classSession.whiteboard.elementGroup
                val element = RectElement(it.first)
                element.setOnClickListener(object : BaseElement.OnClickListener {
                    override fun onClick() {
                        EventCollector.instance.track("course_skjm_Bljdf");activity.fudaoView.pageSwitcher().switchTo(it.second) {
                            drawUtils.onAreaClick(it.second, element)
                        }
                    }
                })
                elementGroup.addElement(element)
            }

        }.addTo(activity.compositeDisposable())
    }


    override fun onAddResourceClick(view: View) {
        EventCollector.instance.track("course_skjm_Bfszl")
        // Re-registers both listeners every time the picker is shown.
        resourceApi?.let {
            it.show(activity.supportFragmentManager)
            it.setOnPdfFileSelectListener(pdfFileSelectListener)
            it.setOnImageSelectListener(imageSelectListener)
        }
    }

    override fun onImageSelected(imagePath: String, rotateDegree: Int) {
        drawUtils.drawImage(imagePath, rotateDegree, true)
    }


    override fun attachTools(toolsManager: ToolsManager) {
        super.attachTools(toolsManager)
        toolsManager.addToolView(titleView)
    }

    class DataSourceToken : TypeReference<FudaoDataSource>()

    /**
     * Logs the message only for code -1; any other result is ignored.
     */
    private object ResultErrorConsumer : Consumer<HfsResult<Any>> {
        override fun accept(result: HfsResult<Any>) {
            if (result.code == -1) {
                AppLogger.i(result.msg)
            }
        }

    }

    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            AppLogger.i(throwable)
        }

    }

    /**
     * 隐藏添加按钮，显示课件条目：名称,页数，下一页，预览图标
     */
    private fun addCourseware(courseware: SoftwareCheckCourseware) {
        // A courseware whose id is already listed is not added or reported again; the existing
        // entry takes the new current page instead.
        val existing = courseWares.find { courseware.getId() == it.getId() }
        val add = if (existing != null) {
            existing.setCurrentPage(courseware.currentPage())
            existing
        } else {
            courseWares.add(courseware)
            // The new item is last, so the first courseware added selects index 0.
            courseWareListAdapter.setSelectedPosition(courseWares.size -1)
            classId?.let {
                // Reports only newly added coursewares, and only when classId is non-null;
                // failures are just logged by the two consumers.
                dataSource.reportUsedCoursewares(it, UsedCoursewaresInfos(listOf(UsedCoursewaresInfo(courseware.getId(), courseware.resourceType(), courseware.getTitle(), courseware.url())))).a(ResultErrorConsumer, ErrorConsumer)
            }
            courseware
        }
        // Advances the chosen entry once before showing it.
        add.nextPage()
        showCourseware(add)
        showCoursewareTool()

    }

    private fun showCoursewareTool() {
        // Swaps the add button for the courseware bar, then hands titleView to the content
        // callback.
        titleView.findViewById<View>(ViewIds.addResourceBtn).visibility = View.GONE
        titleView.findViewById<View>(ViewIds.coursewareTool).visibility = View.VISIBLE
        contentViewCallback().invoke(titleView)
    }

}
