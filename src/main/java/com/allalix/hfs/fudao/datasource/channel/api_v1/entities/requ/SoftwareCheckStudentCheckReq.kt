package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * 软件自检：学生清单检测请求
 **/
data class SoftwareCheckStudentCheckReq(val staffId:String,val startTime:Long): Serializable
