/*
 * Orders ping results by ascending delay, a null result first.
 */
package com.allalix.fudao.core.gateping

class DelayComparator : Comparator<PingResult> {
    override fun compare(o1: PingResult?, o2: PingResult?): Int {
        return compareValues(o1?.delay, o2?.delay)
    }

}
