/*
 * Key object, typed by AdDataSource, used for LaunchPresenter's default adDataSource.
 */
package com.allalix.fudao.bussiness.launch

import com.github.salomonbrys.kodein.o
import com.allalix.hfs.fudao.datasource.repositories.AdDataSource

@Suppress("ClassName")
class AdDataSourceKey : o<AdDataSource>()
