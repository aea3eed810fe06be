/*
 * Pairs an integer kind code, meant to be one of the companion constants, with a payload of any
 * type that defaults to null.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import java.io.Serializable

data class HomeMultipleEntity(
        var type: Int,
        var typeEntity: Any? = null
) : Serializable {

    /**
     * The codes are not contiguous, and nothing here checks that type holds one of them.
     */
    companion object {
        const val LOGOUT_PRESENT = 1
        const val NORMAL_RECOMMEND_PACKAGE = 8
        const val HOME_ERROR = 19
        const val HOME_EMPTY = 20
        const val HOME_VIEW_EXCESSIVE = 21
        const val HOME_CAPSULE_LEARN = 22
        const val HOME_GENE_COACH_COURSE = 23
    }
}
