/*
 * Resolves the HomeworkApi service through ARouter anew on every invocation and keeps no copy.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.homework.HomeworkApi

internal object MyLessons4HfsFragmentHomeworkApi : (

) -> HomeworkApi {
    override operator fun invoke(

    ) = ARouter.getInstance().navigation(HomeworkApi::class.java)
}
