package com.allalix.hfs.fudao.datasource.di

/** The data layer's Kodein, for callers that look their instances up themselves. */
fun kotlinDI() = DataSourceKodeinHolder.module
