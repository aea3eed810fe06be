/*
 * Event payload carrying a new avatar URL as its single value.
 */
package com.allalix.hfs.fudao.datasource.event

data class AvatarChangeEvent constructor(val url: String)
