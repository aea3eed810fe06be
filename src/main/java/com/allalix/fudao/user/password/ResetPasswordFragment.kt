/*
 * Runs the password reset screen. Tapping the code button with a phone entered asks the presenter
 * for a slider puzzle; showSliderVerification stores the captcha id and shows the puzzle, and a
 * slide requests the code with the phone, the slide value and that id. The presenter then calls
 * verifySuccess, verifyRest or verifyDismissOnly to settle the dialog. The OK button, enabled only
 * when phone, code and password all have text, sends the reset, and each error goes to the text
 * view under its field.
 */
package com.allalix.fudao.user.password

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.common.weight.slider.BlockPuzzleDialog
import com.allalix.fudao.user.R
import com.allalix.fudao.user.adjustUsersContentWidth
import com.allalix.fudao.user.enableWhenAllHaveInput
import com.allalix.fudao.user.setErrorMessage
import com.allalix.fudao.user.widget.VCodeTextView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ResetPasswordParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.extensions.view.clearTxt
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.extensions.view.txtOrEmpty
import com.allalix.hfs.fudao.mvp.BaseFragment
import kotlinx.android.synthetic.main.user_fragment_reset_password.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 找回密码：输入手机号，过滑块后收短信验证码，再设新密码
 */
class ResetPasswordFragment : BaseFragment(), ResetPasswordContract.View {

    override lateinit var presenter: ResetPasswordContract.Presenter
    /**
     * Points at the layout's code button, so VCodeView's default methods act on that button.
     */
    override lateinit var vCodeDelegate: VCodeTextView

    /**
     * Supplies the statusCode sent with both the code request and the reset request.
     */
    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()

    /**
     * Null until showSliderVerification supplies one.
     */
    private var captchaId: String? = null

    /**
     * Created when the first puzzle is shown. Refresh asks the presenter for a new puzzle; a slide
     * sends the code request with the slide value as an Int and the stored captcha id, or an empty
     * id if none has arrived.
     */
    private val blockPuzzleDialog: BlockPuzzleDialog by lazy {
        BlockPuzzleDialog(requireActivity(), onRefresh = {
            presenter.featchSliderVerification()
        }, onSlide = {
            presenter.getVCode(VCodeParam(userInfoCache.statusCode, phoneEt.txtOrEmpty, it.toInt(), captchaId ?: ""))
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // adjustUsersContentWidth is applied to the inflated root before it is returned.
        return inflater.inflate(R.layout.user_fragment_reset_password, container, false)?.adjustUsersContentWidth()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = ResetPasswordPresenter(this)
        // vCodeDelegate is assigned here, and it must be set before any of VCodeView's defaults
        // are called.
        vCodeDelegate = vCodeTv.apply {
            onClick {
                // Only checks that something was entered, so no puzzle is requested for an empty
                // phone.
                if (TextUtils.isEmpty(phoneEt.text)) {
                    toast("请先输入手机号")
                    return@onClick
                }
                presenter.featchSliderVerification()
            }
        }
        // Keeps OK disabled until all three fields have input.
        okBtn.enableWhenAllHaveInput(phoneEt, vCodeEt, passwordEt)
        okBtn.onClick {
            presenter.resetPassword(ResetPasswordParam(userInfoCache.statusCode,
                    phoneEt.txtOrEmpty, passwordEt.txtOrEmpty, vCodeEt.txtOrEmpty))
        }
    }

    override fun showPhoneNumberError(message: String) {
        phoneErrorTv.setErrorMessage(message)
    }

    override fun showVCodeError(message: String) {
        vCodeErrorTv.setErrorMessage(message)
    }

    override fun showResetPasswordError(message: String) {
        passwordErrorTv.setErrorMessage(message)
    }

    override fun clearVCodeInput() {
        vCodeEt.clearTxt()
    }

    /**
     * The id is kept so the later slide can send it back along with its value.
     */
    override fun showSliderVerification(captchaId: String, originalImage: String, jigsawImage: String) {
        this.captchaId = captchaId
        blockPuzzleDialog.setOriginalImage(originalImage)
        blockPuzzleDialog.setJigsawImage(jigsawImage)
        blockPuzzleDialog.show()
        blockPuzzleDialog.showSlick()
        blockPuzzleDialog.refresh()
    }

    override fun verifySuccess() {
        // Each callback that settles the dialog checks isShowing first, so a reply that arrives
        // after the dialog has closed does nothing.
        if (blockPuzzleDialog.isShowing) {
            blockPuzzleDialog.success(true)
        }
    }

    override fun verifyRest() {
        if (blockPuzzleDialog.isShowing) {
            blockPuzzleDialog.reset()
        }
    }

    override fun verifyDismissOnly() {
        if (blockPuzzleDialog.isShowing) {
            blockPuzzleDialog.dismiss()
        }
    }

    override fun gotoLogin() {
        // Returns to login through the activity's back handling rather than by starting a screen.
        activity?.onBackPressed()
    }
}
