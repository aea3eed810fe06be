/*
 * Validates the new password locally, then sends all three values to the user data source and
 * reflects the result on the view. A mismatch is checked before the format rule, so mismatched
 * inputs always get the mismatch message. Progress is shown before the request and dismissed in
 * onFinally on success or failure; success toasts and closes the view, failure toasts the returned
 * message.
 */
package com.allalix.fudao.user.changePassword

import com.allalix.fudaoutil.extensions.isPassword
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ChangePasswordPresenter(override val view: ChangePasswordContract.View,
                              private val dataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance()
) : ChangePasswordContract.Presenter {

    init {
        // Binds this presenter to the view on construction, so creating the presenter is all the
        // view needs to do.
        view.presenter = this
    }

    override fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        if (newPassword != confirmPassword) {
            view.toast("两次输入的密码不一致")
            return
        }

        if (!newPassword.isPassword()) {
            view.toast("密码是6-16位字母或数字")
            return
        }

        view.showProgress()
        dataSource.changePassword(oldPassword,
                newPassword,
                confirmPassword).uiSubscribeBy(
                onFinally = {
                    view.dismissProgress()
                },
                onFail = {
                    view.toast(it.msg)
                },
                onNext = {
                    view.toast("密码修改成功！")
                    view.finish()
                })
    }


}
