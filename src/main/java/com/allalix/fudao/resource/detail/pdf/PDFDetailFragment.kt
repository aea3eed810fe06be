/*
 * Displays a PDF resource as a scrolling list of page images, each with preview and send buttons.
 * In onActivityCreated the fragment reads a MyResourceItem or a StoredCourse from its arguments,
 * builds sendBean, sets up the views and asks the presenter to generate the PDF model. The
 * presenter calls back generatePdfFakeEntity with the page count to create empty page entries,
 * then setPictureUri for each rendered page. Those page indices are queued, and a main-looper task
 * redraws one queued page per tick. Button clicks post preview or send events on EventBus, each
 * carrying a PageCourseware built from sendBean, the page position and presenter.filePath.
 */
package com.allalix.fudao.resource.detail.pdf

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.resource2.ClassResourceFragment
import com.allalix.fudao.resource2.R
import com.allalix.fudao.resource2.ResourcePreviewContainerEvent
import com.allalix.fudao.resource2.ResourcePreviewEvent
import com.allalix.fudao.resource2.ResourceSendEvent
import com.allalix.fudao.resource.classroom.data.PageCourseware
import com.allalix.fudao.resource.entry.StoredCourse
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.view.afterMeasured
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean
import kotlinx.android.synthetic.main.fragment_pdf_detail.*
import java.util.concurrent.ConcurrentLinkedQueue

class PDFDetailFragment : BaseFragment(), PDFDetailContract.View {

    /**
     * One PdfInfo per page, matched to adapter positions by index; the same list instance is
     * handed to the adapter.
     */
    private val infos: MutableList<PdfInfo> = mutableListOf()
    /**
     * A concurrent queue, so setPictureUri can offer indices while notifyTask polls them on the
     * main looper.
     */
    private val pendingUpdates = ConcurrentLinkedQueue<Int>()
    // Refreshes at most one pending page every 200 ms
    private val notifyTask: Runnable = object : Runnable {
        override fun run() {
            pendingUpdates.poll()?.let {
                adapter?.notifyItemChanged(it)
            }
            // Reposts itself every time, so it keeps running until onDestroyView removes it. For
            // example, ten pages ready at once take about two seconds to all redraw.
            notifyHandler.postDelayed(this, 200)
        }
    }
    /**
     * Bound to the main looper, so notifyItemChanged always runs on the UI thread.
     */
    private val notifyHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Page to scroll to once the page entries exist; it is set from StoredCourse.index, and 0
     * means no scroll.
     */
    private var selectedIndex = 0
    /**
     * Stays null until the root view is measured, so adapter calls made earlier do nothing.
     */
    private var adapter: PDFDetailAdapter? = null

    override lateinit var presenter: PDFDetailContract.Presenter
    private lateinit var sendBean: ResourceBean

    companion object {

        /**
         * Either argument may be null; onActivityCreated reads both back under the same keys.
         */
        fun newInstance(
            item: MyResourceItem?,
            course: StoredCourse?
        ): PDFDetailFragment {
            return PDFDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("RESOURCE_BEAN", item)
                    putSerializable("STORED_BEAN", course)
                }
            }
        }

    }

    /**
     * Rebuilds infos with empty entries, so pageCount 3 yields PdfInfo(0), PdfInfo(1) and
     * PdfInfo(2) with no uri. If the adapter does not exist yet, initView passes infos to it
     * later.
     */
    override fun generatePdfFakeEntity(pageCount: Int) {
        failView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        infos.clear()
        for (i in 0 until pageCount) {
            infos.add(PdfInfo(i))
        }
        adapter?.setNewData(infos)
        if (selectedIndex > 0) {
            recyclerView.scrollToPosition(selectedIndex)
        }
    }

    /**
     * getOrNull ignores out-of-range indices; the uri is stored at once, but the redraw waits for
     * notifyTask.
     */
    override fun setPictureUri(index: Int, uri: Uri) {
        infos.getOrNull(index)?.let {
            it.uri = uri
            pendingUpdates.offer(index)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = PDFDetailPresenter(this)
        (arguments?.getSerializable("RESOURCE_BEAN") as? MyResourceItem)?.let {
            sendBean = ResourceBean(
                id = it.id,
                title = it.title,
                url = it.resourcesUrl
            )
            initView(it.title, it.resourcesUrl)
            presenter.generatePdfModel(it.title, it.resourcesUrl)
        }
        val storedPDF = (arguments?.getSerializable("STORED_BEAN") as? StoredCourse)
        // Handled after the resource item, so when both arguments are present the stored course
        // wins for sendBean, the title and selectedIndex.
        storedPDF?.let { savedCourse ->
            val bean = savedCourse.bean as ResourceBean
            sendBean = bean
            selectedIndex = savedCourse.index
            initView(bean.title, bean.url)
            presenter.generatePdfModel(bean.title, bean.url)
        }
        // Covers the case where neither argument started generation.
        if (!presenter.isGenerating) {
            showFailView()
        }
        notifyHandler.post(notifyTask)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pdf_detail, container, false)
    }

    override fun onDestroyView() {
        // Stops notifyTask so it no longer touches the adapter once the view is gone.
        notifyHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun showFailView() {
        failView.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
    }

    private fun initView(name: String, url: String) {
        view?.run {
            // Root view consumes clicks
            onClick { }
            // The adapter needs the RecyclerView's width, which is only known after measurement.
            afterMeasured {
                val displayWidth = recyclerView.width
                val pdfAdapter = PDFDetailAdapter(displayWidth) {
                    presenter.onBind(it)
                }.apply {
                    setOnItemChildClickListener { _, v, position ->
                        val imageUri = this@PDFDetailFragment.adapter?.data?.get(position)?.uri
                        if (imageUri == null) {
                            toast("暂无数据")
                            return@setOnItemChildClickListener
                        }
                        when (v.id) {
                            R.id.previewBtn -> {// 单张放大预览
                                EventBus.post(ResourceBossCollectorEvent("zye_skjm_yl_click", "zye"))
                                EventBus.post(
                                    ResourcePreviewContainerEvent(
                                        PageCourseware.create(
                                            sendBean,
                                            position,
                                            presenter.filePath
                                        ),
                                        ResourcePreviewEvent(1, listOf(imageUri.toString()))
                                    )
                                )
                            }
                            R.id.sendBtn -> {// 单张发送
                                EventBus.post(ResourceBossCollectorEvent("zye_skjm_fs_click", "zye"))
                                EventBus.post(
                                    ResourceSendEvent(
                                        PageCourseware.create(
                                            sendBean,
                                            position,
                                            presenter.filePath
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
                // setNewData(infos) brings in any page entries created before the adapter existed.
                recyclerView.adapter = pdfAdapter
                adapter = pdfAdapter
                adapter?.setNewData(infos)
            }
        }
        // Hands the parent fragment to a grandparent ClassResourceFragment through showOnPop; with
        // any other grandparent the click does nothing.
        backIv.onClick {
            (parentFragment?.parentFragment as? ClassResourceFragment)?.let { parent ->
                parentFragment?.let { parentFrag ->
                    parent.showOnPop(parentFrag)
                }
            }
        }
        titleTv.text = name
        // Retrying reuses the same title and url passed to initView.
        failView.setOnButtonClick {
            presenter.generatePdfModel(name, url)
        }
    }
}
