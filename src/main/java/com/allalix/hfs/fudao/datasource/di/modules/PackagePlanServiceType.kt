/*
 * Subclassing keeps PackagePlanService readable at runtime for kodein's TT lookup.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.PackagePlanService
import org.kodein.di.TypeReference

class PackagePlanServiceType : TypeReference<PackagePlanService>()
