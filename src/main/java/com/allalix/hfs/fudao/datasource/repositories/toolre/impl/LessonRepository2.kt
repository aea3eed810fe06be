/*
 * Declares a LessonDataSource implementation with no members of its own, whose lesson service and
 * global config cache default to instances resolved from the data-source Kodein module when the
 * caller passes none.
 */
package com.allalix.hfs.fudao.datasource.repositories.toolre.impl

import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.channel.toolapi.LessonService
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.toolre.LessonDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class LessonRepository2(
        private val lessonService: LessonService = DataSourceKodeinHolder.module.direct.instance(),
        private val globleConfigCache: GlobleConfigCache = DataSourceKodeinHolder.module.direct.instance()
) : LessonDataSource
