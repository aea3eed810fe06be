/*
 * Kodein type token that captures the LeaveRecordsService type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.LeaveRecordsService
import org.kodein.di.TypeReference

class LeaveRecordsServiceToken : TypeReference<LeaveRecordsService>()
