/*
 * Event whose homeworkId is a constructor parameter only, not a readable property.
 */
package com.allalix.hfs.fudao.datasource.event

class HomeworkEvent(homeworkId: String)
