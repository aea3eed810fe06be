/*
 * Kodein type token that captures the FeedbackRepository type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.FeedbackRepository
import org.kodein.di.TypeReference

class FeedbackRepositoryToken : TypeReference<FeedbackRepository>()
