/*
 * Kodein type token that captures the concrete StudentDataSourceImpl type for bindings and
 * lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.StudentDataSourceImpl
import org.kodein.di.TypeReference

class StudentDataSourceImplToken : TypeReference<StudentDataSourceImpl>()
