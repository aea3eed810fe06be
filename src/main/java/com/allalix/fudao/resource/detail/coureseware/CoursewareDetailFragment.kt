/*
 * Shows the items of one courseware in a list and lets the user send or preview each one by
 * posting EventBus events. The arguments set by newInstance pick the starting path: a
 * MyResourceItem sets the title and asks the presenter for the link title, and a StoredCourse sets
 * the title and asks for links along with a stored position. The presenter answers through
 * setLink, showLinkTitle, showLink and showFailView, which fill the popup, the list and the empty
 * or failure views. The adapter is built only after the first layout because it needs the list's
 * width, so links that arrive earlier wait in pendingLinks until then.
 */
package com.allalix.fudao.resource.detail.coureseware

import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.resource2.ClassResourceFragment
import com.allalix.fudao.resource2.ResourceApiImpl
import com.allalix.fudao.resource2.ResourceDrawables
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.fudao.resource2.ResourcePreviewContainerEvent
import com.allalix.fudao.resource2.ResourcePreviewEvent
import com.allalix.fudao.resource2.ResourceSendEvent
import com.allalix.fudao.resource.classroom.data.KnowledgeCourseware
import com.allalix.fudao.resource.detail.coureseware.pop.CoursewareLinkPop
import com.allalix.fudao.resource.entry.StoredCourse
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.view.afterLayout
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.fudaoview.weight.page.AfdPage2A
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem

class CoursewareDetailFragment : BaseFragment(), CoursewareDetailContract.View {

    override lateinit var presenter: CoursewareDetailContract.Presenter

    /**
     * Built on first use, either when setLink hands it entries or when the link title is tapped.
     * Its callback passes the chosen entry to presenter.loadLinks, and dismissing it resets the
     * title's arrow to the collapsed drawable that pairs with the expanded one set in initView.
     */
    private val linkPop: CoursewareLinkPop by lazy {
        CoursewareLinkPop(requireContext()) {
            presenter.loadLinks(it)
        }.apply {
            setOnDismissListener {
                requireView().findViewById<TextView>(ResourceIds.linkTitleTv).apply {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceDrawables.linkTitleCollapsed, 0)
                }
            }
        }
    }

    /**
     * Stays null until the first layout pass, so showLink has to handle the case where it is
     * missing.
     */
    private var mAdapter: CoursewareDetailAdapter? = null

    /**
     * Holds the StoredCourse position passed to loadLink. It stays 0 when no stored bean is given.
     */
    private var courseIndex = 0

    /**
     * Holds links that showLink received before the adapter existed. The afterLayout block
     * consumes it once and then clears it.
     */
    private var pendingLinks:List<Content>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(ResourceLayouts.fragment_courseware_detail, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.run {
            // swallow clicks so they do not reach the views below this fragment
            onClick { }
            // The adapter takes the RecyclerView's measured width, which is only known after
            // layout, so construction waits until then.
            afterLayout {
                mAdapter = CoursewareDetailAdapter(
                    requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).width
                ).apply {
                    // Buffered links are applied before the adapter is attached, and the buffer is
                    // cleared so a later showLink is not overridden.
                    pendingLinks?.let {
                        setNewData(it)
                        pendingLinks = null
                    }
                    requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = this
                    // Both buttons use the item at the tapped position. Each branch does nothing
                    // further when that item or the presenter's currentInfo is null.
                    setOnItemChildClickListener { _, dest, index ->
                        val content = getItem(index)
                        when (dest.id) {
                            ResourceIds.sendBtn -> {
                                EventBus.post(
                                    ResourceBossCollectorEvent(
                                        "zye_skjm_fs_click",
                                        "zye"
                                    )
                                )
                                content?.also { item ->
                                    (presenter as CoursewareDetailPresenter).currentInfo?.also {
                                        // The item's own index, not the adapter position, becomes
                                        // the order inside the KnowledgeCourseware that is sent.
                                        val order = item.index
                                        EventBus.post(
                                            ResourceSendEvent(
                                                KnowledgeCourseware.create(
                                                    order,
                                                    (presenter as CoursewareDetailPresenter).currentInfo!!
                                                )
                                            )
                                        )
                                    }
                                }
                            }
                            ResourceIds.previewBtn -> {
                                EventBus.post(
                                    ResourceBossCollectorEvent(
                                        "zye_skjm_yl_click",
                                        "zye"
                                    )
                                )
                                // The let returns the result of the inner also, so the toast
                                // appears when either the item or currentInfo is null, not only
                                // when the item is missing.
                                content?.let { item ->
                                    (presenter as CoursewareDetailPresenter).currentInfo?.also {
                                        val courseware = KnowledgeCourseware.create(
                                            item.index,
                                            (presenter as CoursewareDetailPresenter).currentInfo!!
                                        )
                                        // Any module other than the two question values is
                                        // previewed as a single image URL. For example, an item
                                        // with module "question-stem" takes the else branch and
                                        // passes the whole item as questionDetail.
                                        if (item.module != "question-stem" && item.module != "question-analyses") {
                                            EventBus.post(
                                                ResourcePreviewContainerEvent(
                                                    courseware, ResourcePreviewEvent(
                                                        3,
                                                        urls = listOf(item.image)
                                                    )
                                                )
                                            )
                                        } else {
                                            EventBus.post(
                                                ResourcePreviewContainerEvent(
                                                    courseware, ResourcePreviewEvent(
                                                        3,
                                                        questionDetail = item
                                                    )
                                                )
                                            )
                                        }
                                    }
                                } ?: toast("获取预览数据失败")
                            }
                        }
                    }
                }
            }
        }
        // Assigned before either load call below. The click handlers and the popup callback read
        // it later.
        presenter = CoursewareDetailPresenter(this)
        // Both arguments can be present. In that case both branches run, and the stored course's
        // initView runs last, so its title is the one that stays.
        arguments?.run {
            (getSerializable("RESOURCE_BEAN") as? MyResourceItem)?.also {
                initView(it.title, it.id)
                presenter.loadLinkTitle(it.id)
            }
        }
        (arguments?.getSerializable("STORED_BEAN") as? StoredCourse)?.also {
            // Kept in a field so that it reaches loadLink and, through showLink, the scroll
            // position.
            courseIndex = it.index
            (it.bean as CoursewareInfoV3).also { info ->
                initView(info.name, info.id)
                presenter.loadLink(info, courseIndex)
            }
        }
    }

    /**
     * Wires the header and the failure view. Both start paths call this, and the retry button
     * always reloads the link title for the given id.
     */
    private fun initView(title: String, id: String) {
        // Back only acts when the grandparent fragment is a ClassResourceFragment. It asks that
        // fragment to pop this fragment's parent.
        requireView().findViewById<ImageView>(ResourceIds.backIv).onClick {
            (parentFragment?.parentFragment as? ClassResourceFragment)?.also { resourceFragment ->
                parentFragment?.let { parentFrag ->
                    resourceFragment.showOnPop(parentFrag)
                }
            }
        }
        requireView().findViewById<TextView>(ResourceIds.linkTitleTv).onClick {
            requireView().findViewById<TextView>(ResourceIds.linkTitleTv).apply {
                // Switches to the expanded arrow while the popup is open. The popup's dismiss
                // listener switches it back.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceDrawables.linkTitleExpanded, 0)
            }
            linkPop.showAtAnchor(it)
        }
        requireView().findViewById<TextView>(ResourceIds.titleTv).apply {
            text = title
        }
        requireView().findViewById<AfdPage2A>(ResourceIds.failView).setOnButtonClick {
            presenter.loadLinkTitle(id)
        }
    }

    override fun setLink(list: List<MultiItemEntity>) {
        linkPop.setLinks(list)
    }

    /**
     * Besides setting the label, marks the current courseware as allSelected only when the title
     * equals the literal compared below, and only if that courseware is a KnowledgeCourseware.
     */
    override fun showLinkTitle(title: String) {
        requireView().findViewById<TextView>(ResourceIds.linkTitleTv).text = title
        (ARouter.getInstance().navigation(ResourceApi::class.java) as ResourceApiImpl).getCurrentCourseware()?.also {
            if (it is KnowledgeCourseware) {
                it.allSelected = title == "全部"
            }
        }
    }

    /**
     * Picks the empty or content state first, then hands the links to the adapter or buffers them
     * in pendingLinks if the adapter is not built yet.
     */
    override fun showLink(links: List<Content>, index: Int) {
        if (links.isEmpty()) {
            showEmptyView()
        }else{
            hideDefaultView()
        }
        mAdapter?.run { setNewData(links) } ?: run {
            pendingLinks = links
        }
        // Position 0 needs no scroll. For index 5, the list scrolls smoothly to position 5 after
        // 200 ms, which leaves time for the new data to lay out.
        if (index > 0) {
            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).postDelayed({
                // Uses view? because the fragment's view may be gone when the delayed call runs.
                view?.findViewById<RecyclerView>(ResourceIds.recyclerView)?.smoothScrollToPosition(index)
            }, 200L)
        }
    }

    /**
     * The empty state keeps the divider group visible and swaps the failure view for the empty
     * view.
     */
    fun showEmptyView() {
        requireView().findViewById<Group>(ResourceIds.group_divider).visibility =
            View.VISIBLE
        requireView().findViewById<AfdPage2A>(ResourceIds.failView).visibility =
            View.GONE
        requireView().findViewById<AfdPage1A>(ResourceIds.emptyView).visibility =
            View.VISIBLE
    }

    /**
     * Uses INVISIBLE for the divider group so it keeps its space, and shows the error code in the
     * retry text.
     */
    override fun showFailView(errorCode: Int) {
        requireView().findViewById<Group>(ResourceIds.group_divider).visibility =
            View.INVISIBLE
        requireView().findViewById<AfdPage2A>(ResourceIds.failView).visibility =
            View.VISIBLE
        requireView().findViewById<AfdPage1A>(ResourceIds.emptyView).visibility =
            View.GONE
        requireView().findViewById<AfdPage2A>(ResourceIds.failView)
            .setContent("加载失败$errorCode，点击重新加载")
    }

    /**
     * The content state shows only the divider group and hides both placeholder views.
     */
    override fun hideDefaultView() {
        requireView().findViewById<Group>(ResourceIds.group_divider).visibility =
            View.VISIBLE
        requireView().findViewById<AfdPage2A>(ResourceIds.failView).visibility =
            View.GONE
        requireView().findViewById<AfdPage1A>(ResourceIds.emptyView).visibility =
            View.GONE
    }

    companion object {
        /**
         * Either argument may be null. A null entry fails the as? casts in onActivityCreated, so
         * that start path is skipped.
         */
        fun newInstance(
            resourceItem: MyResourceItem?,
            storedBean: StoredCourse?
        ) =
            CoursewareDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("RESOURCE_BEAN", resourceItem)
                    putSerializable("STORED_BEAN", storedBean)
                }
            }
    }
}
