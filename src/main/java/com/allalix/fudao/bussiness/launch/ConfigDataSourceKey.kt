/*
 * Key object, typed by ConfigDataSource, used for LaunchPresenter's default dataSource.
 */
package com.allalix.fudao.bussiness.launch

import com.github.salomonbrys.kodein.o
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource

@Suppress("ClassName")
class ConfigDataSourceKey : o<ConfigDataSource>()
