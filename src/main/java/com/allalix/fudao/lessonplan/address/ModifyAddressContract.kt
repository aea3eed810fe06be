/*
 * Declares the contract for editing a delivery address: the presenter loads region data, builds an
 * area picker and submits the address, while the view shows the picker and the picked address.
 */
package com.allalix.fudao.lessonplan.address

import android.view.ViewGroup
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo
import com.allalix.fudaoview.weight.picker.CustomOptionsPicker

interface ModifyAddressContract {

    interface View : BaseView<Presenter> {
        fun setAddress(addressInfo: String)

        fun onModifySuccess(deliveryInfo: DeliveryInfo)

        fun showAreaPicker()

        /**
         * The presenter passes this container to the picker it builds.
         */
        val decorView: ViewGroup
    }

    interface Presenter : BasePresenter<View> {
        /**
         * 初始化
         */
        fun loadProvinces()

        fun hasProvinces(): Boolean

        fun createPicker(): CustomOptionsPicker

        fun submit(deliveryInfo: DeliveryInfo)
    }
}
