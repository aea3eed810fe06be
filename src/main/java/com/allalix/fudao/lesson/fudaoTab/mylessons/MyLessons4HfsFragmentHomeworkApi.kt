package com.allalix.fudao.lesson.fudaoTab.mylessons

import com.c.a.a.b.a_2
import com.allalix.fudao.api.homework.HomeworkApi

/**
 * Every call looks HomeworkApi up again, because nothing is cached here.
 */
internal object MyLessons4HfsFragmentHomeworkApi : (

) -> HomeworkApi {
    override operator fun invoke(

    ) = a_2.b().a(HomeworkApi::class.java)
}
