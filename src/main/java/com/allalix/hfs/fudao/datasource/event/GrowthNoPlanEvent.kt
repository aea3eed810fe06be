package com.allalix.hfs.fudao.datasource.event

/**
 * The growth page has no plan to show: [isTrIdEmpty] when loading it failed (retry), otherwise
 * there is none yet (get one).
 */
class GrowthNoPlanEvent(val isTrIdEmpty: Boolean)
