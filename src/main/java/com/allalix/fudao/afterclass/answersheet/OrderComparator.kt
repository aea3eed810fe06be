/*
 * Orders exercises by ascending order value for the answer sheet, throwing if either argument is
 * null.
 */
package com.allalix.fudao.afterclass.answersheet

import com.allalix.hfs.fudao.datasource.channel.db.entities.ExerciseInfo2

class OrderComparator : Comparator<ExerciseInfo2> {
    override fun compare(o1: ExerciseInfo2?, o2: ExerciseInfo2?): Int {
        return compareValues(o1!!.order,o2!!.order)
    }
}
