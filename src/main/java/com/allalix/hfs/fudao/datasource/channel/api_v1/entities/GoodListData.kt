package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 商品相关
 *
 */

data class GoodListData(
        val fee :List<FeeGoods> = emptyList(),
        val studyBean :List<StudyBeanGoods> = emptyList(),
        val standardClassPackage :List<StudyBeanGoods> = emptyList(), //常规班
        val teachingClassPackage :List<StudyBeanGoods> = emptyList()  //教学班
):Serializable
