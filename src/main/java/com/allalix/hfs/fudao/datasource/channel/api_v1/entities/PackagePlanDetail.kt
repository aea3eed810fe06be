/*
 * Holds the details of a package plan as one serializable value, with every constructor property
 * defaulted so an instance can be built with no arguments.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy use only the constructor properties, so the
 * two body properties below are ignored by comparisons and reset by copy().
 */
data class PackagePlanDetail(
    val name: String = "",
    val type: String = "scp",
    val periods: List<PackagePlanPeriods> = listOf(),
    val classLength: Int = 0,
    val totalPrice: Long = 0,
    val discountMoney: Int = 0,
    val gift: PackageGift = PackageGift(),
    val payments: List<CMBCPayment> = listOf(),
    val frequency: Int = 0,
    val duration: Int = 0,
    val services: List<PackagePlanService> = listOf(),
    val feedbacks: List<PackagePlanDetailFeedback> = listOf(),
    val picture: PackagePlanDetailPicture = PackagePlanDetailPicture(),
    val grade: String = "",
    val subject: String = "",
    val mode: String = "",
    val teachingMaterial: String = "",
    val semester: String = "",
    val studyGoalsName: String = "",
    val studyGoalsDesc: String = "",
    val subjectGoalsName: String = "",
    val subjectGoalsDesc: String = "",
    val dimension: List<LiteracyDimension> = listOf(),
    val books: List<Book> = listOf(),
    val pointSnapshots: List<PointSnapshot> = listOf()
) : Serializable {
    /**
     * Mutable and starts at 0L, set only by outside code.
     */
    var serviceMills = 0L
    /**
     * Starts empty and is not filled from pointSnapshots here.
     */
    val pointMap = HashMap<String, PointSnapshot>()
}
