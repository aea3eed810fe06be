/*
 * Holds the ID card, certificate and degree card picture strings, and each one defaults to empty
 * when not given.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class TeacherAuthenticationInfo(
        val IDCardPic: String = "",
        val certificatePic: String = "",
        val degreeCardPic: String = "")
    : Serializable
