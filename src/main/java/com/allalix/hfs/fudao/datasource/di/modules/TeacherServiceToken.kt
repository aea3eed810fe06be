/*
 * Kodein type token that captures the TeacherService type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.TeacherService
import org.kodein.di.TypeReference

class TeacherServiceToken : TypeReference<TeacherService>()
