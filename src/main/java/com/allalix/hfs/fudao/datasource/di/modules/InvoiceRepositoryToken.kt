/*
 * Kodein type token that captures the InvoiceRepository type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.InvoiceRepository
import org.kodein.di.TypeReference

class InvoiceRepositoryToken : TypeReference<InvoiceRepository>()
