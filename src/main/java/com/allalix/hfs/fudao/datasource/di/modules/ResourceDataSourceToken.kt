/*
 * Kodein type token that captures the ResourceDataSource type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.ResourceDataSource
import org.kodein.di.TypeReference

class ResourceDataSourceToken : TypeReference<ResourceDataSource>()
