/*
 * Implements ClassroomTempDataSource around a ClassroomTempService, which is taken from the
 * data-source Kodein container unless a caller passes one in.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.ClassroomTempService
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.ClassroomTempDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The class body is empty, so it adds no members of its own to the interface.
 */
class BatchRepository(
        private val service: ClassroomTempService = dataSourceKodein().direct.instance<ClassroomTempService>()
) : ClassroomTempDataSource
