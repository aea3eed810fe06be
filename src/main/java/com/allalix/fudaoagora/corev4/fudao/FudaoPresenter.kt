package com.allalix.fudaoagora.corev4.fudao

import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.FudaoClassSource
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Starts the classroom's work: the teacher of a lesson gets back the courseware packages the class
 * used so far, in the courseware tool.
 */
class FudaoPresenter(private val activity: FudaoActivity,
                     private val teacher: Boolean,
                     private val classType: Int) {

    private val classSource: FudaoClassSource by lazy { DataSourceKodeinHolder.module.direct.instance<FudaoClassSource>() }

    fun start() {
        if (!teacher || classType == 3) return
        classSource.loadResourcePkgs()
            .applySchedulers()
            .subscribe({ pkgs -> pkgs.forEach { activity.fudaoView.resourceTool().showResourcePkg(it) } }, {})
            .addTo(activity.compositeDisposable())
    }
}
