/*
 * Kodein type token that captures the TeacherDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.TeacherDataSource
import org.kodein.di.TypeReference

class TeacherDataSourceToken : TypeReference<TeacherDataSource>()
