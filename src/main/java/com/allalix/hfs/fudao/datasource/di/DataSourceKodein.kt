package com.allalix.hfs.fudao.datasource.di

import org.kodein.di.Kodein

/**
 * The container of the data layer, as built by KodeinConfig.addConfig.
 */
fun dataSourceKodein(): Kodein = DataSourceKodeinHolder.module
