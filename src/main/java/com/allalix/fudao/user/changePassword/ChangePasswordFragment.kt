/*
 * Shows three password inputs and an OK button that is enabled only while all three are non-empty.
 * A click hands the trimmed-free texts to the presenter, which reports back through toasts,
 * progress and finish. The presenter is built in onActivityCreated and attaches itself to this
 * view, so it must exist before any input or click reaches it. Text listeners are removed in
 * onDestroyView, and closing pops the parent's child back stack or falls back to the activity's
 * back press.
 */
package com.allalix.fudao.user.changePassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.user.R
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.keyboard.hideFragmentKeyboard
import com.allalix.fudaoutil.extensions.view.clearTextChangeListeners
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.extensions.view.txtChanged
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import kotlinx.android.synthetic.main.yx_fudao_user_fragment_change_password.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ChangePasswordFragment : BaseFragment(),
        ChangePasswordContract.View {

    /**
     * Read only in initView to choose the background for the shared teacher app.
     */
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()

    override lateinit var presenter: ChangePasswordContract.Presenter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter's init block assigns itself to the lateinit presenter; without this call
        // the first click would throw.
        ChangePasswordPresenter(this)
        initView()
        oldInputView.txtChanged { refreshOkButton() }
        newInputView.txtChanged { refreshOkButton() }
        confirmInputView.txtChanged { refreshOkButton() }

        okBtn.onClick {
            hideFragmentKeyboard()
            val originPassword = oldInputView.text
            val password = newInputView.text
            val onceAgainPassword = confirmInputView.text
            // Editable texts are converted to String here; no trimming is done, so spaces count as
            // characters.
            presenter.changePassword(originPassword.toString(), password.toString(), onceAgainPassword.toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.yx_fudao_user_fragment_change_password, container, false)
    }

    private fun refreshOkButton() {
        // Listeners can fire while no view exists, and the synthetic accessors below need the
        // fragment's view.
        view ?: return
        val originPassword = oldInputView.text
        val newPassword = newInputView.text
        val againPassword = confirmInputView.text
        // For example old "abc", new "" and confirm "x" leave the button disabled until the new
        // password is typed.
        val isEnable = !originPassword.isNullOrEmpty() && !newPassword.isNullOrEmpty() && !againPassword.isNullOrEmpty()
        okBtn.isEnabled = isEnable
    }

    private fun initView() {
        mBtnTitle.titleView.text = "修改密码"
        mBtnTitle.leftIconView.setOnClickListener {
            // popBackStack returns Unit, so the elvis only falls back to the activity when there
            // is no parent fragment or child manager.
            parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
        }
        if (dataSource.isShareTeacherApp) {
            mLlRootView.setBackgroundResource(R.color.yx_fudao_user_share_login_bg_no_logo)
        }
        // A missing argument bundle or key means not shown as a dialog.
        val userDialog = arguments?.getBoolean("asDialog") ?: false
        if (userDialog) {
            mBtnTitle.setBackgroundResource(R.drawable.yx_fudao_user_fulldlg_shape)
            mLlRootView.setBackgroundResource(R.drawable.yx_fudao_user_bg_dlg)
        }
        // Backgrounds are applied in order, so dialog mode overrides the shared-app color, and the
        // default is used only when neither applies.
        if (!dataSource.isShareTeacherApp && !userDialog) {
            mLlRootView.setBackgroundResource(R.color.yx_fudao_user_login_bg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideFragmentKeyboard()
        // Clearing listeners stops refreshOkButton running for a view that is being torn down.
        oldInputView.clearTextChangeListeners()
        newInputView.clearTextChangeListeners()
        confirmInputView.clearTextChangeListeners()
    }

    override fun finish() {
        // Uses the same back path as the title's back icon.
        parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()

    }
}
