/*
 * Kodein type token that captures the concrete PracticeDataSourceImpl type for bindings and
 * lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PracticeDataSourceImpl
import org.kodein.di.TypeReference

class PracticeDataSourceImplToken : TypeReference<PracticeDataSourceImpl>()
