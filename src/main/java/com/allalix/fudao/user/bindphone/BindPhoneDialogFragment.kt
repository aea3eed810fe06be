/*
 * Shows a dialog that binds a phone number to the account in two requests: one sends a code to the
 * entered number, the other submits the number with the code. Both run on the IO scheduler and
 * report on the main thread into one text view, which shows errors and also the notice that a code
 * was sent. Back and outside taps can't cancel the dialog; it closes only when the bind succeeds.
 * Pending requests are dropped when the view is destroyed.
 */
package com.allalix.fudao.user.bindphone

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.user.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindPhoneParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindPhoneVCodesParams
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Binds a phone to the account: the code sent to the phone proves it is the user's. The dialog
 * closes once the server has bound the phone; it can't be dismissed before.
 */
class BindPhoneDialogFragment : BaseDialogFragment() {

    /**
     * Fetched from the dependency container when the fragment object is constructed.
     */
    private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance()
    /**
     * Holds both kinds of request so that onDestroyView can drop them; clear, unlike dispose,
     * leaves it usable if the view is created again.
     */
    private val requests = CompositeDisposable()

    override fun getContentViewId(): Int = R.layout.dialog_bind_phone

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set once the dialog exists, so that neither back nor an outside tap closes it.
        isCancelable = false
        val phoneEt = view.findViewById<EditText>(R.id.bindPhoneEt)
        val vCodeEt = view.findViewById<EditText>(R.id.bindVCodeEt)
        val errorTv = view.findViewById<TextView>(R.id.bindErrorTv)
        view.findViewById<TextView>(R.id.bindSendVCodeTv).onClick {
            val phone = phoneEt.text.toString().trim()
            // Only the length is checked: the trimmed entry must have exactly 11 characters,
            // digits or not, so a 10-character entry is refused.
            if (phone.length != 11) {
                errorTv.text = "请输入11位手机号"
                return@onClick
            }
            // Any earlier message is cleared first; each tap sends a new request.
            errorTv.text = ""
            requests.add(userDataSource.bindPhoneWithVCode(BindPhoneVCodesParams(phone))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ errorTv.text = if (it.success) "验证码已发送" else it.msg }, { errorTv.text = "网络异常，请稍后重试" }))
        }
        view.findViewById<TextView>(R.id.bindConfirmTv).onClick {
            val phone = phoneEt.text.toString().trim()
            val vCode = vCodeEt.text.toString().trim()
            // The code is only checked for being non-empty, and its format is left to the server.
            if (phone.length != 11 || vCode.isEmpty()) {
                errorTv.text = "请输入手机号和验证码"
                return@onClick
            }
            requests.add(userDataSource.bindPhone(BindPhoneParams(phone, vCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.success) {
                            toast("手机号绑定成功")
                            // Allows state loss, so a success that arrives after the state is
                            // saved still closes the dialog instead of throwing.
                            dismissAllowingStateLoss()
                        } else {
                            // A failed bind keeps the dialog open and shows the server's message.
                            errorTv.text = it.msg
                        }
                    }, { errorTv.text = "网络异常，请稍后重试" }))
        }
    }

    override fun onDestroyView() {
        // Drops pending replies before the views they write to are gone.
        requests.clear()
        super.onDestroyView()
    }
}
