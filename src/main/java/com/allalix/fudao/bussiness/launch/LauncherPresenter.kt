/*
 * Presenter for the launch contract. It holds its view and an ad data source, which by default
 * comes from the shared Kodein module.
 */
package com.allalix.fudao.bussiness.launch

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AdDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class LauncherPresenter(override val view: LaunchContract.View,
                        private val adDataSource: AdDataSource = DataSourceKodeinHolder.module.direct.instance()) : LaunchContract.Presenter
