/*
 * Kodein type token that captures the concrete KeFuDataSourceImpl type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.KeFuDataSourceImpl
import org.kodein.di.TypeReference

class KeFuDataSourceImplToken : TypeReference<KeFuDataSourceImpl>()
