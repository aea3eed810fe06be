/*
 * Drives the first step of a contract confirmation form, where the user enters a name, an ID
 * number, an optional email, an area chosen from a picker and a detail address. A
 * ConfirmOneContract.Presenter is created in onActivityCreated, and it calls back through the View
 * methods such as showContractUserInfo, showAreaCodeToString and showAreaPicker. Each field is
 * written to a ContractConfirmCache when it loses focus, and restoreFromCache writes the cached
 * values back into the fields. DataSource.isActivityMode() decides the layout, where the navigator
 * comes from and whether Next copies the values into a ContractConfirmActivity or a parent
 * ContractConfirmFragment.
 */
package com.allalix.fudao.setting.contract

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.allalix.button.YxButton
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.setting.R
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.keyboard.hideFragmentKeyboard
import com.allalix.fudaoutil.extensions.view.clickWithTrigger
import com.allalix.fudaoutil.util.CommonUtils
import com.allalix.fudaoview.weight.picker.CustomOptionsPicker
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRequest
import com.allalix.hfs.fudao.datasource.channel.cache.ContractConfirmCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder

import java.util.regex.Pattern

import org.kodein.di.direct
import org.kodein.di.generic.instance

class ConfirmOneFragment : BaseFragment(), ConfirmOneContract.View {
    /**
     * Resolved once, when the fragment is constructed, from the Kodein container. The focus
     * listeners in initView write into it and restoreFromCache reads from it.
     */
    private val confirmCache: ContractConfirmCache = DataSourceKodeinHolder.module.direct.instance()
    /**
     * Set in onAttach and stays null if neither branch there applies, in which case
     * navigator?.addStepTwoFragment() on Next does nothing.
     */
    private var navigator: ContractNavigator? = null
    override lateinit var decorView: ViewGroup
    /**
     * The cursor range and the latest text of detailAddressEt, kept between watcher callbacks;
     * onTextChanged fills currentText before afterTextChanged reads it.
     */
    private var selectionStart = 0
    private var selectionEnd = 0
    private var currentText: CharSequence? = null

    /**
     * Built on the first showAreaPicker call through presenter.initAddressPicker(), so presenter
     * must be assigned by then; onActivityCreated assigns it before any listener is installed.
     */
    private val mAddressPicker: CustomOptionsPicker by lazy { presenter.initAddressPicker() }
    override lateinit var presenter: ConfirmOneContract.Presenter

    companion object {
        fun newInstance(): BaseFragment {
            return ConfirmOneFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is created before initView and the load calls because the listeners and
        // the presenter's callbacks into this view both depend on it.
        presenter = ConfirmOnePresenter(this)
        decorView = requireView().findViewById<ConstraintLayout>(R.id.decorViewCl)
        initView()
        presenter.initAddressPicker()
        presenter.loadContractUserInfo()
        presenter.loadAreaData()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The unchecked `as` casts throw ClassCastException if the activity or the parent fragment
        // does not implement ContractNavigator.
        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
            navigator = activity as ContractNavigator
        } else if (parentFragment != null) {
            navigator = parentFragment as ContractNavigator
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both layouts are searched for the same view ids by initView and the other methods, so
        // each layout has to provide them.
        return if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
            inflater.inflate(R.layout.fragment_confirm_one_activity, container, false)
        } else {
            inflater.inflate(R.layout.fragment_confirm_one, container, false)
        }
    }

    private fun initView() {
        // Each focus-loss listener saves the trimmed text only when it is non-empty, so clearing a
        // field leaves the earlier cached value in place.
        requireView().findViewById<EditText>(R.id.nameEt).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (requireView().findViewById<EditText>(R.id.nameEt).text.isNotEmpty())
                    confirmCache.setContractName(requireView().findViewById<EditText>(R.id.nameEt).text.toString().trim())
            }
        }
        // The ID number is stored with setContractUrl, and restoreFromCache reads it back with
        // getContractUrl.
        requireView().findViewById<EditText>(R.id.idNumberEt).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (requireView().findViewById<EditText>(R.id.idNumberEt).text.isNotEmpty())
                    confirmCache.setContractUrl(
                        requireView().findViewById<EditText>(R.id.idNumberEt).text.toString().trim()
                    )
            }
        }
        // The email is stored with setContractDate, and restoreFromCache reads it back with
        // getContractDate.
        requireView().findViewById<EditText>(R.id.emailEt).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (requireView().findViewById<EditText>(R.id.emailEt).text.isNotEmpty())
                    confirmCache.setContractDate(
                        requireView().findViewById<EditText>(R.id.emailEt).text.toString().trim()
                    )
            }
        }

        // Gaining focus opens the area picker if the area data is loaded, and otherwise asks the
        // presenter to fetch it. Losing focus stores the untrimmed area text with
        // setContractStatus and the presenter's current locale code with setContractNo.
        requireView().findViewById<EditText>(R.id.contactAddressEt).setOnFocusChangeListener { _, isFocus ->
            if (isFocus) {
                if (presenter.isAreaDataReady()) {
                    showAreaPicker()
                } else {
                    presenter.requestAreaData()
                }
            } else {
                if (requireView().findViewById<EditText>(R.id.contactAddressEt).text.isNotEmpty()) {
                    confirmCache.setContractStatus(
                        requireView().findViewById<EditText>(R.id.contactAddressEt).text.toString()
                    )
                    confirmCache.setContractNo(
                        presenter.getLocaleCode()
                    )
                }
            }

        }
        // The detail address is stored with setContractSignature, and restoreFromCache reads it
        // back with getContractSignature.
        requireView().findViewById<EditText>(R.id.detailAddressEt).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (requireView().findViewById<EditText>(R.id.detailAddressEt).text.isNotEmpty())
                    confirmCache.setContractSignature(
                        requireView().findViewById<EditText>(R.id.detailAddressEt).text.toString().trim()
                    )
            }
        }

        // Caps the detail address at 30 characters and keeps the remaining count shown in
        // wordsCountTv.
        requireView().findViewById<EditText>(R.id.detailAddressEt).addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                selectionStart = requireView().findViewById<EditText>(R.id.detailAddressEt).selectionStart
                selectionEnd = requireView().findViewById<EditText>(R.id.detailAddressEt).selectionEnd
                // For example, typing a 31st character shows the toast, deletes text from one
                // before the cursor up to the selection end, and calls setText, which runs this
                // watcher again with the shorter text.
                if ((currentText?.length ?: 0) > 30) {
                    toast("\u53ea\u80fd\u8f93\u5165\u4e09\u5341\u4e2a\u5b57")
                    s?.delete(selectionStart - 1, selectionEnd)
                    requireView().findViewById<EditText>(R.id.detailAddressEt).setText(s)
                }

                // Shows the characters left against 30: at 12 characters it reads "18/30", and at
                // 0 it reads "30/30".
                requireView().findViewById<TextView>(R.id.wordsCountTv).setText(
                    "${30 - (currentText?.length ?: 0)}" + "/" + "30"
                )
            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                currentText = s
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

        })

        // Name, ID number, area and detail address must all be non-empty before anything else
        // runs. The email may be left blank and is checked only when it has text.
        requireView().findViewById<YxButton>(R.id.nextBtn).clickWithTrigger {
            if (requireView().findViewById<EditText>(R.id.nameEt).text.isNotEmpty()
                && requireView().findViewById<EditText>(R.id.idNumberEt).text.isNotEmpty()
                && requireView().findViewById<EditText>(R.id.contactAddressEt).text.isNotEmpty()
                && requireView().findViewById<EditText>(R.id.detailAddressEt).text.isNotEmpty()
            ) {
                // The run block lets return@run leave early on a failed format check, which skips
                // hiding the keyboard and moving to step two.
                run {
                    if (requireView().findViewById<EditText>(R.id.idNumberEt).text.isNotEmpty()) {
                        val idNumber = requireView().findViewById<EditText>(R.id.idNumberEt).text.toString().trim()
                        if (!CommonUtils.isIdCard(idNumber)) {
                            toast("\u8eab\u4efd\u8bc1\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e")
                            return@run
                        }
                    }
                    if (requireView().findViewById<EditText>(R.id.emailEt).text.isNotEmpty()) {
                        val email = requireView().findViewById<EditText>(R.id.emailEt).text.toString().trim()
                        if (!CommonUtils.isEmail(email)) {
                            toast("\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e")
                            return@run
                        }
                    }
                    hideFragmentKeyboard()
                    navigator?.addStepTwoFragment()
                }
                // In activity mode the values are read through the host activity's own
                // findViewById, and context is cast to ContractConfirmActivity for each setter.
                if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()
                ) {
                    (context as ContractConfirmActivity).setName(
                        (context as ContractConfirmActivity).findViewById<EditText>(R.id.nameEt).text.toString().trim()
                    )
                    (context as ContractConfirmActivity).setIdCard(
                        (context as ContractConfirmActivity).findViewById<EditText>(R.id.idNumberEt)
                            .text.toString().trim()
                    )
                    (context as ContractConfirmActivity).setEmail(
                        (context as ContractConfirmActivity).findViewById<EditText>(R.id.emailEt)
                            .text.toString().trim()
                    )

                    (context as ContractConfirmActivity).setLocaleCode(presenter.getLocaleCode())
                    (context as ContractConfirmActivity).setLocaleString(
                        (context as ContractConfirmActivity).findViewById<EditText>(R.id.contactAddressEt).text.toString()
                            .trim()
                    )
                    (context as ContractConfirmActivity).setAddress(
                        (context as ContractConfirmActivity).findViewById<EditText>(R.id.detailAddressEt)
                            .text.toString().trim()
                    )
                } else {
                    // The safe cast means nothing is copied when the parent is not a
                    // ContractConfirmFragment. The values are read through the parent's
                    // requireView rather than this fragment's view.
                    val confirmFragment = parentFragment as? ContractConfirmFragment
                    if (confirmFragment != null) {
                        confirmFragment.setName(
                            confirmFragment.requireView()
                                .findViewById<EditText>(
                                    R.id.nameEt
                                ).text.toString().trim()
                        )
                        confirmFragment.setIdCard(
                            confirmFragment.requireView()
                                .findViewById<EditText>(R.id.idNumberEt)
                                .text.toString().trim()
                        )
                        confirmFragment.setEmail(
                            confirmFragment.requireView()
                                .findViewById<EditText>(R.id.emailEt)
                                .text.toString().trim()
                        )
                        confirmFragment.setLocaleCode(presenter.getLocaleCode())
                        confirmFragment.setLocaleString(
                            confirmFragment.requireView()
                                .findViewById<EditText>(R.id.contactAddressEt).text
                                .toString().trim()
                        )
                        confirmFragment.setAddress(
                            confirmFragment.requireView()
                                .findViewById<EditText>(R.id.detailAddressEt)
                                .text.toString().trim()
                        )
                    }
                }

                // The event is logged whenever the required-field check passes.
                BossLogCollector.instance.logEvent("gkhtqr_wsxx_xyb_click")
            } else {
                toast("\u8bf7\u5148\u5b8c\u5584\u4fe1\u606f")
            }
        }
        // filter the edittext that can only input chinese.
        requireView().findViewById<EditText>(R.id.nameEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // When the trimmed text differs from its filtered form, setText replaces it and fires
            // this watcher again. On that second pass the text already equals its filtered form,
            // so it stops, and the cursor is moved to the end. For example, "x1" filters to "", so
            // the field is cleared and the cursor goes to 0.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = requireView().findViewById<EditText>(R.id.nameEt).text.toString().trim()
                if (name != filterChineseOnly(name)) {
                    requireView().findViewById<EditText>(R.id.nameEt).setText(filterChineseOnly(name))
                    requireView().findViewById<EditText>(R.id.nameEt).setSelection(filterChineseOnly(name).length)
                }
            }

        })
    }

    /**
     * Writes each cached value back into the field its focus listener saved it from. The area code
     * is not restored here, only the area text.
     */
    private fun restoreFromCache() {
        requireView().findViewById<EditText>(R.id.nameEt).setText(confirmCache.getContractName())
        requireView().findViewById<EditText>(R.id.idNumberEt).setText(confirmCache.getContractUrl())
        requireView().findViewById<EditText>(R.id.emailEt).setText(confirmCache.getContractDate())
        requireView().findViewById<EditText>(R.id.contactAddressEt).setText(confirmCache.getContractStatus())
        requireView().findViewById<EditText>(R.id.detailAddressEt).setText(confirmCache.getContractSignature())
    }

    /**
     *  Function to filter the [str] input charSequence.
     */
    private fun filterChineseOnly(text: String): String {
        val regex = "[^\u4e00-\u9fa5]"
        val pattern: Pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(text)
        var result = matcher.replaceAll("").trim()
        return result
    }

    /**
     * The view?. and ?. calls make this do nothing when the fragment has no view.
     */
    override fun setAddress(address: String) {
        view?.findViewById<EditText>(R.id.contactAddressEt)?.setText(address)
    }

    /**
     * Besides filling the area field, this pushes the presenter's locale code and the area text to
     * the host, which is the activity in activity mode or a ContractConfirmFragment parent
     * otherwise.
     */
    override fun showAreaCodeToString(areaString: String) {
        requireView().findViewById<EditText>(R.id.contactAddressEt).setText(areaString)
        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
            (context as ContractConfirmActivity).setLocaleCode(presenter.getLocaleCode())
            (context as ContractConfirmActivity).setLocaleString(areaString)
        } else {
            val confirmFragment = parentFragment as? ContractConfirmFragment
            if (confirmFragment != null) {
                confirmFragment.setLocaleCode(presenter.getLocaleCode())
                confirmFragment.setLocaleString(areaString)
            }
        }
    }

    override fun showAreaPicker() {
        mAddressPicker.show()
    }

    /**
     * The contact address field is not set directly here. The locale is passed to
     * presenter.parseAreaCode only when it is non-empty, and the address field gets
     * contractUserInfo.address.
     */
    override fun showContractUserInfo(contractUserInfo: ConfirmRequest) {
        requireView().findViewById<EditText>(R.id.nameEt).setText(contractUserInfo.name)
        requireView().findViewById<EditText>(R.id.idNumberEt).setText(contractUserInfo.idCard)
        requireView().findViewById<EditText>(R.id.emailEt).setText(contractUserInfo.email)
        if (contractUserInfo.locale.isNotEmpty()) {
            presenter.parseAreaCode(contractUserInfo.locale)
        }
        requireView().findViewById<EditText>(R.id.detailAddressEt).setText(contractUserInfo.address)
    }

    /**
     * Fills the form from ContractConfirmCache through restoreFromCache instead of from a
     * ConfirmRequest.
     */
    override fun showContractUserInfoFromLocal() {
        restoreFromCache()
    }
}
