package com.allalix.fudaoutil.extensions.format

import com.allalix.fudaoutil.extensions.formatFileSize
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date, price and size formatting: patterns in the device's zone, cents shown as yuan with two
 * decimals, lenient parsing of amounts, and file sizes in binary units.
 */
class FormatTest {
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        Locale.setDefault(Locale.US)
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
    }

    @Test
    fun datesAreFormattedInTheDevicesZone() {
        val date = Date(1_700_000_000_000L)
        assertEquals("2023-11-15 06:13:20", date.toFormat())
        assertEquals("11月15日", date.toFormat("MM月dd日"))
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // The zone is read on every call, so a pattern used before does not keep the old zone.
        assertEquals("2023-11-14 22:13", date.toFormat("yyyy-MM-dd HH:mm"))
    }

    @Test
    fun pricesInCentsAreShownAsYuanWithTwoDecimals() {
        assertEquals("12.34", 1234.formatCentsTwoDecimals())
        assertEquals("0.05", 5.formatCentsTwoDecimals())
        assertEquals("￥100.00", 10000.formatYuanFromCents())
        assertEquals("￥0.50", 50L.formatYuanFromLongCents())
        // Above 2^24 cents a Float can't hold every cent.
        assertEquals("￥200000.01", 20000001L.formatYuanFromLongCents())
        assertEquals("200000.01", 20000001.formatCentsTwoDecimals())
        assertEquals("￥3.10", 3.1f.formatYuan())
    }

    @Test
    fun amountsTypedByTheUserAreParsedLeniently() {
        assertEquals(12.5f, "12.5".toYuan())
        assertEquals(0f, "12,5".toYuan())
        assertTrue("0.01".isFloat())
        assertFalse("abc".isFloat())
        assertFalse((null as String?).isFloat())
    }

    @Test
    fun fileSizesUseBinaryUnits() {
        assertEquals("512.00B", 512L.formatFileSize())
        assertEquals("1.50KB", 1536L.formatFileSize())
        assertEquals("2.00MB", (2L * 1024 * 1024).formatFileSize())
        assertEquals("1.00GB", (1024L * 1024 * 1024).formatFileSize())
    }
}
