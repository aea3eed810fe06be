package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * The teacher's basic info sent to the user centre; no caller builds one yet.
 */
class TeacherBasicInfoParams : Serializable
