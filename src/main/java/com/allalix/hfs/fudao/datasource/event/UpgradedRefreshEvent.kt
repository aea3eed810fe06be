/*
 * Data event holding a name, which callers may omit to use the default.
 */
package com.allalix.hfs.fudao.datasource.event

data class UpgradedRefreshEvent(val name: String = "")
