/*
 * Kodein type token that captures the ConfigService type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import org.kodein.di.TypeReference

class ConfigServiceToken : TypeReference<ConfigService>()
