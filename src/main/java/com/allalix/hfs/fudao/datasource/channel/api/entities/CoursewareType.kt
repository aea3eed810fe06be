package com.allalix.hfs.fudao.datasource.channel.api.entities

/**
 * The kind of a courseware resource: pictures, a PDF or a knowledge card.
 */
enum class CoursewareType {
    IMAGE, PDF, KNOWLEDGE
}
