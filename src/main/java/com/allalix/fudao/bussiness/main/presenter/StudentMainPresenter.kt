/*
 * Student presenter holding its view; it adds no behaviour beyond the contract.
 */
package com.allalix.fudao.bussiness.main.presenter

import com.allalix.fudao.bussiness.main.contract.StudentMainContract

internal class StudentMainPresenter(private val view: StudentMainContract.View)
    : StudentMainContract.Presenter {

}
