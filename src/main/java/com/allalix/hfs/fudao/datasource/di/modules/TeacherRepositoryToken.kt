/*
 * Kodein type token that captures the TeacherRepository type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.TeacherRepository
import org.kodein.di.TypeReference

class TeacherRepositoryToken : TypeReference<TeacherRepository>()
