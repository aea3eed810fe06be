/*
 * TypeReference subclass that keeps SessionResourceService's full type available at runtime for
 * Kodein.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.SessionResourceService
import org.kodein.di.TypeReference

internal class SessionResourceServiceType : TypeReference<SessionResourceService>()
