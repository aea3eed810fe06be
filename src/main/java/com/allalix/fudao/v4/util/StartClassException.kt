package com.allalix.fudao.v4.util

import com.allalix.fudao.v4.ClassCallStartError

/**
 *
 * Description: 初始化上课时出错
 */
class StartClassException(val error: ClassCallStartError) : Exception(error.toString())
