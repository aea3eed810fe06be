package com.allalix.fudao.homework.homework

/**
 * The pager of a homework's questions, which a question page asks to turn to the next one.
 */
interface NextQuestionNavigator {
    fun next()
}
