/*
 * Loads teaching package data from AccountDataSource and pushes each result to the view. Every
 * request sends both error and fail outcomes to the matching set…Error method and success to a
 * setter. Each subscription is bound to the view cast to LifecycleOwner, so a view that does not
 * implement LifecycleOwner makes the cast throw ClassCastException. By default the data source
 * comes from DataSourceKodeinHolder's module, looked up with AccountDataSourceKey.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.arch.lifecycle.LifecycleOwner
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.TT
import org.kodein.di.direct
import com.allalix.hfs.fudao.datasource.subscribeResult
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.tools.bind

class TeachingPackagePresenter(private val teachingPackageView: TeachingPackageContract.View,
                               private val accountDataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(AccountDataSourceKey()), null)
) : TeachingPackageContract.Presenter {
    override fun getPeriodPackageList(period: Int?) {
        // 始终按 3 查询，不使用传入的 period
        accountDataSource.getPeriodPackageList(3).subscribeResult(
            onError = { getTeachingPackageView().setPeriodError() },
            onFail = { getTeachingPackageView().setPeriodError() },
            onNext = { getTeachingPackageView().setPeriodPackageList(it) }
        ).bind(getTeachingPackageView() as LifecycleOwner)
    }

    fun getTeachingPackageView(): TeachingPackageContract.View {
        return teachingPackageView
    }

    override fun getTeachingPackageSubjects() {
        accountDataSource.getTeachingPackageSubjects().subscribeResult(
            onError = { getTeachingPackageView().setSubjectError() },
            onFail = { getTeachingPackageView().setSubjectError() },
            onNext = { getTeachingPackageView().setTeachingPackageSubjects(it) }
        ).bind(getTeachingPackageView() as LifecycleOwner)
    }

    /**
     * A null or empty list calls setBoughtEmpty. Otherwise each package gets the requested subject
     * and a two-digit, 1-based position before the whole result goes to the view.
     */
    override fun getTeachingPackageListBought(subject: Int, period: Int?) {
        accountDataSource.getTeachingPackageListBought(subject, period).subscribeResult(
            onError = { getTeachingPackageView().setBoughtError() },
            onFail = { getTeachingPackageView().setBoughtError() },
            onNext = { bought ->
                if (bought.list.isNullOrEmpty()) {
                    getTeachingPackageView().setBoughtEmpty()
                } else {
                    //购买课次
                    bought.list.forEach { teachingPackage ->
                        teachingPackage.subject = subject
                        // The position comes from indexOf, so the third element gives 3 and
                        // formats as "03", while a position past 99 keeps three digits. indexOf
                        // returns the first equal element, so two equal entries both get the first
                        // one's number.
                        val s = String.format("%02d", bought.list.indexOf(teachingPackage) + 1)
                        teachingPackage.curPosition = s
                    }
                    getTeachingPackageView().setTeachingPackageListBought(bought)
                }
            }
        ).bind(getTeachingPackageView() as LifecycleOwner)
    }
}
