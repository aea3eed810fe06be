package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * 学生自检：老师清单检测请求
 */
data class StudentCheckReq(val teacherId:String,val startTime:Long): Serializable
