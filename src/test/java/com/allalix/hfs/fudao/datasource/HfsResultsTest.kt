package com.allalix.hfs.fudao.datasource

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The unwrapping rules of HfsResult: a failed result becomes an HfsException unless the caller
 * takes failures itself, and mapResult gives the default for a failure.
 */
class HfsResultsTest {
    private val ok = HfsResult(0, "", listOf(1, 2))
    private val failed = HfsResult<List<Int>>(7, "no such lesson", null)

    @Test
    fun processResultThrowsOnFailureUnlessAskedNotTo() {
        val seen = mutableListOf<Int>()
        assertEquals(listOf(1, 2), Flowable.just(ok).processResult { seen.add(it.code) }.blockingFirst().data)
        assertEquals(listOf(0), seen)

        val error = Flowable.just(failed).processResult { seen.add(it.code) }.test()
        error.assertError { it is HfsException && it.code == 7 && it.message == "no such lesson" }
        assertEquals(listOf(0), seen)

        val filled = Flowable.just(failed).processResult(false) { it.data = it.data ?: emptyList() }.blockingFirst()
        assertEquals(7, filled.code)
        assertEquals(emptyList<Int>(), filled.data)
    }

    @Test
    fun mapResultMapsSuccessAndGivesTheDefaultForFailure() {
        assertEquals(3, Flowable.just(ok).mapResult(0) { it.data!!.sum() }.blockingFirst().data)

        val failure = Flowable.just(failed).mapResult(-1, false) { it.data!!.sum() }.blockingFirst()
        assertEquals(7, failure.code)
        assertEquals("no such lesson", failure.msg)
        assertEquals(-1, failure.data)

        Flowable.just(failed).mapResult(-1) { it.data!!.sum() }.test().assertError(HfsException::class.java)
        assertNull(HfsResult<Any>().data)
    }
}
