/*
 * Stamps each class package in a period package result with the plan id and the fee goods number.
 * It chooses the exchange goods number by plan type: type 2 gets the standard package number and
 * any other type the teaching one. Packages are changed in place, and AccountRepository applies it
 * in doOnNext.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackageData

class PeriodPackageListMapper(val feeNo: Int, val standardPkgNo: Int, val teachingPkgNo: Int) : (HfsResult<PeriodPackageData>) -> Unit {
    override fun invoke(hfsResult: HfsResult<PeriodPackageData>) {
        hfsResult.data?.classPackages?.forEach{
            if (hfsResult.data?.type == 2) {
                it.planId = hfsResult.data!!.id
                it.goodsNo = feeNo
                it.exchangeGoodsNo = standardPkgNo
            } else {
                it.planId = hfsResult.data!!.id
                it.goodsNo = feeNo
                it.exchangeGoodsNo = teachingPkgNo
            }
        }
        hfsResult.data ?: PeriodPackageData()
    }
}
