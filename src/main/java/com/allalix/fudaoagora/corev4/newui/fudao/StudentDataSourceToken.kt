/*
 * Type token that lets Kodein look up a StudentDataSource by its generic type.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.hfs.fudao.datasource.repositories.StudentDataSource
import org.kodein.di.TypeReference

internal class StudentDataSourceToken : TypeReference<StudentDataSource>()
