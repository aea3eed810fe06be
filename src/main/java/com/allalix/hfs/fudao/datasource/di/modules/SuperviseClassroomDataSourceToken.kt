/*
 * Kodein type token that captures the toolre SuperviseClassroomDataSource type for bindings and
 * lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.toolre.SuperviseClassroomDataSource
import org.kodein.di.TypeReference

class SuperviseClassroomDataSourceToken : TypeReference<SuperviseClassroomDataSource>()
