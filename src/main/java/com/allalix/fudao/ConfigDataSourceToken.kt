/*
 * Kodein type token; subclassing TypeReference keeps ConfigDataSource's type for lookup.
 */
package com.allalix.fudao

import org.kodein.di.TypeReference
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource

class ConfigDataSourceToken : TypeReference<ConfigDataSource>()
