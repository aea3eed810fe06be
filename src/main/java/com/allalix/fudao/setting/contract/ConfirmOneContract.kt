package com.allalix.fudao.setting.contract

import android.view.ViewGroup
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.fudaoview.weight.picker.CustomOptionsPicker
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRequest

/**
 * Step one of the contract confirmation: the signer's name, ID number, email and address.
 */
interface ConfirmOneContract {

    interface View : BaseView<Presenter> {
        val decorView: ViewGroup

        fun setAddress(address: String)

        fun showAreaCodeToString(areaString: String)

        fun showAreaPicker()

        fun showContractUserInfo(contractUserInfo: ConfirmRequest)

        fun showContractUserInfoFromLocal()
    }

    interface Presenter : BasePresenter<View> {
        fun initAddressPicker(): CustomOptionsPicker

        fun loadContractUserInfo()

        /** Loads the areas quietly, so that the picker is ready when the field gets focus. */
        fun loadAreaData()

        /** Loads the areas and opens the picker once they are there. */
        fun requestAreaData()

        fun isAreaDataReady(): Boolean

        /** The picked area's ids, e.g. "11,1101,110105". */
        fun getLocaleCode(): String

        /** Turns a stored locale code back into the area names and shows them. */
        fun parseAreaCode(localeCode: String)
    }
}
