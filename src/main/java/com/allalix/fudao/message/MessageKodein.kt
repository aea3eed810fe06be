package com.allalix.fudao.message

import com.allalix.fudao.message.data.MessageDataSource
import com.allalix.fudao.message.data.MessageDataSourceImpl
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

/**
 * The message screens' container: the data layer's, with the message data source added. Built on
 * first use, once the data layer's container is set up.
 */
private val messageKodein = Kodein.lazy {
    extend(DataSourceKodeinHolder.module)
    bind<MessageDataSource>() with singleton { MessageDataSourceImpl() }
}

fun getKodein(): Kodein = messageKodein
