/*
 * Kodein type token that captures the KbpRepository type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.KbpRepository
import org.kodein.di.TypeReference

class KbpRepositoryToken : TypeReference<KbpRepository>()
