package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

data class Solution(
    val name: String = "",
    val questions: List<QuestionDetail> = emptyList()
) {
    /**
     * Not a constructor property, so equals, hashCode, copy and toString ignore it.
     */
    var currQuestionDetail: Int = 0

    // Looks at the following question without advancing; resets the index when there is none
    val next: QuestionDetail?
        get() {
            val nextIndex = currQuestionDetail + 1
            if (nextIndex >= questions.size) {
                currQuestionDetail = 0
                return null
            } else {
                return questions[nextIndex]
            }
        }

    val currentQuestion: QuestionDetail
        get() {
            // Throws if questions is empty or the index is out of range.
            return questions[currQuestionDetail]
        }
}
