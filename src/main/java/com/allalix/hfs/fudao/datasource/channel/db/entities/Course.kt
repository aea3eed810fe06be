package com.allalix.hfs.fudao.datasource.channel.db.entities

/**
 * A courseware package opened in a lesson, kept with the page it was left at and its rotation;
 * [courseJsonStr] holds the package itself.
 */
class Course(
        val courseType: Int,
        val rotateAngle: Float,
        val currentIndex: Int,
        val title: String,
        val originId: String,
        val courseJsonStr: String
) {
    var id: Int = 0
}
