/*
 * Runs the registration screen. onActivityCreated creates a RegisterPresenter, reads the user type
 * from UserInfoCache, and sets up the layout and click handlers for that type. Tapping the code
 * button checks phone and password and asks the presenter for a code. The presenter answers
 * through the View callbacks, which show the slider puzzle and its result, the picked grade, or
 * field errors. The register button checks the grade and privacy consent, logs events, and sends a
 * RegisterParam whose fields depend on the user type.
 */
package com.allalix.fudao.user.register

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.common.weight.slider.BlockPuzzleDialog
import com.allalix.fudao.user.FlagHolder
import com.allalix.fudao.user.PrivacyTextHelper
import com.allalix.fudao.user.R
import com.allalix.fudao.user.UsersNavigator
import com.allalix.fudao.user.adjustUsersContentWidth
import com.allalix.fudao.user.animateLayoutChange
import com.allalix.fudao.user.enableWhenAllHaveInput
import com.allalix.fudao.user.login.LoginFragment
import com.allalix.fudao.user.setErrorMessage
import com.allalix.fudao.user.widget.VCodeTextView
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.keyboard.hideFragmentKeyboard
import com.allalix.hfs.fudao.extensions.view.clearTxt
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.extensions.view.txtOrEmpty
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoview.weight.picker.CustomOptionsPicker
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RegisterParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import kotlinx.android.synthetic.main.fragment_register.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

class RegisterFragment : BaseFragment(), RegisterContract.View {


    /**
     * Assigned in onActivityCreated. gradeOptions and the dialog callbacks read it, so touching
     * them earlier throws for an uninitialized lateinit.
     */
    override lateinit var presenter: RegisterContract.Presenter
    override lateinit var decorView: ViewGroup
    override lateinit var vCodeDelegate: VCodeTextView
    /**
     * Set by showSliderVerification and sent back with the slide offset. Before any puzzle has
     * been shown it is null, and an empty string is sent instead.
     */
    private var captchaId: String? = null
    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
    var usersNavigator: UsersNavigator? = null
    /**
     * Grade id written by setGrade. It stays 0 if nothing was picked, and only user types 2 and 3
     * put it into RegisterParam.
     */
    private var studentGrade: Int = 0
    /**
     * Lazy, so the picker is first fetched from the presenter when gradeTv is tapped, after
     * presenter has been assigned.
     */
    private val gradeOptions: CustomOptionsPicker by lazy {
        presenter.gradePicker
    }
    // 1: teacher, 2: student, 3: parent
    private var userType = 2


    override fun clearVCodeInput() {
        vCodeEt.apply {
            clearTxt()
        }
    }

    private var privacyEvent = FlagHolder()
    /**
     * Only types 1 and 3 change the inflated layout; type 2 keeps it as is. Type 1 reuses
     * realNameEt for a recommendation, which the register handler sends as recommendInfo. Type 3
     * hides the name and invite fields but keeps gradeTv.
     */
    private fun applyUserTypeLayout(userType: Int) {
        when (userType) {
            2 -> {

            }
            1 -> {
                realNameEt.apply {
                    setHint("请输入推荐老师（可不填）")
                }
                inviteCodeEt.apply {
                    visibility = View.GONE
                }
                registerTv.apply {
                    text = "立即注册"
                }
                gradeTv.apply {
                    visibility = View.GONE
                }
            }
            3 -> {
                realNameEt.visibility = View.GONE
                realNameErrorTv.visibility = View.GONE
                inviteCodeEt.visibility = View.GONE

            }
        }
    }

    private fun setupPrivacyText() {
        val helper = PrivacyTextHelper()
        helper.bindPrivacyCheck(
                privacyImg,
                privacyEvent
        )
        helper.setAgreementText(privacyTv, requireContext())
    }

    /**
     * Stores phone and password joined as "mobile,password" in LoginFragment.ROBOT_LOGIN_INFO,
     * then leaves this screen through onBackPressed.
     */
    override fun robotLogin() {
        val mobile = phoneEt.txtOrEmpty
        val password = passwordEt.txtOrEmpty
        val account = "$mobile,$password"
        LoginFragment.ROBOT_LOGIN_INFO = account
        activity?.onBackPressed()
    }

    /**
     * Does nothing if the dialog is no longer showing. verifyDismissOnly below has no such check,
     * so it dismisses in any state.
     */
    override fun verifyRest() {
        if (blockPuzzleDialog.isShowing) {
            blockPuzzleDialog.reset()
        }
    }

    override fun verifySuccess() {
        if (blockPuzzleDialog.isShowing) {
            blockPuzzleDialog.success(true)
        }
    }

    override fun verifyDismissOnly() {
        blockPuzzleDialog.dismiss()
    }

    /**
     * Built lazily because it needs requireActivity(). A refresh calls requestVCode again. A slide
     * sends the user type, phone, password, the slide value truncated to Int and the stored
     * captchaId to getVCode.
     */
    private val blockPuzzleDialog: BlockPuzzleDialog by lazy {
        BlockPuzzleDialog(requireActivity(), onRefresh = {
            presenter.requestVCode()
        }, onSlide = {
            presenter.getVCode(userType,
                    phoneEt.txtOrEmpty,
                    passwordEt.txtOrEmpty,
                    it.toInt(),
                    captchaId ?: "")
        })
    }

    /**
     * captchaId is stored before the dialog appears, so the onSlide callback sends the id of this
     * puzzle. Both images are set before show().
     */
    override fun showSliderVerification(captchaId: String, originalImage: String, jigsawImage: String) {
        this.captchaId = captchaId
        blockPuzzleDialog.setOriginalImage(originalImage)
        blockPuzzleDialog.setJigsawImage(jigsawImage)
        blockPuzzleDialog.show()
        blockPuzzleDialog.showSlick()
        blockPuzzleDialog.refresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = RegisterPresenter(this)
        decorView = (requireActivity().window.decorView
                .findViewById(android.R.id.content) as ViewGroup)
        // statusCode is read once here and again for selectUserType below, so a later change in
        // the cache does not affect this screen.
        userType = userInfoCache.statusCode
        applyUserTypeLayout(userType)
        goLoginTv.apply {

            onClick { gotoLogin() }
        }
        goLoginTv.text = build {
            addText("已有账户？去")
            foregroundColor(this@RegisterFragment.colorRes(R.color.colorOnPrimary)) {
                addText("登录")
            }
        }

        val selectUserType = userInfoCache.statusCode
        vCodeDelegate = vCodeTv.apply {
            onClick {
                // Empty phone or password stops the tap with a toast, before any event is tracked
                // or a code is requested.
                if (TextUtils.isEmpty(phoneEt.text)) {
                    toast("请先输入手机号")
                    return@onClick
                }
                if (TextUtils.isEmpty(passwordEt.text)) {
                    toast("请先输入密码")
                    return@onClick
                }
                // Tracks one event per known user type; any other type is not tracked but still
                // requests a code.
                when (selectUserType) {
                    2 -> {
                        EventCollector.track("uc_xszc_Bhqyzm")
                    }

                    3 -> {
                        EventCollector.track("uc_jzzc_Bhqyzm")
                    }
                    1 -> {
                        EventCollector.track("uc_lszc_Bhqyzm")
                    }
                    else -> {
                    }
                }
                presenter.requestVCode()
            }
        }
        // Hides the keyboard first so the picker is not covered.
        gradeTv.onClick {
            hideFragmentKeyboard()
            gradeOptions.show()
        }
        registerTv.enableWhenAllHaveInput(phoneEt,
                passwordEt,
                vCodeEt)
        registerTv.onClick {
            // The grade is required only for types 2 and 3. Type 1 hides gradeTv, so it is never
            // checked there.
            if (selectUserType == 2 || selectUserType == 3) {
                if (gradeTv.txtOrEmpty.isEmpty()) {
                    toast("年级不能为空，请选择您的当前年级")
                    return@onClick
                }
            }
            hideFragmentKeyboard()
            // privacyEvent is the holder bound to privacyImg in setupPrivacyText; without consent
            // nothing is logged or sent.
            if (!privacyEvent.flag) {
                toast("请先勾选协议后再注册")
                return@onClick
            }
            when (selectUserType) {
                2 -> {
                    BossLogCollector.instance.logEvent("dl_xszc_wczc_click")
                    EventCollector.track("uc_xszc_Bwczc")
                }

                3 -> {
                    BossLogCollector.instance.logEvent("dl_jzzc_wczc_click")
                    EventCollector.track("uc_jzzc_Bwczc")
                }
                1 -> {
                    BossLogCollector.instance.logEvent("dl_lszc_wczc_click")
                    EventCollector.track("uc_lszc_Bwczc")
                }
            }

            // Type 2 sends grade, name and invite code. Type 3 sends only the grade after the
            // code. Type 1, and any other value, send realNameEt as recommendInfo and no grade.
            presenter.doRegister(when (selectUserType) {
                2 -> {
                    RegisterParam(userType,
                            phoneEt.txtOrEmpty,
                            passwordEt.txtOrEmpty,
                            vCodeEt.txtOrEmpty,
                            studentGrade,
                            realNameEt.txtOrEmpty,
                            inviteCodeEt.txtOrEmpty)
                }

                3 -> {
                    RegisterParam(userType,
                            phoneEt.txtOrEmpty,
                            passwordEt.txtOrEmpty,
                            vCodeEt.txtOrEmpty,
                            studentGrade)
                }
                1 -> {
                    RegisterParam(userType,
                            phoneEt.txtOrEmpty,
                            passwordEt.txtOrEmpty,
                            vCodeEt.txtOrEmpty,
                            recommendInfo = realNameEt.txtOrEmpty)
                }
                else -> {
                    RegisterParam(userType,
                            phoneEt.txtOrEmpty,
                            passwordEt.txtOrEmpty,
                            vCodeEt.txtOrEmpty,
                            recommendInfo = realNameEt.txtOrEmpty)
                }
            })
        }
        // Runs after the handlers are set; it links privacyImg to privacyEvent and fills
        // privacyTv.
        setupPrivacyText()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Becomes null when the hosting activity does not implement UsersNavigator; it is cleared
        // again in onDetach.
        usersNavigator = activity as? UsersNavigator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register, container, false)?.apply {
            adjustUsersContentWidth()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDetach() {
        super.onDetach()
        usersNavigator = null
    }

    /**
     * Updates the shown label and the id sent on register together, so the two stay in step.
     */
    override fun setGrade(grade: String, gradeId: Int) {
        gradeTv.text = grade
        studentGrade = gradeId
    }

    override fun showNameError(error: String) {
        realNameErrorTv.setErrorMessage(error)
    }

    override fun showPasswordError(error: String) {
        passwordErrorTv.setErrorMessage(error)
    }

    override fun showPhoneNumberError(error: String) {
        phoneErrorTv.setErrorMessage(error)
    }

    /**
     * Both error views animate contentLl first. The register error sets its text directly, while
     * the code error goes through setErrorMessage like the field errors.
     */
    override fun showRegisterError(error: String) {
        animateLayoutChange(contentLl)
        registerErrorTv.apply {
            text = error
        }
    }

    override fun showVCodeError(error: String) {
        animateLayoutChange(contentLl)
        vCodeErrorTv.apply {
            setErrorMessage(error)
        }
    }


    /**
     * Returns to the previous screen by going back, the same way robotLogin does.
     */
    fun gotoLogin() {
        activity?.onBackPressed()
    }
}
