package com.allalix.fudao.homework

/**
 * Whether a homework was handed in since the list was last shown; the list reloads on it.
 */
object HomeworkStatus {
    private var submitted = false

    fun setSubmitted(submitted: Boolean) {
        this.submitted = submitted
    }

    fun isSubmitted(): Boolean = submitted
}
