/*
 * Wraps BindCaches as a Kodein module named "cache" for importing into containers.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import org.kodein.di.Kodein

val cacheModule = Kodein.Module(name = "cache", init = BindCaches)
