/*
 * Second Kodein type token whose captured type is TeacherDataSource, the same as
 * TeacherDataSourceToken.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.TeacherDataSource
import org.kodein.di.TypeReference

class TeacherDataSourceToken2 : TypeReference<TeacherDataSource>()
