package com.allalix.hfs.fudao.datasource.repositories.entities

/**
 * The row kinds of the lesson-package list; [type] is the adapter's view type.
 */
enum class LessonPackageType(val type: Int) {
    LESSON_COMBINATION_PACKAGE(1)
}
