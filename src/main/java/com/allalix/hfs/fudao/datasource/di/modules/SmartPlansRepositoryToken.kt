/*
 * Kodein type token that captures the SmartPlansRepository type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.SmartPlansRepository
import org.kodein.di.TypeReference

class SmartPlansRepositoryToken : TypeReference<SmartPlansRepository>()
