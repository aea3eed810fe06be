/*
 * Binds the student side of the main screen to its contract by using the hosting activity as the
 * common view; every lifecycle callback only forwards to the contract's default implementation.
 */
package com.allalix.fudao.bussiness.main.view

import com.allalix.base.CommonView
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.bussiness.main.contract.StudentMainContract

class StudentMainView(mainActivity: MainActivity) : StudentMainContract.View {
    override val commonView: CommonView = mainActivity

    /**
     * Must be assigned before anything reads it, since reading an unset lateinit property throws.
     */
    override lateinit var presenter: StudentMainContract.Presenter

    override fun onCreate() {
        super<StudentMainContract.View>.onCreate()
    }

    override fun onDestroy() {
        super<StudentMainContract.View>.onDestroy()
    }

    override fun onStart() {
        super<StudentMainContract.View>.onStart()
    }

    override fun onStop() {
        super<StudentMainContract.View>.onStop()
    }
}
