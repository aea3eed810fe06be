package com.allalix.fudao.bussiness.main

/**
 * func:按身份配置Tab栏：学生去掉老师的Tab（历史课程、资源、学费），老师去掉学生的Tab（约课、答疑、课程、作业）
 */
class TabConfigurator(private val tabBar: TabBar) {

    fun configure(isStudent: Boolean) {
        TabRemover(tabBar).apply(isStudent)
    }
}
