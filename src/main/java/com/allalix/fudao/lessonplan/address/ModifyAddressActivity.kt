/*
 * Lets the user create or edit a delivery recipient. An incoming DeliveryInfo extra prefills the
 * fields, and the title-bar right action validates name, phone, region and detail before passing a
 * new DeliveryInfo to ModifyAddressPresenter. The presenter builds the region picker and loads
 * provinces. It calls back into setAddress and onModifySuccess, and onModifySuccess returns the
 * result and closes the screen. Leaving through the back key or the left icon asks for
 * confirmation while any field holds non-blank text.
 */
package com.allalix.fudao.lessonplan.address

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.ViewGroup
import com.allalix.fudao.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo
import com.allalix.fudaoutil.extensions.keyboard.hideKeyboard
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.dialog2a
import kotlinx.android.synthetic.main.activity_modify_address.*
import java.util.regex.Pattern

class ModifyAddressActivity : BaseActivity(), ModifyAddressContract.View {

    /**
     * Holds the info prefilled from the intent, or the one built on submit; its region fields feed
     * the object that is submitted.
     */
    private var deliveryInfo: DeliveryInfo? = null

    override lateinit var presenter: ModifyAddressContract.Presenter

    /**
     * Built only on first use, so presenter must already be assigned, because reading the lateinit
     * presenter earlier throws.
     */
    private val mAddressPicker by lazy {
        presenter.createPicker()
    }

    override fun showAreaPicker() = mAddressPicker.show()

    override fun onModifySuccess(deliveryInfo: DeliveryInfo) {
        // Callers read the result under the key deliveryInfo, not under DELIVERY_ADDRESS.
        setResult(RESULT_OK, Intent().putExtra("deliveryInfo", deliveryInfo))
        finish()
    }

    /**
     * 判断是否有未保存的输入内容
     */
    private fun hasUnsavedInput(): Boolean {
        // Fields are checked in order and the first non-blank one returns true; text made only of
        // whitespace counts as empty, and prefilled fields in edit mode count as input.
        val nameText = valuePeopleEt.text.toString()
        if (nameText.trim().isNotEmpty()) {
            return true
        }

        val phoneText = valuePhoneEt.text.toString()
        if (phoneText.trim().isNotEmpty()) {
            return true
        }

        val addressText = valueAddressEt.text.toString()
        if (addressText.trim().isNotEmpty()) {
            return true
        }

        val detailText = valueAddressDetailEt.text.toString()
        if (detailText.trim().isNotEmpty()) {
            return true
        }

        return false
    }

    /**
     * 显示取消确认对话框
     */
    private fun showCancelTip() {
        dialog2a {
            setContent("是否离开填写收件信息页面\n离开后无法保存收件信息")
            positiveButton("离开") { finish() }
            negativeButton("继续填写") { it.dismiss() }
        }.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // 物理返回键，检查是否需要确认
                if (hasUnsavedInput()) {
                    showCancelTip()
                    // Returning true consumes the key, so the activity stays open until the
                    // dialog's leave button calls finish.
                    true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_address)
        yxTitlebar.getRightTitleView().setTextColor(ContextCompat.getColor(this, R.color.r01))
        // The as? cast turns a missing or differently typed extra into null, which leaves the
        // screen in create mode with blank fields.
        deliveryInfo = intent?.getSerializableExtra(DELIVERY_ADDRESS) as? DeliveryInfo
        deliveryInfo?.let {
            yxTitlebar.getTitleView().setText("修改收件人信息")
            valuePeopleEt.setText(it.recipient)
            valuePeopleEt.setSelection(it.recipient.length)
            valuePhoneEt.setText(it.phone)
            valueAddressEt.setText("${it.province}${it.city}${it.district}")
            valueAddressDetailEt.setText(it.detail)
        }
        // Assigned before the presenter is constructed, since decorView is lateinit and reading it
        // while unset would throw.
        decorView = rootView
        presenter = ModifyAddressPresenter(this)
        addressBar.onClick {
            hideKeyboard()
            // When provinces are already loaded, the lazily built picker opens; otherwise this
            // click only starts a load and shows no picker.
            if (presenter.hasProvinces()) {
                showAreaPicker()
            } else {
                presenter.loadProvinces()
            }
        }
        yxTitlebar.getLeftIconView().setOnClickListener {
            // 检查是否有未保存的输入
            if (hasUnsavedInput()) {
                showCancelTip()
            } else {
                finish()
            }
        }
        yxTitlebar.getRightTitleView().setOnClickListener {
            val name = valuePeopleEt.text.toString().trim()
            if (name.isEmpty()) {
                toast("请填写收件人")
                return@setOnClickListener
            }
            // Only CJK unified ideographs, Latin letters and digits pass, so a name containing a
            // space or hyphen is rejected.
            val reg = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9]+$")
            if (!reg.matcher(name).matches()) {
                toast("请输入正确的收件人")
                return@setOnClickListener
            }

            val phone = valuePhoneEt.text.toString().trim()
            if (phone.isEmpty()) {
                toast("请填写手机号码")
                return@setOnClickListener
            }
            // Requires exactly 11 digits starting with 1: 13800000000 passes, while 1380000000 and
            // +8613800000000 fail.
            val phoneReg = Pattern.compile("^1\\d{10}$")
            if (!phoneReg.matcher(phone).matches()) {
                toast("请输入正确的手机号码")
                return@setOnClickListener
            }

            val addressText = valueAddressEt.text.toString().trim()
            if (addressText.isEmpty()) {
                toast("请选择收件地址")
                return@setOnClickListener
            }

            val detail = valueAddressDetailEt.text.toString().trim()
            if (detail.isEmpty()) {
                toast("请填写详细地址")
                return@setOnClickListener
            }
            // Region fields come from the previous deliveryInfo, or are empty strings when there
            // was none; the address field's text only gates the check above.
            deliveryInfo = DeliveryInfo(name, phone, deliveryInfo?.province
                    ?: "", deliveryInfo?.city ?: "", deliveryInfo?.district ?: "", detail)
            presenter.submit(deliveryInfo!!)
        }
    }

    companion object {

        const val DELIVERY_ADDRESS = "delivery_address"
    }

    override fun setAddress(tx: String) {
        valueAddressEt.setText(tx)
    }

    override lateinit var decorView: ViewGroup

}
