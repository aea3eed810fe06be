/*
 * Kodein type token that captures the toolre SoftwareCheckDataSource type for bindings and
 * lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import org.kodein.di.TypeReference

class SoftwareCheckDataSourceToken : TypeReference<SoftwareCheckDataSource>()
