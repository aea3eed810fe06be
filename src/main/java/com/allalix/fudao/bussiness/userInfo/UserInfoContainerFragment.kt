/*
 * Shows the user-center screen: a column of tab bars on the left and a content area,
 * rightContainer, on the right. onActivityCreated first injects versionCheckApi through ARouter,
 * then wires the bars and sets the audit-bar and update-hint visibility. It then opens the initial
 * tab and finally subscribes to the bus events. A tab click replaces whatever rightContainer
 * shows, while each bus event adds a fragment on top with a back-stack entry, so back returns to
 * the tab. selectedView is the state shared between setup and onClick, and every subscription is
 * bound to this fragment's lifecycle.
 */
package com.allalix.fudao.bussiness.userInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellevia.R
import com.alibaba.android.arouter.launcher.ARouter
import com.m7.imkfsdk.KeFuUtil
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudao.api.getService
import com.allalix.fudao.api.routeFragment
import com.allalix.fudao.api.setting.VersionCheckApi
import com.allalix.fudao.api.tuition.TuitionApi
import com.allalix.fudao.bussiness.userInfo.user.UserInfoFragment
import com.allalix.fudao.common.event.CMBCPayPackageEvent
import com.allalix.fudao.common.event.CardPreviewFragmentEvent
import com.allalix.fudao.common.event.ContractConfirmEvent
import com.allalix.fudao.common.event.FeedBackEvent
import com.allalix.fudao.common.event.JsPreviewPdfEvent
import com.allalix.fudao.common.event.MiniVidoeFragmentEvent
import com.allalix.fudao.common.event.PackageDetailFragmentEvent
import com.allalix.fudao.common.event.PackageDetailKFEvent
import com.allalix.fudao.common.event.PackagePlanListFragmentEvent
import com.allalix.fudao.common.event.PayPackageEvent
import com.allalix.fudao.common.event.PdfPreviewFragmentEvent
import com.allalix.fudao.common.event.PreAndAfterViewFragmentEvent
import com.allalix.fudao.common.event.ProtocolEvent
import com.allalix.fudao.common.event.RecommondListFragmentEvent
import com.allalix.fudao.common.event.ThreeColorNoteFragmentEvent
import com.allalix.fudao.common.kefu.KefuHelper
import com.allalix.fudao.setting.help.FeedbackContainerFragment
import com.allalix.fudao.web.WebViewFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragmentWithBacktask
import com.allalix.fudaoutil.extensions.isFalse
import com.allalix.fudaoutil.extensions.isTrue
import com.allalix.fudaoutil.extensions.replaceChildFragment
import com.allalix.fudaoutil.extensions.view.setOnClickListeners
import com.allalix.fudaoutil.util.bindLifecycle
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.event.VersionEvent
import kotlinx.android.synthetic.main.fragment_user_container.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

class UserInfoContainerFragment : BaseFragment() {

    /**
     * The bar currently highlighted; onClick clears it before switching and sets the new one, so
     * at most one bar stays selected.
     */
    private var selectedView: View? = null

    /**
     * Filled by ARouter injection at the start of onActivityCreated and read by the update-hint
     * checks there and in the VersionEvent handler.
     */
    @JvmField
    var versionCheckApi: VersionCheckApi? = null

    /**
     * Read for statusCode, which decides whether the audit bar shows, and for realName and hfsId,
     * which are passed to the customer-service chat.
     */
    private val userInfoCache: UserInfoCache = dataSourceKodein().direct.instance()

    /**
     * Every handler except PayPackageEvent and PackageDetailKFEvent adds the fragment carried by
     * the event to rightContainer under the event's tag, with a back-stack entry. It runs after
     * the initial tab is placed, so pushed fragments layer over that tab.
     */
    private fun initBus() {
        EventBus.observe<PackageDetailFragmentEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)
        EventBus.observe<PayPackageEvent>()
                .uiSubscribeBy {
                    // Delegates to TuitionApi, which is given this fragment and the container; if
                    // the navigation lookup returns null, the safe call drops the event.
                    ARouter.getInstance().navigation(TuitionApi::class.java)?.replaceWithGoods(this, R.id.rightContainer, it.info)
                }.bindLifecycle(this)

        EventBus.observe<CMBCPayPackageEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)

        EventBus.observe<RecommondListFragmentEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)

        EventBus.observe<PackagePlanListFragmentEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)

        EventBus.observe<PreAndAfterViewFragmentEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)

        EventBus.observe<ThreeColorNoteFragmentEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)

        EventBus.observe<MiniVidoeFragmentEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)

        EventBus.observe<PdfPreviewFragmentEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)

        EventBus.observe<CardPreviewFragmentEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)

        EventBus.observe<PackageDetailKFEvent>()
                .uiSubscribeBy {
                    // This handler uses none of the event's data: it builds the chat fragment from
                    // the channel id and the cached user, then sets the session and layout options
                    // after the add call.
                    addChildFragmentWithBacktask(KeFuUtil.createWebFragment(AppConfig.channelId, userInfoCache.realName, userInfoCache.hfsId), R.id.rightContainer, "WebChatFragment")
                    KeFuUtil.setSessionEnabled(true)
                    KeFuUtil.setLayoutCreator(KefuHelper.CreateLayoutImpl())
                }.bindLifecycle(this)

        EventBus.observe<JsPreviewPdfEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }.bindLifecycle(this)

        EventBus.observe<ProtocolEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }
                .bindLifecycle(this)

        EventBus.observe<ContractConfirmEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }
                .bindLifecycle(this)

        EventBus.observe<FeedBackEvent>()
                .uiSubscribeBy {
                    addChildFragmentWithBacktask(it.fragment, R.id.rightContainer, it.tag)
                }
                .bindLifecycle(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view; the
        // synthetic references such as infoBar and updateTip resolve against this layout.
        return inflater.inflate(R.layout.fragment_user_container, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Injection runs first so versionCheckApi is already set when the update hint is evaluated
        // below.
        ARouter.getInstance().inject(this)
        super.onActivityCreated(savedInstanceState)
        // infoBar is marked as a default; onClick(initTab) below moves the highlight if arguments
        // choose another tab.
        selectedView = infoBar?.apply {
            isSelected = true
        }
        setOnClickListeners(this::onClick, infoBar, buyLessonBar, recordBar, byStandBar, usinghelpBar, settingBar)
        // The audit bar is visible only when the cached status code is exactly 3; any other value
        // hides it.
        if (userInfoCache.statusCode == 3) {
            byStandBar.visibility = View.VISIBLE
        } else {
            byStandBar.visibility = View.GONE
        }
        // The update hint is shown only for an available update that is not forced
        if (versionCheckApi?.isUpdateAvailable.isTrue()) {
            if (versionCheckApi?.isForceUpdate.isFalse()) updateTip.visibility = View.VISIBLE
            else updateTip.visibility = View.GONE
        } else updateTip.visibility = View.GONE
        // Later version events refresh the hint: it shows only when needUpdate is true and the
        // update is not forced, otherwise it is hidden.
        EventBus.observe<VersionEvent>().uiSubscribeBy(onNext = {
            if (it.needUpdate && versionCheckApi?.isForceUpdate.isFalse()) {
                updateTip.visibility = View.VISIBLE
            } else {
                updateTip.visibility = View.GONE
            }
        }, onError = {
            // errors are ignored
        }).bindLifecycle(this)
        // Either flag picks the record tab: arguments with routeTuition=true open recordBar, while
        // no arguments or neither flag open infoBar.
        val initTab = arguments?.let {
            when {
                it.getBoolean("routeTuition", false) || it.getBoolean("routePeriod", false) -> recordBar
                else -> infoBar
            }
        } ?: infoBar
        onClick(initTab)
        initBus()
    }

    /**
     * Replaces rightContainer with the fragment for the tapped bar. An id not matched below
     * changes no content but still moves the highlight.
     */
    private fun onClick(view: View) {
        selectedView?.isSelected = false
        when (view.id) {
            R.id.infoBar -> {
                replaceChildFragment(UserInfoFragment(), R.id.rightContainer, "UserInfoFragment")
            }
            R.id.buyLessonBar -> {
                replaceChildFragment(routeFragment("/fd_lesson/recommendPackageListFragment"), R.id.rightContainer, "recommendPackageListFragment")
            }
            R.id.recordBar -> {
                // The container's own arguments are handed to the account fragment, so flags such
                // as routeTuition and routePeriod reach it too.
                val fragment = getService(TuitionApi::class.java)?.newStudentAccountFragment(R.id.rightContainer, false, false)
                fragment?.arguments = arguments
                replaceChildFragment(fragment.fragmentOrEmpty(), R.id.rightContainer, "StudentAccountFragment")
            }
            R.id.byStandBar -> {
                replaceChildFragment(WebViewFragment.newInstance("课程旁听", AppConfig.baseUrl, "/listenGuidePage.html"), R.id.rightContainer, "ByStandFragment")
            }
            R.id.usinghelpBar -> {
                val fragment = FeedbackContainerFragment()
                // The help page is loaded from the app's bundled assets, not from the server base
                // URL.
                fragment.setUrl("file:///android_asset/index_studentPad.html")
                replaceChildFragment(fragment, R.id.rightContainer, "UsingHelpFragment")
            }
            R.id.settingBar -> {
                replaceChildFragment(routeFragment("/fd_setting/settingContainerFragment"), R.id.rightContainer, "SettingFragment")
            }
        }
        selectedView = view
        selectedView?.isSelected = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
