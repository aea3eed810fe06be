/*
 * Kodein type token that captures the FudaoRepository type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.FudaoRepository
import org.kodein.di.TypeReference

class FudaoRepositoryToken : TypeReference<FudaoRepository>()
