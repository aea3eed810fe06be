/*
 * Kodein type token that captures the StudentService type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService
import org.kodein.di.TypeReference

class StudentServiceToken : TypeReference<StudentService>()
