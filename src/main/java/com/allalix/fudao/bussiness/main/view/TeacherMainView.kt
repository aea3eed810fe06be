/*
 * Keeps the teacher's status icon in step with a chosen presence state and reacts to events from
 * the app-wide bus. A tap on the user icon opens a popup that is built on first use. Each row of
 * that popup asks the presenter to set a state, and changeStatus records the result and swaps the
 * icon. onCreate subscribes to four event types on the UI scheduler, and it reads presenter, so
 * presenter must be assigned before onCreate runs. A close event shows a dialog that cannot be
 * cancelled; outside debug mode, dismissing it clears cached user info, navigates to a user route
 * and finishes the activity.
 */
package com.allalix.fudao.bussiness.main.view

import android.view.View
import android.widget.ImageView
import com.vellevia.R
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.CommonView
import com.allalix.fudao.api.fudao.FudaoUtil
import com.allalix.fudao.api.fudao.SwitchState
import com.allalix.fudao.api.fudao.TitleHolder
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.bussiness.main.contract.TeacherMainContract
import com.allalix.fudao.bussiness.users.LoginStatus
import com.allalix.fudao.common.check.CheckRunner
import com.allalix.fudao.common.check.ThrottledCheckItem
import com.allalix.fudaoutil.extensions.view.bindClickListenerById
import com.allalix.fudaoutil.util.bind
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.YxPop
import com.allalix.yxdnaui.showDialogView1a
import com.allalix.yxdnaui.showDialogView1b
import org.jetbrains.anko.find
import org.kodein.di.generic.instance

/**
 * Drives the teacher's online-state icon and state menu, and reacts to login, failure, disconnect
 * and close events from EventBus.
 */
class TeacherMainView(
        private val mainActivity: MainActivity,
        private val userInfoCache: UserInfoCache
) : TeacherMainContract.View {

    /**
     * Both refreshOnlineStatus and onCreate call this, so reading it before it is assigned throws.
     */
    override lateinit var presenter: TeacherMainContract.Presenter

    override val commonView: CommonView = mainActivity

    /**
     * The view is looked up and made visible at construction, so the activity's layout must
     * already be set when this object is created.
     */
    private val stateIcon = mainActivity.find<ImageView>(R.id.teacherState)
            .apply { visibility = View.VISIBLE }

    /**
     * Holds the last state passed to changeStatus and starts as ONLINE_STATE; refreshOnlineStatus
     * reads it to pick the icon.
     */
    private var state = IntState.ONLINE_STATE

    /**
     * Stays null until the first tap, then the same popup is reused on every later tap.
     */
    private var popup: YxPop? = null

    private fun handleClosed() {
        stateIcon.setImageResource(R.drawable.home_icon_invisible)
        showClosedDialog()
    }

    private fun handleForceLogoutEvent(switchState: SwitchState) {
        // The icon switches to the invisible image on every such event, but the dialog appears
        // only when the event's enabled flag is true.
        stateIcon.setImageResource(R.drawable.home_icon_invisible)
        if (switchState.enabled) {
            showForceLogoutDialog()
        }
    }

    private var statusDialog: AfdDialog? = null

    private fun showLoginFailDialog(msg: String) {
        showDialogView1a(mainActivity) {
            setDialogTitle("登录失败")
            setContent(msg)
            setPositiveButton("知道了")
        }.show()
    }

    /**
     * Runs on each loggedIn event. It re-sends the current state silently through the presenter,
     * then chooses the icon. For example, state 5 shows home_icon_shijiangvisual with no toast.
     * Any code other than TRY_STATE or MY_STUDEND_STATE falls to the else branch, which shows a
     * toast and the online icon.
     */
    private fun refreshOnlineStatus() {
        presenter.setStatusSilently()
        val imgResId = when (state) {
            IntState.TRY_STATE -> R.drawable.home_icon_shijiangvisual
            IntState.MY_STUDEND_STATE -> R.drawable.home_icon_studentinvisible
            else -> {
                mainActivity.toast("您已经成功登录到远程辅导服务器，可以正常接受学生的辅导邀请")
                R.drawable.home_icon_online
            }
        }
        stateIcon.setImageResource(imgResId)
        statusDialog?.dismiss()
    }


    private val userIcon = mainActivity.find<ImageView>(R.id.userIcon)
            .apply {
                // The state menu opens only if CheckRunner runs this callback after checking
                // ThrottledCheckItem.
                setOnClickListener {
                    CheckRunner.check(listOf(ThrottledCheckItem)) {
                        showChangeStatusPop()
                    }
                }
            }

    /**
     * Created once, then shown again on later calls instead of being rebuilt.
     */
    private var forceLogoutDialog: AfdDialog? = null

    private fun showChangeStatusPop() {
        if (null == popup) {
            popup = YxPop.Builder(mainActivity)
                    .apply {
                        setLayoutId(R.layout.menu_state_layout) { view, yxPop ->
                            view?.bindClickListenerById(R.id.state_normal_layout, R.id.state_my_student_layout, R.id.state_try_layout, R.id.state_hide_layout) {
                                yxPop.dismiss()
                                // Maps the tapped row to a state code; any other id, which here
                                // can only be state_hide_layout, maps to HIDE_STATE.
                                val targetState = when (it.id) {
                                    R.id.state_normal_layout -> IntState.ONLINE_STATE
                                    R.id.state_my_student_layout -> IntState.MY_STUDEND_STATE
                                    R.id.state_try_layout -> IntState.TRY_STATE
                                    else -> IntState.HIDE_STATE
                                }
                                // The icon does not change here; it changes only when changeStatus
                                // is called.
                                presenter.setStatus(targetState)
                            }
                        }
                    }
                    .build()
        }
        // The y offset is half the icon's height; for a 96-pixel-tall icon it is 48.
        popup?.showAtLocation(userIcon, 5, 0, userIcon.height / 2)
    }

    // State codes shared with the presenter
    private class IntState {
        companion object {
            const val HIDE_STATE = 0
            const val ONLINE_STATE = 2
            const val MY_STUDEND_STATE = 6
            const val TRY_STATE = 5
        }
    }

    override fun showMessage(messageForUser: String) {
        mainActivity.toast(messageForUser)
    }

    /**
     * Stores the code so that a later loggedIn refresh reuses it; any code not listed falls back
     * to the online icon.
     */
    override fun changeStatus(targetState: Int) {
        mainActivity.toast("更改成功")
        this.state = targetState
        stateIcon.setImageResource(when (targetState) {
            IntState.TRY_STATE -> R.drawable.home_icon_shijiangvisual
            IntState.MY_STUDEND_STATE -> R.drawable.home_icon_studentinvisible
            IntState.HIDE_STATE -> R.drawable.home_icon_invisible
            else -> R.drawable.home_icon_online
        })
    }

    /**
     * Builds a new dialog on each call. Because it is not cancelable, back presses and outside
     * touches cannot close it, so it closes only through its button.
     */
    private fun showClosedDialog() {
        showDialogView1b(mainActivity) {
            setDialogTitle("断开连接")
            setContent("您已在其他地方登录，请联系客服了解详情：4000-000-000")
            dialog.setCancelable(false)
            setPositiveButton("知道了") {}
            setOnDismissListener {
                // In debug mode, dismissing the dialog keeps the cached user and leaves the
                // activity open.
                if (AppConfig.isDebugMode()) {
                    return@setOnDismissListener
                }
                logoutAndExit()
            }
        }.show()
    }

    private fun showForceLogoutDialog() {
        // Returns early while the dialog is already visible, so repeated events do not stack
        // dialogs.
        if (forceLogoutDialog?.dialog?.isShowing == true) return
        if (null == forceLogoutDialog) {
            forceLogoutDialog = showDialogView1b(mainActivity) {
                setDialogTitle("断开连接")
                setContent("您已与服务器断开连接")
                dialog.setCancelable(false)
                setPositiveButton("知道了") {}
            }
        }
        forceLogoutDialog?.show()
    }


    private fun logoutAndExit() {
        // Resolved from the data source container rather than the constructor instance
        val userInfoCache: UserInfoCache by DataSourceKodeinHolder.module.instance()
        // Clears the cached user before navigating; the activity then finishes, which takes the
        // main screen off the back stack.
        userInfoCache.clearUserInfo()
        ARouter.getInstance().build("/fd_user/padUserActivity").navigation()
        mainActivity.finish()
    }


    override fun dismissProgress() {
        super<TeacherMainContract.View>.dismissProgress()
    }

    override fun onCreate() {
        // Every subscription observes on the UI scheduler because its handler touches views, and
        // each one is handed to bind together with the activity.
        EventBus.observe(LoginStatus::class.java)
                .observeOn(mainActivity.uiScheduler())
                .subscribe {
                    // Only the loggedIn value triggers a refresh; all other LoginStatus values are
                    // ignored.
                    if (LoginStatus.loggedIn == it) {
                        refreshOnlineStatus()
                    }
                }
                .bind(mainActivity)
        EventBus.observe(TitleHolder::class.java)
                .observeOn(mainActivity.uiScheduler())
                .subscribe {
                    showLoginFailDialog(it.title)
                }
                .bind(mainActivity)
        EventBus.observe(SwitchState::class.java)
                .observeOn(mainActivity.uiScheduler())
                .subscribe {
                    handleForceLogoutEvent(it)
                }
                .bind(mainActivity)
        // Any FudaoUtil event, whatever its content, is handled as a closed connection.
        EventBus.observe(FudaoUtil::class.java)
                .observeOn(mainActivity.uiScheduler())
                .subscribe {
                    handleClosed()
                }
                .bind(mainActivity)

        // Handles a user who is already logged in when the view is created, so the online icon
        // appears without waiting for a loggedIn event.
        if (userInfoCache.isLoggedIn) {
            presenter.setStatusSilently()
            stateIcon.setImageResource(R.drawable.home_icon_online)
        }
    }

    /**
     * These lifecycle overrides, like the progress overrides around them, only forward to the
     * contract's default implementations.
     */
    override fun onDestroy() {
        super<TeacherMainContract.View>.onDestroy()
    }

    override fun onStart() {
        super<TeacherMainContract.View>.onStart()
    }

    override fun onStop() {
        super<TeacherMainContract.View>.onStop()
    }

    override fun showProgress(stringResId: Int) {
        super<TeacherMainContract.View>.showProgress(stringResId)
    }

}
