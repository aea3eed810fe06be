/*
 * Implements DMPDataSource around a DMPService, which is resolved from the data-source Kodein
 * container when the constructor gets none.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.DMPService
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.DMPDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class FeedbackRepository(private val dmpService: DMPService = dataSourceKodein()
        .direct.instance<DMPService>()) : DMPDataSource
