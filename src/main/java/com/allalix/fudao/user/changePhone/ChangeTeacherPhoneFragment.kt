/*
 * Runs the teacher's phone change: one button asks the server to send a code for the new number,
 * and the other submits the number, the code and the password. The fragment builds its presenter
 * in onActivityCreated, and the presenter's init block assigns itself to the view. For both
 * requests the presenter reads the user type from the user info cache and reports the result in a
 * toast. When the change succeeds, it closes the hosting activity.
 */
package com.allalix.fudao.user.changePhone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.fudao.user.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ChangeTeacherPhoneParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * ChangeTeacherPhoneActivity's page: a code is sent to the new phone, then the code and the login
 * password move the account to it.
 */
class ChangeTeacherPhoneFragment : BaseFragment(), BaseView<ChangeTeacherPhoneFragment.Presenter> {

    /**
     * Assigned by the Presenter's init block, not by this class.
     */
    override lateinit var presenter: Presenter

    /**
     * The dependencies default to the container's instances but can be passed in instead.
     */
    class Presenter(override val view: ChangeTeacherPhoneFragment,
                    private val dataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance(),
                    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()
    ) : BasePresenter<ChangeTeacherPhoneFragment> {

        init {
            view.presenter = this
        }

        fun sendVCode(phone: String) {
            // A missing user type is sent as 0; the reply only decides which toast is shown.
            dataSource.checkVCode(VCodeParam(userInfoCache.userType ?: 0, phone)).uiSubscribeBy(
                    onFail = { view.toast(it.msg) },
                    onNext = { view.toast("验证码已发送") })
        }

        fun changePhone(phone: String, vCode: String, password: String) {
            // The progress shown here is dismissed in onFinally, whatever the result.
            view.showProgress()
            dataSource.changeTeacherPhone(ChangeTeacherPhoneParam(userInfoCache.userType ?: 0, password, phone, vCode)).uiSubscribeBy(
                    onFinally = { view.dismissProgress() },
                    onFail = { view.toast(it.msg) },
                    onNext = {
                        view.toast("手机号更换成功")
                        view.activity?.finish()
                    })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.user_fragment_change_teacher_phone, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Constructed for its side effect: its init block stores it in presenter, which the click
        // handlers below use.
        Presenter(this)
        val root = requireView()
        // Reads a field's text at click time; the text is neither trimmed nor checked here, so
        // empty values are sent as they are.
        fun text(id: Int) = root.findViewById<EditText>(id).text.toString()
        root.findViewById<View>(R.id.sendVCodeTv).onClick { presenter.sendVCode(text(R.id.newPhoneEt)) }
        root.findViewById<View>(R.id.okBtn).onClick {
            presenter.changePhone(text(R.id.newPhoneEt), text(R.id.vCodeEt), text(R.id.passwordEt))
        }
    }
}
