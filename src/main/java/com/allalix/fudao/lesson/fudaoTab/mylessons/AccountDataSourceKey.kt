package com.allalix.fudao.lesson.fudaoTab.mylessons

import org.kodein.di.TypeReference
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource

// 用于从 Kodein 中取 AccountDataSource 实例的类型引用
class AccountDataSourceKey : TypeReference<AccountDataSource>()
