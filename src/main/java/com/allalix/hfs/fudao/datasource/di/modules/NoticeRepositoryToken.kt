/*
 * Kodein type token that captures the NoticeRepository type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.NoticeRepository
import org.kodein.di.TypeReference

class NoticeRepositoryToken : TypeReference<NoticeRepository>()
