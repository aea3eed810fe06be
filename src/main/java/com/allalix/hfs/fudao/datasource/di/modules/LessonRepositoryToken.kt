package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.LessonRepository
import org.kodein.di.TypeReference

/**
 * Module-internal Kodein type token that captures the LessonRepository type for bindings and
 * lookups.
 */
internal class LessonRepositoryToken : TypeReference<LessonRepository>()
