/*
 * Drives the login screen: it builds the register and support-contact texts, wires every button to
 * analytics, navigation or a login request, and sends every login attempt to presenter.login as a
 * LoginParam. selectUserTpe is read from userInfoCache once in onActivityCreated. It then picks
 * the analytics events, whether the register link shows, the quick-login variant, and the login
 * type sent. privacyEvent is shared with PrivacyTextHelper, and the password, slider and
 * quick-login paths all check its flag before acting. The slider dialog links
 * showSliderVerification to loginWithSliderCaptcha through the stored captchaId.
 */
package com.allalix.fudao.user.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.common.weight.slider.BlockPuzzleDialog
import com.allalix.fudao.hfslogin.AuthCode
import com.allalix.fudao.hfslogin.AuthInfo
import com.allalix.fudao.hfslogin.DefaultAuthListener
import com.allalix.fudao.hfslogin.HFSClientType
import com.allalix.fudao.hfslogin.LoginSdk
import com.allalix.fudao.user.FlagHolder
import com.allalix.fudao.user.MainNavigator
import com.allalix.fudao.user.PrivacyTextHelper
import com.allalix.fudao.user.R
import com.allalix.fudao.user.UsersNavigator
import com.allalix.fudao.user.animateLayoutChange
import com.allalix.fudao.user.enableWhenAllHaveInput
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.keyboard.hideFragmentKeyboard
import com.allalix.fudaoutil.extensions.view.clickWithTrigger
import com.allalix.fudaoutil.extensions.view.setSrcDrawable
import com.allalix.fudaoutil.extensions.view.getTextOrEmpty
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView2aFromFragment

import kotlinx.android.synthetic.main.user_fragment_login.*

import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 登录界面
 */
class LoginFragment : BaseFragment(), LoginContract.View {
    /**
     * Assigned in onActivityCreated. Every click handler, the slider dialog callbacks and
     * setupAccountSelector use it, so it must exist before any of them run; setupAccountSelector
     * also casts it to LoginPresenter.
     */
    override lateinit var presenter: LoginContract.Presenter

    override var mainNavigator: MainNavigator? = null

    /**
     * Set from the host activity in onAttach and cleared in onDetach; while null, the safe-call
     * navigation in the click handlers does nothing.
     */
    private var usersNavigator: UsersNavigator? = null

    private val appInfo: AppInfo = DataSourceKodeinHolder.module.direct.instance()
    /**
     * Holds the cached status code, sent as the login type. loginWithSliderCaptcha unwraps it with
     * !!, so it must be set before that runs.
     */
    private var selectUserTpe: Int? = null

    /**
     * Id of the latest slider challenge, kept so the slide callback can send it back; each new
     * challenge replaces it.
     */
    private var captchaId: String? = null
    private var accountPopupWindow: ListPopupWindow? = null
    /**
     * Built on first access. If the fragment has no context at that moment, the lazy value stays
     * null and every verify method does nothing. onRefresh asks the presenter for a new challenge,
     * and onSlide resends the login with the stored id, the slide value converted by toInt, and
     * isSlider true.
     */
    private val blockPuzzleDialog by lazy {
        context?.let {
            BlockPuzzleDialog(it, onRefresh = { presenter.featchSliderVerification() }, onSlide = {
                loginWithSliderCaptcha(captchaId ?: "", it.toInt(), true)
            })
        }
    }
    private var userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()

    /**
     * Shared with PrivacyTextHelper.bindPrivacyCheck; the login buttons refuse to proceed while
     * its flag is false.
     */
    private var privacyEvent = FlagHolder()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created here, not in onAttach, so the presenter exists only after the activity is
        // created; all setup below depends on it.
        presenter = LoginPresenter(this)
        goRegisterTv.text = com.allalix.fudaoview.weight.span.build {
            addText("没有账户？去")
            foregroundColor(colorRes(R.color.common_color_3185FC)) {

                addText("注册")
            }
        }

        // Dismisses a showing slider dialog before moving to the reset-password screen; the
        // register link does the same.
        forgetPwdTv.clickWithTrigger {
            verifyDismissOnly()
            usersNavigator?.gotoResetPassword()
        }

        // The cached type from the last saved login; it is compared with selectUserTpe below to
        // decide whether saved credentials are filled in.
        val type = userInfoCache.getUserType()
        selectUserTpe = userInfoCache.getStatusCode()
        // The register link is hidden only for status 1.
        goRegisterTv.visibility = if (selectUserTpe == 1) View.GONE else View.VISIBLE

        tv_contect_kefu.text = com.allalix.fudaoview.weight.span.build {
            addText("登录问题请联系客服人员：")
            foregroundColor(tv_contect_kefu.colorRes(R.color.common_color_3185FC)) {
                addText(KEFU_PHONE)
            }
        }
        // The dial dialog opens only when appInfo.isPhone() is true; on other devices the tap does
        // nothing.
        tv_contect_kefu.clickWithTrigger {
            if (this.appInfo.isPhone()) {
                showKefuDialog()
            }
        }
        goRegisterTv.clickWithTrigger {
            // Each known type logs one event to each collector; any other value logs nothing, but
            // registration still goes ahead.
            when (selectUserTpe) {
                1 -> {
                    BossLogCollector.logEvent("dl_lsdl_zc_click")
                    // 埋点
                    EventCollector.track("uc_lszc_Bdl")
                }
                2 -> {
                    BossLogCollector.logEvent("dl_xsdl_zc_click")
                    // 埋点
                    EventCollector.track("uc_xszc_Bdl")
                }
                3 -> {
                    BossLogCollector.logEvent("dl_jzdl_zc_click")
                    // 埋点
                    EventCollector.track("uc_jzzc_Bdl")
                }
            }
            // Type 1 on a non-phone device stops here with a toast, after its analytics events
            // have already been logged.
            if (!appInfo.isPhone() && selectUserTpe == 1) {
                toast("请使用手机端好分数辅导进行注册")
                return@clickWithTrigger
            }

            verifyDismissOnly()
            usersNavigator?.gotoRegister()
        }

        loginTv.enableWhenAllHaveInput(usernameEt, passwordEt)

        this.loginTv.clickWithTrigger {
            // The privacy check runs first, so no analytics event is logged while the agreement is
            // unticked.
            if (!privacyEvent.flag) {
                toast("请先勾选协议后再登录")
                return@clickWithTrigger
            }

            when (selectUserTpe) {
                2 -> {
                    BossLogCollector.logEvent("dl_xsdl_ljdl_click")
                    // 埋点
                    EventCollector.track("uc_xsdl_Bzc")
                }
                3 -> {
                    BossLogCollector.logEvent("dl_jzdl_ljdl_click")
                    // 埋点
                    EventCollector.track("uc_jzdl_Bzc")
                }
                1 -> {
                    BossLogCollector.logEvent("dl_lsdl_ljdl_click")
                    // 埋点
                    EventCollector.track("uc_lsdl_Bzc")
                }
            }
            hideFragmentKeyboard()
            // Called with defaults (empty captchaId, position 0, isSlider false) as a plain first
            // attempt. Slider values arrive only later, through the dialog's onSlide callback
            // after showSliderVerification.
            loginWithSliderCaptcha()

        }

        // 如果未做任何用户 selectUserTpe 变更, 则可以读取上次保存的密码. 否则为空.
        if (type == selectUserTpe) {
            // The cached region fills the username field and the cached email value is passed as
            // the password.
            fillCredentials(userInfoCache.getRegion(), userInfoCache.getEmail())
        }

        val quickLoginView = rl_quick_login_view
        // The synthetic view can be null when the layout lacks it, and then quick login is not set
        // up at all. It is shown only for type 3 or 2 when the matching client is installed.
        if (quickLoginView != null) {
            quickLoginView.visibility = View.GONE
            when (selectUserTpe) {
                3 -> if (LoginSdk.isHaveInstalled(requireContext(), HFSClientType.PARENT)) {
                    quickLoginView.visibility = View.VISIBLE
                    tv_title_view?.text = "好分数家长端账号快速登录"
                    iv_quick_login?.setSrcDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.user_title_drawable_login_jz_fenxiang));
                }
                2 -> if (LoginSdk.isHaveInstalled(requireContext(), HFSClientType.STUDENT)) {
                    quickLoginView.visibility = View.VISIBLE
                    tv_title_view?.text = "好分数账号快速登录"
                    iv_quick_login?.setSrcDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.user_title_drawable_login_xs_fenxiang));
                }
                else -> quickLoginView.visibility = View.GONE
            }

            // This reads getStatusCode() again rather than selectUserTpe; for any status other
            // than 2 or 3 the tap does nothing after the privacy check. A successful auth
            // continues through authListener.
            iv_quick_login?.setOnClickListener {
                if (!privacyEvent.flag) {
                    toast("需先阅读并同意勾选《隐私协议》")
                    return@setOnClickListener
                }
                when (userInfoCache.getStatusCode()) {
                    3 -> {
                        BossLogCollector.logEvent("dl_jzdl_hfsjz_click")
                        // 埋点
                        EventCollector.track("uc_xzjs_jzdl_Bksdl")
                        LoginSdk.gotoLogin(requireContext(), HFSClientType.PARENT, authListener)
                    }
                    2 -> {
                        BossLogCollector.logEvent("dl_xsdl_hfsks_click")
                        // 埋点
                        EventCollector.track("uc_xzjs_xsdl_Bksdl")
                        LoginSdk.gotoLogin(requireContext(), HFSClientType.STUDENT, authListener)
                    }
                }
            }
        }

        // Expects "account,password", e.g. "abc,123" becomes autoLogin("abc", "123"). autoLogin
        // clears the value after posting, so each value triggers one login.
        if (ROBOT_LOGIN_INFO.isNotEmpty()) {
            val seperated = ROBOT_LOGIN_INFO.split(",")
            autoLogin(seperated[0], seperated[1])
        }

        // Both setups touch views and the presenter, so they run last.
        setupAccountSelector()
        setupPrivacyAgreement()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The safe casts give null instead of throwing when the activity does not implement the
        // interface.
        usersNavigator = activity as? UsersNavigator
        mainNavigator = activity as? MainNavigator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_login, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        usersNavigator = null
        mainNavigator = null
    }

    override fun showLoginError(message: String) {
        // topArea's layout change is animated before the message is set, so the error appears with
        // an animation.
        animateLayoutChange(topArea)
        errorTv.text = message
    }

    override fun showSliderVerification(captchaId: String, originalImage: String, jigsawImage: String) {
        // Stored before the dialog opens, so the next slide sends this id.
        this.captchaId = captchaId

        // Both images are set before show; if the dialog could not be built, nothing appears.
        this.blockPuzzleDialog?.also { bp ->
            bp.setOriginalImage(originalImage)
            bp.setJigsawImage(jigsawImage)

            bp.show()
            bp.showSlick()

            bp.refresh()
        }

    }

    /**
     * This and the next two methods act only on a showing dialog: close it, reset it for another
     * try, or mark it successful.
     */
    override fun verifyDismissOnly() {
        blockPuzzleDialog?.also { bp ->
            if (bp.isShowing) {
                bp.dismiss()
            }
        }
    }

    override fun verifyRest() {
        blockPuzzleDialog?.also { bp ->
            if (bp.isShowing) {
                bp.reset()
            }
        }
    }

    override fun verifySuccess() {
        blockPuzzleDialog?.also { bp ->
            if (bp.isShowing) {
                bp.success(true)
            }
        }
    }

    /**
     * The login runs in a Runnable posted to loginTv. If loginTv is null, the elvis branch closes
     * the slider dialog instead, and no request is sent.
     */
    fun loginWithSliderCaptcha(captchaId: String = "",
                               position: Int = 0,
                               isSlider: Boolean = false) {
        loginTv?.post {
            // The posted block can run after the view is destroyed, and then it returns without
            // logging in.
            if (view == null) {
                return@post
            }

            val loginType = selectUserTpe!!/// type指的是接口需要，1 老师，2 学生，3 家长，
            // The username is trimmed but the password is sent as typed, so spaces inside it are
            // kept.
            val username = usernameEt.getTextOrEmpty().trim()
            val password = passwordEt.getTextOrEmpty()

            // The fourth argument is the token slot (autoLogin fills it); it is null here.
            presenter.login(
                    LoginParam(loginType,
                            username, password, null, false,
                            deviceType = DataSourceKodeinHolder.module.direct.instance<AppInfo>().deviceType,
                            captchaId = captchaId, reCaptcha = position),
                    isSlider)

        } ?: verifyDismissOnly()

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call.
     */
    fun callPhone(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun setupPrivacyAgreement() {
        val privacy = PrivacyTextHelper()
        // privacyImg and privacyEvent are bound together; both login clicks read the flag this
        // produces.
        privacy.bindPrivacyCheck(privacyImg, privacyEvent)
        privacy.setAgreementText(privacyTv, requireContext())
    }

    private fun setupAccountSelector() {
        // The account selector exists only in debug mode; otherwise its checkbox is hidden.
        if (AppConfig.isDebugMode()) {
            val accountMap = (presenter as LoginPresenter).getAccounts()
            val accountList = accountMap.map { it.key }
            val adapter = ArrayAdapter(requireContext(), R.layout.user_list_item_popup_window, accountList)
            account_selectorCb.setOnClickListener {
                when {
                    accountMap.size == 0 -> toast("暂无账号记录")
                    else -> {
                        // The popup is created on the first click and reused, so its list holds
                        // the accounts read at setup time.
                        if (accountPopupWindow == null) {
                            accountPopupWindow = ListPopupWindow(requireContext()).apply {
                                width = ViewGroup.LayoutParams.WRAP_CONTENT
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                                anchorView = usernameEt
                                isModal = true
                                setAdapter(adapter)
                                // The position indexes accountList, which was built from
                                // accountMap's keys, so it maps back to the chosen entry. The
                                // cursor ends after the password, or at 0 when the password is
                                // null.
                                setOnItemClickListener { _, _, position, _ ->
                                    val param = accountMap[accountList[position]]!!
                                    usernameEt.setText(param.username)
                                    passwordEt.setText(param.password)
                                    passwordEt.setSelection(param.password?.length ?: 0)
                                    dismiss()
                                }
                                // Any close, whether from a pick or an outside tap, unchecks the
                                // selector box.
                                setOnDismissListener {
                                    account_selectorCb.isChecked = false
                                }
                            }
                        }
                        // Each click toggles the popup between shown and hidden.
                        if (accountPopupWindow!!.isShowing) {
                            accountPopupWindow!!.dismiss()
                        } else {
                            accountPopupWindow!!.show()
                        }
                    }
                }

            }
            account_selectorCb.visibility = View.VISIBLE
        } else {
            account_selectorCb.visibility = View.GONE
        }
    }

    private fun showKefuDialog() {
        val msg = com.allalix.fudaoview.weight.span.build {
            addText("是否拨打客服电话：")
            foregroundColor(colorRes(R.color.common_color_3185FC)) {
                addText(KEFU_PHONE)
            }
        }
        // An IllegalStateException while building or showing the dialog is caught, and the tap
        // then has no visible effect.
        try {
            showDialogView2aFromFragment(this) {
                setContent(msg.toString())
                setPositiveButton("拨打") {
                    callPhone(KEFU_PHONE)
                }
            }.show()
        }catch (e: IllegalStateException){}
    }

    /**
     * 回填用户名或密码
     */
    private fun fillCredentials(region: String?, password: String?) {
        // A null or empty username fills nothing, and the password field is left as it was.
        if (region.isNullOrEmpty()) {
            return
        }
        usernameEt.setText(region)
        usernameEt.setSelection(region.length)
        passwordEt.setText(password)
    }

    /**
     * Used by the robot login and by quick-login results. It reads the type from getStatusCode(),
     * sends no slider data, fills the fields after sending, and then clears ROBOT_LOGIN_INFO.
     */
    fun autoLogin(region: String? = null, password: String? = null, token: String? = null) {
        loginTv?.post {
            val type = userInfoCache.getStatusCode();// type指的是接口需要，1 老师，2 学生，3 家长，
            presenter.login(com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam(type, region,
                    password, token, false, deviceType = DataSourceKodeinHolder.module.direct.instance<AppInfo>().deviceType))
            fillCredentials(region, password)
            ROBOT_LOGIN_INFO = ""
        }
    }

    /**
     * Lazy, so requireContext runs on the first quick-login tap, while the fragment is attached.
     * Only AuthCode.SUCCESS leads to a login, and it uses the account, password and token from
     * authInfo.
     */
    private val authListener: LoginSdk.OnAuthListener by lazy {
        object : DefaultAuthListener(requireContext()) {
            override fun onAuthResult(code: AuthCode, authInfo: AuthInfo?) {
                super.onAuthResult(code, authInfo)
                if (code == AuthCode.SUCCESS) {
                    autoLogin(authInfo!!.account, authInfo.password, authInfo.token)
                }
            }
        }
    }

    companion object {
        /**
         * Shown in both support texts and passed to callPhone.
         */
        const val KEFU_PHONE = "400\u20131234\u2013567"
        /**
         * Shared by every instance; a non-empty value starts an automatic login in
         * onActivityCreated.
         */
        var ROBOT_LOGIN_INFO = ""
    }
}
