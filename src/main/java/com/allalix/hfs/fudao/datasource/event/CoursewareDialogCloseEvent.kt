package com.allalix.hfs.fudao.datasource.event

import java.io.Serializable

/**
 * Asks the open courseware dialog to close; it carries nothing.
 */
class CoursewareDialogCloseEvent : Serializable
